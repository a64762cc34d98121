package com.ixberel.media17.unityplugin;

public final class R {

    private R() {
        // no instances
    }
}
