package com.obveria.oto;

public final class BuildConfig {

    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
