/*
 * Immutable pay outcome holding only a message, which toString returns unchanged.
 */
package com.velvonex.sdk.iapi.callback;

public class PayResult {

    private final String message;

    public PayResult(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
