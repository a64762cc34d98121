/*
 * Declares a singleton object that currently has no members.
 */
package com.ixberel.media17.modules.gift

object GiftConstants
