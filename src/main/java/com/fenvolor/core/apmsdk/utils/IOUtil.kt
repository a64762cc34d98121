/*
 * Declares an empty utility class with no members.
 */
package com.fenvolor.core.apmsdk.utils

class IOUtil
