package com.fenvolor.splus;

public final class BuildConfig {
}
