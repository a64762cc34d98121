/*
 * Holds Entrance, a member-less annotation with default class-file retention.
 */
package com.ixberel.media17.utils;

public class EventConstants {

    public @interface Entrance {
    }
}
