package com.info.dietsctrial;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
