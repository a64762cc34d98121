/*
 * Callbacks for taps and long presses on archive videos and for section selection, all keyed by
 * nullable IDs.
 */
package com.ixberel.media17.modules.hotlivev2.interfaces

interface ArchiveSectionListener {
    fun onVideoClicked(sectionID: String?, videoId: String?)
    fun onVideoLongClicked(sectionID: String?, videoId: String?)
    fun onSectionSelected(sectionID: String?)
}
