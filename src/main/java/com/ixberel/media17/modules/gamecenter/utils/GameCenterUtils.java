/*
 * Declares an empty utility class with no fields or methods.
 */
package com.ixberel.media17.modules.gamecenter.utils;

public class GameCenterUtils {
}
