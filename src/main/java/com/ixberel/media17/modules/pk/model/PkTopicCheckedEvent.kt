/*
 * Adapter event carrying the id of a topic that became checked.
 */
package com.ixberel.media17.modules.pk.model

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter

data class PkTopicCheckedEvent(val topicId: String) : BaseAdapter.AdapterEvent()
