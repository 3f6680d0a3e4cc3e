/*
 * Serializable row holding two side-by-side key/value cells, left and right, each with an optional
 * key id, built through one of five constructors that fill progressively more of the six fields.
 * Any field a constructor skips stays null until its setter runs.
 */
package com.jalvirel.finet.entity;

import java.io.Serializable;

public class StockInfoEntity implements Serializable {


    /**
     * Fixed serial version so previously serialized rows stay readable after compatible changes.
     */
    private static final long serialVersionUID = -7375585649817985724L;
    private String leftKey;
    private String rightKey;
    private String leftValue;
    private String rightValue;
    private String leftKeyId;
    private String rightKeyId;

    public StockInfoEntity() {
    }

    /**
     * Sets leftKey only, so a row made this way has a left label and every other field null.
     */
    public StockInfoEntity(String left) {
        super();
        this.leftKey = left;
    }

    /**
     * The second argument goes to rightKey, not leftValue, so new StockInfoEntity("A", "B") yields
     * leftKey A and rightKey B with both values null.
     */
    public StockInfoEntity(String left, String right) {
        super();
        this.leftKey = left;
        this.rightKey = right;
    }

    /**
     * Parameter order is leftKey, leftValue, rightKey, rightValue, unlike the two-argument form,
     * which takes both keys.
     */
    public StockInfoEntity(String leftKey, String leftValue, String rightKey, String rightValue) {
        super();
        this.leftKey = leftKey;
        this.leftValue = leftValue;
        this.rightKey = rightKey;
        this.rightValue = rightValue;
    }

    public StockInfoEntity(String leftKeyId, String leftKey, String leftValue, String rightKeyId, String rightKey, String rightValue) {
        super();
        this.leftKeyId = leftKeyId;
        this.leftKey = leftKey;
        this.leftValue = leftValue;
        this.rightKeyId = rightKeyId;
        this.rightKey = rightKey;
        this.rightValue = rightValue;
    }

    public String getLeftKey() {
        return leftKey;
    }

    public void setLeftKey(String leftKey) {
        this.leftKey = leftKey;
    }

    public String getLeftValue() {
        return leftValue;
    }

    public void setLeftValue(String leftValue) {
        this.leftValue = leftValue;
    }

    public String getRightKey() {
        return rightKey;
    }

    public void setRightKey(String rightKey) {
        this.rightKey = rightKey;
    }

    public String getRightValue() {
        return rightValue;
    }

    public void setRightValue(String rightValue) {
        this.rightValue = rightValue;
    }

    public String getLeftKeyId() {
        return leftKeyId;
    }

    public void setLeftKeyId(String leftKeyId) {
        this.leftKeyId = leftKeyId;
    }

    public String getRightKeyId() {
        return rightKeyId;
    }

    public void setRightKeyId(String rightKeyId) {
        this.rightKeyId = rightKeyId;
    }

    /**
     * leftKeyId and rightKeyId are omitted, so two rows differing only in ids print the same.
     */
    @Override
    public String toString() {
        return "StockInfoEntity{" +
                "leftKey='" + leftKey + '\'' +
                ", leftValue='" + leftValue + '\'' +
                ", rightKey='" + rightKey + '\'' +
                ", rightValue='" + rightValue + '\'' +
                '}';
    }
}
