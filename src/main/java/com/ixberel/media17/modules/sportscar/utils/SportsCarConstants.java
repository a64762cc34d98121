/*
 * Empty class that declares no members or constants.
 */
package com.ixberel.media17.modules.sportscar.utils;

public class SportsCarConstants {

}
