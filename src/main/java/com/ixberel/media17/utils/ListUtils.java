package com.ixberel.media17.utils;

import java.util.List;

public final class ListUtils {

    private ListUtils() {
    }

    /** True for a null or empty list. */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
