/*
 * Runs one chat screen that serves either a clan group chat or a one-to-one private chat, chosen
 * by the fragment arguments. onActivityCreated binds the views through initViews and then fetches
 * clan or private info. That info sets the title, loads the first page of history over the API and
 * subscribes a PubNub client to the room's channel. History pages and live messages both pass
 * through convertAndAddMessage into the shared messages list that ChatRoomMsgAdapter renders, and
 * most adapter updates are posted to handler. Outgoing text and pictures are added locally first
 * under a random uuid and then sent; when the server echoes this user's message, the matching
 * local entry takes the server timestamp.
 */
package com.ixberel.media17.fragment.chatroom

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iwgang.countdownview.CountdownView
import com.google.gson.Gson
import com.fenvolor.biz.secret.SecretConstant
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.BitmapHelper
import com.ixberel.media17.Constants
import com.ixberel.media17.MultiFileUploader
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.ShowChatroomImageActivity
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.BaseRuleDialogFragment
import com.ixberel.media17.fragment.dialog.ClanDialogFragment
import com.ixberel.media17.model.ClanModel
import com.ixberel.media17.model.Region
import com.ixberel.media17.model.pubnub.ChatMsgModel
import com.ixberel.media17.model.pubnub.ChatRoomMsgModel
import com.ixberel.media17.modules.army.extension.ArmyExt
import com.ixberel.media17.modules.army.extension.getArmyPromotionBannerResId
import com.ixberel.media17.modules.army.view.instruction.ArmyInstructionDialogFragment
import com.ixberel.media17.modules.common.utils.PhotoSelectUtils
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageInfoModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.user.repository.IUserRepository
import com.ixberel.media17.view.ChatEditText
import com.ixberel.media17.view.LinearSlideLayout
import com.ixberel.media17.view.ZoomInView
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.UserId
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.enums.PNReconnectionPolicy
import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import org.koin.java.KoinJavaComponent

/**
 * Besides its own clicks, the fragment answers back presses by closing the zoom view and receives
 * permission results that start the camera or the gallery picker.
 */
class ChatRoomFragment : BaseFragment(), View.OnClickListener, OnBackPressedListener, PermissionLogic.PermissionListener {

    private lateinit var rootView: View
    /**
     * Taken from the "chatId" argument or from the parsed clan model; it is passed to every
     * history, info and send call and is the key for the stored last-open time.
     */
    private var chatId: String? = ""
    private var clanName: String? = ""
    /**
     * Passed to the ChatRoomMsgAdapter constructor. The adapter is built only once, so it keeps
     * whatever value this field holds when the first message arrives; private chats set it to an
     * empty string.
     */
    private var creatorId: String? = ""
    /**
     * Read once when the fragment is constructed; it becomes both openID and senderID of every
     * locally built message.
     */
    private var myOpenId = Setting.getUserSetting().openId
    /**
     * Compared with the sender userID of live messages to tell this user's own echoed sends from
     * other people's messages.
     */
    private var myUserId = Setting.getUserSetting().userId
    /**
     * Set from the "isPrivtaMsg" argument; almost every action branches on it to choose the
     * private-message API or the clan API.
     */
    var isPrivateChat = false

    private lateinit var titleBar: View
    private lateinit var titleLabel: TextView
    private lateinit var moreButton: View
    lateinit var messageList: RecyclerView
    lateinit var newMessageHint: TextView
    private lateinit var networkErrorLayout: View

    private lateinit var promotionView: View
    private lateinit var armyBanner: ImageView
    private lateinit var panelLayout: View
    private lateinit var toggleText: View
    private lateinit var toggleArrow: ImageView
    private lateinit var expiredBanner: View
    private lateinit var unlockView: View
    /**
     * Flipped by taps on the toggle text or arrow; it picks the arrow icon, the panel animation
     * and whether the army banner is visible.
     */
    private var arrowExpanded = false
    
    private lateinit var inputContainer: View
    internal lateinit var inputEdit: ChatEditText
    /**
     * Mirrors inputEdit's focus and starts true. The text watcher uses it to pick the input
     * background, and the layout listener uses it to decide whether to auto-scroll.
     */
    private var editTextFocused = true
    private lateinit var attachButton: View
    private lateinit var sendButton: View
    private lateinit var sendPicButton: View
    
    private lateinit var progressBar: ProgressBar
    private var zoomView: ZoomInView? = null
    private lateinit var statusText: TextView
    private lateinit var countdownView: CountdownView
    
    private var ruleDialog: BaseRuleDialogFragment? = null
    private var hideAnimation: Animation? = null
    private var showAnimation: Animation? = null

    var clanInfo: ClanModel.ClanInfoModel? = null
    lateinit var layoutManager: LinearLayoutManager

    private var adapter: ChatRoomMsgAdapter? = null
    private var pictureClickListener: ChatRoomMsgAdapter.ChatRoomOnPictureClickListener? = null
    private var historyListener: ChatRoomMsgAdapter.GetHistoryMsgListener? = null
    private var screenWidth = 0
    private var screenHeight = 0
    private var contentResolver: ContentResolver? = null
    /**
     * Backs the adapter, with the oldest message at index 0. History pages are inserted near the
     * front and live or sent messages are appended. The list is handed to the adapter again after
     * each change.
     */
    var messages = ArrayList<ChatRoomMsgModel>()
    /**
     * Set while a history request is in flight, so adapter-triggered loads cannot overlap.
     */
    private var loadingHistory = false
    /**
     * Upper bound on the loaded count. For example, with 2980 messages loaded, a page of 50 makes
     * 3030, which is over 3000, so historyFull is set and no further pages are requested.
     */
    private val maxMessages = 3000
    /**
     * Besides blocking further pages, this flag makes appendMessage drop the oldest entry when it
     * creates the adapter.
     */
    private var historyFull = false
    /**
     * Set when a page returns fewer than 50 items, meaning there is no older history left to
     * fetch.
     */
    private var historyEnd = false
    /**
     * True while the last item is visible, as computed by the scroll listener. It starts true so
     * the first keyboard-driven resize still scrolls to the bottom.
     */
    var scrollToBottom = true
    /**
     * Built on first use by showPhotoMenu and reused after that.
     */
    internal var mediaMenu: Dialog? = null

    /**
     * At most one client is kept. subscribeChannel replaces it, and onDestroy unsubscribes it,
     * removes its listener and destroys it.
     */
    private var pubNub: PubNub? = null
    private var subscribeCallback: SubscribeCallback? = null
    /**
     * Overwritten with a room-specific name once clan or private info is known; subscribeChannel
     * receives the new value.
     */
    private var channelName = "media17.969800"
    /**
     * Created without a Looper argument, so it posts to the thread that constructs the fragment.
     * Adapter and list mutations are funnelled through it.
     */
    val handler = Handler()
    
