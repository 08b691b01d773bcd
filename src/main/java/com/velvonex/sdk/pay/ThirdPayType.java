package com.velvonex.sdk.pay;

/**
 * The pay modules, tried in this order; the first whose class loads is used.
 */
public enum ThirdPayType {
    GOOGLE(1, "google", "com.velvonex.sdk.pay.GooglePlayPay");

    private final int id;
    private final String name;
    private final String className;

    ThirdPayType(int id, String name, String className) {
        this.id = id;
        this.name = name;
        this.className = className;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }
}
