package com.pelvero.jz3d;

/**
 * Automatic generated BuildConfig
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.jzsd.gp.jp";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "jhjpgoogle";
    public static final int VERSION_CODE = 103;
    public static final String VERSION_NAME = "1.0.3";
}
