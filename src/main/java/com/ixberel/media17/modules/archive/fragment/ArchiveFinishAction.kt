/*
 * Callable that finishes the fragment's host activity, doing nothing when detached.
 */
package com.ixberel.media17.modules.archive.fragment

internal class ArchiveFinishAction(private val fragment: ArchivePlayerFragment) : () -> Unit {
    override fun invoke() {
        fragment.activity?.finish()
    }
}
