// Stand-in for Twitter Kit's Twitter entry point: keeps the config given to initialize().
package com.twitter.sdk.android.core;

public class Twitter {
    private static volatile TwitterConfig config;

    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        if (twitterConfig == null) {
            throw new IllegalArgumentException("TwitterConfig must not be null.");
        }
        // Every call replaces the config, while Twitter Kit keeps its first instance.
        config = twitterConfig;
    }

    static TwitterConfig getConfig() {
        if (config == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return config;
    }

    public static Logger getLogger() {
        TwitterConfig c = config;
        if (c == null || c.logger == null) {
            return new DefaultLogger(android.util.Log.INFO);
        }
        return c.logger;
    }
}
