/*
 * Builds the landscape layout of the live room's bottom area on top of LiveBottomModuleFragment,
 * using that layout's generated view binding. The share, barrage, gift, sticker notice, baggage
 * voucher, message and marketplace components are created lazily, once per fragment instance, and
 * bound to the binding in initViewState. Taps on the comment box go through normalClick to the
 * interaction view model and are logged, and back presses go to the message component. The
 * components are reset before the base onDestroyView runs.
 */
package com.ixberel.media17.modules.live.module.bottom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewerLivestreamLandscapeBottomSimplifyV2Binding
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.component.baggage.BaggageVoucherBottomView
import com.ixberel.media17.modules.live.component.barrage.LiveBarrageLandscapeView
import com.ixberel.media17.modules.live.component.gift.LiveGiftLandscapeView
import com.ixberel.media17.modules.live.component.marketplace.LiveMarketplace
import com.ixberel.media17.modules.live.component.menu.ViewerBottomMenuView
import com.ixberel.media17.modules.live.component.message.MessageLandscapeView
import com.ixberel.media17.modules.live.component.share.LiveShareLandscapeView
import com.ixberel.media17.modules.live.component.stickernotify.view.StickerNotifyLandscapeComponentView
import com.ixberel.media17.view.CommentEditTextView
import com.ixberel.media17.view.LinearSlideLayout

@GenericLogEventCurrentPage
class LiveLandscapeBottomModuleFragment :
    LiveBottomModuleFragment<ViewerLivestreamLandscapeBottomSimplifyV2Binding>() {

    /**
     * Function reference to the binding's generated inflate(inflater, parent, attachToParent).
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewerLivestreamLandscapeBottomSimplifyV2Binding =
        ViewerLivestreamLandscapeBottomSimplifyV2Binding::inflate

    /**
     * These four are set in initViewState from the binding and are null until then, so every use
     * goes through a safe call.
     */
    var editCommentLayout: ConstraintLayout? = null
    var editCommentText: TextView? = null
    var mainToolLayout: RelativeLayout? = null
    var listRelativeSlideLayout: LinearSlideLayout? = null

    override val messageEditLayout: View?
        get() = binding?.editLayout

    override val commentEditTextView: CommentEditTextView?
        get() = messageEditLayout?.findViewById<CommentEditTextView>(R.id.commentEditTextView)

    /**
     * Because the delegate is lazy, the instance belongs to the fragment rather than the view, so
     * when initViewState runs again the same object is bound to the new binding.
     */
    private val share: BaseComponentView<ViewerLivestreamLandscapeBottomSimplifyV2Binding> by lazy {
        LiveShareLandscapeView(this)
    }

    override val barrage: BaseComponentView<ViewerLivestreamLandscapeBottomSimplifyV2Binding> by lazy {
        LiveBarrageLandscapeView(this)
    }

    override val gift: BaseComponentView<ViewerLivestreamLandscapeBottomSimplifyV2Binding> by lazy {
        LiveGiftLandscapeView(this)
    }

    override val stickerNotify: BaseComponentView<ViewerLivestreamLandscapeBottomSimplifyV2Binding> by lazy {
        StickerNotifyLandscapeComponentView(this)
    }

    val baggage: BaggageVoucherBottomView by lazy {
        BaggageVoucherBottomView(this)
    }

    /**
     * Read from the current binding on each access, so it follows the view when it is recreated
     * and is null while no binding exists.
     */
    override val bottomMenuView: ViewerBottomMenuView?
        get() = binding?.livestreamToolBar?.bottomMenu

    override val message: MessageLandscapeView by lazy {
        MessageLandscapeView(this)
    }

    val marketplace: LiveMarketplace by lazy {
        LiveMarketplace(this)
    }

    override fun initViewState(binding: ViewerLivestreamLandscapeBottomSimplifyV2Binding) {
        super.initViewState(binding)
        // findViewById also matches the view itself, so a container that already has the
        // bottomContainer id is kept as is, and a null container stays null.
        bottomContainer = bottomContainer?.findViewById<FrameLayout>(R.id.bottomContainer)
        binding.run {
            editCommentLayout = componentLiveTypeSomething.container
            editCommentText = componentLiveTypeSomething.text
            mainToolLayout = livestreamToolBar.root
            listRelativeSlideLayout = messageLayout

            // Each component is handed the whole binding and picks out its own views; marketplace
            // instead gets only vmLayout.
            share.onBindView(this)
            message.onBindView(this)
            barrage.onBindView(this)
            gift.onBindView(this)
            stickerNotify.onBindView(this)

            baggage.setStubView(voucherStub)

            marketplace.onBindView(vmLayout)

            // Both layouts send their clicks to this fragment. Only editCommentLayout gets extra
            // handling in normalClick, so the slide layout's clicks reach only the base handling.
            editCommentLayout?.setOnClickListener(this@LiveLandscapeBottomModuleFragment)
            listRelativeSlideLayout?.setOnClickListener(this@LiveLandscapeBottomModuleFragment)
        }
    }

    override fun onBackPressed(): Boolean {
        return message.backPressedListener.onBackPressed()
    }


    /**
     * Empty text falls back to the chat17 string resource: "" shows that resource, and "hi" shows
     * "hi". Nothing happens while editCommentText is null.
     */
    override fun setEditCommentText(text: String) {
        editCommentText?.let {
            var msg: String? = text
            if (text.isEmpty()) {
                msg = it.context?.getString(R.string.chat17)
            }
            it.text = msg
        }
    }

    override fun setEditCommentLayoutVisibility(visibility: Int) {
        editCommentLayout?.visibility = visibility
    }


    /**
     * The base handling runs first. A tap on the comment box is then reported to
     * liveInteractionViewModel and logged with the COMMENT feature name, prefix "current" and
     * keyword "button_comment".
     */
    override fun normalClick(v: View?) {
        super.normalClick(v)

        if (v == editCommentLayout) {
            liveInteractionViewModel.onEditCommentClick()
            GenericLogEventTag.TagBuilder(BottomBarContract.BottomBarFeature.COMMENT.name)
                .prefix("current")
                .keyword("button_comment")
                .build()
                .logGenericEvent()
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden views give up their space; the marketplace applies the
     * same flag through its own method.
     */
    override fun updateBottomViewVisible(isShown: Boolean) {
        editCommentLayout?.visibility = if (isShown) View.VISIBLE else View.GONE
        mainToolLayout?.visibility = if (isShown) View.VISIBLE else View.GONE
        marketplace.updateVisibility(isShown)
    }

    /**
     * Cleanup runs before super.onDestroyView. Touching a lazy component here creates it if it was
     * never used.
     */
    override fun onDestroyView() {
        gift.initView()
        share.initView()
        baggage.release()
        marketplace.initView()
        super.onDestroyView()
    }
}
