/*
 * Applies a hashtag picked from the suggestion list. The caption is cut at the adapter's
 * startIndex, just after the typed '#', and the tag and a space are appended. Then the cursor
 * moves to the end and the list is hidden. Any keyword typed after the '#' is dropped, so "hi #fu"
 * with "fun" picked becomes "hi #fun ".
 */
package com.ixberel.media17

import android.view.View

import com.ixberel.media17.model.TagModel

/**
 * Click listener for a hashtag item on the hashtag suggestion list.
 */
class TagItemClickListener : View.OnClickListener {
    private val adapter: CameraVideoPostActivity.TagAdapter
    private val position: Int

    constructor(adapter: CameraVideoPostActivity.TagAdapter, position: Int) {
        this.adapter = adapter
        this.position = position
    }

    override fun onClick(v: View) {
        val activity: CameraVideoPostActivity =
            adapter.activity
        val tagModel: TagModel = activity.tagModels.get(position)
        // hashStart points just past the inserted tag and its space: startIndex 4 and "fun" give
        // 8. The tag is recorded in hashtagsJson before the caption is rewritten, and the setText
        // below runs the activity's text watcher.
        activity.hashStart = (adapter.startIndex + tagModel.hashTag!!.length + 1)
        activity.isTagSelected = true
        activity.hashtagsJson.put(tagModel.hashTag)
        val tagAddHashText = activity.captionEdit!!.getText()
            .toString()
            .substring(
                0,
                adapter.startIndex,
            ) + tagModel.hashTag + " "
        activity.captionEdit!!.setText(tagAddHashText)
        activity.captionEdit!!.setSelection(activity.captionEdit!!.getText().toString().length)
        activity.suggestionList!!.setVisibility(View.GONE)
        // Set after setText, so it overrides whatever the text watcher decided during that call.
        activity.isTagActive = false
    }
}
