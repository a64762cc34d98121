/*
 * Drives the screen a streamer fills in before a broadcast starts: title, topic, audience cell,
 * campaign event, hashtags, custom-setting tags, cover thumbnail and sharing. onAttach registers a
 * listener with the host activity, and onActivityCreated finds the views and runs loadSettings on
 * a thread pool. loadSettings reads the share settings, builds the private-message, follow-only,
 * army-only, streamer-event and hashtag presenters, and fetches the streamer config from the
 * presenter. It then posts setupViews to the UI thread, which fills every row from that config.
 * The start button packs the choices into an RTMPCreateConfigModel and passes it to the shared
 * LiveBroadcastViewModel. onDestroyView destroys the presenters, and onDetach unregisters from the
 * activity.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.BitmapHelper
import com.ixberel.media17.CropImageActivity
import com.ixberel.media17.MultiFileUploader
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.databinding.CustomToastBinding
import com.ixberel.media17.databinding.FragmentLivebroadcastPreparationBinding
import com.ixberel.media17.extensions.SpanUtils
import com.ixberel.media17.model.CampaignListModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.ResStreamerConfigModel
import com.ixberel.media17.model.SubtabModel
import com.ixberel.media17.modules.army.ArmyOnlyConfigPresenterImpl
import com.ixberel.media17.modules.army.interfaces.ArmyOnlyConfigContract
import com.ixberel.media17.modules.army.model.ArmyOnlyConfig
import com.ixberel.media17.modules.common.dialog.BaseDialog
import com.ixberel.media17.modules.common.model.SpecificCellModel
import com.ixberel.media17.modules.common.utils.PhotoSelectUtils
import com.ixberel.media17.modules.common.utils.ThreadPool
import com.ixberel.media17.modules.event.utils.EventListUtils
import com.ixberel.media17.modules.follow.FollowOnlyChatConfigPresenterImpl
import com.ixberel.media17.modules.follow.interfaces.FollowOnlyChatConfigContract
import com.ixberel.media17.modules.follow.model.FollowOnlyConfig
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.hashtag.StreamerHashtagLivebaseImpl
import com.ixberel.media17.modules.hashtag.contract.StreamerHashtagLivebaseContract
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.livebroadcast.adapter.LivePreparingTagAdapter
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.livebroadcast.model.RTMPCreateConfigModel
import com.ixberel.media17.modules.livebroadcast.model.TagUiModel
import com.ixberel.media17.modules.livebroadcast.model.VliverInfo
import com.ixberel.media17.modules.livebroadcast.utils.LivePreparingCustomSettingsPosition
import com.ixberel.media17.modules.livebroadcast.utils.LivePreparingTagUiModelUtils
import com.ixberel.media17.modules.livebroadcast.utils.TagLayoutRecyclerViewItemDecoration
import com.ixberel.media17.modules.livebroadcast.view.LivePreparingCustomSettingView
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.pk.utils.PKServiceLocator
import com.ixberel.media17.modules.privatemessage.PrivateMessagePresenterImpl
import com.ixberel.media17.modules.privatemessage.interfaces.PrivateMessageContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.share.ShowCancelEditDialog
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamereffect.fragment.StreamerEffectDialogFragment
import com.ixberel.media17.modules.streamerevent.StreamerEventPresenterImpl
import com.ixberel.media17.modules.streamerevent.fragment.StreamerCreateEventDialogFragment
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventStatusDialogFragment
import com.ixberel.media17.modules.streamerevent.fragment.StreamerPickGiftDialogFragment
import com.ixberel.media17.modules.streamerevent.interfaces.StreamerEventContract
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.media17.view.SharePlatformSimpleView
import com.ixberel.media17.view.SharePlatformView
import com.weigan.loopview.LoopView
import com.weigan.loopview.OnItemSelectedListener
import java.io.File
import org.koin.android.compat.SharedViewModelCompat

/**
 * 需求eventId進來
 * 1. 讓streamer選擇eventId
 * 2. streamer不選擇event站位
 * 3. 回傳可讓streamer選擇場景的物件
 */
