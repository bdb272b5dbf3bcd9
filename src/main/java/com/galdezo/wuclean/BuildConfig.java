package com.galdezo.wuclean;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
