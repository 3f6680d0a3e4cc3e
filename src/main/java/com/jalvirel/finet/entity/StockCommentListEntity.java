/*
 * Declares an empty, non-serializable class with no fields or methods.
 */
package com.jalvirel.finet.entity;

public class StockCommentListEntity  {
}
