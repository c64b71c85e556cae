package com.sysaria.sdk.external.model;

/**
 * Creates an order.
 */
public interface OrderCreator {
    void create();
}
