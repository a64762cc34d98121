/*
 * Declares a singleton object with no members in the rejoin package.
 */
package com.ixberel.media17.modules.livebroadcast.rejoin

object RejoinComponentKeyword
