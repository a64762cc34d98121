/*
 * Defines one stateless adapter event for a click on the custom-duration option.
 */
package com.ixberel.media17.modules.pk.model

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter

object PkClickCustomDurationEvent : BaseAdapter.AdapterEvent()
