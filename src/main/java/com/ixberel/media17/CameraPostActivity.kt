/*
 * Lets the user write a caption for a captured photo, suggests hashtags and users while they type,
 * and then either uploads the post or stores it for later. The text watcher on the caption field
 * detects a typed # or @ and sends the text after it to ApiManager. It then fills tagModels or
 * userModels and attaches a TagAdapter or UserAdapter, and tapping a row rewrites the caption.
 * mentionStart, inMention, triggerIndex and searchingUsers are shared between the watcher and the
 * adapters' click handlers, so both must update them consistently. On OK, the caption is
 * normalised and parsed into mention and hashtag JSON arrays. It is then handed to a
 * CameraPostRetryTask or written to app settings, depending on AppLogic's state.
 */
package com.ixberel.media17

import com.ixberel.media17.modules.loadimage.LoadImageExt
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Lifecycle

import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.RetryTask
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.TagModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.NotifyProvider

import org.json.JSONArray

/**
 * Result codes returned to the caller: 1 when the user backs out, 2 after a successful upload with
 * filterEnabled, and 3 when the post is stored for later with filterEnabled.
 */
@GenericLogEventPage(page = "Post_Post.content")
class CameraPostActivity : BaseActivity() {

    private lateinit var metrics: DisplayMetrics
    private lateinit var inflater: LayoutInflater
    private lateinit var titleBar: RelativeLayout
    private lateinit var photoView: ImageView
    lateinit var captionInput: EditText
    private lateinit var counterText: TextView
    lateinit var tagList: ListView
    private lateinit var userList: ListView
    lateinit var progressBar: ProgressBar
    /**
     * Path of the image file to preview, read from the "file2" extra; photoName comes from the
     * "name" extra and is what gets uploaded or stored.
     */
    private var filePath: String? = null
    var photoName: String? = null
    private val maxLength = 1000
    /**
     * Self reference so anonymous listeners and inner adapters can reach the activity without a
     * qualified this.
     */
    private val activity: CameraPostActivity = this
    /**
     * Absolute caption index just past the last suggestion the user picked (the inserted word plus
     * its trailing space); suggestion tracking resumes from here.
     */
    var mentionStart = 0
    /**
     * True after a suggestion was picked; the watcher then works on the text after mentionStart
     * instead of the whole caption, and it is cleared when the text becomes shorter than
     * mentionStart.
     */
    var inMention = false
    var searching = false
    /**
     * Index of the most recently typed # or @. It is absolute in the normal branch of the watcher
     * and relative to mentionStart while inMention is set.
     */
    private var triggerIndex = 0
    /**
     * Chooses which search runs for the word after the trigger: true means @ and user search,
     * false means # and hashtag search.
     */
    private var searchingUsers = false
    private var userAdapter: UserAdapter? = null
    private var tagAdapter: TagAdapter? = null

    /**
     * Collected hashtags and mentioned openIDs; adapter clicks append to them, the watcher empties
     * them when the text has neither marker, and the OK handler rebuilds them from the final
     * caption.
     */
    var hashTagJson = JSONArray()
    var mentionedUserJson = JSONArray()
    private val tagModels: ArrayList<TagModel> = ArrayList()
    private val userModels: ArrayList<UserModel> = ArrayList()
    /**
     * Guards the OK button against a second submit; it is set before processing and reset only by
     * the upload failure callback.
     */
    var uploading = false
    /**
     * Read from the "filter" extra; when set, completion is reported through setResult, otherwise
     * through AppLogic flags.
     */
    var filterEnabled = false
    private var uploadTask: CameraPostRetryTask? = null

    /**
     * Receives the outcome of the CameraPostRetryTask started in startUpload.
     */
    private val retryCallback = object : RetryTask.RetryResultListener<Boolean> {
        // Re-enables the OK button by clearing uploading, so the user can retry after a network
        // error.
        override fun onFailure() {
            uploading = false
            progressBar.visibility = View.GONE
            ToastCompat.makeFromText(activity, getString(R.string.network_error), Toast.LENGTH_SHORT).show()
        }

        override fun onResult(result: Boolean?) {
            onUploadFinished()
        }

        // Returns true only while this activity's lifecycle is at least CREATED.
        override fun waitResult(): Boolean {
            return lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
        }
    }

