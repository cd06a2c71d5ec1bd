package com.lanrodex.guaji.uc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
