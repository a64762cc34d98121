/*
 * Declares an empty singleton object; it currently holds no members.
 */
package com.fenvolor.splus.model

object SPlusPlaybackErrorCodes
