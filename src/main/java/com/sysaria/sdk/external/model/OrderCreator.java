/*
 * One-method callback handed a LoginInfo as the create-order request; create returns nothing.
 */
package com.sysaria.sdk.external.model;

/**
 * Creates an order from the create-order request.
 */
public interface OrderCreator {
    void create(LoginInfo request);
}
