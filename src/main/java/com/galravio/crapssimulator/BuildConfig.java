package com.galravio.crapssimulator;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
