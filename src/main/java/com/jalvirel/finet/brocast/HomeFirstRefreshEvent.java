/*
 * Empty class: its instances carry no data, only their type.
 */
package com.jalvirel.finet.brocast;

public class HomeFirstRefreshEvent {
}
