package com.peldevo;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
