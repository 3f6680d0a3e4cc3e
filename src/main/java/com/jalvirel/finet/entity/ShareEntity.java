/*
 * Declares an empty class with no fields, methods or Serializable marker.
 */
package com.jalvirel.finet.entity;

public class ShareEntity {
}