    /**
     * From the "noTitle" argument. It hides the title bar and, in private chats, shows the
     * unlock/info button.
     */
    private var noTitle = false
    private var isArmy = false
    /**
     * Kept so that a second tap on the banner does not stack another instruction dialog while one
     * is attached.
     */
    private var armyDialog: ArmyInstructionDialogFragment? = null
    /**
     * Set when a live WITHDRAW control message names this user; onResume then finishes the
     * activity.
     */
    private var withdrawn = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_chatroom_msgs, container, false)
        // 攔截觸控事件
        rootView.setOnTouchListener { _, _ -> true }
        return rootView
    }

    /**
     * Tears down in a fixed order: unsubscribe, detach the listener, destroy the client, and only
     * then drop the reference. It also releases the receiver registered in initViews, detaches the
     * adapter and stops the countdown. The isInitialized checks keep the lateinit views from
     * throwing if they were never bound.
     */
    override fun onDestroy() {
        if (pubNub != null) {
            pubNub!!.unsubscribeAll()
            if (subscribeCallback != null) {
                pubNub!!.removeListener(subscribeCallback!!)
                subscribeCallback = null
            }
            pubNub!!.destroy()
            pubNub = null
        }
        // 註銷網路狀態監聽
        activity!!.unregisterReceiver(networkReceiver)
        if (::messageList.isInitialized) {
            messageList.adapter = null
        }
        hideAnimation = null
        showAnimation = null
        if (::countdownView.isInitialized) {
            countdownView.stop()
        }
        super.onDestroy()
    }

    /**
     * isPrivateChat is read before the super call, so anything the base class does during that
     * call that reads it sees the argument's value.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        val bundle = arguments
        isPrivateChat = bundle!!.getBoolean("isPrivtaMsg", false)
        super.onActivityCreated(savedInstanceState)
        // The adapter's picture taps open the full-screen viewer, and its history requests page in
        // older messages.
        pictureClickListener = ChatRoomMsgAdapter.ChatRoomOnPictureClickListener { fromDisk, imageUrl ->
            openImageViewer(fromDisk, imageUrl!!)
        }
        historyListener = ChatRoomMsgAdapter.GetHistoryMsgListener {
            loadOlderMessages()
        }
        noTitle = bundle.getBoolean("noTitle", false)
        // With a bare chatId, the title, creator and channel are unknown, so they are fetched from
        // the server first.
        if (bundle.containsKey("chatId")) {
            chatId = bundle.getString("chatId")
            initViews()
            if (isPrivateChat) {
                loadPrivateInfo()
            } else {
                loadClanInfo()
            }
        } else {
            // Otherwise a serialized clan model is passed in. If it carries a creator, the screen
            // is set up straight from it with no info request; if not, the info is fetched as in
            // the chatId path.
            clanInfo = Gson().fromJson(bundle.getString("clanInfoModel"), ClanModel.ClanInfoModel::class.java)
            chatId = clanInfo!!.clanID
            clanName = clanInfo!!.name
            if (clanInfo!!.creator == null) {
                initViews()
                loadClanInfo()
            } else {
                creatorId = clanInfo!!.creator.openID
                initViews()
                bindMoreClick()
                // The title shows memberCount plus one; for example, memberCount 9 and name "Foo"
                // give "Foo (10)".
                titleLabel.text = "$clanName (" + (clanInfo!!.memberCount + 1) + ")"
                channelName = "media17_chat_clan_$chatId"
                loadHistory("0")
                subscribeChannel(channelName)
                updateArmyBanner(clanInfo!!)
            }
        }
        // Loaded after the views are bound; until then the toggle would start a null animation.
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.chatroom_panel_up)
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.chatroom_panel_down)
        // Clan chats never show the promotion view; private chats reveal it later through
        // updatePrivateState's delayed animation.
        if (!isPrivateChat) {
            promotionView.visibility = View.GONE
        }
        updateTitleVisibility()
    }

    /**
     * Any result other than RESULT_OK is ignored. 400 and 500 match the request codes used to
     * start the camera and the gallery picker in this class. Only the picker result carries data
     * that must be copied, while 400 and 600 go straight to processing the image already at the
     * capture path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 400) {
            refreshAfterCamera()
        } else if (requestCode == 500) {
            handlePickedImage(data)
        } else if (requestCode == 600) {
            refreshAfterPhoto()
        }
    }

    /**
     * Binds every view, wires listeners and registers the network receiver. It must run before any
     * method that touches the lateinit views, which is why every setup path in onActivityCreated
     * calls it first.
     */
    private fun initViews() {
        toggleText = rootView.findViewById(R.id.cr_arrow_txt)
        panelLayout = rootView.findViewById(R.id.cr_panel_layout)
        toggleArrow = rootView.findViewById(R.id.cr_arrow_img)
        armyBanner = rootView.findViewById(R.id.cr_army_image)
        inputEdit = rootView.findViewById(R.id.etxt_prmsg_display_name)
        sendButton = rootView.findViewById(R.id.txt_prmsg_send)
        messageList = rootView.findViewById(R.id.listview)
        sendPicButton = rootView.findViewById(R.id.img_prmsg_photo)
        zoomView = rootView.findViewById(R.id.prmsg_zoom)
        progressBar = rootView.findViewById(R.id.loading_progress)
        titleLabel = rootView.findViewById(R.id.txt_navi_title)
        inputContainer = rootView.findViewById(R.id.prmsg_input_container)
        val slideLayout = rootView.findViewById<LinearSlideLayout>(R.id.slide_layout)
        networkErrorLayout = rootView.findViewById(R.id.network_error_bar)
        attachButton = rootView.findViewById(R.id.clan_attach)
        moreButton = rootView.findViewById(R.id.img_navi_more)
        newMessageHint = rootView.findViewById(R.id.new_message_hint)
        titleBar = rootView.findViewById(R.id.navi_bar)
        expiredBanner = rootView.findViewById(R.id.pfx_pmsg_expired_bar)
        promotionView = rootView.findViewById(R.id.fpx_pmsg_promotion)
        statusText = rootView.findViewById(R.id.txt_country_unavailable)
        countdownView = rootView.findViewById(R.id.pfx_pmsg_counter_bar)
        unlockView = rootView.findViewById(R.id.img_navi_unlock)
        toggleText.setOnClickListener(this)
        panelLayout.setOnClickListener(this)
        toggleArrow.setOnClickListener(this)
        armyBanner.setOnClickListener(this)
        // The banner artwork depends on the app region.
        armyBanner.setImageResource(getArmyPromotionBannerResId(Region.getAppRegion()))
        // The screen size is later passed to the adapter through setContainerSize.
        val displayMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenHeight = displayMetrics.heightPixels
        screenWidth = displayMetrics.widthPixels
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Adds a 2 px gap below every row.
        messageList.addItemDecoration(VerticalSpaceItemDecoration(2))
        messageList.layoutManager = manager
        layoutManager = manager
        // "At bottom" means childCount plus the first visible position reaches itemCount. For
        // example, 10 rows shown from position 90 of 100 gives 100 >= 100. This runs only on
        // scroll-state changes, and reaching the bottom also hides the new-message hint.
        messageList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
                if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                    if (newMessageHint.isShown) {
                        newMessageHint.visibility = View.GONE
                    }
                    scrollToBottom = true
                } else {
                    scrollToBottom = false
                }
            }
        })
        // Posted so it runs after layout, when width and height are measured. The button is pinned
        // to that fixed size with bottom gravity, keeping only its top and right margins; the left
        // and bottom margins become 0.
        sendButton.post {
            val layoutParams = LinearLayout.LayoutParams(sendButton.width, sendButton.height)
            val sendButtonParams = sendButton.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(0, sendButtonParams.topMargin, sendButtonParams.rightMargin, 0)
            layoutParams.gravity = Gravity.BOTTOM
            sendButton.layoutParams = layoutParams
        }
        // Of the gesture callbacks, only touch-down acts: it hides the keyboard and clears focus
        // from the input.
        slideLayout.setSlideGestureListener(object : LinearSlideLayout.SlideGestureListener {
            override fun skipTouchListener(event: MotionEvent): Boolean {
                return false
            }

            override fun onSlideUp(view: View, event: MotionEvent, event2: MotionEvent) {
            }

            override fun onSlideDown(view: View, event: MotionEvent, event2: MotionEvent) {
            }

            override fun onSlideRight(view: View, event: MotionEvent, event2: MotionEvent) {
            }

            override fun onTouchDown(view: View, event: MotionEvent) {
                hideKeyboard()
                inputEdit.clearFocus()
            }

            override fun onSlideLeft(view: View, event: MotionEvent, event2: MotionEvent) {
            }

            override fun onTouchUp(view: View, event: MotionEvent) {
            }
        })
        // Gaining focus turns the input background opaque white (-0x1 is 0xFFFFFFFF). Losing focus
        // with no text greys the send button. In both cases the button is enabled only when the
        // field holds at least one character.
        inputEdit.onFocusChangeListener = View.OnFocusChangeListener { view: View, b: Boolean ->
            editTextFocused = b
            if (b) {
                GenericLogEventUtils.sendView(view)
                inputContainer.setBackgroundColor(-0x1)
            } else if (inputEdit.length() == 0) {
                sendButton.background = resources.getDrawable(R.drawable.send_icon_gray_large)
            }
            sendButton.isEnabled = inputEdit.length() > 0
        }
        inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            // Spaces and newlines are stripped before deciding, so text such as "  \n" counts as
            // empty and keeps the grey icon. The isAdded check and the catch cover calls after
            // detachment, when resources would throw IllegalStateException.
            override fun onTextChanged(publicText: CharSequence, i: Int, i2: Int, i3: Int) {
                try {
                    if (isAdded) {
                        val newText = publicText.toString().replace(" ", "").replace("\n", "")
                        if ("" == newText) {
                            if (editTextFocused) {
                                inputContainer.setBackgroundColor(-0x1)
                                sendButton.background = resources.getDrawable(R.drawable.send_icon_gray_large)
                            } else {
                                inputContainer.setBackgroundColor(Color.parseColor("#f2f2f2"))
                                sendButton.background = resources.getDrawable(R.drawable.send_icon_gray_large)
                            }
                        } else {
                            sendButton.background = resources.getDrawable(R.drawable.send_icon_purple_large)
                            sendButton.isEnabled = true
                        }
                    }
                } catch (e: java.lang.IllegalStateException) {
                    LogDog.getInstance().logThrowable(e)
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        attachButton.setOnClickListener {
            showPhotoMenu()
        }
        // Reacts only when the list's bottom edge moves up. It then scrolls to the last message,
        // but only if the input is focused, the user was already at the bottom and there is at
        // least one message.
        messageList.addOnLayoutChangeListener { _: View?, _: Int, _: Int, _: Int, bottom: Int, _: Int, _: Int, _: Int, oldBottom: Int ->
            if (bottom < oldBottom) {
                LogDog.getInstance().info("isEditTextFocusSet :$editTextFocused, isScrollToBottom :$scrollToBottom")
                if (editTextFocused && scrollToBottom && messages.size > 0) {
                    messageList.smoothScrollToPosition(messages.size - 1)
                }
            }
        }
        sendButton.setOnClickListener(this)
        sendPicButton.setOnClickListener(this)
        // 註冊網路狀態監聽
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // Paired with unregisterReceiver in onDestroy.
        activity!!.registerReceiver(networkReceiver, intentFilter)
    }

    /**
     * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. With no focused view there is no window token,
     * so nothing happens.
     */
    override fun hideKeyboard() {
        val currentFocus = activity!!.currentFocus
        if (currentFocus != null) {
            (activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(currentFocus.windowToken, 2)
        }
    }

    /**
     * Returning true consumes the back press only while the zoom view is showing; otherwise the
     * activity handles it.
     */
    override fun onBackPressed(): Boolean {
        if (zoomView!!.isShown) {
            zoomView!!.visibility = View.GONE
            return true
        }
        return false
    }

    /**
     * Permission request 62 leads to the camera and 63 to the gallery. They start with request
     * codes 400 and 500, which onActivityResult dispatches on.
     */
    override fun onPermissionAccepted(action: PermissionAction, isForever: Boolean) {
        if (action.requestCode == 62) {
            PhotoSelectUtils.startTakePictureIntent(activity, 400, "17_uploadpic")
        } else if (action.requestCode == 63) {
            PhotoSelectUtils.startPickImageIntent(activity, 500, "17_g")
        }
    }

    override fun onPermissionDenied(action: PermissionAction, isForever: Boolean) {}

    private fun openImageViewer(fromDisk: Boolean?, imageUrl: String) {
        val intent = Intent()
        intent.setClass(activity!!, ShowChatroomImageActivity::class.java)
        intent.putExtra("photoURL", imageUrl)
        intent.putExtra("fromDisk", fromDisk)
        startActivity(intent)
    }

    /**
     * The timestamp of messages[0], the oldest loaded message, is the cursor for the next older
     * page, so at least one message must be present. Nothing is requested while a load is running
     * or once the cap or the end of history has been reached.
     */
    private fun loadOlderMessages() {
        if (!loadingHistory && !historyFull && !historyEnd) {
            if (isPrivateChat) {
                loadPrivateHistory(messages[0].timestamp.toString())
            } else {
                loadHistory(messages[0].timestamp.toString())
            }
        }
    }

    /**
     * A timestamp of "0" requests the newest page, and pages hold 50 items. Each item i is
     * inserted at index i so the page keeps its order ahead of what is already loaded. For
     * example, [X,Y] plus a page [A,B] becomes [A,X,Y] and then [A,B,X,Y]. loadingHistory is
     * cleared at the end whether or not the request succeeded.
     */
    private fun loadHistory(timestamp: String) {
        loadingHistory = true
        progressBar.visibility = View.VISIBLE
        apiManager.getChatHistory(chatId, timestamp, "50") { success, _, errorCode, list ->
            progressBar.visibility = View.GONE
            if (success && list != null) {
                val listSize = list.size
                if (listSize + messages.size > maxMessages) {
                    historyFull = true
                }
                if (listSize < 50) {
                    historyEnd = true
                }
                for (i in 0 until listSize) {
                    convertAndAddMessage(list[i], 0, false, i)
                }
                // After the first page, the list jumps to the last item. After an older page, it
                // waits 500 ms for the posted inserts and then scrolls to listSize + 4 and
                // refreshes. With a full page that is position 54, a few rows past the first
                // message loaded before.
                if ("0" == timestamp) {
                    messageList.post {
                        if (messageList.adapter != null) {
                            messageList.scrollToPosition(messageList.adapter!!.itemCount - 1)
                        }
                    }
                } else {
                    messageList.postDelayed({
                        if (messageList.adapter != null) {
                            messageList.scrollToPosition(listSize + 4)
                            adapter!!.notifyDataSetChanged()
                        }
                    }, 500)
                }
            } else if (errorCode == 83001) {
                showSendFailedToast()
            }
            loadingHistory = false
        }
    }

    private fun showSendFailedToast() {
        if (activity != null) ToastCompat.makeFromText(activity, getString(R.string.chat_pm_send_failed_toast), Toast.LENGTH_SHORT).show()
    }

    /**
     * Private-chat counterpart of loadHistory with the same paging, cap and scrolling rules. On
     * failure, error 24002 maps to BLOCK and any other error to NONE, and both statuses hide the
     * input.
     */
    private fun loadPrivateHistory(timestamp: String) {
        loadingHistory = true
        progressBar.visibility = View.VISIBLE
        apiClient.getPmHistory(object : ResponseCallback<List<ChatMsgModel>> {
            override fun onSuccess(list: List<ChatMsgModel>?) {
                progressBar.visibility = View.GONE
                if (list != null) {
                    val listSize = list.size
                    if (listSize + messages.size > maxMessages) {
                        historyFull = true
                    }
                    if (listSize < 50) {
                        historyEnd = true
                    }
                    for (i in 0 until listSize) {
                        convertAndAddMessage(list[i], 0, false, i)
                    }
                    if ("0" == timestamp) {
                        messageList.post {
                            if (messageList.adapter != null) {
                                messageList.scrollToPosition(messageList.adapter!!.itemCount - 1)
                            }
                        }
                    } else {
                        messageList.postDelayed({
                            if (messageList.adapter != null) {
                                messageList.scrollToPosition(listSize + 4)
                                adapter!!.notifyDataSetChanged()
                            }
                        }, 500)
                    }
                }
                loadingHistory = false
            }

            override fun onFailure(error: ResponseError) {
                progressBar.visibility = View.GONE
                loadingHistory = false
                updatePrivateStatus(0, if (error.code == 24002) PrivateMessageInfoModel.Status.BLOCK else PrivateMessageInfoModel.Status.NONE)
            }
        }, chatId, 50, timestamp)
    }

    /**
     * On success this applies the same setup as the serialized-model path in onActivityCreated:
     * army panel, more button, title, first history page and channel subscription. On failure only
     * a toast is shown, so no live messages are received.
     */
    private fun loadClanInfo() {
        apiManager.getClanInfo(chatId) { success, _, model ->
            if (success && model != null) {
                clanInfo = model
                clanName = model.name
                creatorId = model.creator.openID
                updateArmyBanner(model)
                bindMoreClick()
                titleLabel.text = "$clanName (" + (model.memberCount + 1) + ")"
                channelName = "media17_chat_clan_$chatId"
                loadHistory("0")
                subscribeChannel(channelName)
            } else {
                ToastCompat.makeFromText(activity, getString(R.string.toast_message_error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Both callbacks return early when the fragment is detached, before touching views. The
     * channel is built from the model's chatRoomID, not from chatId.
     */
    private fun loadPrivateInfo() {
        apiClient.getPmChatInfo(object : ResponseCallback<PrivateMessageInfoModel> {
            override fun onSuccess(model: PrivateMessageInfoModel?) {
                if (!isAdded) return
                if (model != null) {
                    creatorId = ""
                    bindMoreClick()
                    titleLabel.text = model.receiverInfo.displayName
                    updatePrivateState(model.expiredTime, model.status)
                    channelName = "media17_chat_pfxPmChatRoom_" + model.chatRoomID
                    loadPrivateHistory("0")
                    // History loads for any status, but only NORMAL and GENERAL chats subscribe
                    // for live messages.
                    if (model.status == PrivateMessageInfoModel.Status.NORMAL ||
                        model.status == PrivateMessageInfoModel.Status.GENERAL) {
                        subscribeChannel(channelName)
                    }
                } else {
                    ToastCompat.makeFromText(activity, getString(R.string.toast_message_error), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(error: ResponseError) {
                if (!isAdded) return
                ToastCompat.makeFromText(activity, getString(R.string.toast_message_error), Toast.LENGTH_SHORT).show()
                updatePrivateState(
                    0,
                    if (error.code == 24002) PrivateMessageInfoModel.Status.BLOCK else PrivateMessageInfoModel.Status.NONE
                )
            }
        }, chatId)
    }

    /**
     * Builds a new PubNub client for the given channel after dropping any existing one.
     */
    private fun subscribeChannel(channelName: String) {
        try {
            if (pubNub != null) {
                pubNub!!.unsubscribeAll()
                pubNub = null
            }
        } catch (e: java.lang.Exception) {
            // a failed unsubscribe does not stop the new subscription
        }
        try {
            val userId = Setting.getUserSetting().userId
            // An empty user id is replaced by a fixed placeholder so the configuration always
            // receives a non-empty id.
            val customUserId = if (TextUtils.isEmpty(userId)) "EmptyUserId" else userId
            val pnConfiguration = PNConfiguration(UserId(customUserId))
            pnConfiguration.subscribeKey = KoinJavaComponent.get<SecretConstant>(SecretConstant::class.java).resolveSecretForStateAlt()
            pnConfiguration.uuid = customUserId
            // The current access token is sent as the PubNub auth key, and the subscribe key is
            // resolved from SecretConstant through Koin.
            pnConfiguration.authKey = TokenUtils.getAccessToken()
            pnConfiguration.reconnectionPolicy = PNReconnectionPolicy.LINEAR
            pnConfiguration.subscribeTimeout = 60000
            pnConfiguration.origin = Constants.getPubNubOrigin()
            pnConfiguration.isSecure = true
            pnConfiguration.isSuppressLeaveEvents = true
            pnConfiguration.setPresenceTimeoutWithCustomInterval(300, 0)
            pubNub = PubNub(pnConfiguration)
            // The listener receives this fragment and the channel name. Incoming payloads are
            // expected through convertAndAddMessage's isRealtime path, which handles live
            // messages.
            subscribeCallback = ChatRoomPubNubListener(this, channelName)
            pubNub!!.addListener(subscribeCallback!!)
            // The channel name passes through Constants.getPubNubChannel before subscribing. Any
            // exception here is only printed, which leaves the screen without live updates.
            pubNub!!.subscribe().channels(Arrays.asList(Constants.getPubNubChannel(channelName))).execute()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The panel is shown only when the clan has a promotion whose isArmy flag is set.
     */
    private fun updateArmyBanner(info: ClanModel.ClanInfoModel) {
        isArmy = info.promotion != null && info.promotion.isArmy
        panelLayout.visibility = if (isArmy) View.VISIBLE else View.GONE
    }

    /**
     * Attached only after info has loaded, so taps on the more button do nothing before then.
     */
    private fun bindMoreClick() {
        moreButton.setOnClickListener(ClanInfoClickListener(this))
    }

    /**
     * Dispatches by view identity, comparing each branch with a bound view reference.
     */
    @DeprecatedGenericLogEvent()
    override fun onClick(v: View) {
        if (v === sendButton) {
            GenericLogEventUtils.logEvent(
                context,
                GenericLogEventTag.TagBuilder("crew_send_msg")
                    .traceApiName(if (isPrivateChat) "postPmSend" else "sendChatMsg").build()
            )
            // Blank input is ignored. The message text is read twice, but the clear inside
            // appendMessage is posted and runs later, so both reads see the typed text. The
            // returned uuid is sent along so the server echo can be matched back to this local
            // entry.
            if (inputEdit.length() > 0) {
                val uuid = appendMessage(buildLocalMessage(inputEdit.text.toString(), "TEXT"), true)
                sendMessage(ChatRoomMsgAdapter.ChatRoomMSGType.TEXT.ordinal, inputEdit.text.toString(), uuid)
                val calendar = Calendar.getInstance()
                Setting.getUserSetting().setLastOpenTime(chatId, calendar.time.time)
                if (messageList.adapter != null) {
                    // The scroll target is the adapter's item count before the posted add runs.
                    // For example, with 10 items the target is 10, which becomes the new message's
                    // index once the post has run.
                    messageList.smoothScrollToPosition(messageList.adapter!!.itemCount)
                }
            }
        } else if (v === sendPicButton) {
            if (isPrivateChat) {
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("btn_private_chat_send_pic").prefix("current").keyword("private_chat_send_pic").build())
            } else {
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("btn_crew_chat_send_pic").prefix("current").keyword("crew_chat_send_pic").build())
            }
            showPhotoMenu()
        } else if (v === toggleText || v === toggleArrow) {
            arrowExpanded = !arrowExpanded
            val expanded = arrowExpanded
            GenericLogEventUtils.sendViewTag(v, GenericLogEventTag.TagBuilder(if (expanded) "left_arrow" else "down_arrow").build())
            toggleArrow.setImageResource(if (arrowExpanded) R.drawable.chat_icon_arrow_up_vector else R.drawable.arrow_down_icon_purple)
            panelLayout.startAnimation(if (arrowExpanded) showAnimation else hideAnimation)
            armyBanner.visibility = if (arrowExpanded) View.VISIBLE else View.GONE
        } else if (v === armyBanner) {
            GenericLogEventUtils.sendViewTag(v, GenericLogEventTag.TagBuilder("iv_army_promotion_banner").build())
            if (armyDialog != null && armyDialog!!.isAdded) return
            armyDialog = DialogLogic.getInstance().showArmyInstructionDialog(childFragmentManager)
        } else if (v === inputEdit) {
            GenericLogEventUtils.sendView(v)
        }
    }

    /**
     * The first call creates the adapter and adds the message at once, then attaches the adapter
     * in a post. Later calls do the add and the refresh inside the post, so those changes run on
     * the handler's thread. The input is cleared only for user-typed sends. The return value is
     * the message's uuid.
     */
    private fun appendMessage(message: ChatRoomMsgModel, sending: Boolean): String? {
        if (adapter == null) {
            adapter = ChatRoomMsgAdapter(requireActivity(), creatorId, chatId, userRepository.value)
            messages.add(message)
            // Only the adapter-creating branch trims the oldest entry when the cap has been hit.
            if (historyFull) {
                messages.removeAt(0)
            }
            adapter!!.setMessages(messages)
            adapter!!.setContainerSize(screenWidth, screenHeight)
            adapter!!.setPictureClickListener(pictureClickListener)
            adapter!!.setHistoryListener(historyListener)
            handler.post {
                messageList.adapter = adapter
                adapter!!.notifyDataSetChanged()
                if (sending) {
                    inputEdit.setText("")
                }
            }
        } else {
            handler.post {
                messages.add(message)
                adapter!!.setMessages(messages)
                adapter!!.notifyDataSetChanged()
                if (sending) {
                    inputEdit.setText("")
                }
            }
        }
        return message.uuid
    }

    /**
     * Builds this user's pending bubble. It gets a fresh uuid and a fixed placeholder timestamp
     * that updateMessageTimestamp replaces when the server echo arrives. For pictures, text holds
     * the local file path and the model is flagged with setPicFromCurrentDevice.
     */
    private fun buildLocalMessage(text: String, type: String): ChatRoomMsgModel {
        val model = ChatRoomMsgModel()
        model.avtarImage = Setting.getUserSetting().avatarUrl
        model.openID = myOpenId
        model.message = text
        model.senderID = myOpenId
        model.timestamp = 740623
        model.uuid = UUID.randomUUID().toString()
        if ("TEXT" == type) {
            model.type = ChatRoomMsgAdapter.ChatRoomMSGType.TEXT.ordinal
        } else {
            model.type = ChatRoomMsgAdapter.ChatRoomMSGType.PIC.ordinal
            model.setPicFromCurrentDevice(true)
        }
        return model
    }

    /**
     * Converts a server ChatMsgModel into a ChatRoomMsgModel. Any exception, for example a missing
     * nested field, is logged and the message is dropped.
     */
    fun convertAndAddMessage(message: ChatMsgModel, timestamp: Long, isRealtime: Boolean, position: Int) {
        try {
            val msgType = message.type
            val srcType = message.srcType
            val language = Locale.getDefault().language
            val msg = ChatRoomMsgModel()
            msg.setType(msgType)
            msg.srcType = srcType
            // A null uid becomes a single space, which matches no pending uuid, so
            // updateMessageTimestamp simply adds the message.
            val uuid = if (message.uid != null) message.uid else " "
            if (msgType == ChatRoomMsgAdapter.ChatRoomMSGType.SYSTEM.ordinal) {
                // System text is chosen by locale: "in" uses id; "zh" uses tw for country TW and
                // cn for anything else (so zh_HK gets cn); every other language gets en.
                if (language == "in") {
                    msg.message = message.systemMsg.i18nTemp.id
                } else if (language == "zh") {
                    if (Locale.getDefault().country == "TW") {
                        msg.message = message.systemMsg.i18nTemp.tw
                    } else {
                        msg.message = message.systemMsg.i18nTemp.cn
                    }
                } else {
                    msg.message = message.systemMsg.i18nTemp.en
                }
                // Control actions run only for live messages, so replaying history never reopens
                // kick or dismiss dialogs. A kick or withdraw acts only when its receiver is this
                // user, while a dismissal applies to everyone.
                if (isRealtime) {
                    if (message.systemMsg.ctrlMsg.ctrlType == ChatMsgModel.ChatSystemMsgType.KICKED.ordinal) {
                        if (Setting.getUserSetting().userId.equals(message.systemMsg.ctrlMsg.receiverUserID)
                        ) {
                            showKickedDialog()
                        }
                    } else if (message.systemMsg.ctrlMsg.ctrlType == ChatMsgModel.ChatSystemMsgType.DISMISSED.ordinal) {
                        showDismissedDialog()
                    } else if (message.systemMsg.ctrlMsg.ctrlType == ChatMsgModel.ChatSystemMsgType.WITHDRAW.ordinal) {
                        if (message.systemMsg.ctrlMsg.receiverUserID.equals(
                            Setting.getUserSetting().userId)
                        ) {
                            withdrawn = true
                        }
                    }
                }
            } else {
                // Non-system messages use the sender's display name for both openID and senderID.
                msg.openID = message.sender.displayName
                msg.avtarImage = message.sender.picture
                msg.senderID = message.sender.displayName
                if (msgType == ChatRoomMsgAdapter.ChatRoomMSGType.TEXT.ordinal) {
                    msg.message = message.textMsg.text
                } else if (msgType == ChatRoomMsgAdapter.ChatRoomMSGType.PIC.ordinal) {
                    msg.message = message.picMsg.original
                }
            }
            // Live messages take the timestamp passed in. If the sender is this user, the message
            // is merged into its pending copy; otherwise it is appended. History items keep their
            // own timestamp and go to the given position.
            if (isRealtime) {
                msg.timestamp = timestamp
                msg.userID = message.sender.userID
                if (myUserId.equals(msg.userID)) {
                    updateMessageTimestamp(msg, uuid)
                } else {
                    appendMessage(msg, false)
                }
            } else {
                msg.timestamp = message.timestamp
                insertMessageAt(msg, position)
            }
        } catch (e: java.lang.Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * Searches from the newest entry backwards for the pending copy with this uuid and updates
     * only the first match's timestamp. If there is no match, the server message is added instead.
     * The list changes on the calling thread; only the refresh and the scroll to the end are
     * posted.
     */
    private fun updateMessageTimestamp(message: ChatRoomMsgModel, uuid: String) {
        var replaced = false
        try {
            for (i in messages.size - 1 downTo 0) {
                if (messages[i].uuid.equals(uuid)) {
                    messages[i].timestamp = message.timestamp
                    replaced = true
                    break
                }
            }
            if (!replaced) {
                messages.add(message)
            }
            handler.post {
                if (adapter != null) {
                    adapter!!.setMessages(messages)
                    adapter!!.notifyDataSetChanged()
                    if (messageList != null && messageList.adapter != null) {
                        try {
                            messageList.smoothScrollToPosition(messageList.adapter!!.itemCount - 1)
                        } catch (e: java.lang.Exception) {
                            LogDog.getInstance().logThrowable(e)
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * Used for history items. When the adapter already exists, the insert is posted and the
     * adapter is not notified here; loadHistory's delayed notifyDataSetChanged covers older pages.
     */
    private fun insertMessageAt(message: ChatRoomMsgModel, position: Int) {
        if (adapter == null) {
            adapter = ChatRoomMsgAdapter(requireActivity(), creatorId, chatId, userRepository.value)
            messages.add(position, message)
            adapter!!.setMessages(messages)
            adapter!!.setContainerSize(screenWidth, screenHeight)
            adapter!!.setPictureClickListener(pictureClickListener)
            adapter!!.setHistoryListener(historyListener)
            handler.post { messageList.adapter = adapter }
        } else {
            handler.post {
                messages.add(position, message)
                adapter!!.setMessages(messages)
            }
        }
    }

    /**
     * Hides the whole input row so nothing can be typed, then shows the expired text.
     */
    private fun showPrivateUnavailable() {
        inputContainer.visibility = View.GONE
        showExpiredStatus()
    }

    /**
     * Guarded by isAdded because context!! and the resources need an attached fragment.
     */
    private fun showExpiredStatus() {
        try {
            if (isAdded) {
                statusText.setTextColor(ContextCompat.getColor(context!!, R.color.private_chat_expired_text))
                statusText.setText(R.string.private_chat_expired_text)
            }
        } catch (e: java.lang.Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * The unlock/info button appears only when the title bar is hidden. The promotion view is made
     * visible 500 ms later, even when the fragment has detached meanwhile; the scale-in animation
     * runs only while it is attached.
     */
    private fun updatePrivateState(expiredSeconds: Int, status: PrivateMessageInfoModel.Status?) {
        unlockView.visibility = if (noTitle) View.VISIBLE else View.GONE
        unlockView.setOnClickListener {
            GenericLogEventUtils.sendView(unlockView)
            showPmIntroduction()
        }
        expiredBanner.visibility = View.GONE
        updatePrivateStatus(expiredSeconds, status)
        promotionView.postDelayed({
            try {
                if (isAdded) {
                    val animation = AnimationUtils.loadAnimation(context, R.anim.scale_in)
                    promotionView.startAnimation(animation)
                }
            } catch (e: java.lang.Exception) {
                LogDog.getInstance().logThrowable(e)
            }
            promotionView.visibility = View.VISIBLE
        }, 500)
    }

    /**
     * Status decides first. EXPIRED and NONE disable the chat; BLOCK disables it and shows a
     * toast. Then more than 10800 seconds left, or GENERAL status, shows static text: "ready" for
     * GENERAL, "waiting" otherwise. Anything else runs the countdown from expiredSeconds. For
     * example, 3600 starts it at 3,600,000 ms, while 20000 shows the waiting text.
     */
    private fun updatePrivateStatus(expiredSeconds: Int, status: PrivateMessageInfoModel.Status?) {
        if (status == PrivateMessageInfoModel.Status.EXPIRED ||
            status == PrivateMessageInfoModel.Status.NONE) {
            setCountdownVisible(false)
            showPrivateUnavailable()
        } else if (status == PrivateMessageInfoModel.Status.BLOCK) {
            setCountdownVisible(false)
            showPrivateUnavailable()
            ToastCompat.makeFromResource(activity, R.string.private_chat_blocked_toast, Toast.LENGTH_SHORT).show()
        } else if (expiredSeconds > 10800 || status == PrivateMessageInfoModel.Status.GENERAL) {
            setCountdownVisible(false)
            statusText.setTextColor(ContextCompat.getColor(context!!, R.color.white_70))
            statusText.setText(if (status == PrivateMessageInfoModel.Status.GENERAL) R.string.private_chat_ready_toast else R.string.private_chat_waiting_toast)
        } else {
            setCountdownVisible(true)
            countdownView.start(expiredSeconds * 1000L)
        }
    }

    /**
     * The dialog is built once with a bottom-aligned window, full width (-1) and wrap-content
     * height (-2). Its buttons start the camera and the picker with the same request codes as the
     * permission path. Log events are recorded on every show and cleared on dismissal.
     */
    private fun showPhotoMenu() {
        if (mediaMenu == null) {
            mediaMenu = Dialog(context!!, R.style.dialog_view_profile_style)
            mediaMenu!!.setContentView(R.layout.chat_clan_bt_photo_menu)
            mediaMenu!!.setCancelable(true)
            val window = mediaMenu!!.window
            window!!.setGravity(Gravity.BOTTOM)
            window.setLayout(-1, -2)
            val btnTake = mediaMenu!!.findViewById<TextView>(R.id.clan_but_take_photo)
            val btnPick = mediaMenu!!.findViewById<TextView>(R.id.clan_but_get_gallery)
            btnTake.setOnClickListener {
                PhotoSelectUtils.startTakePictureIntent(activity, 400, "17_uploadpic")
            }
            btnPick.setOnClickListener {
                PhotoSelectUtils.startPickImageIntent(activity, 500, "17_g")
            }
            mediaMenu!!.setOnDismissListener {
                GenericLogEventUtils.removePageForTarget(this@ChatRoomFragment, "MediaMenu")
                GenericLogEventUtils.clearLogEvents()
            }
        }
        GenericLogEventUtils.logWithKey(this, "MediaMenu")
        GenericLogEventUtils.clearLogEvents()
        mediaMenu!!.show()
    }

    /**
     * Runs the copy on an IO coroutine tied to the fragment lifecycle.
     */
    private fun handlePickedImage(data: Intent?) {
        CoroutineExecutor.runIOWithLifecycle(lifecycle) {
            savePickedImage(data)
        }
    }

    /**
     * Places the picked image at the capture path: a resolvable file path is copied there, and
     * otherwise the content stream is decoded and saved as JPEG. A detached fragment stops here.
     * Processing then starts even when no data came back, in which case it uses whatever is
     * already at the capture path.
     */
    private fun savePickedImage(data: Intent?) {
        val context = activity ?: return
        if (data != null && data.data != null) {
            var storagePath: String? = null
            try {
                storagePath = Singleton.getPathFromUri(data.data!!, context)
            } catch (e: java.lang.Exception) {
                LogDog.getInstance().logThrowable(e)
            }
            val saveDir = Singleton.getInstance().capturePath
            if (storagePath == null) {
                if (contentResolver == null) {
                    contentResolver = context.contentResolver
                }
                var bitmap : Bitmap? = null
                try {
                    contentResolver!!.openInputStream(data.data!!).use { input ->
                        bitmap = BitmapFactory.decodeStream(input, null, BitmapHelper.createOptions(2))
                    }
                } catch (e: java.lang.Exception) {
                    LogDog.getInstance().logThrowable(e)
                }
                BitmapHelper.saveBitmap(bitmap, saveDir, Bitmap.CompressFormat.JPEG)
            } else {
                Singleton.copyFile(File(storagePath), File(saveDir))
            }
        }
        processPhotoAsync()
    }

    /**
     * Both this and refreshAfterCamera process the image already at the capture path.
     */
    private fun refreshAfterPhoto() {
        processPhotoAsync()
    }

    private fun refreshAfterCamera() {
        processPhotoAsync()
    }

    private fun processPhotoAsync() {
        CoroutineExecutor.runIOWithLifecycle(lifecycle) {
            prepareAndUploadPhoto()
        }
    }

    /**
     * Loads the capture twice, at the original and the thumbnail maximum widths taken from
     * resources. Both are saved under one unique name, with the thumbnail prefixed "THUMBNAIL_",
     * for example x.jpg and THUMBNAIL_x.jpg. A stale thumbnail of that name is deleted first. The
     * upload is then started on the UI thread.
     */
    private fun prepareAndUploadPhoto() {
        val context = activity ?: return
        val originalWidth = context.resources.getInteger(R.integer.PICTURE_ORIGINAL_MAX_WIDTH)
        val thumbnailWidth = context.resources.getInteger(R.integer.PICTURE_THUMBNAIL_MAX_WIDTH)
        val originalBitmap =
            BitmapHelper.loadBitmap(Singleton.getInstance().capturePath, originalWidth)
        val thumbnailBitmap =
            BitmapHelper.loadBitmap(Singleton.getInstance().capturePath, thumbnailWidth)
        val originalFileName = Singleton.generateUniqueFileName("jpg")
        val thumbnailFileName = "THUMBNAIL_$originalFileName"
        val oldThumbnail = File(Singleton.getInstance().mediaDir + thumbnailFileName)
        oldThumbnail.delete()
        BitmapHelper.saveBitmap(
            originalBitmap,
            Singleton.getInstance().mediaDir + originalFileName,
            Bitmap.CompressFormat.JPEG
        )
        BitmapHelper.saveBitmap(
            thumbnailBitmap,
            Singleton.getInstance().mediaDir + thumbnailFileName,
            Bitmap.CompressFormat.JPEG
        )
        CoroutineExecutor.runUIWithLifecycle(lifecycle) {
            uploadPicture(originalFileName, thumbnailFileName)
        }
    }

    /**
     * Shows the pending picture bubble from the local file and uploads both files. On success, the
     * server message carries only the file name, not the local path, along with the bubble's uuid.
     * On error, every entry with that uuid is removed in a posted block and the failure toast is
     * shown.
     */
    private fun uploadPicture(fileName: String, thumbnailFileName: String) {
        val activity = activity ?: return
        val fileNames = ArrayList<String>()
        fileNames.add(fileName)
        fileNames.add(thumbnailFileName)
        val uploader = MultiFileUploader(fileNames)
        val sendingUuid = appendMessage(
            buildLocalMessage(Singleton.getInstance().mediaDir + fileName, "PIC"),
            false
        )
        if (messageList.adapter != null) {
            messageList.smoothScrollToPosition(messageList.adapter!!.itemCount)
        }
        uploader.uploadFiles(activity, object : MultiFileUploader.MultiFileUploaderCallback {
            override fun onComplete() {
                onPictureUploaded(true, true, fileName)
                LogDog.getInstance().info("uploaded success, pictureFileName :$fileName")
                sendMessage(ChatRoomMsgAdapter.ChatRoomMSGType.PIC.ordinal, fileName, sendingUuid)
            }

            override fun onError() {
                LogDog.getInstance().info("uploaded failure")
                handler.post {
                    messages.removeAll { it.uuid == sendingUuid }
                    adapter?.setMessages(messages)
                    adapter?.notifyDataSetChanged()
                    showSendFailedToast()
                }
            }
        })
    }

    private fun onPictureUploaded(finished: Boolean, uploadSuccess: Boolean, fileName: String) {
    }

    /**
     * In private chats, a failed send goes through updatePrivateStatus: error 24002 becomes BLOCK
     * and anything else NONE, which hides the input. In clan chats, only error 83000 shows a
     * toast.
     */
    private fun sendMessage(type: Int, publicText: String, uuid: String?) {
        var msgText: String? = null
        var picUrl: String? = null
        // type 0 sends the content as text, any other type as a picture
        if (type == 0) {
            msgText = publicText
        } else {
            picUrl = publicText
        }
        if (isPrivateChat) {
            apiClient.postPmSend(object : ResponseCallback<ChatMsgModel> {
                override fun onFailure(error: ResponseError) {
                    updatePrivateStatus(
                        0,
                        if (error.code == 24002) PrivateMessageInfoModel.Status.BLOCK else PrivateMessageInfoModel.Status.NONE
                    )
                }

                override fun onSuccess(model: ChatMsgModel?) {
                    LogDog.getInstance().info("sendChatMsg api success")
                }
            }, chatId, type, msgText, picUrl, uuid)
        } else {
            ApiManager.sendChatMsg(activity, type, chatId, msgText, picUrl, uuid, object : ApiManager.SendChatMsgCallback {
                override fun onResult(success: Boolean, responseData: String?, errorCode: Int) {
                    if (success) {
                        LogDog.getInstance().info("sendChatMsg api success")
                    } else if (errorCode == 83000) {
                        showSendFailedToast()
                    }
                }
            })
        }
    }

    /**
     * Posted to handler so the dialog is shown on that thread even when this is reached from a
     * live-message callback. Its action finishes the hosting activity.
     */
    private fun showDismissedDialog() {
        handler.post {
            DialogLogic.getInstance().showClanDialog(activity, false, ClanDialogFragment.TYPE.DISMISSED, "", object : ClanDialogFragment.ClanDialogListener {
                override fun onDialogAction() {
                    activity!!.finish()
                }
            })
        }
    }

    private fun showKickedDialog() {
        handler.post {
            DialogLogic.getInstance().showClanDialog(activity, false, ClanDialogFragment.TYPE.KICKED, "", object : ClanDialogFragment.ClanDialogListener {
                override fun onDialogAction() {
                    activity!!.finish()
                }
            })
        }
    }

    /**
     * Any rule dialog still showing is dismissed first, so only one is open. The first line is
     * formatted with the user's pmLimit, and the close-button and dialog keys are set for event
     * logging.
     */
    fun showPmIntroduction() {
        GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("pm_introduction").keyword("button_info").prefix("current").build())
        if (ruleDialog != null && ruleDialog!!.isDialogShowing()) {
            ruleDialog!!.dismiss()
        }
        val title = getString(R.string.pm_chat_page_introduction_title)
        val list = ArrayList<String>(3)
        list.add(getString(R.string.pm_chat_page_introduction_text1, Setting.getUserSetting().pmLimit.toString()))
        list.add(getString(R.string.pm_chat_page_introduction_text2))
        list.add(getString(R.string.pm_chat_page_introduction_text3))
        ruleDialog = DialogLogic.getInstance().showRuleDialog(activity, title, list)
        if (ruleDialog != null) {
            ruleDialog!!.setCloseButtonKey("button_close")
            ruleDialog!!.setDialogKey("dialog_pm_info")
        }
    }

    /**
     * The error bar is hidden as soon as any network reports CONNECTED and shown only when none
     * does. A null manager or list counts as offline.
     */
    private val networkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
         override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            var hasNetwork = false
            if (connectivityManager != null) {
                val networkInfos = connectivityManager.allNetworkInfo
                if (networkInfos != null) {
                    for (info in networkInfos) {
                        if (info.state == NetworkInfo.State.CONNECTED) {
                            hasNetwork = true
                        }
                    }
                }
            }
            if (hasNetwork) {
                networkErrorLayout.visibility = View.GONE
            } else {
                networkErrorLayout.visibility = View.VISIBLE
            }
        }

    }

    /**
     * The status text and the countdown take turns: showing one hides the other, and hiding the
     * countdown also stops it.
     */
    private fun setCountdownVisible(visible: Boolean) {
        if (visible) {
            statusText.visibility = View.GONE
            countdownView.visibility = View.VISIBLE
        } else {
            statusText.visibility = View.VISIBLE
            countdownView.stop()
            countdownView.visibility = View.GONE
        }
    }

    private fun updateTitleVisibility() {
        titleBar.visibility = if (noTitle) View.GONE else View.VISIBLE
    }

    /**
     * Records the current time as this chat's last-open time, the same value a text send stores.
     */
    override fun onPause() {
        super.onPause()
        val calendar = Calendar.getInstance()
        Setting.getUserSetting().setLastOpenTime(chatId, calendar.time.time)
    }

    /**
     * The page name for logging depends on isPrivateChat.
     */
    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        if (isPrivateChat) {
            setPage("Notification_PrivateMsg")
        } else {
            setPage("Notification_CrewChat")
        }
    }

    /**
     * A withdrawal received while the screen was in use closes it the next time the fragment
     * resumes.
     */
    override fun onResume() {
        super.onResume()
        if (withdrawn) {
            activity!!.finish()
        }
    }

    /**
     * Adds spacing only below each row, never above.
     */
    inner class VerticalSpaceItemDecoration(private val verticalSpaceHeight: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = verticalSpaceHeight
        }
    }

    companion object {
        /**
         * One lazy Koin injection shared by all instances; it resolves on the first .value read,
         * which happens when an adapter is created.
         */
        private val userRepository: Lazy<IUserRepository> = KoinJavaComponent.inject<IUserRepository>(IUserRepository::class.java)
    }
}
