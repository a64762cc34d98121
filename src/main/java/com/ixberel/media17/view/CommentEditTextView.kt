/*
 * Implements a comment input bar with two modes and a sticker panel. In message mode a text field
 * has a send button, and that button turns into a voice-message button when the field is empty and
 * voice mode is on. In barrage mode the user must pick a comment style before the second editor
 * accepts input. initLayout inflates the layout, bindViews caches each child view in a field, and
 * initListeners wires the watchers, click handlers and sticker controller, so the view fields are
 * set once construction ends. commentType selects the live editor: switchToBarrage,
 * switchToMessage and switchType change it and finish in restoreViewsAfterAnimation, while sends,
 * focus and mode changes go out through CommentEditListener.
 */
package com.ixberel.media17.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.adapter.recycleview.CommentStyleAdapter
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.ViewerCommentEditviewBinding
import com.ixberel.media17.model.MyEditText
import com.ixberel.media17.modules.barrage.interfaces.LiveBarrageContract
import com.ixberel.media17.modules.barrage.model.BarrageConfig
import com.ixberel.media17.modules.barrage.model.BarrageModel
import com.ixberel.media17.modules.comment.model.CommentStyle
import com.ixberel.media17.modules.comment.model.Marquee
import com.ixberel.media17.modules.commentsticker.CommentStickerImpl
import com.ixberel.media17.modules.commentsticker.interfaces.CommentStickerContract
import com.ixberel.media17.modules.commentsticker.model.StickerModel
import com.ixberel.media17.modules.commentsticker.model.StickerModels
import com.ixberel.media17.modules.commentsticker.view.StickerMenuView
import com.ixberel.media17.modules.common.ui.PointsRechargeLayout
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import java.util.ArrayList
import java.util.Locale

/**
 * Acts as its own click listener: onClick matches the clicked view by identity against the cached
 * buttons. A guest-mode check runs before any button is handled.
 */
open class CommentEditTextView : FrameLayout, View.OnClickListener {

    /**
     * Notified when the message field gains focus, on a tap inside the field, and when a clicked
     * button falls outside the send, sticker, follow-only, keyboard and confirm set.
     */
    @JvmField
    protected var onClickCommentEditListener: OnClickCommentEditListener? = null

    /**
     * Receives sends, text changes, and focus and mode changes. Most call sites skip it when it is
     * null, and release clears it.
     */
    @JvmField
    protected var commentEditListener: CommentEditListener? = null

    interface OnClickCommentEditListener {
        fun onClickCommentEdit(view: View)
    }

    /**
     * MESSAGE and BARRAGE select the two editors and are the only values commentType ever holds.
     * VOICE_MESSAGE appears only as the send button tag and in voice sends, and COMMENT_STICKER
     * only in sends from the sticker menu.
     */
    enum class CommentType {
        MESSAGE, VOICE_MESSAGE, BARRAGE, COMMENT_STICKER
    }

    /**
     * Read only in onClick, where it picks the trace API name logged for a message send.
     */
    enum class ContentType {
        LIVE, POST
    }

    interface CommentEditListener {

        /**
         * comment is empty for voice and sticker sends. barrageConfig carries the chosen style for
         * barrage sends, a CommentStyle with the stamp id and points for stickers, and null for
         * message and voice sends.
         */
        fun onCommentSend(
            view: CommentEditTextView,
            commentType: CommentType,
            comment: String,
            barrageConfig: CommentStyle?
        )

        /**
         * Forwards the TextWatcher.onTextChanged arguments of whichever editor changed, tagged
         * MESSAGE or BARRAGE.
         */
        fun onInputTextChanged(
            view: CommentEditTextView,
            commentType: CommentType,
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        )

        /**
         * Raised on the back key, and on an editor action when the field is empty or the action is
         * neither search nor done. The barrage editor raises it on the back key only in barrage
         * mode.
         */
        fun onEditBack(view: CommentEditTextView)

        fun onBarrageModeChanged(isBarrageMode: Boolean)

        fun onFollowOnlyClick()

        /**
         * true when an editor gains focus while this view is shown, when a style is chosen, or
         * when the keyboard button is tapped. false when the sticker menu opens, or when a null
         * style is set in barrage mode.
         */
        fun onFocusChanged(hasFocus: Boolean)

        fun onPanelClosed()

        /**
         * Comes from either the recharge layout or the sticker menu.
         */
        fun onPointsRecharge(point: String, product_id: String)

        /**
         * position is the index of the chosen item in the current style adapter.
         */
        fun onStyleSelected(position: Int)
    }

    /**
     * Loaded lazily by its getter and set to null in release; the same rules hold for the other
     * cached animations.
     */
    private var translateOutAnim: Animation? = null
    private var translateInAnim: Animation? = null
    protected var presenter: LiveBarrageContract.BaseLiveBarragePresenter? = null
    private var styleAdapter: CommentStyleAdapter? = null
    /**
     * Until onBarrageReady sets this, refreshCommentStyles forces hasCommentStyles to false, so
     * resetViews never shows the barrage-on button.
     */
    protected var barrageReady = false
    /**
     * Runs the delayed hint animations and the cool-down re-enable on the main thread. release
     * removes every pending callback and then drops the handler.
     */
    protected var mainHandler: Handler? = null
    /**
     * Set to false if loading the first hint animation throws OutOfMemoryError. Mode switches then
     * skip their animations and call CommentAnimationListener.onAnimationEnd directly.
     */
    private var animationsEnabled = true
    private var commentType = CommentType.MESSAGE
    /**
     * LIVE by default, so sends log postComment until setContentType changes it.
     */
    private var contentType = ContentType.LIVE
    protected var barrageOnButton: View? = null
    protected var barrageSendButton: ImageView? = null
    protected var barrageOffButton: View? = null
    protected var collapseImage: ImageView? = null
    protected var barrageEdit: MyEditText? = null
    protected var placeholderText: TextView? = null
    protected var expandInImage: ImageView? = null
    private var expandInAnim: Animation? = null
    protected var styleRecycler: RecyclerView? = null
    private var styleHint: TextView? = null
    private var rechargeLayout: PointsRechargeLayout? = null
    private var sendAreaContainer: ViewGroup? = null
    protected var messageLayout: ViewGroup? = null
    protected var messageEdit: MyEditText? = null
    protected var messageSendButton: ImageView? = null
    /**
     * When true, an empty message field turns the send button into a voice-message button tagged
     * VOICE_MESSAGE.
     */
    protected var isVoiceMessage = false
    /**
     * Starts at the same resource that updateSendButton picks for voice mode.
     */
    protected var sendIconRes = 2131233359
    protected var countText: TextView? = null
    /**
     * Set only by setLengthLimit and 0 until then. clearInputs writes it into the counter, so the
     * counter reads 0 before the first call.
     */
    private var lengthLimit = 0
    protected var followOnlyView: View? = null
    /**
     * Controls the barrage-on button in resetViews and the first-expand hint in
     * onVisibilityChanged. refreshCommentStyles can only raise it while barrageReady holds and
     * resets it to false otherwise.
     */
    protected var hasCommentStyles = false
    // Set once the sticker models have been handed to the sticker menu.
    protected var stickersLoaded = false
    protected var commentContainer: ViewGroup? = null
    protected var stickerImpl: CommentStickerImpl? = null
    protected var stickerMenu: StickerMenuView? = null
    private var firstExpandAnimation: Animation? = null
    private var stickerExpandAnimation: Animation? = null
    protected var stickerButton: ImageView? = null
    protected var keyboardButton: ImageView? = null
    /**
     * Copies the user setting for the barrage guide. The first switch to barrage clears it and
     * also turns the setting off.
     */
    private var showFirstExpand = false
    // Remaining repeats of the first expand-in hint animation.
    private var firstExpandCount = 5
    /**
     * Adapter position of the last chosen style; it resets to 0 whenever a new adapter is set.
     */
    private var selectedStyleIndex = 0
    @JvmField
    protected var commentStyle: CommentStyle? = null
    private var styleContainer: ViewGroup? = null
    private var titleText: TextView? = null
    private var priceText: TextView? = null
    private var confirmButton: Button? = null
    @JvmField
    protected var barragePrice = 0L
    private var barrageIcon: ImageView? = null
    private var followOnly = false
    /**
     * When false, refreshCommentStyles adds only the marquees flagged for group calls.
     */
    private var enableMarquee = true
    /**
     * When true, refreshCommentStyles removes each marquee not flagged for group calls after the
     * list is built.
     */
    private var groupCallMode = false

