/*
 * Declares a singleton object with no members, grouping API error codes.
 */
package com.ixberel.media17.api.error

object ErrorCodeConstant
