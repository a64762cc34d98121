/*
 * Suspending hook that hands a user id to the archive view model's custom-info update.
 */
package com.ixberel.media17.modules.archive.fragment

suspend fun ArchivePlayerFragment.onCustomInfoUpdate(userId: Long) {
    getArchiveViewModel().updateCustomInfo(userId)
}
