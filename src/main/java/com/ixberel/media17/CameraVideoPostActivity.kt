/*
 * Lets the user caption a recorded video or recap, while SubmitPostClickListener does the
 * submitting. onCreate reads the launch extras, picks the caption length limit, binds the views
 * and attaches a watcher that updates the character counter and clip event selection on every
 * edit. Unless the screen is a new clip or a new recap, a '#' or '@' in the caption starts hashtag
 * or user searches that fill TagAdapter or UserAdapter. The item click listeners then rewrite the
 * caption and set hashStart and isTagSelected. The watcher reads these to decide whether to scan
 * the whole caption or only the text from hashStart.
 */
package com.ixberel.media17

import com.ixberel.media17.modules.loadimage.LoadImageExt
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.activity.ClipEventActivity
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.model.ClipEvent
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.model.DraftClipModel
import com.ixberel.media17.model.TagModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerrecap.StreamerRecapPresenterImpl
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract

import org.json.JSONArray

/**
 * Public fields here are read and written directly by the click listener classes, so renaming or
 * narrowing them means changing those classes too.
 */
@GenericLogEventPage(page = "Clip_Clip.Edit")
class CameraVideoPostActivity : BaseActivity() {
    private var thumbnailName: String? = null
    /**
     * Local video file from EXTRA_VIDEO_PATH, passed unchanged to clip drafts and recap saving on
     * submit.
     */
    var videoPath: String? = null
    var videoRatio = 0f
    /**
     * Duration from EXTRA_VIDEO_DURATION; it is converted to Float when a draft or recap is saved.
     */
    var videoDuration = 0L
    private var application: Story17Application? = null
    private var displayMetrics: DisplayMetrics? = null
    private var inflater: LayoutInflater? = null
    private var userAdapter: UserAdapter? = null
    private var titleBar: RelativeLayout? = null
    private var eventListView: ListView? = null
    /**
     * From the "video" extra; sent with publishPost or stored under "upload_video".
     */
    var videoUrl: String? = null
    private var tagAdapter: TagAdapter? = null
    private var thumbnailView: ImageView? = null
    /**
     * Public because every listener class reads or rewrites the caption directly.
     */
    var captionEdit: EditText? = null
    private var cachedSetting = 0
    private var countText: TextView? = null
    /**
     * Hashtag suggestion list; the item listeners hide it after a pick.
     */
    var suggestionList: ListView? = null
    private var campaignAdapter: CampaignAdapter? = null
    /**
     * When set for a new clip, submit may save the draft into the store named by this id instead
     * of the default store.
     */
    var clipEventId: String? = null
    /**
     * When non-empty, applyClipEventTag puts it into the caption and shows it as the only,
     * preselected event instead of fetching events.
     */
    private var clipEventTitle: String? = null

    /**
     * Created in onCreate; SubmitPostClickListener uses it to start recording and save a new
     * recap.
     */
    @JvmField
    var recapPresenter: StreamerRecapPresenterImpl? = null

    /**
     * Together with isRecapUpdate, submit patches this recap's caption on the server instead of
     * saving a new recap.
     */
    @JvmField
    var recapId: String? = null

    /**
     * Prefills the caption and the counter in onCreate.
     */
    private var recapCaption: String? = null

    private var userListView: ListView? = null
    private var filePath: String? = null
    /**
     * Caption index just past the last picked suggestion and its trailing space, set by
     * TagItemClickListener and UserItemClickListener; while isTagSelected is true the watcher
     * scans only from here.
     */
    var hashStart = 0
    /**
     * Set by a pick; cleared by the watcher when the caption gets shorter than hashStart or an
     * edit starts before it.
     */
    var isTagSelected = false
    /**
     * True while the scanned text contains '#' or '@'.
     */
    var isTagActive = false
    /**
     * Start of the change that brought in the current marker: absolute in the no-pick branch,
     * relative to hashStart after a pick.
     */
    private var tagStartIndex = 0
    /**
     * Chooses user search when true and hashtag search when false.
     */
    private var isMentionMode = false
    /**
     * Picked mentions and hashtags; the listeners append to them, and submit rebuilds both from
     * the caption when it finds any marker.
     */
    var mentionsJson = JSONArray()
    var hashtagsJson = JSONArray()
    /**
     * From the "file2" extra; shown as the thumbnail and stored with drafts and recaps.
     */
    var thumbnailPath: String? = null
    /**
     * From the "name" extra; sent with publishPost or stored under "upload_photo".
     */
    var photoUrl: String? = null
    /**
     * Backing lists shared by the suggestion adapters and the item listeners; searches refill them
     * in place, so a row position indexes the same entry in both.
     */
    var tagModels = ArrayList<TagModel>()
    var userModels = ArrayList<UserModel>()
    /**
     * Backing list for CampaignAdapter; submit for a new event clip reads its first element.
     */
    var clipEvents = ArrayList<ClipEvent>()
    /**
     * Blocks a second publish while one is pending; it is cleared only when publishing fails.
     */
    var isPublishing = false
    /**
     * Caption limit for the input filter and the counter; 500 unless a new clip or recap limit
     * from Setting replaces it.
     */
    private var maxLength = 500

