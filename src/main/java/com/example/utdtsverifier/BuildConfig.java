package com.example.utdtsverifier;

public final class BuildConfig {
    public static final String APPLICATION_ID = "gov.utah.app.tortefen.verifyutah";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 32;
    public static final String VERSION_NAME = "1.2.4-32";
}
