/*
 * Handles a tap on a clip event row by logging it and asking the activity to append the event's
 * hashtag to the caption. When appendHashtag's 50-character check rejects it, a toast is shown and
 * nothing changes. Otherwise the event is marked selected, the list is redrawn and the caption is
 * replaced.
 */
package com.ixberel.media17

import android.view.View
import android.widget.Toast

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.model.ClipEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

/**
 * Click listener for a campaign item; appends its hashtag to the caption.
 */
class CampaignItemClickListener : View.OnClickListener {
    private val adapter: CameraVideoPostActivity.CampaignAdapter
    private val event: ClipEvent

    constructor(adapter: CameraVideoPostActivity.CampaignAdapter, event: ClipEvent) {
        this.adapter = adapter
        this.event = event
    }

    override fun onClick(v: View) {
        GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("campaignLayout").keyword("button_hashtags").prefix("current").build())

        val activity: CameraVideoPostActivity = adapter.activity
        val content: String = activity.appendHashtag(event.hashtag)
        if ("" != content) {
            event.isSelected = true
            adapter.notifyDataSetChanged()

            // Setting the text fires the activity's watcher, whose refreshEventSelection then
            // marks events by what the new caption contains.
            activity.captionEdit!!.setText(content)
        } else {
            ToastCompat.makeFromResource(activity, R.string.only_50_words_allowed, Toast.LENGTH_SHORT).show()
        }
    }
}
