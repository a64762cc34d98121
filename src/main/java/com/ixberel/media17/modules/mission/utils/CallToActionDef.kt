/*
 * Declares CallToActionDef as an empty singleton object with no members.
 */
package com.ixberel.media17.modules.mission.utils

object CallToActionDef
