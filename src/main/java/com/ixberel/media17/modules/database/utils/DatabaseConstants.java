/*
 * Declares no fields or methods, so it provides nothing to callers.
 */
package com.ixberel.media17.modules.database.utils;

public class DatabaseConstants {
}
