/*
 * Receiver registered with ObserverManager and called with each event it broadcasts.
 */
package com.velvonex.sdk.observer;

public interface Observer {
    void onEvent(EventMessage message);
}