    /**
     * Held in a field so release can remove the same instance. Each change toggles the
     * placeholder, recolors the barrage send icon, and forwards the change as BARRAGE.
     */
    private val barrageTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            updateBarrageHint()
            updateSendIconTint(s.toString())
            commentEditListener?.onInputTextChanged(
                this@CommentEditTextView,
                CommentType.BARRAGE,
                s,
                start,
                before,
                count
            )
        }

        override fun afterTextChanged(s: Editable) {}
    }
    /**
     * Shows the barrage icon while the presenter's has-more LiveData holds true. A null value
     * throws at the !!.
     */
    private val barrageVisibilityObserver = Observer<Boolean> { aBoolean -> barrageIcon!!.visibility = if (aBoolean!!) View.VISIBLE else View.GONE }
    /**
     * Bridges the sticker menu to this view. A sent stamp becomes a COMMENT_STICKER send with an
     * empty comment and a CommentStyle holding the stamp id and its points as Long. Both recharge
     * callbacks are forwarded to the edit listener.
     */
    var stickerListener: StickerMenuView.StickerMenuToCommentListener = object : StickerMenuView.StickerMenuToCommentListener {
        override fun onStampSent(stamp: StickerModel.Stamp) {
            if (commentEditListener != null) {
                val barrageConfig = CommentStyle(9)
                barrageConfig.setStampID(stamp.getStampID())
                barrageConfig.setPoint(stamp.getPoint().toLong())
                commentEditListener!!.onCommentSend(this@CommentEditTextView, CommentType.COMMENT_STICKER, "", barrageConfig)
            }
        }

        override fun onRechargeClick() {
            commentEditListener?.onPanelClosed()
        }

        override fun onRechargeSelected(point: String, product_id: String) {
            commentEditListener?.onPointsRecharge(point, product_id)
        }
    }

    /**
     * Runs once from initLayout, after bindViews, so each !! here relies on the inflated layout
     * holding the id. It creates the handler, wires both editors, prepares the hint animation and
     * the style list, and ends with setCommentStyle(null) so that barrage input starts disabled.
     */
    private fun initListeners() {
        mainHandler = Handler(Looper.getMainLooper())
        // Must be read before getFirstExpandInAnimation below, which loads the hint animation only
        // while this is true.
        showFirstExpand = Setting.getUserSetting().isBarrageGuideEnabled()

        messageEdit!!.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(cs: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {}

                override fun onTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                    updateSendButton()
                    commentEditListener?.onInputTextChanged(
                      this@CommentEditTextView,
                      CommentType.MESSAGE,
                      cs,
                      arg1,
                      arg2,
                      arg3
                    )

                    // The remaining count is written only while the counter is shown and not
                    // negative. With a limit of 100 and 30 characters typed, it shows 70.
                    if (countText != null && countText!!.isShown) {
                        var countNum = lengthLimit - messageEdit!!.text!!.length
                        if (countNum >= 0) {
                            countText!!.text = countNum.toString()
                        }
                    }
                }

                override fun afterTextChanged(arg0: Editable) {}
            })
        messageEdit!!.setEditKeyBackListener(object : MyEditText.EditKeyBackListener {
            override fun OnEditKeyBack() {
                if (commentEditListener != null) {
                    commentEditListener!!.onEditBack(this@CommentEditTextView)
                }
            }
        })
        // Empty text backs out whatever the action. Search or done presses the send button, which
        // goes through onClick, and any other action backs out. Returning false leaves the action
        // unconsumed.
        messageEdit!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (messageEdit!!.text.toString().isEmpty()) {
                    commentEditListener?.onEditBack(this@CommentEditTextView)
                } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    messageSendButton!!.performClick()
                } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                    messageSendButton!!.performClick()
                } else {
                    commentEditListener?.onEditBack(this@CommentEditTextView)
                }
                return false
            }
        })
        // Only gaining focus is handled. It notifies the click listener, closes the sticker menu,
        // and reports focus only while this view is shown.
        messageEdit!!.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    if (onClickCommentEditListener != null) onClickCommentEditListener!!.onClickCommentEdit(
                        v
                    )
                    hideStickerMenu()
                    if (commentEditListener != null && isShown) commentEditListener!!.onFocusChanged(
                        true
                    )
                }
            }
        // Only an ACTION_UP inside the field counts as a tap; it notifies the click listener and
        // logs the event. Returning false lets the editor still handle the touch itself.
        messageEdit!!.setOnTouchListener(object : View.OnTouchListener {
            @DeprecatedGenericLogEvent
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    // A release outside the bounds, such as x of -5 or x greater than the width,
                    // is a drag out of the field and is ignored.
                    if (event.x < 0 || event.x > messageEdit!!.width || event.y < 0 || event.y > messageEdit!!.height) {
                        return false
                    }
                    if (onClickCommentEditListener != null) onClickCommentEditListener!!.onClickCommentEdit(
                        v
                    )
                    GenericLogEventUtils.logEvent(
                        context,
                        GenericLogEventTag.TagBuilder("button_field_comment")
                        .prefix("current")
                        .keyword("field_comment").build()
                    )
                }
                return false
            }
        })

        barrageEdit!!.onFocusChangeListener =
            View.OnFocusChangeListener { v: View, hasFocus: Boolean -> onBarrageFocusChange(v, hasFocus) }
        barrageEdit!!.addTextChangedListener(barrageTextWatcher)
        // The back key in the barrage editor is reported only while barrage mode is active.
        barrageEdit!!.setEditKeyBackListener(object : MyEditText.EditKeyBackListener {
            override fun OnEditKeyBack() {
                if (commentEditListener != null && commentType == CommentType.BARRAGE) {
                    commentEditListener!!.onEditBack(this@CommentEditTextView)
                }
            }
        })

        barrageEdit!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (barrageEdit!!.text.toString().isEmpty()) {
                    commentEditListener?.onEditBack(this@CommentEditTextView)
                } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    barrageSendButton!!.performClick()
                } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                    barrageSendButton!!.performClick()
                } else {
                    commentEditListener?.onEditBack(this@CommentEditTextView)
                }
                return false
            }
        })

        // Loading the animation can throw OutOfMemoryError. In that case every mode animation is
        // turned off for this view.
        try {
            val firstExpandInAnimation = getFirstExpandInAnimation()
            if (firstExpandInAnimation != null) {
                firstExpandInAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    // Replays the hint while firstExpandCount is above 0 and expandInImage still
                    // holds this same animation, so starting another animation on the image ends
                    // the loop. With the count at 5, the hint plays 6 times in all.
                    override fun onAnimationEnd(animation: Animation?) {
                        val image = expandInImage
                        if (image != null && image.animation == animation && firstExpandCount > 0) {
                            firstExpandCount--
                            expandInImage!!.startAnimation(animation)
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
            }
        } catch (e: OutOfMemoryError) {
            animationsEnabled = false
        }

        // The style list scrolls vertically. The panels hidden here are made visible again by
        // setCommentStyle(null) at the end of this method.
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        styleRecycler!!.layoutManager = layoutManager
        barrageOnButton!!.visibility = View.GONE
        styleRecycler!!.visibility = View.GONE
        styleHint!!.visibility = View.GONE
        rechargeLayout!!.visibility = View.GONE
        rechargeLayout!!.setListener(object : PointsRechargeLayout.OnRechargeClickListener {
            override fun onRechargeClick() {
                commentEditListener?.onPanelClosed()
            }

            override fun onPolicyClick(point: String?, product_id: String?) {
                // A null point or product id throws at the !!.
                commentEditListener?.onPointsRecharge(point!!, product_id!!)
            }
        })
        // Each button routes to onClick. The sticker button is wired only later, when the sticker
        // controller calls onControl.
        messageSendButton!!.setOnClickListener(this)
        barrageSendButton!!.setOnClickListener(this)
        barrageOnButton!!.setOnClickListener(this)
        barrageOffButton!!.setOnClickListener(this)
        followOnlyView!!.setOnClickListener(this)
        keyboardButton!!.setOnClickListener(this)
        confirmButton!!.setOnClickListener(this)
        // Sets the first icon, tint and tag. It returns early while the message field is not
        // shown.
        updateSendButton()

        // onControl wires and shows the sticker button and attaches stickerListener. Only the
        // first call hands the models to the menu, because stickersLoaded blocks later calls from
        // resetting them.
        stickerImpl = CommentStickerImpl(object : CommentStickerContract.ControlView {
            override fun onControl() {
                stickerButton!!.setOnClickListener(this@CommentEditTextView)
                setHintIconVisibility(true)
                if (!stickersLoaded) {
                    stickerMenu!!.setModels(stickerImpl!!.getStickerModels())
                    stickersLoaded = true
                }
                stickerMenu!!.setStickerSentListener(stickerListener)
            }
        })

        setCommentStyle(null)
    }

    /**
     * Each constructor inflates and wires the view at once, so each view field is set before any
     * public method runs.
     */
    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initLayout()
    }

    private fun initLayout() {
        // Inflating with attach set to true adds the layout as a child of this FrameLayout, and
        // bindViews then searches it with findViewById.
        ViewerCommentEditviewBinding.inflate(LayoutInflater.from(context), this, true)
        bindViews()
        initListeners()
    }

    /**
     * isShown also needs each ancestor to be visible, so this returns true whenever the whole bar
     * is hidden, not only when the button is.
     */
    fun isStickerButtonHidden(): Boolean {
        return !stickerButton!!.isShown
    }

    /**
     * Posting defers resetViews to the main looper. After release mainHandler is null and nothing
     * is posted.
     */
    fun onBarrageReady() {
        barrageReady = true
        if (commentContainer != null) {
            mainHandler?.post(ResetViewsTask(this))
        }
    }

    /**
     * Captures the target mode when created, so restoreViewsAfterAnimation applies that mode even
     * if commentType changes before the animation ends. It is also called directly with null when
     * animations are off.
     */
    private inner class CommentAnimationListener(private val commentType: CommentType) :
        Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation?) {
            restoreViewsAfterAnimation(commentType)
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Rebuilds the style list, resets the placeholder to match the current style, and reloads the
     * recharge balance.
     */
    fun refreshOnShow() {
        refreshCommentStyles()
        updatePlaceholder(selectedStyleIndex)
        rechargeLayout!!.refreshBalance()
    }

    /**
     * Removes pending posts first, so no delayed hint or cool-down re-enable runs once the fields
     * below are null. It then stops animations, detaches the editor listeners and drops the
     * listeners, presenter, sticker controller, cached animations and handler.
     */
    fun release() {
        mainHandler!!.removeCallbacksAndMessages(null)

        messageLayout!!.clearAnimation()
        commentContainer!!.clearAnimation()
        stickerButton!!.clearAnimation()
        barrageEdit!!.setOnEditorActionListener(null)
        messageEdit!!.setOnEditorActionListener(null)
        messageEdit!!.onFocusChangeListener = null
        barrageEdit!!.removeTextChangedListener(barrageTextWatcher)
        firstExpandAnimation?.setAnimationListener(null)
        translateInAnim?.setAnimationListener(null)
        stickerMenu?.clearAdapters()

        onClickCommentEditListener = null
        commentEditListener = null
        presenter = null
        stickerImpl = null
        firstExpandAnimation = null
        stickerExpandAnimation = null
        expandInAnim = null
        translateInAnim = null
        translateOutAnim = null
        mainHandler = null
    }

    private fun onBarrageFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (commentEditListener != null && isShown) {
                commentEditListener!!.onFocusChanged(true)
            }
        }
    }

    /**
     * Clears the other editor first so only one holds focus. Other types are ignored.
     */
    fun requestFocusFor(type: CommentType) {
        when (type) {
            CommentType.MESSAGE -> {
                barrageEdit!!.clearFocus()
                messageEdit!!.requestFocus()
            }

            CommentType.BARRAGE -> {
                messageEdit!!.clearFocus()
                barrageEdit!!.requestFocus()
            }
            else -> {}
        }
    }

    /**
     * Does nothing while the layout is not bound. Only MESSAGE and BARRAGE have an editor to
     * change.
     */
    fun setMaxLinesFor(type: CommentType, lines: Int) {
        if (commentContainer == null) {
            return
        }

        when (type) {
            CommentType.MESSAGE -> {
                messageEdit!!.maxLines = lines
            }

            CommentType.BARRAGE -> {
                barrageEdit!!.maxLines = lines
            }
            else -> {}
        }
    }

    fun setSingleLineFor(type: CommentType, single: Boolean) {
        if (commentContainer == null) {
            return
        }

        when (type) {
            CommentType.MESSAGE -> {
                messageEdit!!.setSingleLine(single)
            }

            CommentType.BARRAGE -> {
                barrageEdit!!.setSingleLine(single)
            }
            else -> {}
        }
    }

    /**
     * True while a panel under the input (stickers or barrage styles) keeps it open without the
     * keyboard.
     */
    fun isExpanded(): Boolean = stickerMenu?.isShown == true || styleRecycler?.isShown == true

    /**
     * The send button stays disabled for the comment cool-down, then takes input again.
     */
    fun startCoolDown(seconds: Long) {
        messageSendButton?.isEnabled = false
        // With 3 seconds the re-enable runs 3000 ms later. If release runs first, the post is
        // removed and the button stays disabled.
        mainHandler?.postDelayed({ messageSendButton?.isEnabled = true }, seconds * 1000L)
    }

    /**
     * An empty comment returns early instead of clearing the field; clearInputs does the clearing.
     * The cursor is placed at the end of the new text.
     */
    fun setTextFor(type: CommentType, comment: String) {
        if (commentContainer == null || TextUtils.isEmpty(comment)) {
            return
        }

        when (type) {
            CommentType.MESSAGE -> {
                messageEdit!!.setText(comment)
                messageEdit!!.setSelection(messageEdit!!.length())
            }

            CommentType.BARRAGE -> {
                barrageEdit!!.setText(comment)
                barrageEdit!!.setSelection(barrageEdit!!.length())
                updateBarrageHint()
            }
            else -> {}
        }
    }

    /**
     * Appends rather than replaces but follows the same rules as setTextFor: empty input is
     * ignored and the cursor moves to the end.
     */
    fun appendTextFor(type: CommentType, comment: String) {
        if (commentContainer == null || TextUtils.isEmpty(comment)) {
            return
        }

        when (type) {
            CommentType.MESSAGE -> {
                messageEdit!!.append(comment)
                messageEdit!!.setSelection(messageEdit!!.length())
            }

            CommentType.BARRAGE -> {
                barrageEdit!!.append(comment)
                barrageEdit!!.setSelection(barrageEdit!!.length())
                updateBarrageHint()
            }
            else -> {}
        }
    }

    /**
     * Stores the limit for the counter and clearInputs, and replaces the chosen editor's filters
     * with a single LengthFilter, which drops any other filters. The counter is reset to the full
     * limit only when the message field is empty; otherwise it keeps its old text until the next
     * change.
     */
    fun setLengthLimit(showCount: Boolean, type: CommentType, lengthLimit: Int) {
        this.lengthLimit = lengthLimit

        if (showCount) {
            countText!!.visibility = View.VISIBLE
            if (messageEdit!!.text!!.isEmpty()) {
                countText!!.text = lengthLimit.toString()
            }
        } else {
            countText!!.visibility = View.GONE
        }

        when (type) {
            CommentType.MESSAGE -> {
                messageEdit!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(lengthLimit))
            }

            CommentType.BARRAGE -> {
                barrageEdit!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(lengthLimit))
            }
            else -> {}
        }
    }

    /**
     * Only a non-empty stamp list replaces the models, but the menu is hidden in both cases.
     * Before the sticker controller exists, or after release, nothing happens.
     */
    fun setStickers(models: StickerModels?) {
        stickerImpl?.let {
            if (models?.stampList != null && models.stampList.size > 0) {
                it.setStickerModels(models)
            }
            stickerMenu!!.visibility = View.GONE
        }
    }

    /**
     * Does nothing until models exist. Opening the menu swaps the sticker button for the keyboard
     * button, reports focus lost, and empties and unfocuses both editors; a non-empty stampId
     * preselects that stamp. commentEditListener must be set at this point.
     */
    fun showStickerMenu(stampId: String?) {
        stickerImpl?.let {
            if (it.getStickerModels() == null) {
                return
            }

            setHintIconVisibility(false)
            stickerMenu!!.resetRecharge()
            stickerMenu!!.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(stampId)) {
                stickerMenu!!.selectStamp(stampId!!)
            }
            commentEditListener!!.onFocusChanged(false)

            clearInputs()
            messageEdit!!.clearFocus()
            barrageEdit!!.clearFocus()
        }
    }

    /**
     * Acts only once models are loaded, so the sticker button is never shown before onControl has
     * run.
     */
    private fun hideStickerMenu() {
        if (stickersLoaded) {
            stickerMenu!!.visibility = View.GONE
            setHintIconVisibility(true)
        }
    }

    /**
     * Exactly one of the sticker button and the keyboard button is visible at a time.
     */
    private fun setHintIconVisibility(visible: Boolean) {
        stickerButton!!.visibility = if (visible) View.VISIBLE else View.GONE
        keyboardButton!!.visibility = if (!visible) View.VISIBLE else View.GONE
    }

    fun setStickerPrice(point: Long) {
        stickerMenu?.setPoints(point)
    }

    /**
     * The observer is attached only if a lifecycle owner is found in the view tree at this moment;
     * otherwise the barrage icon is not observed. The style list and views are then rebuilt with
     * the new presenter.
     */
    fun setBarragePresenter(presenter: LiveBarrageContract.BaseLiveBarragePresenter) {
        this.presenter = presenter
        val owner = findViewTreeLifecycleOwner()
        if (owner != null) {
            presenter.getHasMoreLiveData().observe(owner, barrageVisibilityObserver)
        }
        refreshCommentStyles()
        resetViews()
    }

    /**
     * resetViews reapplies the stored flag, so the button stays in step after later resets.
     */
    fun setIsFollowOnlyChatMode(followOnly: Boolean) {
        this.followOnly = followOnly
        followOnlyView!!.visibility = if (followOnly) View.VISIBLE else View.GONE
    }

    /**
     * Takes effect on the next refreshCommentStyles; no list is rebuilt here.
     */
    fun setEnableMarquee(enableMarquee: Boolean) {
        this.enableMarquee = enableMarquee
    }

    fun setGroupCallMode(groupCallMode: Boolean) {
        this.groupCallMode = groupCallMode
    }

    @DeprecatedGenericLogEventField(
        resIds = [R.id.button_send_message, R.id.button_send_barrage, R.id.button_sticker, R.id.button_on_barrage, R.id.button_off_barrage]
    )
    @GenericLogEventCurrentPage
    override fun onClick(v: View) {
        // Any exception from a handler is logged and not rethrown.
        try {
            if (isGuestMode()) {
                DialogLogic.getInstance().showGuestModeLoginDialog(Story17Application.getActivity() as FragmentActivity?)
                return
            }

            if (v === messageSendButton) {
                if (commentEditListener != null) {
                    // Identity comparison works because updateSendButton stores enum constants as
                    // the tag.
                    if (messageSendButton!!.tag === CommentType.VOICE_MESSAGE) {
                        commentEditListener!!.onCommentSend(
                            this@CommentEditTextView,
                            CommentType.VOICE_MESSAGE,
                            "",
                            null
                        )
                    } else {
                        // The text is sent as it is. The logged trace name is postComment for LIVE
                        // and commentPost for POST.
                        val comment = messageEdit!!.text.toString()
                        GenericLogEventUtils.sendViewTag(
                            v,
                            GenericLogEventTag.TagBuilder("comment_send")
                            .prefix("current")
                            .traceApiName(if (contentType != ContentType.LIVE) "commentPost" else "postComment").build()
                        )
                        commentEditListener?.onCommentSend(
                            this@CommentEditTextView,
                            commentType,
                            comment,
                            null
                        )
                    }
                }
                // Both editors are cleared even when no listener took the send.
                clearInputs()
            } else if (v === barrageSendButton) {
                GenericLogEventUtils.sendViewTag(
                    v,
                    GenericLogEventTag.TagBuilder("comment_send")
                    .prefix("current")
                    .traceApiName("postComment").build()
                )

                if (commentEditListener != null) {
                    val comment = barrageEdit!!.text.toString()
                    // An empty barrage is not sent. The inputs are still cleared and the style
                    // reset to null, so the user must pick a style again before each barrage.
                    if (!TextUtils.isEmpty(comment)) {
                        commentEditListener?.onCommentSend(
                            this@CommentEditTextView,
                            commentType,
                            comment,
                            commentStyle
                        )
                    }
                }
                clearInputs()
                setCommentStyle(null)
            } else if (v === stickerButton) {
                GenericLogEventUtils.sendView(v)
                GenericLogEventUtils.logEvent(
                    context,
                    GenericLogEventTag.TagBuilder("button_stamp")
                    .prefix("current")
                    .keyword("button_stamp").build()
                )
                showStickerMenu(null)
            } else if (v === followOnlyView) {
                commentEditListener!!.onFollowOnlyClick()
            } else if (v === keyboardButton) {
                // Moves focus to the message field, and its focus listener then hides the sticker
                // menu.
                barrageEdit!!.clearFocus()
                messageEdit!!.requestFocus()
                commentEditListener!!.onFocusChanged(true)
            } else if (v === confirmButton) {
                // Restarts the presenter when it is a LiveBarragePresenter, then empties the
                // inputs and drops the chosen style.
                clearBarrageStyle()
                clearInputs()
                setCommentStyle(null)
            } else {
                // Buttons not matched above, including the two barrage toggles, notify the click
                // listener before any toggle is handled.
                onClickCommentEditListener?.onClickCommentEdit(v)
                if (v === barrageOnButton) {
                    GenericLogEventUtils.sendView(v)
                    GenericLogEventUtils.logEvent(
                        context,
                        GenericLogEventTag.TagBuilder("button_barrage.on")
                        .prefix("current")
                        .keyword("button_barrage.on").build()
                    )
                    switchToBarrage()
                } else if (v === barrageOffButton) {
                    GenericLogEventUtils.sendView(v)
                    GenericLogEventUtils.logEvent(
                        context,
                        GenericLogEventTag.TagBuilder("button_barrage.off")
                        .prefix("current")
                        .keyword("button_barrage.off").build()
                    )
                    switchToMessage()
                }
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Both toggles stay disabled until restoreViewsAfterAnimation enables them again, so no second
     * switch can start during the animation. The comment row slides out and the message layout
     * slides in with a listener bound to BARRAGE.
     */
    private fun switchToBarrage() {
        commentType = CommentType.BARRAGE
        setCommentStyle(null)

        barrageOnButton!!.isEnabled = false
        barrageOffButton!!.isEnabled = false
        if (animationsEnabled) {
            expandInImage!!.startAnimation(getExpandInAnimation())
            commentContainer!!.startAnimation(getTranslateOutAnimation())
            // The translate-in animation is a shared instance, so each switch replaces its
            // listener and only the latest mode is restored.
            getTranslateInAnimation().setAnimationListener(CommentAnimationListener(commentType))
            messageLayout!!.startAnimation(getTranslateInAnimation())
        } else {
            CommentAnimationListener(commentType).onAnimationEnd(null)
        }
        clearInputs()
        messageEdit!!.clearFocus()
        resetViews()
        // Using barrage once turns the guide setting off for good and stops the first-expand hint.
        Setting.getUserSetting().setBarrageGuideEnabled(false)
        showFirstExpand = false

        if (commentEditListener != null) {
            commentEditListener!!.onBarrageModeChanged(true)
        }

        if (stickersLoaded) {
            setHintIconVisibility(true)
            stickerMenu!!.visibility = View.GONE
        }

        updateRecyclerHeight()
        // presenter must have been set through setBarragePresenter, or the !! throws and onClick
        // logs it.
        presenter!!.loadMore()
    }

    /**
     * Picks one of two dimension resources by orientation, then assigns the params again so the
     * new height is applied.
     */
    private fun updateRecyclerHeight() {
        val resources = context.resources
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        var params: ViewGroup.LayoutParams = styleRecycler!!.layoutParams
        if (isPortrait) {
            params.height = resources.getDimensionPixelOffset(2131165369)
        } else {
            params.height = resources.getDimensionPixelOffset(2131165370)
        }
        styleRecycler!!.layoutParams = params
    }

    /**
     * Works like switchToBarrage with the two layouts swapped and the listener bound to MESSAGE.
     * It leaves the guide setting and the sticker menu alone.
     */
    private fun switchToMessage() {
        commentType = CommentType.MESSAGE
        setCommentStyle(null)

        barrageOffButton!!.isEnabled = false
        barrageOnButton!!.isEnabled = false
        if (animationsEnabled) {
            collapseImage!!.startAnimation(getExpandInAnimation())
            messageLayout!!.startAnimation(getTranslateOutAnimation())
            getTranslateInAnimation().setAnimationListener(CommentAnimationListener(commentType))
            commentContainer!!.startAnimation(getTranslateInAnimation())
        } else {
            CommentAnimationListener(commentType).onAnimationEnd(null)
        }
        clearInputs()
        barrageEdit!!.clearFocus()
        messageEdit!!.requestFocus()
        resetViews()

        if (commentEditListener != null) {
            commentEditListener!!.onBarrageModeChanged(false)
        }
    }

    /**
     * Only LiveBarragePresenter has start; any other presenter is left unchanged.
     */
    private fun clearBarrageStyle() {
        if (presenter is LiveBarrageContract.LiveBarragePresenter) {
            (presenter as LiveBarrageContract.LiveBarragePresenter).start()
        }
    }

    /**
     * Barrage mode makes the comment row INVISIBLE, which keeps its space, and shows the style
     * panels only if a style adapter exists. Message mode shows the row again. While the layout is
     * bound, both cases enable the toggles again and drop the finished animations.
     */
    private fun restoreViewsAfterAnimation(type: CommentType) {
        try {
            if (type == CommentType.BARRAGE) {
                val container = commentContainer
                if (container != null) {
                    container.visibility = View.INVISIBLE
                    if (styleAdapter == null) {
                        styleRecycler!!.visibility = View.GONE
                        styleHint!!.visibility = View.GONE
                        rechargeLayout!!.visibility = View.GONE
                    } else {
                        styleRecycler!!.visibility = View.VISIBLE
                        styleHint!!.visibility = View.VISIBLE
                        rechargeLayout!!.visibility = View.VISIBLE
                    }
                }
            } else if (type == CommentType.MESSAGE) {
                commentContainer?.visibility = View.VISIBLE
            }

            if (commentContainer != null) {
                barrageOnButton!!.isEnabled = true
                barrageOffButton!!.isEnabled = true
                messageLayout!!.animation = null
                commentContainer!!.animation = null
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Switches mode without animation, and asking for the current type does nothing. Unlike
     * switchToBarrage, the barrage branch keeps the chosen style and the text. The message branch
     * runs restoreViewsAfterAnimation twice, once through the listener and once at the end.
     */
    fun switchType(type: CommentType) {
        if (type == commentType) {
            return
        }
        when (type) {
            CommentType.BARRAGE -> {
                commentType = CommentType.BARRAGE
                barrageOnButton!!.isEnabled = false
                barrageOffButton!!.isEnabled = false
                messageEdit!!.clearFocus()
                barrageEdit!!.requestFocus()
                resetViews()
                Setting.getUserSetting().setBarrageGuideEnabled(false)
                showFirstExpand = false
                commentEditListener?.onBarrageModeChanged(true)

                if (stickersLoaded) {
                    setHintIconVisibility(true)
                    stickerMenu!!.visibility = View.GONE
                }
            }
            CommentType.MESSAGE -> {
                commentType = CommentType.MESSAGE
                barrageOffButton!!.isEnabled = false
                barrageOnButton!!.isEnabled = false
                CommentAnimationListener(commentType).onAnimationEnd(null)
                barrageEdit!!.clearFocus()
                messageEdit!!.requestFocus()
                resetViews()
                commentEditListener?.onBarrageModeChanged(false)
            }
            else -> {}
        }
        restoreViewsAfterAnimation(commentType)
    }


    /**
     * Hides the style panels, reapplies follow-only, and shows the barrage-on button only in
     * message mode when styles exist; it never hides that button. In barrage mode it leaves the
     * panels hidden, so callers such as onVisibilityChanged show them again.
     */
    fun resetViews() {
        if (commentContainer == null) {
            return
        }

        styleRecycler!!.visibility = View.GONE
        styleHint!!.visibility = View.GONE
        rechargeLayout!!.visibility = View.GONE
        followOnlyView!!.visibility = if (followOnly) View.VISIBLE else View.GONE
        // When hasCommentStyles is false the button keeps its current visibility, which
        // initListeners sets to GONE.
        if (commentType == CommentType.MESSAGE && hasCommentStyles && !barrageOnButton!!.isShown) {
            barrageOnButton!!.visibility = View.VISIBLE
        }
        updatePlaceholder(selectedStyleIndex)
    }

    /**
     * Loaded once and then reused as the same Animation instance until release drops the cache.
     */
    private fun getExpandInAnimation(): Animation {
        if (expandInAnim == null) {
            expandInAnim = AnimationUtils.loadAnimation(context, R.anim.anim_7f01005c)
        }
        return expandInAnim!!
    }

    /**
     * Returns null when the guide is off and nothing has been loaded, which skips the hint. Once
     * loaded, the animation is returned even after showFirstExpand is cleared.
     */
    private fun getFirstExpandInAnimation(): Animation? {
        if (showFirstExpand && firstExpandAnimation == null) {
            firstExpandAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_7f01005b)
        }
        return firstExpandAnimation
    }

    /**
     * Uses the same resource as the first-expand hint but its own instance, so the sticker pulse
     * never reaches the hint's repeat listener.
     */
    private fun getStickerExpandInAnimation(): Animation {
        if (stickerExpandAnimation == null) {
            stickerExpandAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_7f01005b)
        }
        return stickerExpandAnimation!!
    }

    private fun getTranslateInAnimation(): Animation {
        if (translateInAnim == null) {
            translateInAnim = AnimationUtils.loadAnimation(context, R.anim.anim_7f01007c)
        }
        return translateInAnim!!
    }

    private fun getTranslateOutAnimation(): Animation {
        if (translateOutAnim == null) {
            translateOutAnim = AnimationUtils.loadAnimation(context, R.anim.anim_7f01007d)
        }
        return translateOutAnim!!
    }

    /**
     * A null or empty list is ignored, so the previous adapter stays in place.
     */
    open fun setCommentStyleList(list: ArrayList<out CommentStyle>?) {
        if (ArrayUtils.isCollectionNotEmpty(list)) {
            setCommentStyleAdapter(list)
        }
    }

    fun setCommentEditListener(commentEditListener: CommentEditListener?) {
        this.commentEditListener = commentEditListener
    }

    fun setOnClickCommentEditListener(onClickCommentEditListener: OnClickCommentEditListener?) {
        this.onClickCommentEditListener = onClickCommentEditListener
    }

    fun setBarragePrice(barragePrice: Long) {
        this.barragePrice = barragePrice
    }

    /**
     * A style shows its title panel, hides the picker, enables the send area and the barrage
     * editor, and moves focus to it. null does the reverse and reports focus lost only in barrage
     * mode. Both paths recompute the list height.
     */
    private fun setCommentStyle(commentStyle: CommentStyle?) {
        this.commentStyle = commentStyle
        if (commentStyle != null) {
            styleContainer!!.visibility = View.VISIBLE
            if (commentStyle is BarrageConfig) {
                titleText!!.text = commentStyle.getName()
                // A count is shown only when it is finite and above 0; for example, a count of 3
                // shows the label followed by 3.
                if (commentStyle.getCount() > 0 && !commentStyle.isInfinite()) {
                    priceText!!.text =
                        String.format(Locale.getDefault(), "%s %d", context.getString(2131888880), commentStyle.getCount())
                } else {
                    priceText!!.text = null
                }
                // expireTime is treated as seconds and scaled to milliseconds for the comparison,
                // and styles of type 4 skip the check. An expired style shows a toast, restarts
                // the presenter and calls this method again with null; the return skips the
                // enabling steps below.
                if (commentStyle.getExpireTime() >= 0 && commentStyle.getType() != 4 && System.currentTimeMillis() > commentStyle.getExpireTime() * 1000) {
                    ToastCompat.makeFromResource(Story17Application.getActivity(), 2131888879, 0).show()
                    clearBarrageStyle()
                    setCommentStyle(null)
                    return
                }
            } else if (commentStyle is Marquee) {
                // Marquees show a fixed title resource and no count.
                titleText!!.setText(2131888080)
                priceText!!.text = null
            } else {
                titleText!!.text = commentStyle.getName()
                priceText!!.text = null
            }

            styleRecycler!!.visibility = View.GONE
            styleHint!!.visibility = View.GONE
            rechargeLayout!!.visibility = View.GONE
            sendAreaContainer!!.isEnabled = true
            placeholderText!!.isEnabled = true
            placeholderText!!.setText(2131888881)
            barrageEdit!!.isEnabled = true
            barrageEdit!!.requestFocus()
            if (commentEditListener != null) {
                commentEditListener!!.onFocusChanged(true)
            }
        } else {
            styleContainer!!.visibility = View.GONE
            titleText!!.text = null
            priceText!!.text = null

            styleRecycler!!.visibility = View.VISIBLE
            styleHint!!.visibility = View.VISIBLE
            rechargeLayout!!.visibility = View.VISIBLE
            sendAreaContainer!!.isEnabled = false
            placeholderText!!.isEnabled = false
            placeholderText!!.setText(2131888075)
            barrageEdit!!.isEnabled = false
            if (commentType == CommentType.BARRAGE && commentEditListener != null) {
                commentEditListener!!.onFocusChanged(false)
            }
        }

        updateRecyclerHeight()
    }

    /**
     * Needs a presenter, or the list is dropped. Each rebuild creates a new adapter and resets the
     * selection to 0, while commentStyle itself is kept.
     */
    private fun setCommentStyleAdapter(list: ArrayList<out CommentStyle>?) {
        if (list != null && list.size != 0 && presenter != null) {
            styleAdapter = CommentStyleAdapter(context, list, object : CommentStyleAdapter.CommentStyleAdapterListener {
                // The pressed style becomes active, its points become barragePrice, and its
                // position is stored and then reported to the listener.
                override fun onPress(type: CommentStyleAdapter.CommentStyleAdapterListener.PressType, commentStyle: CommentStyle, position: Int) {
                    setCommentStyle(commentStyle)
                    barragePrice = commentStyle!!.getPoint()
                    updatePlaceholder(position)
                    selectedStyleIndex = position

                    commentEditListener?.onStyleSelected(position)
                }
            })
            styleRecycler!!.adapter = styleAdapter
            selectedStyleIndex = 0
        }
    }

    /**
     * The text depends only on whether a style is chosen.
     */
    private fun updatePlaceholder(position: Int) {
        if (commentStyle == null) {
            placeholderText!!.setText(2131888075)
        } else {
            placeholderText!!.setText(2131888881)
        }
    }

    /**
     * The placeholder covers the empty barrage editor and hides as soon as the editor holds any
     * text.
     */
    private fun updateBarrageHint() {
        if (placeholderText != null) {
            if (barrageEdit!!.text!!.length > 0) {
                placeholderText!!.visibility = View.GONE
            } else {
                placeholderText!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Internal so the Runnable tasks can call it. Non-empty text always gives the send icon and
     * the MESSAGE tag; empty text gives the voice icon and VOICE_MESSAGE only when isVoiceMessage
     * is set. The icon is swapped only when the tag changes, but the tint is applied on every
     * call.
     */
    internal fun updateSendButton() {
        // Skipped while the message field is not shown, so the button keeps its last state until
        // the next call.
        if (commentContainer == null || !messageEdit!!.isShown) {
            return
        }

        var color: Int
        val tag: Any

        if (messageEdit!!.text!!.isNotEmpty()) {
            sendIconRes = 2131232682
            color = ContextCompat.getColor(messageSendButton!!.context, 2131099742)
            tag = CommentType.MESSAGE
        } else {
            if (isVoiceMessage) {
                sendIconRes = 2131233359
                tag = CommentType.VOICE_MESSAGE
            } else {
                sendIconRes = 2131232682
                tag = CommentType.MESSAGE
            }
            color = ContextCompat.getColor(messageSendButton!!.context, 2131099741)
        }
        if (messageSendButton!!.tag !== tag) {
            messageSendButton!!.setImageResource(sendIconRes)
        }
        ImageViewCompat.setImageTintList(
            messageSendButton!!,
            ColorStateList.valueOf(color)
        )
        messageSendButton!!.tag = tag
    }

    /**
     * Setting null text fires both watchers, so the send button, hint and tint update and
     * listeners get a change event. The counter resets to the full limit.
     */
    fun clearInputs() {
        if (commentContainer == null) {
            return
        }

        messageEdit!!.setText(null)
        barrageEdit!!.setText(null)
        countText!!.text = lengthLimit.toString()
    }

    /**
     * Empty text gets one color resource and any text another.
     */
    private fun updateSendIconTint(text: String) {
        val drawable = if (TextUtils.isEmpty(text)) {
            ContextCompat.getColor(barrageSendButton!!.context, 2131099739)
        } else {
            ContextCompat.getColor(barrageSendButton!!.context, 2131099740)
        }
        ImageViewCompat.setImageTintList(
            barrageSendButton!!,
            ColorStateList.valueOf(drawable)
        )
    }

    open fun getCurrentCommentType(): CommentType? = commentType

    /**
     * Returns an empty string when the layout is unbound or the type has no editor. It never
     * returns null, despite the nullable type.
     */
    open fun getTextFor(type: CommentType): String? {
        if (commentContainer == null) {
            return ""
        }

        if (type == CommentType.MESSAGE) {
            return messageEdit!!.text.toString()
        } else if (type == CommentType.BARRAGE) {
            return barrageEdit!!.text.toString()
        }

        return ""
    }

    /**
     * Returns null when there is no presenter or no barrages, and each BarrageModel is converted
     * in order.
     */
    private fun getBarrageConfigList(): ArrayList<BarrageConfig>? {
        if (presenter != null) {
            val barrageModelList = presenter!!.getBarrages()
            if (barrageModelList != null && barrageModelList.size > 0) {
                val barrageConfigs = ArrayList<BarrageConfig>()
                for (model in barrageModelList) {
                    barrageConfigs.add(toBarrageConfig(model))
                }
                return barrageConfigs
            }
        }
        return null
    }

    /**
     * Barrage configs come first, then marquees. With enableMarquee false, only group-call
     * marquees are added; groupCallMode then removes other marquees, looping backwards so removeAt
     * does not shift unvisited items. For example, 2 barrages plus marquee A (group) and B (not)
     * become the 2 barrages and A.
     */
    private fun refreshCommentStyles() {
        if (barrageReady) {
            // A presenter that is still loading counts as having styles, so the barrage button can
            // appear before the list arrives.
            if (presenter != null && (presenter!!.isLoading() || presenter!!.getBarrageCount() > 0)) {
                hasCommentStyles = true
            }

            val barrageConfigs = getBarrageConfigList()
            val marquees = Setting.getDeviceSetting().getMarquees()
            val newList = ArrayList<Any>()
            if (ArrayUtils.isCollectionNotEmpty(barrageConfigs)) {
                hasCommentStyles = true
                newList.addAll(barrageConfigs!!)
            }

            if (enableMarquee) {
                newList.addAll(marquees)
            } else {
                for (i in marquees.indices) {
                    val marquee = marquees[i]
                    if (marquee.getEnabledInGroupCall()) {
                        newList.add(marquee)
                    }
                }
            }
            if (groupCallMode) {
                for (i in newList.size - 1 downTo 0) {
                    if (newList[i] is Marquee) {
                        val marquee = newList[i] as Marquee
                        if (!marquee.getEnabledInGroupCall()) {
                            newList.removeAt(i)
                        }
                    }
                }
            }

            // The list mixes BarrageConfig and Marquee items, both used as CommentStyle, so the
            // cast is unchecked.
            @Suppress("UNCHECKED_CAST")
            setCommentStyleList(newList as ArrayList<out CommentStyle>?)
        } else {
            hasCommentStyles = false
        }
    }

    /**
     * Copies the fields that setCommentStyle reads: point, name, type, expiry, count and the
     * infinite flag.
     */
    private fun toBarrageConfig(barrageModel: BarrageModel): BarrageConfig {
        val barrageConfig = BarrageConfig()
        barrageConfig.setPoint(barrageModel.getPoint())
        barrageConfig.setName(barrageModel.getName())
        barrageConfig.setType(barrageModel.getType())
        barrageConfig.setExpireTime(barrageModel.getExpireTime())
        barrageConfig.setCount(barrageModel.getCount())
        barrageConfig.setInfinite(barrageModel.isIsInfinite())
        return barrageConfig
    }

    /**
     * Each lookup relies on the inflated layout holding the id. Both arrow images must have a
     * drawable, and auto-mirroring flips them in right-to-left layouts.
     */
    private fun bindViews() {
        followOnlyView = findViewById(R.id.button_follow_only)
        commentContainer = findViewById(R.id.container_comment)
        messageEdit = findViewById(R.id.edit_text_send)
        messageSendButton = findViewById(R.id.button_send_message)
        barrageOnButton = findViewById(R.id.button_on_barrage)
        expandInImage = findViewById(R.id.image_expand_in)
        expandInImage!!.drawable.setAutoMirrored(true)
        messageLayout = findViewById(R.id.message_layout)
        barrageEdit = findViewById(R.id.edit_text_barrage_send)
        barrageSendButton = findViewById(R.id.button_send_barrage)
        barrageOffButton = findViewById(R.id.button_off_barrage)
        collapseImage = findViewById(R.id.image_collapse)
        collapseImage!!.drawable.setAutoMirrored(true)
        placeholderText = findViewById(R.id.text_edit_placeholder)
        styleRecycler = findViewById(R.id.recycler_view_style)
        styleHint = findViewById(R.id.text_style_hint)
        rechargeLayout = findViewById(R.id.recharge_layout)
        stickerButton = findViewById(R.id.button_sticker)
        stickerMenu = findViewById(R.id.sticker_menu)
        keyboardButton = findViewById(R.id.button_keyboard)
        countText = findViewById(R.id.text_count)
        sendAreaContainer = findViewById(R.id.send_area_container)
        styleContainer = findViewById(R.id.barrage_layout)
        titleText = findViewById(R.id.barrage_title)
        priceText = findViewById(R.id.text_barrage_times)
        confirmButton = findViewById(R.id.confirm_button)
        barrageIcon = findViewById(R.id.image_barrage)
    }

    open fun setHint(id: Int) {
        messageEdit!!.setHint(id)
    }

    fun setContentType(contentType: ContentType) {
        this.contentType = contentType
    }

    /**
     * Reacts only when the parent or grandparent changes visibility. Hiding closes the style
     * panels and sticker menu and stops animations. Showing enables the toggles again and restores
     * the state of the current mode.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // && binds tighter than ||, so the test reads: the parent is changedView, or the
        // grandparent is changedView.
        if (parent != null && parent == changedView || parent != null && parent.parent != null && parent.parent == changedView) {
            try {
                if (visibility == View.GONE || visibility == View.INVISIBLE) {
                    styleContainer!!.visibility = View.GONE
                    styleRecycler!!.visibility = View.GONE
                    styleHint!!.visibility = View.GONE
                    rechargeLayout!!.visibility = View.GONE
                    messageLayout!!.clearAnimation()
                    commentContainer!!.clearAnimation()
                    stickerMenu!!.visibility = View.GONE
                } else {
                    barrageOnButton!!.isEnabled = true
                    barrageOffButton!!.isEnabled = true
                    if (commentType == CommentType.BARRAGE) {
                        resetViews()
                        rechargeLayout!!.refreshBalance()
                        messageEdit!!.clearFocus()
                        barrageEdit!!.requestFocus()
                        // A chosen style shows its title panel in place of the picker, matching
                        // what setCommentStyle shows.
                        if (commentStyle != null) {
                            styleRecycler!!.visibility = View.GONE
                            styleHint!!.visibility = View.GONE
                            rechargeLayout!!.visibility = View.GONE
                            styleContainer!!.visibility = View.VISIBLE
                        } else {
                            styleRecycler!!.visibility = View.VISIBLE
                            styleHint!!.visibility = View.VISIBLE
                            rechargeLayout!!.visibility = View.VISIBLE
                            styleContainer!!.visibility = View.GONE
                        }
                    } else {
                        refreshCommentStyles()
                        resetViews()
                        barrageEdit!!.clearFocus()
                        messageEdit!!.requestFocus()
                        if (commentEditListener != null) {
                            commentEditListener!!.onFocusChanged(true)
                        }
                        updateSendButton()
                        // The hint starts one second later, only if the view is still in message
                        // mode by then, and it resets the repeat count to 5.
                        if (barrageOnButton!!.isShown && hasCommentStyles && showFirstExpand) {
                            mainHandler!!.postDelayed({
                                if (commentType == CommentType.MESSAGE) {
                                    val animation = getFirstExpandInAnimation()
                                    if (animation != null) {
                                        firstExpandCount = 5
                                        expandInImage!!.startAnimation(animation)
                                    }
                                }
                            }, 1000)
                        }
                        // The sticker pulse also waits one second and plays once, since its
                        // animation has no listener.
                        if (stickerButton!!.isShown) {
                            mainHandler!!.postDelayed({
                                stickerButton!!.startAnimation(getStickerExpandInAnimation())
                            }, 1000)
                        }
                    }
                }
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }
}
