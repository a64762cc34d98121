package com.solvalix.androidlib;

public final class BuildConfig {
    public BuildConfig() {
    }
}