    /**
     * Screen mode flags from the extras. Submit checks isNewClip first, then isNewRecap, then
     * falls back to publishing. The watcher runs suggestions only when both are false.
     */
    var isNewClip = false
    var isNewRecap = false

    /**
     * When non-empty, replaces the local thumbnail.
     */
    private var recapImageUrl: String? = null
    /**
     * From "extra_recap_update"; together with recapId it selects the patch path on submit.
     */
    var isRecapUpdate = false
    /**
     * Finishing right after starting the event list takes this screen off the back stack.
     */
    fun openClipEventList() {
        val intent = Intent()
        intent.setClass(this, ClipEventActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Sets up clip events for a new clip, either from the passed title or from the server.
     */
    private fun applyClipEventTag() {
        if (!TextUtils.isEmpty(clipEventTitle)) {
            val event = ClipEvent()
            event.isSelected = true
            event.hashtag = clipEventTitle
            // The edit is posted to the caption view's queue rather than done inline. When it
            // runs, setText fires the text watcher before campaignAdapter is assigned two lines
            // later. While campaignAdapter is still null, refreshEventSelection skips, which is
            // why the event is marked selected by hand above. Example: caption "hi" and title
            // "run" become "hi run"; an empty caption becomes " run".
            captionEdit!!.post {
                val newText = captionEdit!!.text.toString() + " " + clipEventTitle
                captionEdit!!.setText(newText)
                clipEvents.add(event)
                campaignAdapter = CampaignAdapter()
                eventListView!!.adapter = campaignAdapter
                eventListView!!.visibility = View.VISIBLE
            }
        } else {
            // No title was passed, so the event list is fetched; the callback hands the result to
            // onClipEventsLoaded, which shows the list only on success.
            apiManager2.getClipEvents { success, events -> onClipEventsLoaded(success, events) }
        }
    }

    /**
     * The presenter gets a view whose callbacks do nothing and whose isActive() returns false, so
     * nothing it reports back reaches this screen; SubmitPostClickListener uses it only to start
     * recording and save a recap.
     */
    private fun initRecapPresenter() {
        recapPresenter = StreamerRecapPresenterImpl(object : RecapContract.StreamerRecapView {
            override fun showItems(items: List<Any>, hasMore: Boolean) {
                // No-op
            }

            override fun appendItems(items: List<Any>) {
                // No-op
            }

            override fun showDraftUpdate(updated: DraftClipModel) {
                // No-op
            }

            override fun removeClipView(clip: ClipModel) {
                // No-op
            }

            override fun showRecordStatus(clipId: Int, status: RecapContract.RecordScreenStatus) {
                // No-op
            }

            override fun showMessage(msg: String, title: String) {
                // No-op
            }

            override fun isActive(): Boolean {
                return false
            }
        })
    }

    /**
     * Styles the title bar and wires its two buttons: back finishes the activity through
     * CloseActivityClickListener, and submit runs SubmitPostClickListener, which reads this
     * activity's fields.
     */
    private fun initTitleBar() {
        titleBar = findViewById(R.id.title_bar_layout)
        titleBar?.setBackgroundResource(R.drawable.st_title_bg)
        val title = findViewById<TextView>(R.id.title_text)
        title.text = getString(R.string.caption)
        title.setTextColor(Color.WHITE)
        val back = findViewById<ImageView>(R.id.back_btn)
        back.setImageResource(R.drawable.st_btn_back)
        back.visibility = View.VISIBLE
        back.setOnClickListener(CloseActivityClickListener(this@CameraVideoPostActivity))
        val submit = findViewById<Button>(R.id.send_btn)
        submit.text = getString(R.string.submit)
        submit.setTextColor(Color.WHITE)
        submit.visibility = View.VISIBLE
        submit.setOnClickListener(SubmitPostClickListener(this@CameraVideoPostActivity))
    }

    /**
     * Appends the fetched events to clipEvents and shows the list with a fresh CampaignAdapter; on
     * failure or a null list nothing changes and eventListView keeps its layout visibility.
     */
    private fun onClipEventsLoaded(success: Boolean, events: ArrayList<ClipEvent>?) {
        if (success && events != null) {
            clipEvents.addAll(events)
            campaignAdapter = CampaignAdapter()
            eventListView!!.adapter = campaignAdapter
            eventListView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Marks each event selected exactly when its hashtag occurs anywhere in the caption as a plain
     * substring, so a hashtag "run" is also matched by "running". It does nothing until
     * campaignAdapter exists, and any exception is logged instead of escaping the text watcher.
     */
    private fun refreshEventSelection(content: String) {
        try {
            if (campaignAdapter != null) {
                for (event in clipEvents) {
                    event.isSelected = content.contains(event.hashtag)
                }
                campaignAdapter!!.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Returns the caption with a space and the hashtag appended, or an empty string when the
     * result would exceed 50 characters, which CampaignItemClickListener treats as a rejection.
     * Example: a 45-character caption plus " " plus a 5-character hashtag gives 51, so "" is
     * returned. This cap is separate from maxLength.
     */
    fun appendHashtag(hashtag: String?): String {
        val newText = captionEdit!!.text.toString() + " " + hashtag
        return if (newText.length > 50) "" else newText
    }

    /**
     * Stores one draft value in the app settings; a null key throws because of the non-null
     * assertion.
     */
    fun saveDraftValue(key: String?, value: String?) {
        DatabaseLogic.getSharedInstance().putAppSetting(key!!, value)
    }

    /**
     * Order matters. Extras are read before maxLength is chosen, and the length filter and counter
     * are set before any text is placed. The watcher is attached after the recap caption is set.
     * applyClipEventTag runs last, so its caption change reaches the watcher.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.st_activity_camera_post_video)

        initRecapPresenter()

        application = getApplication() as Story17Application
        // Assigns the inherited inputMethodManager that SubmitPostClickListener uses to hide the
        // keyboard.
        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        val bundle = intent.extras
        // Each extra is read only when its key is present, so absent keys leave the field defaults
        // of false, 0 or null in place.
        if (bundle != null) {
            if (bundle.containsKey("CameraVideoPostActivity.EXTRA_IS_NEW_CLIP")) {
                isNewClip = bundle.getBoolean("CameraVideoPostActivity.EXTRA_IS_NEW_CLIP")
            }
            if (bundle.containsKey("CameraVideoPostActivity.EXTRA_IS_NEW_RECAP")) {
                isNewRecap = bundle.getBoolean("CameraVideoPostActivity.EXTRA_IS_NEW_RECAP")
            }
            if (bundle.containsKey("CameraVideoPostActivity.EXTRA_VIDEO_PATH")) {
                videoPath = bundle.getString("CameraVideoPostActivity.EXTRA_VIDEO_PATH")
            }
            if (bundle.containsKey("CameraVideoPostActivity.EXTRA_VIDEO_RATIO")) {
                videoRatio = bundle.getFloat("CameraVideoPostActivity.EXTRA_VIDEO_RATIO")
            }
            if (bundle.containsKey("CameraVideoPostActivity.EXTRA_VIDEO_DURATION")) {
                videoDuration = bundle.getLong("CameraVideoPostActivity.EXTRA_VIDEO_DURATION")
            }
            if (bundle.containsKey("file")) {
                filePath = bundle.getString("file")
            }
            if (bundle.containsKey("file2")) {
                thumbnailPath = bundle.getString("file2")
            }
            if (bundle.containsKey("name")) {
                photoUrl = bundle.getString("name")
            }
            if (bundle.containsKey("name2")) {
                thumbnailName = bundle.getString("name2")
            }
            if (bundle.containsKey("video")) {
                videoUrl = bundle.getString("video")
            }
            if (bundle.containsKey("clip_event_id")) {
                clipEventId = bundle.getString("clip_event_id")
            }
            if (bundle.containsKey("clip_event_title")) {
                clipEventTitle = bundle.getString("clip_event_title")
            }
            if (bundle.containsKey("extra_recap_id")) {
                recapId = bundle.getString("extra_recap_id")
            }
            if (bundle.containsKey("extra_recap_update")) {
                isRecapUpdate = bundle.getBoolean("extra_recap_update", false)
            }
            if (bundle.containsKey("extra_recap_caption")) {
                recapCaption = bundle.getString("extra_recap_caption")
            }
            if (bundle.containsKey("extra_recap_image_url")) {
                recapImageUrl = bundle.getString("extra_recap_image_url")
            }
        }

        // The recap check runs second, so if both flags are set the recap limit wins; with neither
        // flag set the default of 500 stays.
        if (isNewClip) {
            maxLength = Setting.getInstance().getClipCaptionMaxLength()
        }
        if (isNewRecap) {
            maxLength = Setting.getInstance().getRecapCaptionMaxLength()
        }

        displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater

        initTitleBar()

        thumbnailView = findViewById(R.id.photo)
        captionEdit = findViewById(R.id.caption_edit)
        // The length filter stops typing beyond maxLength, which keeps the remaining count
        // computed in the watcher from dropping below zero through typing.
        captionEdit!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        countText = findViewById(R.id.words_count)
        // The counter shows characters left, starting at the full limit.
        countText!!.text = maxLength.toString()
        suggestionList = findViewById(R.id.list_view)
        userListView = findViewById(R.id.user_list)
        eventListView = findViewById(R.id.event_list_view)

        // The local thumbnail file is shown first; a non-empty recap image URL below replaces it.
        thumbnailView!!.setImageBitmap(BitmapHelper.loadBitmap(thumbnailPath, 1))

        cachedSetting = Singleton.getCurrentTimeSeconds()
        // This setText runs before the watcher is attached, so the counter is updated here by
        // hand. Example: maxLength 500 and a 120-character caption show 380.
        if (!TextUtils.isEmpty(recapCaption)) {
            captionEdit!!.setText(recapCaption)
            val left = maxLength - recapCaption!!.length
            countText!!.text = left.toString()
        }
        if (!TextUtils.isEmpty(recapImageUrl)) {
            thumbnailView!!.load(recapImageUrl)
        }

        captionEdit!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // No-op
            }

            // Runs on every caption change, including setText calls from the click listeners. The
            // counter and event selection are always refreshed, but hashtag and mention
            // suggestions run only when the screen is neither a new clip nor a new recap.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val left = maxLength - s.toString().length
                countText!!.text = left.toString()
                val currentText = s.toString()
                refreshEventSelection(currentText)
                if (!isNewClip && !isNewRecap) {
                    // Deleting back past hashStart, or editing before it, means the picked
                    // suggestion was edited, so the whole caption is scanned again.
                    if (currentText.length < hashStart || start < hashStart) {
                        isTagSelected = false
                    }
                    // No suggestion has been picked yet, so the whole caption is scanned and
                    // tagStartIndex holds an absolute index. Example: typing "hi #fu", the '#'
                    // arrives with start 3, so tagStartIndex is 3. Then 'f' at start 4 has no
                    // marker from there on, so the keyword is substring(4) = "f" and a search for
                    // "f" starts. 'u' then searches "fu".
                    if (!isTagSelected) {
                        if (currentText.contains("#") || currentText.contains("@")) {
                            isTagActive = true
                        } else {
                            // With no marker anywhere, both lists are hidden and the recorded
                            // mentions and hashtags are discarded.
                            suggestionList!!.visibility = View.GONE
                            userListView!!.visibility = View.GONE
                            isTagActive = false
                            hashtagsJson = JSONArray()
                            mentionsJson = JSONArray()
                        }
                        if (isTagActive) {
                            // The check covers the changed text and everything after it, so an
                            // edit made before an existing '#' or '@' moves tagStartIndex to that
                            // edit's start. '#' is tested first, so it wins when both markers
                            // follow.
                            if (s.toString().substring(start, s.toString().length).contains("#")) {
                                tagStartIndex = start
                                isMentionMode = false
                            } else if (s.toString().substring(start, s.toString().length).contains("@")) {
                                tagStartIndex = start
                                isMentionMode = true
                            } else {
                                // The keyword is the text after the marker up to the end; it is
                                // empty right after the marker is typed, and then no search is
                                // sent.
                                val keyword = if (tagStartIndex < s.length)
                                    s.toString().substring(tagStartIndex + 1, s.toString().length) else ""
                                if (keyword.isNotEmpty()) {
                                    if (!isMentionMode) {
                                        ApiManager.searchHashTag(
                                            this@CameraVideoPostActivity,
                                            keyword,
                                            0,
                                            100,
                                            object : ApiManager.SearchHashTagCallback {
                                                override fun onResult(
                                                    success: Boolean,
                                                    error: String?,
                                                    tags: ArrayList<TagModel>
                                                ) {
                                                    if (success) {
                                                        tagModels.clear()
                                                        tagModels.addAll(tags)
                                                        // The new adapter gets the index just after the '#',
                                                        // where TagItemClickListener will insert the picked
                                                        // tag; tagStartIndex 3 gives startIndex 4.
                                                        tagAdapter = TagAdapter(tagStartIndex + 1)
                                                        suggestionList!!.adapter = tagAdapter
                                                        suggestionList!!.visibility = View.VISIBLE
                                                    } else {
                                                        // On failure a short toast is shown, and an
                                                        // exception while showing it is ignored.
                                                        try {
                                                            ToastCompat.makeFromText(
                                                                this@CameraVideoPostActivity,
                                                                getString(R.string.server_connection_failure_please_try_again),
                                                                Toast.LENGTH_SHORT
                                                            ).show()
                                                        } catch (ex : Exception) {

                                                        }
                                                    }
                                                }
                                            })
                                    } else {
                                        // Mention mode searches users; results replace userModels
                                        // in place and feed a new UserAdapter the same way
                                        // hashtags feed TagAdapter.
                                        ApiManager.searchUsers(
                                            keyword,
                                            0,
                                            100,
                                            1,
                                            object : ApiManager.GetSearchUsersCallback {
                                                override fun onResult(
                                                    success: Boolean,
                                                    error: String?,
                                                    users: ArrayList<UserModel>
                                                ) {
                                                    if (success) {
                                                        userModels.clear()
                                                        userModels.addAll(users)
                                                        userAdapter =
                                                            UserAdapter(tagStartIndex + 1)
                                                        userListView!!.adapter = userAdapter
                                                        userListView!!.visibility = View.VISIBLE
                                                    } else {
                                                        try {
                                                            ToastCompat.makeFromText(
                                                                this@CameraVideoPostActivity,
                                                                getString(R.string.server_connection_failure_please_try_again),
                                                                Toast.LENGTH_SHORT
                                                            ).show()
                                                        } catch (ex : Exception) {

                                                        }
                                                    }
                                                }
                                            })
                                    }
                                }
                            }
                        }
                    } else {
                        // After a pick, only the text from hashStart on is scanned, and every
                        // index below is relative to it. Example: after "hi #fun " hashStart is 8.
                        // Typing '#' at start 8 sets tagStartIndex 0, then 'g' at start 9 gives
                        // keyword "g".
                        val newText =
                            currentText.substring(hashStart, s.length)
                        if (newText.contains("#") || newText.contains("@")) {
                            isTagActive = true
                        } else {
                            // Unlike the no-pick branch, the recorded mentions and hashtags are
                            // kept here, so earlier picks stay in the arrays.
                            suggestionList!!.visibility = View.GONE
                            userListView!!.visibility = View.GONE
                            isTagActive = false
                        }
                        if (isTagActive) {
                            if (newText.substring(start - hashStart, newText.length)
                                    .contains("#")
                            ) {
                                tagStartIndex = start - hashStart
                                isMentionMode = false
                            } else if (newText.substring(start - hashStart, newText.length)
                                    .contains("@")
                            ) {
                                tagStartIndex = start - hashStart
                                isMentionMode = true
                            } else {
                                // The keyword comes from the relative text; the + 1 skips the
                                // marker itself.
                                val keyword = if (tagStartIndex < newText.length)
                                    newText.substring(tagStartIndex + 1, newText.length) else ""
                                if (keyword.isNotEmpty()) {
                                    if (!isMentionMode) {
                                        ApiManager.searchHashTag(
                                            this@CameraVideoPostActivity,
                                            keyword,
                                            0,
                                            100,
                                            object : ApiManager.SearchHashTagCallback {
                                                override fun onResult(
                                                    success: Boolean,
                                                    error: String?,
                                                    tags: ArrayList<TagModel>
                                                ) {
                                                    if (success) {
                                                        tagModels.clear()
                                                        tagModels.addAll(tags)
                                                        // Unlike the branch above, tagStartIndex is relative
                                                        // here, so hashStart is added to it.
                                                        tagAdapter = TagAdapter(hashStart + tagStartIndex + 1)
                                                        suggestionList!!.adapter = tagAdapter
                                                        suggestionList!!.visibility = View.VISIBLE
                                                    } else {
                                                        try {
                                                            ToastCompat.makeFromText(
                                                                this@CameraVideoPostActivity,
                                                                getString(R.string.server_connection_failure_please_try_again),
                                                                Toast.LENGTH_SHORT
                                                            ).show()
                                                        } catch (ex : Exception) {

                                                        }
                                                    }
                                                }
                                            })
                                    } else {
                                        ApiManager.searchUsers(
                                            keyword,
                                            0,
                                            100,
                                            1,
                                            object : ApiManager.GetSearchUsersCallback {
                                                override fun onResult(
                                                    success: Boolean,
                                                    error: String?,
                                                    users: ArrayList<UserModel>
                                                ) {
                                                    if (success) {
                                                        userModels.clear()
                                                        userModels.addAll(users)
                                                        // As with tags, hashStart turns the relative index
                                                        // back into a caption index; hashStart 8 and
                                                        // tagStartIndex 0 give the adapter 9.
                                                        userAdapter = UserAdapter(hashStart + tagStartIndex + 1)
                                                        userListView!!.adapter = userAdapter
                                                        userListView!!.visibility = View.VISIBLE
                                                    } else {
                                                        try {
                                                            ToastCompat.makeFromText(
                                                                this@CameraVideoPostActivity,
                                                                getString(R.string.server_connection_failure_please_try_again),
                                                                Toast.LENGTH_SHORT
                                                            ).show()
                                                        } catch (ex : Exception) {

                                                        }
                                                    }
                                                }
                                            })
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // After each change, a log event records how many clip events are currently selected.
            override fun afterTextChanged(s: Editable?) {
                val selectedCount = clipEvents.count { it.isSelected }
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder("edit_description")
                        .keyword("field_clip.title")
                        .component(ComponentType.CLIP_EDIT_DESCRIPTION.componentName, selectedCount.toString())
                        .prefix("current")
                        .build()
                )
            }
        })
        // Only new clips get clip events, and this runs after the watcher is attached.
        if (isNewClip) {
            applyClipEventTag()
        }
    }

    public override fun onPause() {
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
    }

    /**
     * Rows over clipEvents. getItem and getItemId return placeholders, so only positions are used.
     * A selected row's container is disabled, so its hashtag cannot be appended again by a tap
     * until the caption stops containing it.
     */
    inner class CampaignAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return clipEvents.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0L
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val holder: ViewHolderCampaign
            val view: View
            // Rows are recycled through the holder stored in the view tag. Every bind resets the
            // text, listener, icon and enabled state, because a reused row still carries the
            // previous event's values.
            if (convertView == null) {
                view = inflater!!.inflate(R.layout.st_item_campaign, null)
                holder = ViewHolderCampaign()
                holder.hashtagText = view.findViewById(R.id.campaign_text)
                holder.selectedIcon = view.findViewById(R.id.select_icon)
                holder.container = view.findViewById(R.id.layout_view)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolderCampaign
            }
            val event = clipEvents[position]
            holder.hashtagText.text = event.hashtag
            // A new listener per bind ties the row to the event now shown in it.
            holder.container.setOnClickListener(CampaignItemClickListener(this, event))
            if (event.isSelected) {
                holder.selectedIcon.setImageResource(R.drawable.st_btn_event)
                holder.container.isEnabled = false
            } else {
                holder.selectedIcon.setImageResource(R.drawable.st_btn_event_down)
                holder.container.isEnabled = true
            }
            return view
        }

        /**
         * Exposes the enclosing activity to CampaignItemClickListener.
         */
        val activity: CameraVideoPostActivity
            get() = this@CameraVideoPostActivity
    }

    /**
     * Cached row views kept in the row's tag.
     */
    private class ViewHolderCampaign {
        lateinit var hashtagText: TextView
        lateinit var selectedIcon: ImageView
        lateinit var container: LinearLayout
        var selected = false
    }

    /**
     * startIndex is the caption index just after the typed '#'; TagItemClickListener keeps the
     * caption up to it and appends the picked tag.
     */
    inner class TagAdapter(var startIndex: Int) : BaseAdapter() {
        override fun getCount(): Int {
            return tagModels.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0L
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val holder: ViewHolderTag
            val view: View
            if (convertView == null) {
                view = inflater!!.inflate(R.layout.st_item_tag, null)
                holder = ViewHolderTag()
                holder.container = view.findViewById(R.id.list_layout)
                holder.overlayLayout = view.findViewById(R.id.overlay_layout)
                holder.hashtagText = view.findViewById(R.id.hashtag_text)
                holder.postCountText = view.findViewById(R.id.post_count_text)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolderTag
            }
            // Overlay and count visibility are set on every bind so recycled rows look the same.
            holder.overlayLayout.visibility = View.GONE
            // The '#' is added only for display; the listener inserts hashTag alone, since the
            // typed '#' before startIndex stays in the caption.
            holder.hashtagText.text = "#" + tagModels[position].hashTag
            holder.container.setOnClickListener(TagItemClickListener(this, position))
            holder.postCountText.visibility = View.VISIBLE
            holder.postCountText.text = tagModels[position].postCount.toString()
            return view
        }

        /**
         * Exposes the enclosing activity to TagItemClickListener.
         */
        val activity: CameraVideoPostActivity
            get() = this@CameraVideoPostActivity
    }

    private class ViewHolderTag {
        lateinit var container: LinearLayout
        lateinit var overlayLayout: RelativeLayout
        lateinit var hashtagText: TextView
        lateinit var postCountText: TextView
    }

    /**
     * Same role as TagAdapter for '@' mentions, reusing the hashtag row layout with its avatar,
     * name and verified views; startIndex is the caption index just after the '@'.
     */
    inner class UserAdapter(var startIndex: Int) : BaseAdapter() {
        override fun getCount(): Int {
            return userModels.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0L
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val holder: ViewHolderUser
            val view: View
            if (convertView == null) {
                view = inflater!!.inflate(R.layout.st_item_tag, null)
                holder = ViewHolderUser()
                holder.container = view.findViewById(R.id.list_layout)
                holder.avatar = view.findViewById(R.id.photo)
                holder.openIdText = view.findViewById(R.id.hashtag_text)
                holder.verifiedIcon = view.findViewById(R.id.verified_icon)
                holder.nameText = view.findViewById(R.id.main_text)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolderUser
            }
            // The open ID goes into the hashtag text view of the shared layout.
            holder.openIdText.text = userModels[position].openID
            val url =
                Singleton.getInstance().getCdnUrl("THUMBNAIL_" + userModels[position].picture)
            LoadImageExt.run { holder.avatar.loadUrlWithPlaceholders(url,
                R.drawable.st_default_user,
                R.drawable.st_default_user) }
            holder.container.setOnClickListener(UserItemClickListener(this, position))
            // Only the value 1 shows the verified icon, and any other value hides it, which
            // recycled rows need.
            if (userModels[position].isVerified == 1) {
                holder.verifiedIcon.visibility = View.VISIBLE
            } else {
                holder.verifiedIcon.visibility = View.GONE
            }
            holder.nameText.visibility = View.VISIBLE
            holder.nameText.text = userModels[position].name
            return view
        }

        /**
         * Exposes the enclosing activity to UserItemClickListener.
         */
        val activity: CameraVideoPostActivity
            get() = this@CameraVideoPostActivity
    }

    /**
     * Cached user row views kept in the row's tag.
     */
    private class ViewHolderUser {
        lateinit var container: LinearLayout
        lateinit var avatar: ImageView
        lateinit var openIdText: TextView
        lateinit var verifiedIcon: ImageView
        lateinit var nameText: TextView
    }
}
