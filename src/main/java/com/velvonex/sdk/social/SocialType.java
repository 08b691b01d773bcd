package com.velvonex.sdk.social;

/**
 * The share and social modules, each loaded by its class name through its static getInstance.
 */
public enum SocialType {
    GOOGLE("google", "com.velvonex.sdk.google.GoogleSocial"),
    FACEBOOK("facebook", "com.velvonex.sdk.facebook.FacebookShare"),
    TWITTER("twitter", "com.velvonex.sdk.twitter.TwitterShare");

    private final String name;
    private final String className;

    SocialType(String name, String className) {
        this.name = name;
        this.className = className;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }
}
