package com.jalvirel.finet.ui.quotation.stockcenter.model;

import java.io.Serializable;

/**
 * The CODE object of a stock's detail. Nothing of it is read yet.
 */
public class PersonCodeModel implements Serializable {
}
