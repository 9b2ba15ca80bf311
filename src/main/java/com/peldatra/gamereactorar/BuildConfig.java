package com.peldatra.gamereactorar;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
