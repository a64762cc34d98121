/*
 * Drives the viewer's bottom bar in a live room: a share-arrow button, a comment entry, and a gift
 * button whose look and countdown follow a sale. Four shared view models are created lazily from a
 * registry of implementation classes. `startObserve` copies the live stream id, the streamer model
 * and the comment colour into fields, and `sendMessage` and the gift button later read those
 * fields. Until the first values arrive, the fields keep their defaults of 0, null and "#FFFFFF".
 * Comment input is shown or hidden together with the soft keyboard, and a failed post shows a
 * warning toast.
 */
package com.ixberel.media17.modules.liveroom.ui.fragment
import androidx.lifecycle.Observer
import com.ixberel.media17.modules.liveroom.viewmodel.liveModelLiveData
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import com.airbnb.lottie.LottieDrawable
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.base.ui.fragment.BaseViewElementFragment
import com.ixberel.media17.databinding.FragmentLiveroomViewerBottomBarBinding
import com.ixberel.media17.di.fragmentviewmodel.SharedViewModelKey
import com.ixberel.media17.di.fragmentviewmodel.getFragmentViewModel
import com.ixberel.media17.di.fragmentviewmodel.getSharedViewModelRegistry
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.comment.model.CommentStyle
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.liveroom.model.repository.MessageData
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomCommentViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomCommentViewModel.CommentStatus
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomGiftBoxModuleViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomGiftViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerFragmentViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.view.CommentEditTextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class LiveRoomBottomBarFragment : BaseViewElementFragment<FragmentLiveroomViewerBottomBarBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveroomViewerBottomBarBinding
        get() = FragmentLiveroomViewerBottomBarBinding::inflate

    // Shared view models are resolved through the implementation class registered for their key.
    private val viewerFragmentViewModel: LiveRoomViewerFragmentViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val viewModelClass = LiveRoomViewerFragmentViewModel::class
        val key = SharedViewModelKey("", viewModelClass, viewModelClass)
        // The lookup uses a key made of an empty string and the class twice. If no implementation
        // has been registered for it, the first use of this property throws; each of the four view
        // models below follows the same pattern.
        val implClass = getSharedViewModelRegistry()[key]
            ?: throw IllegalArgumentException("not registerSharedFeatureViewModel first!! key: $key")
        getFragmentViewModel(viewModelClass, implClass, null)
    }
    private val commentViewModel: LiveRoomCommentViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val viewModelClass = LiveRoomCommentViewModel::class
        val key = SharedViewModelKey("", viewModelClass, viewModelClass)
        val implClass = getSharedViewModelRegistry()[key]
            ?: throw IllegalArgumentException("not registerSharedFeatureViewModel first!! key: $key")
        getFragmentViewModel(viewModelClass, implClass, null)
    }
    private val giftBoxViewModel: LiveRoomGiftBoxModuleViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val viewModelClass = LiveRoomGiftBoxModuleViewModel::class
        val key = SharedViewModelKey("", viewModelClass, viewModelClass)
        val implClass = getSharedViewModelRegistry()[key]
            ?: throw IllegalArgumentException("not registerSharedFeatureViewModel first!! key: $key")
        getFragmentViewModel(viewModelClass, implClass, null)
    }
    private val giftViewModel: LiveRoomGiftViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val viewModelClass = LiveRoomGiftViewModel::class
        val key = SharedViewModelKey("", viewModelClass, viewModelClass)
        val implClass = getSharedViewModelRegistry()[key]
            ?: throw IllegalArgumentException("not registerSharedFeatureViewModel first!! key: $key")
        getFragmentViewModel(viewModelClass, implClass, null)
    }
    /**
     * Stays 0 until the live model emits, and falls back to 0 whenever the model or its id is
     * null.
     */
    private var liveStreamId: Int = 0
    private var liveModel: LiveModel? = null
    /**
     * Starts as white and is replaced by the enter-live colour; it is sent with every comment.
     */
    private var colorCode: String = "#FFFFFF"
    /**
     * Read once, when the fragment object is built, so a later change to the stored user id is not
     * seen by this instance.
     */
    private var configValue: String = Setting.getInstance().userId

    private fun sendMessage(message: String) {
        // Does nothing if the fragment is not attached to a context.
        val context = context ?: return
        // The message carries the stream id, the streamer's user id (or an empty string when there
        // is no model), the user id read at construction, the colour, the text, and 0.
        commentViewModel.sendComment(context, MessageData(liveStreamId, liveModel?.getUserInfo()?.userID.orEmpty(), configValue, colorCode, message , 0))
    }

    private fun hideCommentInput(){
        getBinding()?.commentEditTextView?.visibility = View.GONE
        val activity = activity as? BaseActivity
        // The keyboard is hidden only when the host is a `BaseActivity`; otherwise only the view
        // is hidden.
        activity?.hideKeyboard()
    }

    private fun showCommentInput(){
        getBinding()?.commentEditTextView?.apply {
            visibility = View.VISIBLE
            // Focuses the editor in message mode, logs a focus tag on the view, and then toggles
            // the keyboard through the host activity.
            requestFocusFor(CommentEditTextView.CommentType.MESSAGE)
            GenericLogEventUtils.sendViewTag(
                this,
                GenericLogEventTag.TagBuilder("comment_edit_focus")
                    .prefix("current")
                    .build()
            )
        }
        val activity = activity as? BaseActivity
        activity?.toggleSoftKeyboard()
    }

    override fun startObserve() {
        viewerFragmentViewModel.liveModelLiveData.observe(viewLifecycleOwner, Observer {
            this@LiveRoomBottomBarFragment.liveModel = it
            liveStreamId = liveModel?.liveStreamID?:0
            // The gift view model gets every new live model, including null.
            giftViewModel.onLiveModelChanged(liveModel)
        })
        viewerFragmentViewModel.getEnterLiveLiveDataValue().observe(viewLifecycleOwner, observerKt {
            // A null colour resets the field to white rather than keeping the previous value.
            colorCode = it.colorCode?:"#FFFFFF"
        })
        commentViewModel.commentStatus.observe(viewLifecycleOwner, observerKt {
            // Only `PostCommentFail` has an effect, a short toast shown while the fragment has an
            // activity; every other status is ignored.
            when (it) {
                is CommentStatus.PostCommentSuccess -> {
                }
                is CommentStatus.PostCommentFail -> {
                    activity?.let { activity ->
                        ToastCompat.makeFromResource(
                            activity,
                            R.string.BarrageExceededWarnning,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
                is CommentStatus.FollowOnlyCommentError -> {
                }
                else -> {}
            }
        })
        commentViewModel.toastMessage.observe(viewLifecycleOwner, observerKt {
            // Every value opens the comment input and passes the value to the editor's sticker
            // menu.
            showCommentInput()
            getBinding()?.commentEditTextView?.showStickerMenu(it)
        })

        giftViewModel.saleStickerLiveData.observe(viewLifecycleOwner, Observer {
            // Any running animation is cancelled first, so switching to the static icon also stops
            // the loop.
            getBinding()?.lottieAnimationView?.cancelAnimation()
            if (it == null) {
                getBinding()?.lottieAnimationView?.setImageResource(R.drawable.ic_gift)
            } else {
                // A non-null sale sticker swaps the icon for the gold gift animation, which loops
                // until it is cancelled.
                getBinding()?.lottieAnimationView?.setAnimation(R.raw.gold_gift)
                getBinding()?.lottieAnimationView?.setRepeatCount(LottieDrawable.INFINITE)
                getBinding()?.lottieAnimationView?.playAnimation()
            }

        })
        giftViewModel.saleCountdownLiveData.observe(viewLifecycleOwner, observerKt {
            getBinding()?.apply {
                // The timer is shown only for a remaining time above 0 and below one day. For
                // example, 3,725,000 ms is at least an hour and shows "1:02:05", while 125,000 ms
                // shows "02:05".
                if (it <= 0L) txtGiftCountDownTimer.setVisibility(View.GONE)
                else if (getBinding()?.txtGiftCountDownTimer != null) {
                    if (it >= DateUtils.DAY_IN_MILLIS) {
                        getBinding()?.txtGiftCountDownTimer?.visibility = View.GONE
                    } else if (it >= DateUtils.HOUR_IN_MILLIS) {
                        getBinding()?.txtGiftCountDownTimer?.text =
                            hmsFormat.format(Date(it))
                        getBinding()?.txtGiftCountDownTimer?.visibility = View.VISIBLE
                    } else if (it > 0L) {
                        getBinding()?.txtGiftCountDownTimer?.text =
                            msFormat.format(Date(it))
                        getBinding()?.txtGiftCountDownTimer?.visibility = View.VISIBLE
                    } else {
                        getBinding()?.txtGiftCountDownTimer?.visibility = View.GONE
                    }
                }

            }
        })
    }

    override fun initViewState(binding: FragmentLiveroomViewerBottomBarBinding) {
        binding.feedbackImageView.apply {
            setImageResource(R.drawable.ic_sharearrow_white)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setOnClickListener {
                GenericLogEventUtils.sendViewTag(
                    it,
                    GenericLogEventTag.TagBuilder(BottomBarContract.BottomBarFeature.SHARE_ARROW.name)
                        .build()
                )
                // Clicking the share-arrow icon logs the SHARE_ARROW tag and then calls
                // `triggerSessionEnd` on the viewer view model.
                viewerFragmentViewModel.triggerSessionEnd()
            }
        }
        binding.constraintLayout.setOnClickListener {
            GenericLogEventUtils.sendViewTag(
                it,
                GenericLogEventTag.TagBuilder(BottomBarContract.BottomBarFeature.COMMENT.name)
                    .build()
            )
            showCommentInput()
        }

        binding.lottieAnimationView.setOnClickListener {
            GenericLogEventUtils.sendViewTag(
                it,
                GenericLogEventTag.TagBuilder("iv_btn_gift")
                    .keyword("giftButton")
                    .build()
            )
            // Uses the last received stream id, which is 0 if no live model has been seen yet.
            giftBoxViewModel.refreshTabs(liveStreamId)
        }

        binding.commentEditTextView.apply {
            setCommentEditListener(object : CommentEditTextView.CommentEditListener {
                override fun onFocusChanged(focus: Boolean) {
                    // Editor focus shows or hides the keyboard through the fragment's own helpers,
                    // not through the activity.
                    if (focus) this@LiveRoomBottomBarFragment.showKeyboard()
                    else this@LiveRoomBottomBarFragment.hideKeyboard()
                }

                override fun onBarrageModeChanged(isBarrageMode: Boolean) {
                }

                override fun onPointsRecharge(url: String, title: String) {
                }

                override fun onCommentSend(
                    commentEditTextView: CommentEditTextView,
                    type: CommentEditTextView.CommentType,
                    comment: String,
                    commentStyle: CommentStyle?
                ) {
                    comment?.let {
                        // The text is sent before the input is hidden, so the editor is closed
                        // after every send.
                        sendMessage(it)
                    }
                    hideCommentInput()
                }

                override fun onInputTextChanged(
                    commentEditTextView: CommentEditTextView,
                    type: CommentEditTextView.CommentType,
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun onPanelClosed() {
                }

                override fun onStyleSelected(index: Int) {
                }

                override fun onEditBack(CommentEditTextView: CommentEditTextView) {
                    // Backing out of the editor closes it without sending anything.
                    hideCommentInput()
                }

                override fun onFollowOnlyClick() {
                }
            })
        }
    }
    companion object {

        @JvmStatic fun newInstance() : LiveRoomBottomBarFragment {
            return LiveRoomBottomBarFragment()
        }

        /**
         * The two formatters are shared by every instance; they are only used from LiveData
         * observers, which run on the main thread, and both are pinned to UTC so durations print
         * without a local offset.
         */
        private val hmsFormat = SimpleDateFormat("H:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        private val msFormat = SimpleDateFormat("mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }
}
