/*
 * Declares an empty serializable type with no fields or methods.
 */
package com.jalvirel.finet.entity;

import java.io.Serializable;

public class InvestmentDetailEntity implements Serializable {
}
