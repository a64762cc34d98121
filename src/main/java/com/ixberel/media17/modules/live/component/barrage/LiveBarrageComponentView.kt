/*
 * Drives the scrolling barrage (danmaku) overlay of a live room and links it to the comment input
 * bar. The class creates a WrappedDanmakuView, hands LiveBarrageViewModel to the
 * CommentEditTextView as its barrage presenter, and reacts to events from the barrage, message,
 * purchase, interaction and game view models. onBindView registers every observer, builds the
 * wrapper and then applies visibility from the hidden flag. initView releases any danmaku views
 * that already exist. The three view models declared here are resolved lazily with the parent
 * fragment as owner.
 */
package com.ixberel.media17.modules.live.component.barrage

import com.ixberel.media17.modules.live.component.interactionViewModel
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.R
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.modules.barrage.customview.CustomizeDanmakuView
import com.ixberel.media17.modules.barrage.customview.TextDanmakuView
import com.ixberel.media17.modules.barrage.customview.WrappedDanmakuView
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.component.message.MessageViewModel
import com.ixberel.media17.modules.live.component.purchaseevent.viewModel.PurchaseEventViewModel
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.CommentEditTextView
import kotlinx.coroutines.ExperimentalCoroutinesApi
import master.flame.danmaku.ui.widget.DanmakuView
import org.koin.androidx.viewmodel.ext.android.getViewModel

