/*
 * Declares a singleton object with no members, grouping request header constants.
 */
package com.ixberel.media17.api

object HeaderConstant
