/*
 * Declares an empty public class with no constants, fields or methods.
 */
package com.ixberel.media17.modules.logevent.utils;

public class LogEventConst {
}
