/*
 * Forwards each bind-end position from BaseAdapter to callback, which must be assigned before the
 * first bind.
 */
package com.ixberel.media17.modules.archive.adapter

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter

class ArchiveManagementAdapterBindEndListener : BaseAdapter.OnItemBindEndListener {

    lateinit var callback: (position: Int) -> Unit


    override fun onBindEnd(position: Int) {
        callback(position)
    }

}
