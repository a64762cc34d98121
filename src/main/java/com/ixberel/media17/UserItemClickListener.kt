/*
 * Applies a user picked from the mention list the way hashtags are applied. The caption is cut at
 * startIndex, just after the typed '@', and the user's open ID plus a space is appended, dropping
 * any typed keyword. The open ID is recorded in mentionsJson, and hashStart and isTagSelected are
 * set for the activity's text watcher.
 */
package com.ixberel.media17

import android.view.View

import com.ixberel.media17.model.UserModel

/**
 * Click listener for a user item on the mention suggestion list.
 */
class UserItemClickListener : View.OnClickListener {
    private val adapter: CameraVideoPostActivity.UserAdapter
    private val position: Int

    constructor(adapter: CameraVideoPostActivity.UserAdapter, position: Int) {
        this.adapter = adapter
        this.position = position
    }

    override fun onClick(v: View) {
        val activity: CameraVideoPostActivity = adapter.activity
        val userModel: UserModel = activity.userModels.get(position)
        // Example: "hi @am" with startIndex 4 and open ID "amy" becomes "hi @amy ", and hashStart
        // is 4 + 3 + 1 = 8.
        activity.hashStart = (adapter.startIndex + userModel.openID.length + 1)
        activity.isTagSelected = true
        activity.mentionsJson.put(userModel.openID)
        val userAddMentionText = activity.captionEdit!!.getText()
                .toString()
                .substring(
                        0,
                        adapter.startIndex,
                ) + userModel.openID + " "
        activity.captionEdit!!.setText(userAddMentionText)
        activity.captionEdit!!.setSelection(activity.captionEdit!!.getText().toString().length)
        activity.suggestionList!!.setVisibility(View.GONE)
        // Set after setText, so it overrides whatever the text watcher decided during that call.
        activity.isTagActive = false
    }
}
