/*
 * Handles the submit button of the caption screen: it hides the keyboard, then takes a path chosen
 * by the activity's flags. New clips are stored as local drafts and the user is sent to the menu,
 * the profile or the event list. New recaps are patched on the server or saved through the recap
 * presenter. Any other post has its caption normalized and its mentions and hashtags extracted
 * into JSON arrays. It is then published right away or saved as upload draft settings, depending
 * on AppLogic's loader state.
 */
package com.ixberel.media17

import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.datastore.ClipDataStore
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting

import org.json.JSONArray

/**
 * Click listener for the submit button of the video post screen.
 */
class SubmitPostClickListener(val activity: CameraVideoPostActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("btn_right").keyword("button_done").prefix("current").build())

        // The keyboard is hidden with the decor view's window token before any navigation.
        val decorView = activity.window.decorView as ViewGroup
        val inputMethodManager = activity.inputMethodManager!!
        val windowToken: IBinder = decorView.windowToken
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)

        if (activity.isNewClip) {
            // No event id means a plain clip in the default store, and the menu opens with
            // "clip_finish_go_profile" set.
            if (TextUtils.isEmpty(activity.clipEventId)) {
                // 普通 Clip
                val draftStore = ClipDataStore.getStoreByName(null)
                // Duration is converted from Long to Float for the draft.
                draftStore!!.addDraft(activity.videoPath, activity.thumbnailPath, activity.videoRatio, activity.videoDuration.toFloat(),
                        activity.captionEdit!!.getText().toString())

                val reloadBundle = Bundle()
                reloadBundle.putBoolean("clip_finish_go_profile", true)
                activity.navigateToMenuWithExtras(reloadBundle)
            } else {
                // Only the first event in clipEvents decides. If it is kept selected, the draft
                // goes to the store named by clipEventId and the event list opens. If it is
                // deselected, the clip is saved as a plain clip and the menu opens.
                if (activity.clipEvents.get(0).isSelected) {
                    // Event Clip
                    val draftStore = ClipDataStore.getStoreByName(activity.clipEventId)
                    draftStore!!.addDraft(activity.videoPath, activity.thumbnailPath, activity.videoRatio, activity.videoDuration.toFloat(),
                            activity.captionEdit!!.getText().toString())

                    activity.openClipEventList()
                } else {
                    val draftStore = ClipDataStore.getStoreByName(null)
                    draftStore!!.addDraft(activity.videoPath, activity.thumbnailPath, activity.videoRatio, activity.videoDuration.toFloat(),
                            activity.captionEdit!!.getText().toString())

                    activity.navigateToMenu()
                }
            }
            // Returning here keeps new clips out of the recap and publish paths.
            return
        }
        if (activity.isNewRecap) {
            // Updating an existing recap only patches its caption; success and failure both go to
            // the menu, with no message on failure.
            if (activity.isRecapUpdate && !TextUtils.isEmpty(activity.recapId)) {
                activity.apiClient!!.patchUpdateStreamerRecap(activity.recapId!!, activity.captionEdit!!.getText().toString(), object : ResponseCallback<Any?> {
                    override fun onSuccess(result: Any?) {
                        activity.navigateToMenu()
                    }

                    override fun onFailure(error: ResponseError?) {
                        activity.navigateToMenu()
                    }
                })
                return
            }
            // A new recap starts recording for the current clip id before the recap is saved as
            // public; with no presenter, control falls through to the publish path below.
            if (activity.recapPresenter != null) {
                val currentClipId = Setting.getInstance().getCurrentClipId()
                activity.recapPresenter!!.startRecording(activity, currentClipId)
                activity.recapPresenter!!.saveRecap(activity, activity.videoPath, activity.thumbnailPath, activity.videoRatio, activity.videoDuration.toFloat(),
                        activity.captionEdit!!.getText().toString(), ClipModel.Visibility.PUBLIC)
                activity.navigateToMenu()
                return
            }
        }
        // The flag is set before any work, so repeated taps while publishing do nothing.
        if (!activity.isPublishing) {
            activity.isPublishing = true
            // ========== 分析是否有加入tag user ==========
            var content = activity.captionEdit!!.getText().toString() + " "
            val wrongAt = ArrayList<Int>()
            var i: Int = 0
            while (i < activity.captionEdit!!.getText().toString().length) {
                if (activity.captionEdit!!.getText().toString().substring(i, i + 1) == "@") {
                    if (i != 0 && activity.captionEdit!!.getText().toString().substring(i - 1, i) != " ") {
                        content = content.substring(0, i + wrongAt.size) + " " + content.substring(i + wrongAt.size, content.length)
                        wrongAt.add(i + wrongAt.size)
                    }
                } else if (activity.captionEdit!!.getText().toString().substring(i, i + 1) == "#") {
                    if (i != 0 && activity.captionEdit!!.getText().toString().substring(i - 1, i) != " ") {
                        content = content.substring(0, i + wrongAt.size) + " " + content.substring(i + wrongAt.size, content.length)
                        wrongAt.add(i + wrongAt.size)
                    }
                }
                i++
            }
            // Every '@' and '#' position in the normalized text, in order.
            val startAt = ArrayList<Int>()
            i = 0
            while (i < content.length) {
                if (content.substring(i, i + 1) == "@") {
                    startAt.add(i)
                } else if (content.substring(i, i + 1) == "#") {
                    startAt.add(i)
                }
                i++
            }
            // The arrays are rebuilt only when a marker is found; otherwise earlier picks stay.
            // Each tag is the text after its marker up to the next space, which the trailing space
            // guarantees. So "hi #a @b " yields hashtags ["a"] and mentions ["b"], and a marker
            // right before a space yields an empty string.
            if (startAt.size != 0) {
                activity.mentionsJson = JSONArray()
                activity.hashtagsJson = JSONArray()
                var i = 0
                while (i < startAt.size) {
                    var j: Int = startAt.get(i) + 1
                    var break_out = false
                    while (j < content.length) {
                        if (content.substring(j, j + 1) == " ") {
                            break_out = true
                            break
                        }
                        j++
                    }
                    if (break_out) {
                        if (content.substring(startAt.get(i), startAt.get(i) + 1) == "@") {
                            activity.mentionsJson.put(content.substring(startAt.get(i) + 1, j))
                        } else {
                            activity.hashtagsJson.put(content.substring(startAt.get(i) + 1, j))
                        }
                    }
                    i++
                }
            }

            // The post is published now only when AppLogic reports getLoadEnd() true and
            // getLoader() equal to 100; otherwise it is saved as settings and the loader is asked
            // to show.
            if (AppLogic.getInstance().getLoadEnd() && AppLogic.getInstance().getLoader() == 100) {
                AppLogic.getInstance().setShowLoader(false)
                val publishPostCallback: ApiManager.PublishPostCallback =
                        object : ApiManager.PublishPostCallback {
                            // Success marks a reload and closes the screen. Failure clears
                            // isPublishing so the user can submit again, and shows a toast whose
                            // own errors are ignored.
                            override fun onPublishPostResult(result: Boolean, error: String?) {
                                if (result) {
                                    AppLogic.getInstance().setReLoad(true)
                                    activity.finish()
                                } else {
                                    activity.isPublishing = false
                                    try {
                                        ToastCompat.makeFromText(activity, activity.getString(R.string.publish_failed), Toast.LENGTH_SHORT).show()
                                    } catch (e: Exception) {

                                    }
                                }
                            }
                        }
                val currentClipId = Setting.getInstance().getCurrentClipId()
                ApiManager.publishPost(activity, currentClipId, content,
                        activity.mentionsJson.toString(), activity.hashtagsJson.toString(), activity.photoUrl, activity.videoUrl, "video", publishPostCallback)
            } else {
                // Each part of the post is stored under its own app setting key, using the values
                // publishPost would receive above except the clip id; then the loader and reload
                // flags are set and the screen closes.
                var draftKey: String?
                var draftValue: String?
                draftKey = "upload_caption"
                draftValue = content
                activity.saveDraftValue(draftKey, draftValue)
                draftKey = "upload_user"
                draftValue = activity.mentionsJson.toString()
                activity.saveDraftValue(draftKey, draftValue)
                draftKey = "upload_tag"
                draftValue = activity.hashtagsJson.toString()
                activity.saveDraftValue(draftKey, draftValue)
                draftKey = "upload_photo"
                draftValue = activity.photoUrl
                activity.saveDraftValue(draftKey, draftValue)

                draftKey = "upload_video"
                draftValue = activity.videoUrl
                activity.saveDraftValue(draftKey, draftValue)

                draftKey = "upload_type"
                draftValue = "video"
                activity.saveDraftValue(draftKey, draftValue)

                AppLogic.getInstance().setShowLoader(true)
                AppLogic.getInstance().setReLoad(true)
                activity.finish()
            }
        }
    }
}
