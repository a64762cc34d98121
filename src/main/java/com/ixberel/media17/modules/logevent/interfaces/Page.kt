/*
 * Declares an empty singleton object with no members.
 */
package com.ixberel.media17.modules.logevent.interfaces

object Page
