/*
 * Mutable event handed to observers: an int code in what and an optional payload in obj.
 */
package com.velvonex.sdk.observer;

public class EventMessage {
    public int what;
    public Object obj;
}
