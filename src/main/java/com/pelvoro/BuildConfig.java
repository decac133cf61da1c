package com.pelvoro;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
