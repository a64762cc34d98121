/*
 * Forwards each item event to callback and drops the position; callback must be assigned before
 * the first event arrives.
 */
package com.ixberel.media17.modules.archive.adapter

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter

class ArchiveManagementAdapterItemEventListener : BaseAdapter.OnItemEventListener {

    lateinit var callback: (BaseAdapter.AdapterEvent) -> Unit

    override fun onItemEvent(position: Int, event: BaseAdapter.AdapterEvent) {
        callback(event)
    }

}