    /**
     * Runs after the task reports a result; the result value itself is not inspected.
     */
    private fun onUploadFinished() {
        progressBar.visibility = View.GONE
        // With filterEnabled the caller gets result 2; otherwise AppLogic.reLoad is raised
        // instead.
        if (filterEnabled) {
            setResult(2)
        } else {
            AppLogic.getInstance().reLoad = true
        }
        NotifyProvider.getInstance().post(ActivityNotify(ActivityNotify.NotifyStatus.GoToPostInSelfProfile))
        activity.finish()
    }

    private fun initViews() {
        titleBar = findViewById(R.id.titleBar_layout)
        titleBar.setBackgroundResource(R.drawable.bg_logo)

        val titleText = findViewById<TextView>(R.id.titleText_TextView)
        titleText.text = getString(R.string.title_activity_caption)
        titleText.setTextColor(Color.WHITE)

        val backButton = findViewById<ImageView>(R.id.backButton_ImageView)
        backButton.setImageResource(R.drawable.ico_back_white)
        backButton.visibility = View.VISIBLE
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Back leaves with result 1 and does not save or upload anything.
                setResult(1)
                activity.finish()
            }
        })

        val okButton = findViewById<Button>(R.id.okButton_Button)
        okButton.text = getString(R.string.next)
        okButton.setTextColor(Color.WHITE)
        okButton.visibility = View.VISIBLE
        okButton.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                inputMethodManager?.hideSoftInputFromWindow(window.decorView.windowToken, 0)

                GenericLogEventUtils.sendViewTag(v, GenericLogEventTag.TagBuilder("btn_right").prefix("current").traceApiName("publishPost").build())

                // A second tap while a post is in progress is ignored; the first tap sets the flag
                // right after this check.
                if (uploading) {
                    return
                }
                uploading = true

                progressBar.visibility = View.VISIBLE

                // The trailing space makes sure the last word is followed by a space, so the word
                // scan below can find its end.
                var caption = captionInput.text.toString() + " "
                val spaceIndices = ArrayList<Int>()

                var indexI = 0
                var indexMax = captionInput.text.toString().length
                // Inserts a space before every @ or # that is neither at position 0 nor preceded
                // by a space. Scanning uses the original text, and each earlier insertion shifts
                // later positions by spaceIndices.size. Example: "hi@bob#x" gets a space at 2,
                // giving "hi @bob#x ", then the # at original 6 maps to 6+1=7, giving "hi @bob #x
                // ".
                for (i in indexI until indexMax) {
                    var end = i + 1
                    if (captionInput.text.toString().substring(i, end).compareTo("@") == 0) {
                        if (i != 0 && captionInput.text.toString().substring(i - 1, i).compareTo(" ") != 0) {
                            caption = caption.substring(0, i + spaceIndices.size) + " " + caption.substring(i + spaceIndices.size, caption.length)
                            spaceIndices.add(i + spaceIndices.size)
                        }
                    } else if (captionInput.text.toString().substring(i, end).compareTo("#") == 0) {
                        if (i != 0 && captionInput.text.toString().substring(i - 1, i).compareTo(" ") != 0) {
                            caption = caption.substring(0, i + spaceIndices.size) + " " + caption.substring(i + spaceIndices.size, caption.length)
                            spaceIndices.add(i + spaceIndices.size)
                        }
                    }
                }

                // Positions of every @ and # in the normalised caption, in order; for "hi @bob #x
                // " these are 4 and 8.
                val specialIndices = ArrayList<Int>()

                indexI = 0
                indexMax = caption.length

                var end = 0
                for (i in indexI until indexMax) {
                    end = i + 1
                    if (caption.substring(i, end).compareTo("@") == 0) {
                        specialIndices.add(i)
                    } else if (caption.substring(i, end).compareTo("#") == 0) {
                        specialIndices.add(i)
                    }
                }

                // The arrays are rebuilt only when the caption has a marker; otherwise they keep
                // whatever the watcher and adapter clicks left in them.
                if (specialIndices.size != 0) {
                    mentionedUserJson = JSONArray()
                    hashTagJson = JSONArray()

                    indexI = 0
                    indexMax = specialIndices.size

                    var starti = 0
                    for (i in indexI until indexMax) {
                        starti = specialIndices[i] + 1

                        // scan to the next space; the word ends before it
                        while (starti < caption.length) {
                            end = starti + 1
                            if (caption.substring(starti, end).compareTo(" ") != 0 && caption.substring(starti, end).compareTo("\u3000") != 0) {
                                starti = end
                                continue
                            }

                            if (caption.substring(specialIndices[i], specialIndices[i] + 1).compareTo("@") == 0) {
                                mentionedUserJson.put(caption.substring(
                                    specialIndices[i] + 1, starti)
                                    .replace("\t|\n|\u3000".toRegex(), ""))
                            } else {
                                hashTagJson.put(caption.substring(specialIndices[i] + 1, starti))
                            }
                            break
                        }
                    }
                }

                // The post is uploaded right away only when AppLogic reports loadEnd and its
                // loader equals 100. Otherwise every field is written to app settings under the
                // upload_* keys.
                if (AppLogic.getInstance().loadEnd && AppLogic.getInstance().loader == 100) {
                    // Upload
                    AppLogic.getInstance().showLoader = false
                    startUpload(caption)
                } else {
                    // Save to database
                    saveUploadField("upload_caption", caption)
                    // The JSON arrays are stored as their string form, the video field is empty
                    // and the type is fixed to "image".
                    saveUploadField("upload_user", mentionedUserJson.toString())
                    saveUploadField("upload_tag", hashTagJson.toString())
                    saveUploadField("upload_photo", photoName)
                    saveUploadField("upload_video", "")
                    saveUploadField("upload_type", "image")

                    // With filterEnabled the caller gets result 3; otherwise AppLogic.showLoader
                    // and reLoad are raised. Either way the self-profile notification is posted
                    // and the screen closes.
                    if (filterEnabled) {
                        setResult(3)
                    } else {
                        AppLogic.getInstance().showLoader = true
                        AppLogic.getInstance().reLoad = true
                    }
                    NotifyProvider.getInstance().post(ActivityNotify(ActivityNotify.NotifyStatus.GoToPostInSelfProfile))
                    activity.finish()
                }
            }
        })
    }

    /**
     * Sends the caption with the current mention and hashtag JSON, the photo name (empty if null),
     * an empty video field and type "image"; results arrive in retryCallback.
     */
    fun startUpload(caption: String) {
        // Cancels any earlier task first, so at most one upload task is held at a time.
        cancelUpload()
        uploadTask = CameraPostRetryTask(caption, mentionedUserJson.toString(), hashTagJson.toString(),
            photoName.orEmpty(), "", "image", retryCallback)
        uploadTask!!.startTask()
    }

    private fun cancelUpload() {
        uploadTask?.cancelTask()
        uploadTask = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_caption)

        // Each extra is read only if present, so missing keys leave the defaults: null paths,
        // false for filter.
        val extras = intent.extras
        if (extras != null) {
            if (extras.containsKey("file2")) {
                filePath = extras.getString("file2")
            }
            if (extras.containsKey("name")) {
                photoName = extras.getString("name")
            }
            if (extras.containsKey("filter")) {
                filterEnabled = extras.getBoolean("filter")
            }
        }

        metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // The inflater must be set here, before any adapter's getView runs, because both adapters
        // inflate rows with it.
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        initViews()

        photoView = findViewById(R.id.pic_ImageView)
        captionInput = findViewById(R.id.caption_EditText)
        counterText = findViewById(R.id.restedWord_TextView)
        tagList = findViewById(R.id.tag_ListView)
        userList = findViewById(R.id.user_ListView)
        progressBar = findViewById(R.id.progressBar)

        // The preview comes from filePath through BitmapHelper.loadBitmap with argument 1.
        val bitmap = BitmapHelper.loadBitmap(filePath, 1)
        photoView.setImageBitmap(bitmap)

        captionInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Shows 1000 minus the current length; nothing in this watcher stops input past
                // that, so the number can go negative.
                counterText.text = (1000 - s.toString().length).toString()
                // Deleting back into the text inserted by the last pick leaves suggestion mode, so
                // the whole caption is scanned again.
                if (s.toString().length < mentionStart) {
                    inMention = false
                }

                // Normal mode: all indices are absolute positions in the caption.
                if (inMention == false) {
                    if (s.toString().contains("#") == true || s.toString().contains("@") == true) {
                        searching = true
                    } else {
                        tagList.visibility = View.GONE
                        userList.visibility = View.GONE
                        searching = false
                        hashTagJson = JSONArray()
                        mentionedUserJson = JSONArray()
                    }

                    if (searching == true) {
                        // start is the edit position, so a trigger counts only if it is at or
                        // after the edit. Typing "#" at index 5 sets triggerIndex to 5 in tag
                        // mode.
                        if (s.toString().substring(start, s.toString().length).contains("#") == true) {
                            triggerIndex = start
                            searchingUsers = false
                        } else if (s.toString().substring(start, s.toString().length).contains("@") == true) {
                            triggerIndex = start
                            searchingUsers = true
                        } else {
                            try {
                                // The query is everything after the trigger up to the end. After
                                // "#" at 5, typing "c" at 6 gives word "c" and a hashtag search
                                // for results 0 to 100. An index past the end throws, and the
                                // catch below drops the keystroke without searching.
                                val word = s.toString().substring(triggerIndex + 1, s.toString().length)

                                if (word.length == 0) {
                                    return
                                } else {
                                    if (!searchingUsers) {
                                        ApiManager.searchHashTag(activity, word, 0, 100) { success, message, newModels ->
                                            if (success) {
                                                tagModels.clear()
                                                tagModels.addAll(newModels!!)

                                                // triggerIndex + 1 is where a picked suggestion will
                                                // be inserted; with the trigger at 5, the tag
                                                // replaces everything from index 6.
                                                tagAdapter = TagAdapter(triggerIndex + 1)
                                                tagList.adapter = tagAdapter
                                                tagList.visibility = View.VISIBLE
                                            } else {
                                                try {
                                                    ToastCompat.makeFromText(activity, getString(R.string.nav_failed),
                                                        Toast.LENGTH_SHORT)
                                                        .show()
                                                } catch (e: Exception) {
                                                }
                                            }
                                        }
                                    } else {
                                        ApiManager.searchUsers(word, 0, 100, 1) { success, message, newModels ->
                                            if (success) {
                                                userModels.clear()
                                                userModels.addAll(newModels!!)

                                                userAdapter = UserAdapter(triggerIndex + 1)
                                                userList.adapter = userAdapter
                                                userList.visibility = View.VISIBLE
                                            } else {
                                                try {
                                                    ToastCompat.makeFromText(activity, getString(R.string.nav_failed),
                                                        Toast.LENGTH_SHORT)
                                                        .show()
                                                } catch (e: Exception) {
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (ignored: Exception) {
                            }
                        }
                    }
                } else {
                    // Suggestion mode: only the text after the last picked suggestion is examined,
                    // and indices are relative to mentionStart.
                    var content = s.substring(mentionStart, s.length)

                    if (content.toString().contains("#") == true || content.toString().contains("@") == true) {
                        searching = true
                    } else {
                        tagList.visibility = View.GONE
                        userList.visibility = View.GONE
                        searching = false
                    }

                    if (searching == true) {

                        try {
                            // If the edit lies before mentionStart, start - mentionStart is
                            // negative and substring throws; the catch below skips the keystroke.
                            if (content.toString().substring(start - mentionStart, content.toString().length).contains("#") == true) {
                                triggerIndex = start - mentionStart
                                searchingUsers = false
                            } else if (content.toString().substring(start - mentionStart, content.toString().length).contains("@") == true) {
                                triggerIndex = start - mentionStart
                                searchingUsers = true
                            } else {
                                // The query is the relative text after the trigger, for example
                                // content "#do" with triggerIndex 0 gives "do".
                                val word = content.toString().substring(triggerIndex + 1, content.toString().length)

                                if (word.length == 0) {
                                    return
                                } else {

                                    if (!searchingUsers) {
                                        ApiManager.searchHashTag(activity, word, 0, 100) { success, message, newModels ->
                                            if (success) {
                                                tagModels.clear()
                                                tagModels.addAll(newModels!!)

                                                // This adapter receives the absolute index just
                                                // after the trigger as its insertion index.
                                                tagAdapter = TagAdapter(mentionStart + triggerIndex + 1)
                                                tagList.adapter = tagAdapter
                                                tagList.visibility = View.VISIBLE
                                            } else {
                                                try {
                                                    ToastCompat.makeFromText(activity, getString(R.string.nav_failed),
                                                        Toast.LENGTH_SHORT)
                                                        .show()
                                                } catch (e: Exception) {
                                                }
                                            }
                                        }
                                    } else {
                                        ApiManager.searchUsers(word, 0, 100, 1) { success, message, newModels ->
                                            if (success) {
                                                userModels.clear()
                                                userModels.addAll(newModels!!)

                                                userAdapter = UserAdapter(mentionStart + triggerIndex + 1)
                                                userList.adapter = userAdapter
                                                userList.visibility = View.VISIBLE
                                            } else {
                                                try {
                                                    ToastCompat.makeFromText(activity, getString(R.string.nav_failed),
                                                        Toast.LENGTH_SHORT)
                                                        .show()
                                                } catch (e: Exception) {
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * The activity is registered with NotifyProvider in onStart and unregistered here in onPause.
     */
    override fun onPause() {
        super.onPause()
        NotifyProvider.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()
    }

    protected override fun onStart() {
        super.onStart()
        NotifyProvider.getInstance().register(this)
    }

    /**
     * Writes one field to DatabaseLogic's app settings; a null key throws at key!!, while a null
     * value is passed through.
     */
    fun saveUploadField(key: String?, value: String?) {
        DatabaseLogic.getSharedInstance().putAppSetting(key!!, value)
    }

    // tag list adapter
    private class ViewHolderTag {
        lateinit var rowLayout: LinearLayout
        lateinit var hashTagLayout: RelativeLayout
        lateinit var hashTagText: TextView
        lateinit var postCountText: TextView
    }

    /**
     * Lists tagModels, which the hashtag search callback clears and refills before creating each
     * new adapter. startIndex is the absolute caption index where a picked tag is inserted.
     */
    inner class TagAdapter(private val startIndex: Int) : BaseAdapter() {

        override fun getCount(): Int {
            return tagModels.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, aView: View?, viewGroup: ViewGroup?): View {
            var view = aView
            val viewHolder: ViewHolderTag
            if (view == null) {
                viewHolder = ViewHolderTag()
                view = inflater.inflate(R.layout.gallery_row_tag, null)

                viewHolder.rowLayout = view.findViewById(R.id.row_LinearLayout)
                viewHolder.hashTagLayout = view.findViewById(R.id.hashTag_RelativeLayout)
                viewHolder.hashTagText = view.findViewById(R.id.hashTag_TextView)
                viewHolder.postCountText = view.findViewById(R.id.postCount_TextView)
                view.tag = viewHolder
            } else {
                viewHolder = view.tag as ViewHolderTag
            }

            // Rows requested past the current model count are returned without binding.
            if (position >= tagModels.size) {
                return view
            }

            // Each row shows "#" plus the tag and its postCount; the hashTag sub-layout stays
            // hidden.
            viewHolder.hashTagLayout.visibility = View.GONE
            viewHolder.hashTagText.text = "#" + tagModels[position].hashTag

            viewHolder.rowLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Points mentionStart just past the inserted tag and its space. Example: with
                    // "hi #ca" and startIndex 4, picking "cat" gives "hi #cat " and mentionStart
                    // 4+3+1=8.
                    mentionStart = startIndex + tagModels[position].hashTag.length + 1
                    inMention = true
                    hashTagJson.put(tagModels[position].hashTag)
                    var newText = ""
                    try {
                        // Text from startIndex on (the partial word) is replaced by the tag. If
                        // startIndex is not below the text length, newText stays empty and the
                        // caption becomes just the tag and a space.
                        if (startIndex < captionInput.text.toString().length) {
                            newText = captionInput.text.toString().substring(0, startIndex)
                        }
                    } catch (ignored: Exception) {
                    }

                    captionInput.setText(newText + tagModels[position].hashTag + " "
                    )
                    captionInput.setSelection(captionInput.text.toString().length)
                    tagList.visibility = View.GONE
                    searching = false
                }
            })

            viewHolder.postCountText.visibility = View.VISIBLE
            viewHolder.postCountText.text = tagModels[position].postCount.toString()
            return view
        }
    }

    // user list adapter
    private class ViewHolderUser {
        lateinit var rowLayout: LinearLayout
        lateinit var avatarView: ImageView
        lateinit var openIdText: TextView
        lateinit var verifiedIcon: ImageView
        lateinit var nameText: TextView
    }

    /**
     * Lists userModels from the user search callback. It uses the same row layout as the tag
     * adapter, bound to different view ids.
     */
    private inner class UserAdapter(private val startIndex: Int) : BaseAdapter() {

        override fun getCount(): Int {
            return userModels.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, aView: View?, viewGroup: ViewGroup?): View {
            var view = aView
            val viewHolder: ViewHolderUser
            if (view == null) {
                viewHolder = ViewHolderUser()
                view = inflater.inflate(R.layout.gallery_row_tag, null)

                viewHolder.rowLayout = view.findViewById(R.id.row_LinearLayout)
                viewHolder.avatarView = view.findViewById(R.id.pic_ImageView)
                viewHolder.openIdText = view.findViewById(R.id.hashTag_TextView)
                viewHolder.verifiedIcon = view.findViewById(R.id.verifiedIcon_ImageView)
                viewHolder.nameText = view.findViewById(R.id.name_TextView)
                view.tag = viewHolder
            } else {
                viewHolder = view.tag as ViewHolderUser
            }

            if (position >= userModels.size) {
                return view
            }

            viewHolder.openIdText.text = userModels[position].openID
            // The avatar URL is built by passing the picture name, prefixed with THUMBNAIL_, to
            // Singleton's getCdnUrl; default_pic is used as both placeholder and error image.
            val thumbUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + userModels[position].picture)
            LoadImageExt.run { viewHolder.avatarView.loadUrlWithPlaceholders(thumbUrl, R.drawable.default_pic, R.drawable.default_pic) }

            viewHolder.rowLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mentionStart = startIndex + userModels[position].openID.length + 1
                    inMention = true
                    mentionedUserJson.put(userModels[position].openID)
                    // If startIndex is out of range, the exception is logged and the full current
                    // text is kept, so the openID is appended after it.
                    var newText = captionInput.text.toString()
                    try {
                        newText = captionInput.text.toString().substring(0, startIndex)
                    } catch (e: StringIndexOutOfBoundsException) {
                        LogDog.logThrowable(e)
                    }

                    captionInput.setText(newText + userModels[position].openID + " "
                    )
                    captionInput.setSelection(captionInput.text.toString().length)
                    tagList.visibility = View.GONE
                    searching = false
                }
            })

            // The verified icon is shown only when isVerified is exactly 1.
            if (userModels[position].isVerified == 1) {
                viewHolder.verifiedIcon.visibility = View.VISIBLE
            } else {
                viewHolder.verifiedIcon.visibility = View.GONE
            }

            viewHolder.nameText.visibility = View.VISIBLE
            viewHolder.nameText.text = userModels[position].name
            return view
        }
    }
}
