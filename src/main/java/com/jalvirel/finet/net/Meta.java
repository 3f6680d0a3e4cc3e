package com.jalvirel.finet.net;

/**
 * The "meta" object of every server reply: success is "1" on success, errorCode "-19" means the
 * login has expired, message is the text shown to the user.
 */
public class Meta {
    private String success;
    private String errorCode;
    private String message;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