@ExperimentalCoroutinesApi
abstract class LiveBarrageComponentView<VB : ViewBinding>(fragment: LiveBaseModuleFragment<*>) :
    BaseComponentView<VB>(fragment) {
    protected var viewStub: ViewStub? = null
    private var textDanmakuView: TextDanmakuView? = null
    protected var danmakuView: DanmakuView? = null
    protected var wrappedDanmakuView: WrappedDanmakuView? = null
        private set
    /**
     * Resolved on first access; requireParentFragment throws if the fragment has no parent at that
     * moment.
     */
    val viewModel: LiveBarrageViewModel by lazy {
        fragment.requireParentFragment().getViewModel()
    }
    val commentViewModel: MessageViewModel by lazy {
        fragment.requireParentFragment().getViewModel()
    }
    val purchaseViewModel: PurchaseEventViewModel by lazy {
        fragment.requireParentFragment().getViewModel()
    }
    protected var commentEditTextView: CommentEditTextView? = null
    protected var enterLiveModel: EnterLiveModel? = null


    /**
     * Sky eye builds with the landscape flag set always enable it; otherwise it needs
     * liveModel.landscapeBarrageInfo.isEnable to be true, and a null model or info gives false.
     */
    fun isLandscapeBarrageEnabled(): Boolean {
        // sky eye版本，直接打開
        if (BuildConfig.SKYEYE_VERSION && BuildConfig.SKYEYE_LANDSCAPE) {
            return true
        }
        if (liveModel?.landscapeBarrageInfo?.isEnable == true) {
            return true
        }
        return false
    }

    /**
     * onBarrageReady runs first, then the presenter is set, then the input type from
     * interactionViewModel is applied.
     */
    fun bindBarragePresenter() {
        commentEditTextView?.onBarrageReady()
        commentEditTextView?.setBarragePresenter(viewModel)
        commentEditTextView?.switchType(interactionViewModel.enterInputType)
    }

    /**
     * Declared on Fragment so that viewLifecycleOwner is the fragment's view lifecycle; each call
     * adds another set of observers.
     */
    fun Fragment.observeViewModels() {
        interactionViewModel.enterLive.observe(viewLifecycleOwner) { apiResult ->
            enterLiveModel = apiResult.enterLiveModel
            // Barrage kinds are updated only when the enter-live result carries barrageInfos.
            apiResult.enterLiveModel?.barrageInfos?.let {
                viewModel.setBarrages(it)
                // The comment bar takes the stream's barrage kinds (as after barrageShownLiveData below).
                commentEditTextView?.setBarragePresenter(viewModel)
            }
        }
        // Any change to the input limit rebinds the presenter and applies the entry input type
        // again.
        commentViewModel.commentInputLimit.observe(viewLifecycleOwner) {
            bindBarragePresenter()
        }
        viewModel.barrageCommentEvent.observe(viewLifecycleOwner) {
            // If the wrapper has not been created yet, the comment is dropped.
            wrappedDanmakuView?.let { danmakuView ->
                danmakuView.addComment(it)
                // In landscape barrage mode the message list is hidden once a barrage is on
                // screen.
                if (isLandscapeBarrageEnabled()) {
                    commentViewModel.showMessageList(false)
                }
            }
        }
        // Hitting the comment limit starts the gift purchase flow, which checks the blacklist
        // first.
        viewModel.commentLimitEvent.observe(viewLifecycleOwner) {
            purchaseViewModel.checkBlacklistBeforeShowGiftPurchaseDialog()
        }

        viewModel.barrageRefreshEvent.observe(viewLifecycleOwner) {
            commentViewModel.showMessageList(false)
        }

        viewModel.commentRejectedEvent.observe(viewLifecycleOwner) {
            viewModel.clearBarrage()
        }

        viewModel.barrageInfoEvent.observe(viewLifecycleOwner) {
            commentEditTextView?.refreshOnShow()
        }

        // A clear event is answered by posting the shown state with the streamer-assistant flag.
        viewModel.barrageClearEvent.observe(viewLifecycleOwner) {
            viewModel.postBarrageShown(isStreamerAssistant)
        }
        viewModel.barrageShownLiveData.observe(viewLifecycleOwner) {
            viewModel.setBarrageShown(it)
            commentEditTextView?.setBarragePresenter(viewModel)
        }
        // The event is destructured into content, font size mode and tag; TextUtils.isEmpty also
        // treats null content as empty, so nothing is sent.
        commentViewModel.barrageEvent.observe(viewLifecycleOwner) { (content, fontSizeMode, tag) ->
            if (!TextUtils.isEmpty(content)) {
                viewModel.sendBarrage(content, fontSizeMode, tag)
            }
        }

        // Game dialog requests move the barrage's top margin.
        liveGameViewModel.gameDialogRequestLiveData.observe(viewLifecycleOwner) {
            viewModel.updateBarrageMarginTop()
        }
    }

    @ExperimentalCoroutinesApi
    override fun initView() {
        // Views left from an earlier binding are released before the component is set up again.
        textDanmakuView?.release()
        wrappedDanmakuView?.release()
        danmakuView?.let {
            with(it) {
                // Clearing the callback stops the old DanmakuView from calling back into this
                // component.
                setCallback(null)
                u()
                t()
            }
        }
    }

    @ExperimentalCoroutinesApi
    override fun onBindView(binding: VB) {
        // Observers are registered before the wrapper exists, so barrage comments reach the
        // wrapper only once it is created.
        fragment.observeViewModels()
        wrappedDanmakuView = WrappedDanmakuView(context)
        // Making a ViewStub visible inflates its layout the first time.
        viewStub?.let { if (!it.isShown) it.visibility = View.VISIBLE }
        wrappedDanmakuView?.setUsePrimary(hidden)

        // The safe cast yields null when usernameHighLight is absent or is not a
        // CustomizeDanmakuView.
        wrappedDanmakuView?.attachView(
            hidden,
            binding.root.findViewById<View>(R.id.usernameHighLight) as? CustomizeDanmakuView
        )
        commentEditTextView?.setBarragePresenter(viewModel)
        refreshBarrageVisibility()
    }

    /**
     * Starts true, so danmakuView stays GONE until a subclass clears this before binding.
     */
    protected var hidden: Boolean = true

    /**
     * Does nothing when danmakuView is null; the comment bottom margin is 4 when the barrage is
     * shown and 0 when it is hidden.
     */
    private fun refreshBarrageVisibility() {

        danmakuView?.let {

            if (!hidden) {

                it.visibility = View.VISIBLE
                commentViewModel.updateMarginBottom(4)
                liveModel?.let {
                    if (isLandscapeBarrageEnabled()) {
                        commentViewModel.updateCommentInputLimit(it, CommentEditTextView.CommentType.MESSAGE)
                        textDanmakuView?.let {
                            try {
                                // A missing landscapeBarrageInfo counts as disabled, so special
                                // barrages are hidden.
                                val disableSystemType = liveModel?.landscapeBarrageInfo?.isDisableSystemType ?: true
                                textDanmakuView?.setHideSpecialBarrage(disableSystemType)
                            }catch (e:Exception){
                                // A failure here is logged and recorded, and the barrage stays
                                // visible.
                                LogDog.i(e.toString())
                                Logs.recordException(e)
                            }
                        }
                    }
                }
            } else {
                it.visibility = View.GONE
                commentViewModel.updateMarginBottom(0)
            }
        }

    }

}
