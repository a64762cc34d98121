/*
 * Adapter event reporting a chosen duration and the list position it came from.
 */
package com.ixberel.media17.modules.pk.model

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter

data class PkSelectedDurationEvent(val duration: Int, val position: Int) : BaseAdapter.AdapterEvent()
