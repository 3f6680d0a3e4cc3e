package com.jalvirel.finet.entity;

/** A stock comment: the same fields as CommentEntity. */
public class CommentStockEntity extends CommentEntity {
}
