package com.quadeto.aiteba;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