@GenericLogEventPage(page = "Livestream_StreamSetting")
@Deprecated("LiveBroadcastPreparationFragment is deprecated")
open class LiveBroadcastPreparationFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set through setPresenter, usually from newInstance, before the fragment is attached. It
     * supplies the streamer config, stream profile, flash switch and refresh. release() clears it,
     * after which the null checks around it skip that work.
     */
    private var presenter: LiveBroadcastContract.LiveBroadcastPresenter? = null
    private var settingsButton: ImageView? = null
    private var refreshButton: ImageView? = null
    private var effectDialog: StreamerEffectDialogFragment? = null
    private var backButton: ImageView? = null
    private var titleEdit: EditText? = null
    private var privateMessagePresenter: PrivateMessageContract.PrivateMessagePresenter? = null
    private var armyOnlyPresenter: ArmyOnlyConfigContract.ArmyOnlyConfigPresenter? = null
    private var followOnlyPresenter: FollowOnlyChatConfigContract.FollowOnlyChatConfigPresenter? = null
    private var sharePlatformView: SharePlatformSimpleView? = null
    /**
     * Fetched from the presenter on the background thread in loadStreamerConfig. setupViews,
     * buildTagList and several click handlers dereference it with !!, so they rely on it having
     * been loaded.
     */
    private var streamerConfig: ResStreamerConfigModel? = null
    private var streamerEventPresenter: StreamerEventContract.StreamerEventPresenter? = null
    private var shareContent: String? = null
    private var shareTitle: String? = null
    private var specificSetting: LivePreparingCustomSettingView? = null
    private var topicSetting: LivePreparingCustomSettingView? = null
    private var campaignSetting: LivePreparingCustomSettingView? = null
    private var startButton: Button? = null
    private var createEventDialog: StreamerCreateEventDialogFragment? = null
    private var pickGiftDialog: StreamerPickGiftDialogFragment? = null
    private var eventStatusDialog: StreamerEventStatusDialogFragment? = null
    /**
     * The event currently chosen for the campaign row. selectDefaultEvent and setSelectedEvent
     * write it, and showEventList passes it to the event list as the initial selection.
     */
    private var selectedEvent: CampaignListModel.Event? = null
    private var thumbnailContainer: View? = null
    private var thumbnailImage: ImageView? = null
    private var thumbnailHint: TextView? = null
    private var shareUrl: String? = null
    private var titleErrorText: TextView? = null
    private var instructionText: TextView? = null
    private var hashtagPresenter: StreamerHashtagLivebaseImpl? = null
    private var hashtagRecycler: RecyclerView? = null
    private var hashtagAdapter: LivePreparingTagAdapter? = null
    private var tagRecycler: RecyclerView? = null
    private var tagAdapter: LivePreparingTagAdapter? = null
    /**
     * Set to true in showEventEnded once the streamer-event presenter reports a current event.
     * From then on, taps on the create-event tag return early.
     */
    private var eventCreated = false
    private val effectViewModel by SharedViewModelCompat.sharedViewModel(this, StreamerEffectViewModel::class.java)

    protected var previewReady = false

    /**
     * Main-looper handler created in onActivityCreated. initSharePlatform posts to it from the
     * background thread, and release() clears its pending callbacks.
     */
    private var handler: Handler? = null
    /**
     * The single open picker dialog, shared by the topic and specific-cell pickers.
     * showPickerDialog dismisses the previous one before it creates another.
     */
    private var categoryDialog: BaseDialog? = null
    /**
     * Set by both album (100) and crop (300) results. The second pass through onActivityResult
     * checks it to decide whether to upload.
     */
    private var uploadPending = false
    /**
     * Written by showPmState from the private-message presenter and copied into the create model
     * together with privateMsgThreshold.
     */
    private var privateMsgEnabled = false
    private var privateMsgThreshold = 0
    /**
     * Names the setting row whose arrow resetToggleView flips. The arrow is flipped when a picker
     * opens and flipped back when it is dismissed.
     */
    private enum class ViewToggleType {
        SPECIFIC, TOPIC, CAMPAIGN
    }

    /**
     * Together with cropPending and uploadPending, these flags carry state between the album
     * result and the later crop result. The fields persist across the two onActivityResult calls,
     * so the crop pass sees cropPending already cleared.
     */
    private var thumbnailPending = false
    private var cropPending = false
    private var activityView: LiveBroadcastContract.ActivityView? = null
    /**
     * True from the start of a share request until onShareComplete. While it is true, activity
     * results go to SharePlatformLogic instead of this fragment's onActivityResult.
     */
    private var sharing = false
    /**
     * Registered with the host in onAttach and removed in onDetach. Only onActivityCallResult does
     * work; the gesture and keyboard callbacks are empty.
     */
    private var activityListener: LiveBroadcastContract.ActivityListener =
        object : LiveBroadcastContract.ActivityListener {
            override fun onActivityCallResult(requestCode: Int, resultCode: Int, data: Intent?) {
                if (sharing) {
                    SharePlatformLogic.getInstance().onActivityResult(requestCode, resultCode, data)
                } else {
                    onActivityResult(requestCode, resultCode, data)
                }
            }

            override fun onSwipeUp(view: View, e1: MotionEvent, e2: MotionEvent) = Unit
            override fun onSwipeDown(view: View, e1: MotionEvent, e2: MotionEvent) = Unit
            override fun onSwipeLeft(view: View, e1: MotionEvent, e2: MotionEvent) = Unit
            override fun onDownGesture(view: View, e: MotionEvent) = Unit
            override fun onSwipeRight(view: View, e1: MotionEvent, e2: MotionEvent) = Unit
            override fun onScaleGesture(view: View, detector: ScaleGestureDetector) = Unit
            override fun onDoubleTapGesture(view: View, e: MotionEvent) = Unit
            override fun onKeyboardVisibilityEvent(isOpen: Boolean) = Unit
        }

    /**
     * Runs on every title edit. Non-empty text gives the start button its active colors and empty
     * text gives it the gray ones. The button's isEnabled flag is not changed here.
     */
    private val titleWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null && s.length != 0) {
                updateStartButtonState(true)
            } else {
                updateStartButtonState(false)
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
    }

    /**
     * Starts as a lambda that forwards to showImagePickerOptionDialog. onActivityResult reports
     * every image outcome through it and falls back to applyThumbnailResult only when it is null.
     */
    private var imagePickerDialogCallback: ImagePickerDialogCallback? =
        ImagePickerDialogCallback { imageOk: Boolean, uploadComplete: Boolean, imageFileName: String? ->
            showImagePickerOptionDialog(imageOk, uploadComplete, imageFileName)
        }
    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the fragment. showToast uses it to cut custom toasts short after 2000 ms.
     */
    private var uiHandler = Handler()

    private var progressDialog: ProgressDialog? = null
    private var contentResolver: ContentResolver? = null
    /**
     * The cover file name, without the THUMBNAIL_ prefix, that becomes model.thumbnail.
     * showThumbnail sets it when it loads a cover, and showThumbnailOptions fills it from the
     * config while it is still empty.
     */
    private var thumbnailName = ""

    // Maps a custom setting position to its index in the tag list
    private val tagIndexMap: MutableMap<Int, Int> = HashMap()

    /**
     * Shown when a share starts and hidden on completion. setupViews also hides it once the config
     * has been applied.
     */
    private var shareOverlay: View? = null

    /**
     * Shared with the host activity through Koin. It receives the RTMP create request and the
     * army-only config, and it answers the VLive mode and archive-setting queries.
     */
    private val viewModel by SharedViewModelCompat.sharedViewModel(this, LiveBroadcastViewModel::class.java)

    /**
     * Seeds the follow-only presenter with the config's default comment mode and minutes. Nothing
     * happens if that presenter was not created.
     */
    private fun applyFollowOnlyDefaults(config: ResStreamerConfigModel) {
        followOnlyPresenter?.updateCommentMode(
            config.isDefaultFollowerOnlyCommentMode,
            config.defaultFollowerOnlyCommentMins
        )
    }

    /**
     * Only uploadComplete decides the outcome; imageOk is just logged. On success, showThumbnail
     * receives the bare generated file name, adds the THUMBNAIL_ prefix for the CDN URL, and
     * passes isEmpty false so the hint reads as the plain cover label.
     */
    private fun showImagePickerOptionDialog(imageOk: Boolean, uploadComplete: Boolean, imageFileName: String?) {
        LogDog.info("showImagePickerOptionDialog, imageOk :$imageOk, uploadComplete :$uploadComplete, imageFileName :$imageFileName")
        if (uploadComplete) {
            LogDog.info("setImageBitmap location:" + Singleton.getInstance().mediaDir + imageFileName)
            showThumbnail(imageFileName, false)
        } else {
            showUploadFailToast()
        }
    }

    /**
     * Observer of the beautify panel flag. A null or false value does nothing. When the streamer
     * filter is enabled, any effect dialog already added is dismissed first, so effectDialog
     * refers to only one dialog at a time.
     */
    private fun showTipDialogIfNeeded(showWhenFilterEnabled: Boolean?) {
        if (showWhenFilterEnabled != true) {
            return
        }

        if (AppLogic.getInstance().isStreamerFilterEnabled) {
            if (effectDialog != null && effectDialog!!.isAdded) {
                effectDialog!!.dismiss()
            }
            effectDialog = DialogLogic.getInstance().showStreamerEffectDialog(activity)
        }
    }

    private fun refreshSharePlatforms() {
        sharePlatformView!!.refreshIcons()
    }

    /**
     * Called from loadSettings on the pool thread, so the icon refresh is posted to the main
     * handler. That handler exists because onActivityCreated creates it before it starts the
     * background load. Both share paths read the current title and pass the share title, content
     * and URL loaded just before.
     */
    private fun initSharePlatform() {
        if (sharePlatformView != null) {
            handler!!.post {
                refreshSharePlatforms()
            }
            sharePlatformView!!.setSharePlatformSimpleListener(object :
                SharePlatformSimpleView.SharePlatformSimpleListener {
                override fun onMoreClick(v: View) {
                    // The keyboard is dropped before the share chooser opens, so it does not stay
                    // over the platform UI.
                    hideKeyboard()
                    GenericLogEventUtils.logEvent(
                        context, GenericLogEventTag.TagBuilder("share_more")
                            .build()
                    )

                    val title = if (titleEdit != null) titleEdit!!.text.toString() else ""
                    // Set before the share call so any activity result arriving during the share
                    // flow is routed to SharePlatformLogic by activityListener.
                    sharing = true
                    SharePlatformLogic.getInstance().shareMore(
                        activity, object : SharePlatformView.ShareBundle.ShareProcessListener {
                            override fun onShareStart(
                                activity: FragmentActivity,
                                sharePlatformType: SharePlatformListener.SharePlatformType
                            ) {
                                // The overlay covers the preparation screen while the external
                                // share runs.
                                shareOverlay!!.visibility = View.VISIBLE
                            }

                            override fun onShareComplete(
                                activity: FragmentActivity,
                                sharePlatformType: SharePlatformListener.SharePlatformType,
                                shareUrl: String?,
                                success: Boolean
                            ) {
                                // Cleared whether or not the share succeeded, so later results
                                // such as the album pick reach onActivityResult again.
                                sharing = false
                                shareOverlay!!.visibility = View.GONE
                            }
                        }, shareTitle, shareContent, title, shareUrl
                    )
                }

                override fun onPlatformSelected(
                    v: View,
                    sharePlatformType: SharePlatformListener.SharePlatformType
                ) {
                    val title = if (titleEdit != null) titleEdit!!.text.toString() else ""
                    // Same flag handling as the "more" path. Only the platform type passed to
                    // share() differs.
                    sharing = true
                    SharePlatformLogic.getInstance().share(
                        activity, sharePlatformType,
                        object : SharePlatformView.ShareBundle.ShareProcessListener {
                            override fun onShareStart(
                                activity: FragmentActivity,
                                sharePlatformType: SharePlatformListener.SharePlatformType
                            ) {
                                shareOverlay!!.visibility = View.VISIBLE
                            }

                            override fun onShareComplete(
                                activity: FragmentActivity,
                                sharePlatformType: SharePlatformListener.SharePlatformType,
                                shareUrl: String?,
                                success: Boolean
                            ) {
                                sharing = false
                                shareOverlay!!.visibility = View.GONE
                            }
                        }, shareTitle, shareContent, title, shareUrl
                    )
                }

                override fun onMoreClicked(v: View) {

                }

                override fun onShareViewClosed(v: View) {

                }
            })
        }
    }

    /**
     * Observed with the fragment as lifecycle owner, so updates stop when the fragment is
     * destroyed.
     */
    private fun observeViewModel() {
        effectViewModel.beautifyPanelVisible.observe(this) { show ->
            showTipDialogIfNeeded(show)
        }
    }

    /**
     * Dispatches on tag.index, the LivePreparingCustomSettingsPosition value stored in the model,
     * not on the adapter position. Missing tags therefore do not shift which handler runs.
     */
    private fun onCustomSettingTagClicked(position: Int, tag: TagUiModel) {
        if (tag.index == LivePreparingCustomSettingsPosition.FOLLOW_ONLY.position) {
            followOnlyPresenter?.openConfigView()
        } else if (tag.index == LivePreparingCustomSettingsPosition.CREATE_EVENT.position) {
            // Returns when no presenter exists or an event was already created, so this tag starts
            // the flow at most until an event exists.
            if (streamerEventPresenter == null || eventCreated) {
                return
            }
            GenericLogEventUtils.logEvent(
                context,
                GenericLogEventTag.TagBuilder("customized_event_btn_clicked")
                    .build()
            )
            streamerEventPresenter!!.pauseEvent()
        } else if (tag.index == LivePreparingCustomSettingsPosition.ARMY_ONLY.position) {
            // DISABLE still shows the army tag, but a tap only raises a toast. HIDE keeps the tag
            // out of the list entirely (see buildTagList).
            if (streamerConfig!!.armyOnly == ResStreamerConfigModel.ArmyOnlyType.DISABLE) {
                PKServiceLocator
                    .getSharedInstance().makeToastCompat(
                        activity,
                        getString(R.string.live_beauty_not_support),
                        Toast.LENGTH_SHORT
                    ).show()
                return
            }
            if (armyOnlyPresenter != null) {
                GenericLogEventUtils.logEvent(
                    context,
                    GenericLogEventTag.TagBuilder("army_only_btn_clicked")
                        .build()
                )
                // The presenter answers through showConfig or hideConfig in initArmyOnlyPresenter.
                armyOnlyPresenter!!.loadConfig()
            }
        } else if (tag.index == LivePreparingCustomSettingsPosition.PRIVATE_MESSAGE.position) {
            if (privateMessagePresenter == null) {
                return
            }
            GenericLogEventUtils.logEvent(
                context,
                GenericLogEventTag.TagBuilder("private_msg_btn_clicked")
                    .build()
            )
            privateMessagePresenter!!.onPmDisabled()
        }
    }

    /**
     * Only the first chip, position 0, opens the hashtag dialog. Taps on the other hashtag chips
     * are ignored.
     */
    private fun onHashtagTagClicked(position: Int, tag: TagUiModel) {
        if (position == 0) {
            if (hashtagPresenter == null) {
                return
            } else {
                GenericLogEventUtils.logEvent(
                    context,
                    GenericLogEventTag.TagBuilder("hashtag_btn_clicked")
                        .build()
                )
                showHashtagDialog()
            }
        }
    }

    /**
     * Each presenter is destroyed and set to null, so callbacks that check for null afterwards
     * become no-ops. The hashtag presenter is torn down with release() rather than onDestroy().
     */
    private fun releasePresenters() {
        if (privateMessagePresenter != null) {
            privateMessagePresenter!!.onDestroy()
            privateMessagePresenter = null
        }
        if (streamerEventPresenter != null) {
            streamerEventPresenter!!.onDestroy()
            streamerEventPresenter = null
        }
        if (armyOnlyPresenter != null) {
            armyOnlyPresenter!!.onDestroy()
            armyOnlyPresenter = null
        }
        if (followOnlyPresenter != null) {
            followOnlyPresenter!!.onDestroy()
            followOnlyPresenter = null
        }
        if (hashtagPresenter != null) {
            hashtagPresenter!!.release()
            hashtagPresenter = null
        }
    }


    /**
     * Changes only the background drawable and text color. context!! throws if the fragment is
     * detached while a title edit is delivered.
     */
    private fun updateStartButtonState(enabled: Boolean) {
        if (startButton != null) {
            if (enabled) {
                startButton!!.setBackgroundResource(R.drawable.bg_button_17)
                startButton!!.setTextColor(
                    ResourcesCompat.getColor(
                        context!!.resources,
                        R.color.button_text_color,
                        null
                    )
                )
            } else {
                startButton!!.setBackgroundResource(R.drawable.bg_button_17_gray)
                startButton!!.setTextColor(
                    ResourcesCompat.getColor(
                        context!!.resources,
                        R.color.button_text_color_disable,
                        null
                    )
                )
            }
        }
    }

    /**
     * Every button except start is routed to onClick. Start has its own listener that validates
     * the title first. This runs from setupViews, so no row responds to taps until the config has
     * loaded.
     */
    private fun setClickListeners() {
        settingsButton!!.setOnClickListener(this)
        refreshButton!!.setOnClickListener(this)
        topicSetting!!.setOnClickListener(this)
        specificSetting!!.setOnClickListener(this)
        campaignSetting!!.setOnClickListener(this)
        backButton!!.setOnClickListener(this)
        thumbnailImage!!.setOnClickListener(this)
        startButton!!.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                // An empty title shows the error hint for 3000 ms. The delayed hide uses a safe
                // call because the field may be gone by then.
                if (TextUtils.isEmpty(titleEdit!!.text.toString())) {
                    titleErrorText!!.visibility = View.VISIBLE
                    titleErrorText!!.postDelayed({ titleErrorText?.visibility = View.GONE }, 3000)
                } else {
                    // The button is disabled before the model is built so a second tap cannot send
                    // a second create request. If the model comes back null because no presenter
                    // is set, no request is made and the button stays disabled.
                    startButton!!.isEnabled = false
                    titleErrorText!!.visibility = View.GONE
                    val model = buildCreateConfigModel()
                    if (model != null) {
                        viewModel.createRtmpConfig(model)
                    }
                }
            }
        })
    }

    /**
     * Leaves streamerConfig null when no presenter was supplied. setupViews then throws on its
     * first !!.
     */
    private fun loadStreamerConfig() {
        if (presenter != null) {
            streamerConfig = presenter!!.getStreamerConfig()
        }
    }

    fun setPresenter(presenter: LiveBroadcastContract.LiveBroadcastPresenter?) {
        this.presenter = presenter
    }

    /**
     * Order matters here. The views must exist before setupViews runs, and the handler must exist
     * before loadSettingsInBackground because initSharePlatform posts to it from that thread.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        handler = Handler(Looper.getMainLooper())
        initViews()
        loadSettingsInBackground()
        observeViewModel()

    }

    /**
     * Runs on the UI thread after loadSettings has fetched the config and created the presenters.
     * The config-driven rows are filled before buildTagList reads the presenters, and the click
     * and focus listeners are attached only at the end.
     */
    private fun setupViews() {
        initHashtagPresenter(streamerConfig!!)
        updateSpecificSetting(streamerConfig)
        updateTopicSetting(streamerConfig)
        updateCampaignSetting(streamerConfig!!)
        applyPrivateMessageConfig(streamerConfig!!)
        applyFollowOnlyDefaults(streamerConfig!!)
        updateInstructionText(streamerConfig!!)
        updateThumbnail(streamerConfig)
        updateCustomSettingTags(buildTagList())
        resetThumbnailLayout()
        updateStartButtonState(false)
        setClickListeners()
        DialogLogic.showStreamRegulationHint(this)
        titleEdit!!.addTextChangedListener(titleWatcher)

        titleEdit!!.setOnFocusChangeListener { v, hasFocus ->
            onTitleFocusChanged(v, hasFocus)
        }
        shareOverlay!!.visibility = View.GONE
    }

    /**
     * Reads the thumbnail and profile picture from the field, not the parameter, and needs both to
     * be non-empty. isEmpty becomes true when the thumbnail equals the profile picture, i.e. the
     * cover is still the default, which adds the "can change" line to the hint.
     */
    private fun updateThumbnail(streamerConfig: ResStreamerConfigModel?) {
        if (thumbnailImage != null && streamerConfig != null) {
            val thumbnailName = this.streamerConfig!!.thumbnail
            val profilePicture = this.streamerConfig!!.profilePicture
            if (TextUtils.isEmpty(thumbnailName)
                || TextUtils.isEmpty(profilePicture)) {
                return
            }
            showThumbnail(thumbnailName, thumbnailName?.equals(profilePicture) == true)
        }
    }

    /**
     * Every view is looked up from the fragment's root after creation. Hashtags scroll in a single
     * horizontal row while custom-setting tags wrap with Flexbox, and both share one spacing
     * decoration.
     */
    private fun initViews() {
        settingsButton = requireView().findViewById(R.id.settings_button)
        refreshButton = requireView().findViewById(R.id.refresh_button)
        backButton = requireView().findViewById(R.id.back_button)
        titleEdit = requireView().findViewById(R.id.edit_title)
        backButton = requireView().findViewById(R.id.back_button)
        sharePlatformView = requireView().findViewById(R.id.share_view)
        sharePlatformView!!.setup(false)
        shareOverlay = requireView().findViewById(R.id.streamer_sharing_overlay)
        titleErrorText = requireView().findViewById(R.id.hint_error_title)
        specificSetting = requireView().findViewById(R.id.specific_setting)
        topicSetting = requireView().findViewById(R.id.topic_setting)
        campaignSetting = requireView().findViewById(R.id.campaign_setting)
        campaignSetting!!.setText(getString(R.string.event_selection_default))
        startButton = requireView().findViewById(R.id.start_button)
        thumbnailContainer = requireView().findViewById(R.id.layout_thumbnail)
        thumbnailImage = thumbnailContainer!!.findViewById(R.id.thumbnail)
        thumbnailHint = thumbnailContainer!!.findViewById(R.id.text_cover)
        hashtagRecycler = requireView().findViewById(R.id.hashtag_recycler)
        tagRecycler = requireView().findViewById(R.id.tag_recycler)
        instructionText = requireView().findViewById(R.id.instruction)
        val hashtaglayoutManager = LinearLayoutManager(context)
        val decoration =
                TagLayoutRecyclerViewItemDecoration(resources.getDimensionPixelOffset(R.dimen.live_preparing_tag_bottom_margin))
        hashtaglayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        hashtagRecycler!!.setHasFixedSize(true)
        hashtagRecycler!!.layoutManager = hashtaglayoutManager
        hashtagRecycler!!.addItemDecoration(decoration)
        val tagManager = FlexboxLayoutManager(context)
        tagManager.flexDirection = FlexDirection.ROW
        tagManager.justifyContent = JustifyContent.FLEX_START
        tagRecycler!!.setHasFixedSize(true)
        tagRecycler!!.layoutManager = tagManager
        tagRecycler!!.addItemDecoration(decoration)
    }

    /**
     * Callback from the hashtag presenter. It returns when detached, creates the adapter and its
     * click listener on the first call, and afterwards only replaces the items.
     */
    private fun updateHashtags(hashtags: ArrayList<HashtagModel>) {
        if (activity == null) {
            return
        }
        val tags = LivePreparingTagUiModelUtils.getOrCreate().buildTagList(hashtags)
        if (hashtagAdapter == null) {
            hashtagAdapter = LivePreparingTagAdapter()
            hashtagRecycler!!.adapter = hashtagAdapter
            hashtagAdapter!!.listener = LivePreparingTagAdapter.TagViewClickListener { position, tag -> onHashtagTagClicked(position, tag) }
        }
        hashtagAdapter!!.replaceItems(tags)
    }

    // 100: image picked from the album, 300: returned from CropImageActivity
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Any result other than RESULT_OK, including a cancelled pick or crop, is dropped before
        // the flags or files are touched.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        var isImageOk = true
        try {
            when (requestCode) {
                // Album result. The picked image is first copied from its file path to
                // tempImagePath. If no path resolves, it is decoded from the content stream with
                // BitmapHelper.createOptions(2) and re-saved as JPEG at the same path. A missing
                // Uri or a decode failure marks the image as not OK.
                100 -> {
                    cropPending = true
                    uploadPending = true
                    thumbnailPending = true
                    if (data == null || data.data == null) {
                        isImageOk = false
                    } else {
                        var file: String? = null
                        try {
                            file = Singleton.getPathFromUri(data.data, activity)
                        } catch (e: Exception) {
                            LogDog.logThrowable(e)
                        }
                        val imageFileName = Singleton.getInstance().tempImagePath
                        if (file != null) {
                            Singleton.copyFile(File(file), File(imageFileName))
                        } else {
                            val imageUri = data.data
                            if (contentResolver == null) {
                                contentResolver = activity!!.contentResolver
                            }
                            try {
                                val ims = contentResolver!!.openInputStream(imageUri!!)
                                ims.use {
                                    val bitmap = BitmapFactory.decodeStream(
                                        ims,
                                        null,
                                        BitmapHelper.createOptions(2)
                                    )
                                    BitmapHelper.saveBitmap(bitmap, imageFileName, Bitmap.CompressFormat.JPEG)
                                }
                            } catch (e: Exception) {
                                LogDog.logThrowable(e)
                                isImageOk = false
                            }
                        }
                    }
                }
                // Crop result. Only uploadPending is set here; the steps below read the image from
                // tempImagePath.
                300 -> uploadPending = true
                else -> return
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            return
        }
        if (isImageOk) {
            try {
                // On the album pass, cropPending is true, so the crop screen opens and the method
                // returns. On the crop pass (300), the flag is already false, so execution
                // continues to scaling and upload.
                if (cropPending) {
                    cropPending = false
                    val intent = Intent().setClass(activity!!, CropImageActivity::class.java)
                    startActivityForResult(intent, 300)
                    return
                }
                // Two target widths come from integer resources: one for the full cover and one
                // for its thumbnail. Both are loaded from the same temp file.
                val imeageSize = resources.getInteger(R.integer.thumbnail_image_w)
                val thumbnailSize = resources.getInteger(R.integer.thumbnail_image_thumbnail_w)
                val imageBitmap = BitmapHelper.loadBitmap(Singleton.getInstance().tempImagePath, imeageSize)
                val thumbnailBitmap = BitmapHelper.loadBitmap(Singleton.getInstance().tempImagePath, thumbnailSize)

                // If either bitmap fails to load, a failed result is reported and an alert naming
                // memory is shown. Nothing is written to the media directory.
                if (imageBitmap == null || thumbnailBitmap == null) {
                    if (imagePickerDialogCallback != null) {
                        imagePickerDialogCallback!!.onImagePicked(false, false, "")
                    } else {
                        applyThumbnailResult(false, "")
                    }
                    showAlertDialog(getString(R.string.error_cannot_read_photo), getString(R.string.general_no_memory))
                    return
                }
                // Both files share one generated name. With a generated name of abc.jpg, the
                // thumbnail becomes THUMBNAIL_abc.jpg. Any old file of that thumbnail name is
                // deleted before both bitmaps are saved to mediaDir.
                val imageFileName: String = Singleton.createFileName("jpg")
                val thumbnailFileName = "THUMBNAIL_$imageFileName"
                File(Singleton.getInstance().mediaDir + thumbnailFileName).delete()
                BitmapHelper.saveBitmap(
                    imageBitmap,
                    Singleton.getInstance().mediaDir + imageFileName,
                    Bitmap.CompressFormat.JPEG
                )
                BitmapHelper.saveBitmap(
                    thumbnailBitmap,
                    Singleton.getInstance().mediaDir + thumbnailFileName,
                    Bitmap.CompressFormat.JPEG
                )
                // Without a pending upload, the image is reported as picked but not uploaded.
                // Through the default callback, that shows the failure toast.
                if (!uploadPending) {
                    if (imagePickerDialogCallback != null) {
                        imagePickerDialogCallback!!.onImagePicked(true, false, imageFileName)
                    } else {
                        applyThumbnailResult(false, imageFileName)
                    }
                    return
                }
                // Set just before the check, so the thumbnail file is always added next to the
                // full image.
                thumbnailPending = true
                showProgressDialog()
                val fileNames = ArrayList<String>()
                fileNames.add(imageFileName)
                if (thumbnailPending) {
                    fileNames.add(thumbnailFileName)
                }
                // Uploads both files with a progress dialog. onComplete reports uploadComplete
                // true, which leads to showThumbnail with the generated name. onError reports it
                // as false, which leads to the failure toast.
                MultiFileUploader(fileNames).uploadFiles(activity, object : MultiFileUploader.MultiFileUploaderCallback {
                    override fun onComplete() {
                        dismissProgressDialog()
                        showUploadSuccessToast()
                        if (imagePickerDialogCallback != null) {
                            imagePickerDialogCallback!!.onImagePicked(true, true, imageFileName)
                        } else {
                            applyThumbnailResult(true, imageFileName)
                        }
                    }

                    override fun onError() {
                        dismissProgressDialog()
                        showUploadFailToast()
                        if (imagePickerDialogCallback != null) {
                            imagePickerDialogCallback!!.onImagePicked(true, false, imageFileName)
                        } else {
                            LogDog.info("imagePickerDialogCallback is null")
                            applyThumbnailResult(false, imageFileName)
                        }
                    }
                })
                return
            } catch (e: Exception) {
                LogDog.logThrowable(e)
                return
            }
        }
        // Reached only when isImageOk is false. The failure is reported, and any exception while
        // reporting is swallowed.
        try {
            if (imagePickerDialogCallback != null) {
                imagePickerDialogCallback!!.onImagePicked(isImageOk, false, "")
            } else {
                applyThumbnailResult(isImageOk, "")
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Moves config loading off the main thread. loadSettings then hops back through runOnUiThread
     * for the view work.
     */
    private fun loadSettingsInBackground() {
        var threadPool = ThreadPool.getExecutor()
        threadPool.execute {
            loadSettings()
        }
    }

    /**
     * Only a host implementing ActivityView is wired up. Its slide is hidden while this screen is
     * attached and shown again in onDetach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LiveBroadcastContract.ActivityView) {
            activityView = context
            activityView!!.registerActivityListener(activityListener)
            activityView!!.setSlideVisibility(false)
        }
    }

    /**
     * Dispatch compares the clicked view by identity with the stored fields. The topic and
     * specific rows flip their arrow before the picker opens, and the picker's dismiss listener
     * flips it back.
     */
    override fun onClick(v: View) {
        if (v == settingsButton) {
            effectViewModel.showBeautifyPanel()
        } else if (v == refreshButton) {
            if (presenter != null) {
                presenter!!.refresh()
            }
        } else if (v == topicSetting) {
            // 主題設定
            if (streamerConfig != null) {
                resetToggleView(ViewToggleType.TOPIC)
                showCategoryPicker(streamerConfig!!)
            }
        } else if (v == campaignSetting) {
            // 活動設定
            showEventList()
        } else if (v == specificSetting) {
            // 分眾設定
            if (streamerConfig != null) {
                resetToggleView(ViewToggleType.SPECIFIC)
                showSpecificPicker(streamerConfig!!)
            }
        } else if (v == backButton) {
            // 回上頁
            if (activityView != null) {
                activityView!!.finishActivity()
            }
        } else if (v == thumbnailImage) {
            // The cover options open only when the config allows custom thumbnails; otherwise a
            // tap on the image does nothing.
            if (streamerConfig != null && streamerConfig!!.isEnableCustomThumbnail) {
                LogEventUtil.logThumbnailClicked()
                showThumbnailOptions(streamerConfig!!)
            }
        }
    }

    /**
     * thumbnailName is filled from the config on first use, without the THUMBNAIL_ prefix. The
     * "default cover" option is offered only when the current thumbnail name differs from the
     * profile picture. In that case the array has two options; otherwise it has one.
     */
    private fun showThumbnailOptions(config: ResStreamerConfigModel) {
        // Empty when the config has no profile picture, which also keeps the default-cover option
        // hidden. For example, a thumbnail of a.jpg and a profile picture of b.jpg give two
        // options, while a.jpg for both gives one.
        val originalThumbnail =
            if (TextUtils.isEmpty(config.profilePicture)) "" else streamerConfig!!.profilePicture
        if (TextUtils.isEmpty(thumbnailName)) {
            thumbnailName = streamerConfig!!.thumbnail ?: ""
        }
        val isEnabled = !TextUtils.isEmpty(thumbnailName) &&
            !TextUtils.isEmpty(originalThumbnail) && thumbnailName != originalThumbnail

        val options = arrayOfNulls<String>(if (isEnabled) 2 else 1)
        options[0] = context!!.getString(R.string.popup_take_from_photo_album)
        if (isEnabled) {
            options[1] = context!!.getString(R.string.popup_use_default_cover_photo)
        }
        // Two colors are always passed, even when only one option is present.
        val dialog = ShowCancelEditDialog(
            context,
            options.requireNoNulls(),
            intArrayOf(
                R.color.option_photo_album,
                R.color.option_default_cover
            )
        ) { which, text ->
            onThumbnailOptionSelected(options.requireNoNulls(), which, text)
        }
        dialog.show()
    }

    /**
     * The album option is matched by its position in options, and the default-cover option by the
     * returned text. The album path asks for storage permission, and permissionListener then
     * launches the picker with request 100.
     */
    private fun onThumbnailOptionSelected(options: Array<String>, which: Int, text: String?) {
        if (getString(R.string.popup_take_from_photo_album) ==
            options[which]
        ) {
            PermissionLogic.getInstance().requestStorage(activity ?: Story17Application.getActivity(), permissionListener)
        } else if (getString(R.string.popup_use_default_cover_photo)
            ==
            text
            && thumbnailImage != null
            && streamerConfig != null
            && !TextUtils.isEmpty(streamerConfig!!.profilePicture)) {
            // Showing the profile picture also sets thumbnailName to it, so the next options
            // dialog offers only the album choice.
            showThumbnail(streamerConfig!!.profilePicture, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding object is not stored; initViews later finds the views by id on the returned
        // root.
        val binding = FragmentLivebroadcastPreparationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
    /**
     * release() runs here, not in onDestroy, so presenters and dialogs go away together with the
     * view they update.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        release()
    }

    /**
     * Clears any pending icon-refresh post, closes an open picker, destroys every presenter, and
     * drops the broadcast presenter. Later callbacks then meet null fields.
     */
    private fun release() {
        handler?.removeCallbacksAndMessages(null)
        if (categoryDialog != null && categoryDialog!!.isShowing) {
            categoryDialog!!.dismiss()
        }
        releasePresenters()
        categoryDialog = null
        presenter = null
    }

    /**
     * Restores the host's slide and removes the result listener, undoing onAttach. After this,
     * results no longer reach this fragment.
     */
    override fun onDetach() {
        super.onDetach()
        if (activityView != null) {
            activityView!!.setSlideVisibility(true)
            activityView!!.unregisterActivityListener(activityListener)
        }
        activityView = null
    }

    /**
     * Gathers every choice from the view tags and presenters. Unset values keep their defaults:
     * topic "", cell type -1, event -1, follow-only off with 0 minutes, and army-only all false.
     * It returns null when no presenter is set.
     */
    fun buildCreateConfigModel(): RTMPCreateConfigModel? {
        var hashtagsForUpload = arrayListOf<String>()
        if(hashtagPresenter != null){
            hashtagsForUpload = hashtagPresenter!!.getSelectedTexts()
        }
        val caption = titleEdit!!.text.toString()

        var topicId = ""
        val tag1 = topicSetting!!.getTag()
        // The tag was stored by updateTopicSetting or onSubtabSelected. Any other type, or no tag,
        // leaves topicId empty.
        if (tag1 != null && tag1 is SubtabModel) {
            topicId = (tag1 as SubtabModel).id
        }

        var cellType = -1
        val tag2 = specificSetting!!.getTag()
        if (tag2 != null && tag2 is SpecificCellModel) {
            cellType = (tag2 as SpecificCellModel).key
        }

        // -1 means no campaign event, whether it was never chosen or cleared in setSelectedEvent.
        var eventId = -1
        val tag3 = campaignSetting!!.getTag()
        if (tag3 != null && tag3 is CampaignListModel.Event) {
            eventId = (tag3 as CampaignListModel.Event).getId()
        }

        var followerOnlyCommentMode = false
        var followerOnlyCommentMins = 0
        val config = if (followOnlyPresenter != null) followOnlyPresenter!!.getConfig() else null
        if (config != null) {
            followerOnlyCommentMode = config.followerOnlyCommentMode
            followerOnlyCommentMins = config.followerOnlyCommentMins
        }

        var armyOnlyEnable = false
        var armyOnlyShowHotPage = false
        var armyOnlyPushNotification = false
        val armyConfig = if (armyOnlyPresenter != null) armyOnlyPresenter!!.getConfig() else null
        if (armyConfig != null) {
            armyOnlyEnable = armyConfig.isEnable
            armyOnlyShowHotPage = armyConfig.isShowHotPage
            armyOnlyPushNotification = armyConfig.isPNLimitArmyMember
        }

        // Startup
        if (presenter != null) {
            // Calling this has side effects: the flash is switched and a view tag is sent. It is
            // meant to run once per start press.
            presenter!!.switchFlash()
            val streamProfile = presenter!!.getStreamProfile2()
            GenericLogEventUtils.sendViewTag(
                startButton!!,
                GenericLogEventTag.TagBuilder("start_BtnV")
                    .traceApiName("rtmpCreate")
                    .build()
            )
            val vliverInfo = VliverInfo()
            // Live2D is checked before VRM, so if both modes report true, the model type is
            // LIVE2D.
            if(viewModel.isVLiveMode()){
                vliverInfo.vliverModel = VLiverDefine.VLiverModelType.LIVE2D
            }else if(viewModel.isVLiveVRMMode()){
                vliverInfo.vliverModel = VLiverDefine.VLiverModelType.VRM
            }else{
                vliverInfo.vliverModel = VLiverDefine.VLiverModelType.NONE
            }

            val model = RTMPCreateConfigModel()
            model.caption = caption
            model.streamType = ApiManager.StreamType.rtmp
            model.hashtag = hashtagsForUpload
            model.eventID = eventId
            model.topic = topicId
            model.cellType = cellType
            model.isPrivateMsgEnable = privateMsgEnabled
            model.privateMsgThreshold = privateMsgThreshold
            // Stays empty when no cover was ever shown or chosen.
            model.thumbnail = thumbnailName
            model.setArmyOnlyEnable(armyOnlyEnable)
            model.setArmyOnlyShowHotPage(armyOnlyShowHotPage)
            model.setArmyOnlyPN(armyOnlyPushNotification)
            model.isFollowerOnlyCommentMode = followerOnlyCommentMode
            model.followerOnlyCommentMins = followerOnlyCommentMins
            model.streamProfile = streamProfile.profile
            model.archiveSetting = viewModel.createArchiveSetting()
            model.vliverInfo = vliverInfo
            return model
        }
        return null
    }

    private fun showUploadSuccessToast() {
        showToast(
            getString(R.string.message_upload_complete),
            R.drawable.ic_check_box_white_24dp
        )
    }

    /**
     * The event list opens only when the config has an event model with non-empty tags and events;
     * otherwise the tap does nothing. The chosen event, or null, comes back through
     * setSelectedEvent.
     */
    private fun showEventList() {
        if (streamerConfig!!.event == null ||
            ArrayUtils.isEmpty(streamerConfig!!.event.tags) ||
            ArrayUtils.isEmpty(streamerConfig!!.event.events)
        ) {
            return
        }
        LivePreparingEventListFragment.newInstance(
            selectedEvent,
            streamerConfig!!.event.tags,
            streamerConfig!!.event.events,
            streamerConfig!!.event.isNotEligibleForAllEvents
        ) { event -> setSelectedEvent(event) }
            .show(childFragmentManager, "LiveBroadcastPreparingEventListFragment")
    }

    /**
     * Updates the campaign row's text and tag, and buildCreateConfigModel later reads that tag.
     * Clearing the choice picks the default or "none" text depending on whether config.event.event
     * holds any eligible event.
     */
    private fun setSelectedEvent(event: CampaignListModel.Event?) {
        if (campaignSetting == null) {
            return
        }
        selectedEvent = event
        if (event == null) {
            if (hasEligibleEvents(streamerConfig!!.event.event)) {
                campaignSetting!!.setText(getString(R.string.event_selection_default))
            } else {
                campaignSetting!!.setText(getString(R.string.event_selection_none))
            }
            campaignSetting!!.tag = null
        } else {
            campaignSetting!!.setText(event.name)
            campaignSetting!!.tag = event
        }
    }

    /**
     * The adapter is created on the first call only; later calls replace the whole list.
     */
    private fun updateCustomSettingTags(tags: ArrayList<TagUiModel>) {
        if (tagAdapter == null) {
            tagAdapter = LivePreparingTagAdapter()
            tagRecycler!!.adapter = tagAdapter
            tagAdapter!!.listener = LivePreparingTagAdapter.TagViewClickListener { position, tag -> onCustomSettingTagClicked(position, tag) }
        }
        tagAdapter!!.replaceItems(tags)
    }

    /**
     * Tags are appended in a fixed order: follow-only, event, army, private message. Each records
     * its list index in tagIndexMap. For example, with follow-only off, events on, army not hidden
     * and private messages on, the indexes are event 0, army 1, private message 2.
     */
    private fun buildTagList(): ArrayList<TagUiModel> {
        val tags = ArrayList<TagUiModel>()
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.FOLLOW_ONLY)) {
            // The follow-only tag shows the minutes text only while comment mode is on; otherwise
            // the text is empty.
            val isFollowOnly = followOnlyPresenter != null &&
                followOnlyPresenter!!.getConfig().followerOnlyCommentMode
            val text = if (isFollowOnly) getString(
                R.string.follow_only_chat_tag_active,
                followOnlyPresenter!!.getConfig().followerOnlyCommentMins.toString()
            ) else ""
            tags.add(LivePreparingTagUiModelUtils.getOrCreate().followTag(isFollowOnly, text))
            tagIndexMap[LivePreparingCustomSettingsPosition.FOLLOW_ONLY.position] = tags.size - 1
        }
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAMER_EVENT)) {
            tags.add(LivePreparingTagUiModelUtils.getOrCreate().eventTag())
            tagIndexMap[LivePreparingCustomSettingsPosition.CREATE_EVENT.position] = tags.size - 1
        }
        // The army tag is drawn as enabled only for ENABLE. DISABLE still adds it, but in the
        // disabled state.
        if (streamerConfig!!.armyOnly != ResStreamerConfigModel.ArmyOnlyType.HIDE) {
            tags.add(
                LivePreparingTagUiModelUtils.getOrCreate()
                    .armyTag(streamerConfig!!.armyOnly == ResStreamerConfigModel.ArmyOnlyType.ENABLE)
            )
            tagIndexMap[LivePreparingCustomSettingsPosition.ARMY_ONLY.position] = tags.size - 1
        }
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.PRIVATE_MESSAGE)) {
            tags.add(LivePreparingTagUiModelUtils.getOrCreate().privateMessageTag())
            tagIndexMap[LivePreparingCustomSettingsPosition.PRIVATE_MESSAGE.position] = tags.size - 1
        }
        return tags
    }

    private fun showHashtagDialog() {
        if(hashtagPresenter != null){
            // The whole preparation view is hidden while the hashtag dialog is up, and
            // showViewOnDismiss makes it visible again.
            requireView().visibility = View.INVISIBLE
            val dialog = DialogLogic.getInstance().showStreamerHashtagDialog(activity, hashtagPresenter)
            if (dialog != null) {
                dialog.setOnDismissListener { dialog ->
                    showViewOnDismiss(dialog)
                }
            }
        }
    }

    /**
     * config.event may be null here, which hides the text. Only the "click here" substring inside the message is
     * made clickable, and it opens the instruction URL.
     */
    private fun updateInstructionText(config: ResStreamerConfigModel) {
        // Hidden when there is no event model or its instruction URL is null or empty.
        if (config.event == null || config.event.instructionURL == null ||
            TextUtils.isEmpty(config.event.instructionURL)
        ) {
            instructionText!!.visibility = View.GONE
            return
        }
        val txt = getString(R.string.event_instruction_message)
        val ss = SpannableString(txt)
        val clickString = getString(R.string.event_instruction_click_here)
        // The clickable span covers exactly the "click here" substring, located by indexOf in the
        // full message.
        val start = txt.indexOf(clickString)
        val end = start + clickString.length
        val span: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The config is re-checked at tap time because the field may have changed since
                // the text was built.
                if (streamerConfig != null &&
                    streamerConfig!!.event != null &&
                    !TextUtils.isEmpty(streamerConfig!!.event.instructionURL)
                ) {
                    GenericLogEventUtils.logEvent(
                        context,
                        GenericLogEventTag.TagBuilder("show_tutorial")
                            .build()
                    )
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(streamerConfig!!.event.instructionURL)
                    startActivity(intent)
                }
            }

            // The link is drawn as white, bold and underlined instead of the default link color.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.WHITE
                ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                ds.isUnderlineText = true
            }
        }
        SpanUtils.setSpan(ss, span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        instructionText!!.text = ss
        instructionText!!.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight keeps LinkMovementMethod from tinting the text when it is
        // tapped.
        instructionText!!.highlightColor = Color.TRANSPARENT
    }

    /**
     * The first non-event subtab becomes the default topic, and its model is stored as the row's
     * tag for buildCreateConfigModel. With no subtabs, the row is hidden.
     */
    private fun updateTopicSetting(streamerConfig: ResStreamerConfigModel?) {
        if(streamerConfig == null){
            return
        }
        val topics = streamerConfig.noneventSubtabs
        if (ArrayUtils.isNotEmpty(topics)) {
            val topic = topics[0] as SubtabModel
            val topicName = getString(R.string.topic_item, topic.displayName)
            topicSetting!!.setText(topicName)
            topicSetting!!.tag = streamerConfig.noneventSubtabs[0]
            topicSetting!!.visibility = View.VISIBLE
        } else {
            topicSetting!!.visibility = View.GONE
        }
    }

    /**
     * Same pattern as the topic row: the first specific cell is the default and its model is the
     * tag. With no cells, the row is hidden.
     */
    private fun updateSpecificSetting(streamerConfig: ResStreamerConfigModel?) {
        if (streamerConfig == null) {
            return
        }
        val specificCells = streamerConfig.specificCells
        if (ArrayUtils.isEmpty(specificCells)) {
            specificSetting!!.visibility = View.GONE
        } else {
            val specificCell = specificCells!![0] as SpecificCellModel
            specificSetting!!.setText(getString(R.string.specific_setting, specificCell.title))
            specificSetting!!.tag = specificCell
            specificSetting!!.visibility = View.VISIBLE
        }
    }

    /**
     * The placeholder text is chosen from eligibility first. selectDefaultEvent may then overwrite
     * it with a selected event's name.
     */
    private fun updateCampaignSetting(streamerConfig: ResStreamerConfigModel) {
        val eventModel = streamerConfig.event
        if (eventModel != null) {
            val events = eventModel.event
            if (hasEligibleEvents(events)) {
                campaignSetting!!.setText(getString(R.string.event_selection_default))
            } else {
                campaignSetting!!.setText(getString(R.string.event_selection_none))
            }
            selectDefaultEvent(events, eventModel.promotionIndex)
            campaignSetting!!.visibility = View.VISIBLE
        } else {
            campaignSetting!!.visibility = View.GONE
        }
    }

    /**
     * A null or empty hashtag list in the config becomes an empty list. The presenter reports back
     * through showTags, which leads to updateHashtags. onEmpty leaves the row as it is.
     */
    private fun initHashtagPresenter(streamerConfig : ResStreamerConfigModel) {
        val tags = streamerConfig.hashtags
        val data = if (ArrayUtils.isEmpty(tags)) ArrayList<HashtagModel>() else tags
        hashtagPresenter = StreamerHashtagLivebaseImpl(object : StreamerHashtagLivebaseContract.DrawViewPresenter {
                                                    override fun showTags(hashtags: ArrayList<HashtagModel>) {
                                                        updateHashtags(hashtags)
                                                    }
                                                    override fun onEmpty(){
                                                        // Show nothing
                                                    }
                                                }, apiClient)
        hashtagPresenter!!.addHashtags(data)
    }

    /**
     * The view callbacks run when the presenter reports. showPmState stores the enabled flag and
     * threshold for the create model, then redraws the private-message tag with the threshold
     * formatted into its text.
     */
    private fun initPrivateMessagePresenter() {
        privateMessagePresenter = PrivateMessagePresenterImpl(object : PrivateMessageContract.PrivateMessageView {
            override fun showPmDisabled() {
                DialogLogic.getInstance()
                        .showStreamerPmConfigDialog(activity, privateMessagePresenter)
            }

            override fun showPmState(
                enabled: Boolean,
                threshold: Int
            ) {
                try {
                    privateMsgEnabled = enabled
                    privateMsgThreshold = threshold
                    val tagModel = LivePreparingTagUiModelUtils.getOrCreate().privateMessageTag(enabled,
                                                                      StringCompact.format(getString(R.string.private_message_tag_text),
                                                                      Integer.valueOf(threshold).toString()))
                    // The tag is updated only once the adapter exists. A missing map key throws
                    // inside the try and is logged.
                    if (tagAdapter != null) {
                        tagAdapter!!.updateItem(
                                tagIndexMap[LivePreparingCustomSettingsPosition.PRIVATE_MESSAGE.position]!!,
                                tagModel
                        )
                        tagRecycler!!.requestLayout()
                    }
                } catch (ex: Exception) {
                    LogDog.logThrowable(ex)
                }
            }
        })
    }

    /**
     * Passes the config's private-message settings to the presenter when both exist. showPmState
     * then delivers the resulting state.
     */
    private fun applyPrivateMessageConfig(config: ResStreamerConfigModel) {
        if (privateMessagePresenter == null) {
            return
        }
        if (config.pm != null) {
            privateMessagePresenter!!.updateConfig(config.pm)
        }
    }

    /**
     * renderConfig rebuilds the follow-only tag from the presenter's config. A null config throws
     * on the !! inside the try and is only logged.
     */
    private fun initFollowOnlyPresenter() {
        val view: FollowOnlyChatConfigContract.FollowOnlyConfigView? = object : FollowOnlyChatConfigContract.FollowOnlyConfigView {
                override fun showConfigView() {
                    DialogLogic.getInstance()
                            .showFollowOnlyChatConfigDialog(activity, followOnlyPresenter)
                }

                override fun renderConfig(config: FollowOnlyConfig?) {
                    try {
                        val mins = config!!.followerOnlyCommentMins
                        val `val` = config.followerOnlyCommentMode
                        val text = getString(R.string.follow_only_chat_tag_active, mins.toString())
                        if (tagAdapter != null) {
                            val tagModel = LivePreparingTagUiModelUtils.getOrCreate().followTag(`val`, text)
                            tagAdapter!!.updateItem(
                                tagIndexMap[LivePreparingCustomSettingsPosition.FOLLOW_ONLY.position]!!,
                                tagModel
                            )
                            tagRecycler!!.requestLayout()
                        }
                    } catch (ex: Exception) {
                        LogDog.logThrowable(ex)
                    }
                }

            }
        followOnlyPresenter = FollowOnlyChatConfigPresenterImpl(view)
    }

    /**
     * showConfig hands the config to the shared view model before it redraws the army tag, so the
     * view model has it even if the tag update fails. hideConfig opens the army-only config
     * dialog.
     */
    private fun initArmyOnlyPresenter() {
        val view: ArmyOnlyConfigContract.ArmyOnlyConfigView? = object : ArmyOnlyConfigContract.ArmyOnlyConfigView {
                                    override fun hideConfig() {
                                        DialogLogic.getInstance()
                                                .showArmyOnlyConfigDialog(activity, armyOnlyPresenter)
                                    }

                                    override fun showConfig(config: ArmyOnlyConfig) {
                                        viewModel.setArmyOnlyConfig(config)
                                        try {
                                            if (tagAdapter != null && config != null) {
                                                val tag = LivePreparingTagUiModelUtils.getOrCreate().armyTag(true, config.isEnable)
                                                tagAdapter!!.updateItem(tagIndexMap[LivePreparingCustomSettingsPosition.ARMY_ONLY.position]!!, tag)
                                                tagRecycler!!.requestLayout()
                                            }
                                        } catch (ex: Exception) {
                                            LogDog.logThrowable(ex)
                                        }
                                    }
                                }
        armyOnlyPresenter = ArmyOnlyConfigPresenterImpl(view)
    }

    /*
     * Runs off the UI thread; the views are set up on the UI thread afterwards.
     */
    private fun loadSettings() {
        // The share settings are read first because initStreamerEventPresenter, which follows,
        // passes shareTitle to the event presenter. The presenters are also created before
        // setupViews applies config to them and buildTagList reads the follow-only config.
        shareTitle = Setting.getUserSetting().getShareTitle()
        shareContent = Setting.getUserSetting().getShareContent()
        shareUrl = Setting.getUserSetting().getShareUrl()
        initStreamerEventPresenter()
        initSharePlatform()
        initFollowOnlyPresenter()
        initPrivateMessagePresenter()
        initArmyOnlyPresenter() // 小軍團設定

        loadStreamerConfig()
        // The posted view setup is queued before the "shown" log event is sent from this thread.
        setupUiOnMainThread()
        LogEventUtil.logStreamSettingShown()
    }

    /**
     * Skipped when the fragment has already lost its activity, so no view setup runs after
     * detaching.
     */
    private fun setupUiOnMainThread() {
        if (activity == null) {
            return
        }
        activity!!.runOnUiThread { setupViews() }
    }

    /**
     * The presenter's view callbacks replace dialogs. hideLoading swaps in a new create-event
     * dialog, showError a new pick-gift dialog, and showEventStarted a new status dialog, each
     * dismissing the showing one first. isActive reports isAdded, and showEventEnded labels the
     * event tag with the current event's name.
     */
    private fun initStreamerEventPresenter() {
        val view: StreamerEventContract.StreamerEventView = object : StreamerEventContract.StreamerEventView {
            override fun showGift(giftModel: GiftModel) {
            }

            override fun showEmptyState() {
            }

            override fun showGifts(gifts: List<GiftModel>) {
                if (createEventDialog != null && createEventDialog!!.getDialog() != null && createEventDialog!!.isDialogShowing()) {
                    createEventDialog!!.setGifts(gifts)
                }
            }

            override fun showLiveGifts(gifts: List<GiftModel>) {
            }

            override fun showLoading() {
            }

            override fun hideLoading() {
                if (createEventDialog != null && createEventDialog!!.getDialog() != null && createEventDialog!!.getDialog()!!.isShowing) {
                    createEventDialog!!.dismiss()
                }
                createEventDialog = DialogLogic.getInstance()
                        .showStreamerCreateEventDialog(getActivity(), streamerEventPresenter)
            }

            override fun showError() {
                if (pickGiftDialog != null && pickGiftDialog!!.getDialog() != null && pickGiftDialog!!.getDialog()!!.isShowing) {
                    pickGiftDialog!!.dismiss()
                }
                pickGiftDialog = DialogLogic.getInstance()
                        .showStreamerPickGiftDialog(getActivity(), streamerEventPresenter)
            }

            override fun showCountdown(seconds: Int, amount: Long) {
            }

            override fun isActive(): Boolean {
                return isAdded
            }

            override fun showNoNetwork(): Boolean {
                return false
            }

            override fun showEventEnded() {
                val model = streamerEventPresenter!!.getCurrentEvent()
                if (model == null || tagAdapter == null) {
                    return
                }
                eventCreated = true
                val tag = LivePreparingTagUiModelUtils.getOrCreate().eventTag(model.eventName)
                tagAdapter!!.updateItem(
                        tagIndexMap.get(LivePreparingCustomSettingsPosition.CREATE_EVENT.position)!!,
                        tag
                )
                tagRecycler!!.requestLayout()
            }

            override fun showEventStarted() {
                if (eventStatusDialog != null && eventStatusDialog!!.getDialog() != null && eventStatusDialog!!.getDialog()!!.isShowing) {
                    eventStatusDialog!!.dismiss()
                }
                eventStatusDialog = DialogLogic.getInstance()
                        .showStreamerEventStatusDialog(getActivity(), streamerEventPresenter)
            }
        }

        // The presenter is built with the fragment's context and apiClient, and getLiveGifts is
        // requested as soon as it exists.
        streamerEventPresenter = StreamerEventPresenterImpl(view, context, true, apiClient)
        streamerEventPresenter!!.setStreamerId(shareTitle)
        streamerEventPresenter!!.getLiveGifts()
    }

    /**
     * A positive event id in the arguments picks that event by id. Otherwise promotionIdx is used
     * only in the range 1 until the list size, so index 0 never becomes a default. For example,
     * with three events, promotionIdx 2 selects events[2], and promotionIdx 0 or 3 selects
     * nothing.
     */
    private fun selectDefaultEvent(events: List<CampaignListModel.Event>,
                                   promotionIdx: Int) {
        val eventId = if (arguments != null) arguments!!.getInt(
                BUNDLE_DEFAULT_EVENT_ID
        ) else -1
        if (arguments!!.getInt(BUNDLE_DEFAULT_EVENT_ID) > 0) {
            selectedEvent = EventListUtils.findEventById(events, eventId)
        } else if (promotionIdx in 1 until events.size) {
            selectedEvent = events[promotionIdx]
        } else {
            LogDog.info(javaClass.simpleName,
                                      "no default selected event")
        }
        // A found event overwrites the placeholder text and becomes the tag that
        // buildCreateConfigModel reads.
        if (selectedEvent != null) {
            campaignSetting!!.setText(selectedEvent!!.name)
            campaignSetting!!.tag = selectedEvent
        }
    }

    /**
     * True when at least one event has an id other than -1. An empty list, or one where every id
     * is -1, gives false.
     */
    private fun hasEligibleEvents(events: List<CampaignListModel.Event>): Boolean {
        val eligibleEvents: ArrayList<CampaignListModel.Event> = ArrayList()
        for (i in events.indices) {
            if (events[i].getId() != -1) {
                eligibleEvents.add(events[i])
            }
        }
        return eligibleEvents.isNotEmpty()
    }

    /**
     * When custom thumbnails are off or the config is missing, the title is re-anchored below the
     * settings button with wrap-content height. It is switched to single-line text input, and the
     * thumbnail block is hidden.
     */
    private fun resetThumbnailLayout() {
        if (streamerConfig == null || !streamerConfig!!.isEnableCustomThumbnail) {
            val titleParams = titleEdit!!.layoutParams as ConstraintLayout.LayoutParams
            titleParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            titleParams.topMargin = resources.getDimensionPixelOffset(R.dimen.live_preparing_title_vertical_padding)
            titleParams.marginStart = 0
            titleParams.startToEnd = ConstraintLayout.LayoutParams.UNSET
            titleParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            titleParams.topToTop = ConstraintLayout.LayoutParams.UNSET
            titleParams.topToBottom = R.id.settings_button
            titleParams.startToStart = R.id.settings_button
            titleEdit!!.layoutParams = titleParams
            titleEdit!!.requestLayout()
            titleEdit!!.inputType = InputType.TYPE_CLASS_TEXT
            thumbnailContainer!!.visibility = View.GONE
        }
    }

    /**
     * The CDN URL is built from THUMBNAIL_ plus the name; for abc.jpg, that is
     * getCdnUrl("THUMBNAIL_abc.jpg"). The image loads and thumbnailName changes only for a
     * non-empty name, while the hint text is updated in every case.
     */
    private fun showThumbnail(fileName: String?, isEmpty: Boolean) {
        val url =
            if (TextUtils.isEmpty(fileName)) "" else Singleton.getInstance().getCdnUrl("THUMBNAIL_$fileName")
        if (thumbnailImage != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName)) {
            thumbnailImage!!.load(url)
            thumbnailName = fileName as String
        }
        if (thumbnailHint != null) {
            thumbnailHint!!.text =
                if (isEmpty) getString(R.string.live_photo_cover) + "\n" +
                    getString(R.string.live_photo_can_change) else getString(R.string.live_photo_cover)
        }
    }

    /**
     * Fallback used only when imagePickerDialogCallback is null. Success goes to showThumbnail and
     * failure to the failure toast.
     */
    private fun applyThumbnailResult(uploaded: Boolean, fileName: String) {
        if (uploaded) {
            showThumbnail(Singleton.getInstance().getCdnUrl("THUMBNAIL_$fileName"), false)
        } else {
            showUploadFailToast()
        }
    }

    /**
     * Builds a centered custom-view toast raised by 60 dp. It is shown with LENGTH_LONG but closed
     * through uiHandler after 2000 ms.
     */
    private fun showToast(text: String, resId: Int) {
        val inflater = activity!!.layoutInflater
        val toastBinding = CustomToastBinding.inflate(inflater, null, false)
        val toastView = toastBinding.root
        val toastText = toastView.findViewById<TextView>(R.id.custom_toast_text)
        val imageView = toastView.findViewById<ImageView>(R.id.custom_toast_image)
        toastText.text = text
        imageView.setImageResource(resId)
        val toast = ToastCompat.makeCustomView(activity, toastView, Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, intDpToPixels(-60))
        toast.show()
        uiHandler.postDelayed({ dismissToast(toast) }, 2000)
    }

    private fun showUploadFailToast() {
        showToast(getString(R.string.general_unknown_error),
                  R.drawable.ic_warning_black_24dp_17fill)
    }

    private fun dismissToast(toast: ToastCompat) {
        toast.dismiss()
    }

    /**
     * An existing dialog is reused rather than stacked. It can be cancelled by the user, and any
     * exception while showing it is ignored.
     */
    private fun showProgressDialog() {
        try {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(activity,
                                                     "",
                                                     getString(R.string.general_uploading_pics))
            }
            progressDialog!!.setCancelable(true)
        } catch (e: Exception) {
        }
    }

    /**
     * Dropping the reference lets the next upload create a fresh dialog.
     */
    private fun dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }

    /**
     * Any open picker is closed before a new one is built. With no items, no dialog is shown. The
     * dismiss listener is set after show() and flips back the arrow of the given row type.
     */
    private fun showPickerDialog(
            type: ViewToggleType,
            items: ArrayList<String?>,
            listener: OnItemSelectedListener
    ) {
        if (categoryDialog != null && categoryDialog!!.isShowing){
            categoryDialog!!.dismiss()
        }
        if (items.size > 0) {
            categoryDialog = BaseDialog.create(
                requireContext(),
                R.style.CustomDialog,
                "Livestream_CateogryMenu",
                false
            )
            categoryDialog!!.setContentLayout(requireContext(), R.layout.dialog_category_layout, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
            categoryDialog!!.setGravity(Gravity.BOTTOM)
            val loopview= categoryDialog!!.findView<LoopView>(R.id.loop_view) as LoopView
            loopview.setNotLoop()
            loopview.setListener(listener)
            loopview.setItems(items)
            categoryDialog!!.show()
            categoryDialog!!.onDismissListener = DialogInterface.OnDismissListener { dialog ->
                onPickerDismissed(type, dialog)
            }
        }
    }

    /**
     * Items are the cell titles in list order, so the selected index maps straight back to cells.
     * A negative index, or a fragment no longer added, is ignored. Dismissing the dialog after a
     * choice fires the listener that resets the arrow.
     */
    private fun showSpecificPicker(streamerConfig: ResStreamerConfigModel) {
        val items = ArrayList<String?>()
        val cells = streamerConfig.specificCells
        if (ArrayUtils.isEmpty(cells)) {
            return
        }
        for (i in cells!!.indices) {
            items.add(cells[i].title)
        }
        showPickerDialog(ViewToggleType.SPECIFIC, items, object :
                OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                if (index < 0 || streamerConfig == null || !isAdded) {
                    return
                }
                val cell = cells[index]
                val name = getString(R.string.specific_setting, cell.title)
                specificSetting!!.setText(name)
                specificSetting!!.tag = cell
                if (categoryDialog != null) {
                    categoryDialog!!.dismiss()
                }
            }
        })
    }

    /**
     * Mirrors showSpecificPicker for the non-event subtabs, with the selection handled in
     * onSubtabSelected.
     */
    private fun showCategoryPicker(streamerConfig: ResStreamerConfigModel) {
        val items = ArrayList<String?>()
        val subtabs = streamerConfig.noneventSubtabs
        if (ArrayUtils.isEmpty(subtabs)) {
            return
        }
        for (i in subtabs.indices) {
            items.add(subtabs[i].displayName)
        }
        showPickerDialog(ViewToggleType.TOPIC, items, object :
                OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                onSubtabSelected(streamerConfig, index)
            }
        })
    }

    /**
     * Guards against a negative index, an emptied subtab list, or a detached fragment before
     * indexing. It then logs the chosen subtab id, stores it as the topic tag and closes the
     * picker.
     */
    private fun onSubtabSelected(streamerConfig: ResStreamerConfigModel, index: Int) {
        if (index < 0 ||
                ArrayUtils.isEmpty(streamerConfig.noneventSubtabs) || !isAdded) {
            return
        }
        val subtab = streamerConfig.noneventSubtabs[index]
        GenericLogEventUtils.logEvent(
            context, GenericLogEventTag.TagBuilder("category_item_selected")
                .prefix("current")
                .component(ComponentType.LIVE_STREAM_CATEGORY.value, subtab.id)
                .build()
        )

        topicSetting!!.setText(getString(R.string.topic_item, subtab.displayName))
        topicSetting!!.tag = subtab
        if (categoryDialog != null) {
            categoryDialog!!.dismiss()
        }
    }

    /**
     * Logs each time the title gains focus, not when it loses focus.
     */
    private fun onTitleFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            GenericLogEventUtils.logEvent(context,
                                          GenericLogEventTag.TagBuilder("title_key_in")
                                                  .build())
        }
    }

    private fun onPickerDismissed(type: ViewToggleType, dialog: DialogInterface) {
        resetToggleView(type)
    }

    /**
     * Each call flips the row's arrow, so opening a picker and then dismissing it returns the
     * arrow to its starting state.
     */
    private fun resetToggleView(type: ViewToggleType) {
        when (type) {
            ViewToggleType.SPECIFIC -> specificSetting!!.toggleArrow()
            ViewToggleType.TOPIC -> topicSetting!!.toggleArrow()
            ViewToggleType.CAMPAIGN -> {
                campaignSetting!!.toggleArrow()
            }
        }
    }

    /**
     * Counterpart of showHashtagDialog; it restores the view that was hidden while the dialog was
     * up.
     */
    private fun showViewOnDismiss(dialog: DialogInterface) {
        requireView().visibility = View.VISIBLE
    }

    /**
     * Only a granted action with requestCode 63 launches the album picker with request 100, whose
     * result arrives in onActivityResult. Denial does nothing.
     */
    private val permissionListener: PermissionLogic.PermissionListener = object : PermissionLogic.PermissionListener {
        override fun onPermissionAccepted(action: PermissionAction,
                                          hasUserPrompted: Boolean) {
            if (action.requestCode == 63) {
                PhotoSelectUtils.startPickImageIntent(activity, 100,
                                                      "Constants.PICK_IMAGE_REQUEST")
            }
        }

        override fun onPermissionDenied(action: PermissionAction,
                                        hasUserPrompted: Boolean) {
        }
    }

    /**
     * Receives each pick result. uploadComplete is false both when upload was not attempted and
     * when it failed; imageFileName is empty when no file was saved.
     */
    fun interface ImagePickerDialogCallback {
        fun onImagePicked(
            imageOk: Boolean,
            uploadComplete: Boolean,
            imageFileName: String?
        )
    }

    /**
     * newInstance stores the event id in the arguments, where selectDefaultEvent reads it back. A
     * value above 0 preselects that event; 0 or less falls back to the promotion index.
     */
    companion object {
        private const val BUNDLE_DEFAULT_EVENT_ID = "bundle_default_event_id"

        @JvmStatic
        fun newInstance(
            presenter: LiveBroadcastContract.LiveBroadcastPresenter?,
            eventId: Int
        ): LiveBroadcastPreparationFragment {
            val fragment = LiveBroadcastPreparationFragment()
            fragment.setPresenter(presenter)
            val bundle = Bundle()
            bundle.putInt(BUNDLE_DEFAULT_EVENT_ID, eventId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
