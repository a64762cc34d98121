/*
 * Exception type with no message, named for a user who has already subscribed.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

class UserHasSubscribedException : Exception()
