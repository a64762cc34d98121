/*
 * Base class for the bottom area of a live-room screen. It finds view models owned by an enclosing
 * host fragment, observes them, and drives the bottom menu, the comment editor and the "more"
 * dialog. findInteractionViewModel walks up the parent-fragment chain, so every bottom module
 * under the same host shares one instance of each view model. initViewState caches the comment
 * layout, notifies the interaction view model and builds the menu. startObserve then reacts to
 * comment visibility, comment text, feature events, click events and menu flags. Menu taps and
 * featureEvent emissions both go through a single dispatcher, while subclasses supply the views
 * and components and override the empty hooks.
 */
package com.ixberel.media17.modules.live.module.bottom

import org.koin.android.compat.ViewModelCompat
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.bottombar.args.MoreEntry
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.bottombar.model.BottomBarBtnViewModel
import com.ixberel.media17.modules.commenttag.view.CommentTagView
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.component.baggage.viewmodel.BaggageViewModel
import com.ixberel.media17.modules.live.component.menu.BottomMenuMoreDialogFragment
import com.ixberel.media17.modules.live.component.menu.BottomMenuViewHolder
import com.ixberel.media17.modules.live.component.menu.ViewerBottomMenuView
import com.ixberel.media17.modules.live.component.message.Message
import com.ixberel.media17.modules.live.component.privatemessage.PrivateMessageViewModel
import com.ixberel.media17.modules.live.component.share.LiveShareViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.CommentEditTextView
import com.ixberel.media17.view.LinearSlideLayout
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.reflect.KClass

abstract class LiveBottomModuleFragment<VB : ViewBinding> : LiveBaseModuleFragment<VB>(), OnBackPressedListener {

    protected var commentTagView: CommentTagView? = null

    /**
     * Assigned in initViewState from the R.id.llCommentsLayout lookup; it stays null before then,
     * or if the root has no such view.
     */
    var mCommentsLayout: LinearSlideLayout? = null
        private set

    protected var bottomContainer: FrameLayout? = null

    /**
     * Drives the PRIVATE_MESSAGE item's enabled flag. It starts false and changes only when
     * menuVisible emits a different value.
     */
    private var enablePrivateMessageBtn = false

    /**
     * Kept after showing, so a second show is skipped while the dialog is added and clickEvent can
     * dismiss it.
     */
    var showBottomMenuMoreDialogFragment: BottomMenuMoreDialogFragment? = null

    abstract val message: Message<VB>

    abstract val messageEditLayout: View?

    abstract val commentEditTextView: CommentEditTextView?

    protected abstract val stickerNotify: BaseComponentView<VB>

    protected abstract val gift:BaseComponentView<VB>

    protected abstract val barrage: BaseComponentView<VB>

    abstract val bottomMenuView: ViewerBottomMenuView?

    protected val shareViewModel:LiveShareViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Resolved on first access, without locking, by searching ancestors for one of the five
        // host fragment classes. It throws IllegalArgumentException if none of them encloses this
        // fragment.
        findInteractionViewModel(
            LiveShareViewModel::class,
            setOf(
                SingleLiveInteractionModuleFragment::class.java,
                GroupCallInteractionFragment::class.java,
                ArchivePlayerFragment::class.java,
                LiveBroadcastInteractionFragment::class.java,
                RemoteControlInteractionFragment::class.java
            )
        )
    }

    /**
     * Same ancestor lookup as shareViewModel; the type is inferred as PrivateMessageViewModel.
     */
    protected val privateMessageModel by lazy(LazyThreadSafetyMode.NONE) {
        findInteractionViewModel(
            PrivateMessageViewModel::class,
            setOf(
                SingleLiveInteractionModuleFragment::class.java,
                GroupCallInteractionFragment::class.java,
                ArchivePlayerFragment::class.java,
                LiveBroadcastInteractionFragment::class.java,
                RemoteControlInteractionFragment::class.java
            )
        )
    }

    /**
     * Source of every LiveData observed in startObserve. setMenuView also reads it for the
     * video-chat flag.
     */
    protected val bottomViewModel: BottomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findInteractionViewModel(
            BottomViewModel::class,
            setOf(
                SingleLiveInteractionModuleFragment::class.java,
                GroupCallInteractionFragment::class.java,
                ArchivePlayerFragment::class.java,
                LiveBroadcastInteractionFragment::class.java,
                RemoteControlInteractionFragment::class.java
            )
        )
    }

    /**
     * Resolved the same way, so it is scoped to the enclosing host fragment rather than to this
     * one.
     */
    protected val baggageViewModel: BaggageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findInteractionViewModel(
            BaggageViewModel::class,
            setOf(
                SingleLiveInteractionModuleFragment::class.java,
                GroupCallInteractionFragment::class.java,
                ArchivePlayerFragment::class.java,
                LiveBroadcastInteractionFragment::class.java,
                RemoteControlInteractionFragment::class.java
            )
        )
    }

    // Walks up the parent fragments and takes the view model from the first one whose class is in owners.
    private fun <T : ViewModel> findInteractionViewModel(clazz: KClass<T>, owners: Set<Class<out Fragment>>): T {
        var fragment: Fragment? = this
        while (fragment != null) {
            // Set.contains on Class compares exact classes, so a subclass of a listed host
            // fragment does not match.
            if (owners.contains(fragment.javaClass)) {
                // Scoping the view model to the host fragment lets sibling modules under that host
                // get the same instance.
                return ViewModelCompat.getViewModel(fragment, clazz.java)
            }
            fragment = fragment.parentFragment
        }
        // Reached when the chain ends at a fragment with no parent; the message joins the simple
        // names of all owner classes.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:" + owners.joinToString { it.simpleName })
    }

    override fun initViewState(binding: VB) {
        mCommentsLayout = binding.getRoot().findViewById<LinearSlideLayout>(R.id.llCommentsLayout)

        liveInteractionViewModel.onBottomModuleInit()

        // Builds the menu with the flag's current value; it is rebuilt later whenever menuVisible
        // or videoChatMenu changes.
        setMenuView(enablePrivateMessageBtn)
    }

    override fun startObserve() {
        // true shows the editor (VISIBLE) and calls updateBottomViewVisible(true); false hides it
        // with GONE and passes false.
        bottomViewModel.commentVisible.observe(viewLifecycleOwner, { isShow ->
            if (isShow) {
                setEditCommentLayoutVisibility(View.VISIBLE)
                updateBottomViewVisible(true)
            } else {
                setEditCommentLayoutVisibility(View.GONE)
                updateBottomViewVisible(false)
            }
        })

        bottomViewModel.commentText.observe(viewLifecycleOwner, { text ->
            setEditCommentText(text)
        })

        // Features pushed from the view model use the same dispatcher as taps on the menu items.
        bottomViewModel.featureEvent.observe(viewLifecycleOwner, { feature ->
            handleBottomMenuFeatureClick(feature)
        })

        bottomViewModel.clickEvent.observe(viewLifecycleOwner, {
            dismissMoreDialog()
        })

        // setMenuView reads videoChatMenu.value itself, so each emission rebuilds the list.
        // VIDEO_CHAT is enabled only for true; null counts as false.
        bottomViewModel.videoChatMenu.observe(viewLifecycleOwner) { setMenuView(enablePrivateMessageBtn) }

        bottomViewModel.menuVisible.observe(viewLifecycleOwner, { enable ->
            if (enablePrivateMessageBtn != enable) {
                enablePrivateMessageBtn = enable
                setMenuView(enablePrivateMessageBtn)
            }
        })
    }

    /**
     * Empty hook; subclasses override it to react to the comment editor showing or hiding.
     */
    protected open fun updateBottomViewVisible(isShow: Boolean) {

    }

    protected open fun setEditCommentLayoutVisibility(visibility: Int) {

    }

    protected open fun setEditCommentText(text:String){

    }

    override fun onDestroyView() {
        super.onDestroyView()

        // After the base teardown, each of the three components gets initView.
        gift.initView()
        barrage.initView()
        stickerNotify.initView()
    }

    open fun currentPage(): Int {
        // -1 is the base default; subclasses that have pages override this.
        return -1
    }

    open fun isInBottomContentPager(event: MotionEvent?): Boolean {
        return false
    }

    protected open fun isCommentTagViewShown(): Boolean {
        // A null tag view counts as not shown.
        return commentTagView?.isShown ?: false
    }

    private fun setMenuView(enablePrivateMessage:Boolean){
        bottomMenuView?.apply {
            // Three items are built each time. SHARE_ARROW is always enabled, PRIVATE_MESSAGE
            // follows the argument, and VIDEO_CHAT follows videoChatMenu.
            val list = listOf(
                BottomBarBtnViewModel(
                    BottomBarContract.BottomBarFeature.SHARE_ARROW,
                    1,
                    1,
                    0,
                    true
                ),
                BottomBarBtnViewModel(
                    BottomBarContract.BottomBarFeature.PRIVATE_MESSAGE,
                    2,
                    2,
                    1,
                    enablePrivateMessage
                ),
                BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.VIDEO_CHAT, 3, 3, 1, bottomViewModel.videoChatMenu.value == true)
            )
            setMenuItem(list)

            // A new listener is installed on every rebuild, next to the new item list.
            setOnItemEventListener(object : BaseAdapter.OnItemEventListener {
                override fun onItemEvent(position: Int, event: BaseAdapter.AdapterEvent) {
                    // Adapter events other than BottomMenuClickEvent are ignored.
                    if (event is BottomMenuViewHolder.BottomMenuClickEvent) {
                        handleBottomMenuFeatureClick(event.feature)
                    }
                }
            })
        }
    }

    private fun handleBottomMenuFeatureClick(feature: BottomBarContract.BottomBarFeature?) {
        // A null feature, and any feature not listed here such as VIDEO_CHAT, falls through to
        // else and does nothing.
        when (feature) {
            BottomBarContract.BottomBarFeature.SHARE_ARROW -> {
                shareViewModel.fireShareHint()
            }
            BottomBarContract.BottomBarFeature.PRIVATE_MESSAGE -> {
                privateMessageModel.onPmClosed()
            }

            BottomBarContract.BottomBarFeature.MORE -> {
                showBottomMenuMoreDialogFragment()
            }
            else -> Unit
        }
    }

    private fun dismissMoreDialog() {
        showBottomMenuMoreDialogFragment?.let {
            // Dismisses only while the dialog is attached. The reference is kept afterwards, and
            // the isAdded check in the show path handles a stale one.
            if (it.isAdded)
                showBottomMenuMoreDialogFragment?.dismiss()
        }
    }

    private fun showBottomMenuMoreDialogFragment() {
        // Logging happens before the already-shown check, so every tap is logged even when no new
        // dialog opens.
        LogEventUtil.logInStreamButtonClick(
            "more_button",
            "viewer",
            mLiveModel?.userID
        )

        showBottomMenuMoreDialogFragment?.let {
            // Returns early while the previous dialog is still attached, which prevents stacking a
            // second one.
            if (it.isAdded) return
        }

        try {
            // The enabled items come from the menu view; they are null when there is no
            // bottomMenuView.
            showBottomMenuMoreDialogFragment = DialogLogic.showBottomMenuMoreDialog(
                this,
                bottomMenuView?.menuEnableItems,
                MoreEntry.VIEWER
            )
        } catch (ex: Exception) {
            // A failure while showing is logged to both loggers. The reference then keeps its
            // previous value.
            LogDog.instance.logThrowable(ex)
            Logs.e(ex)
        }
    }

}
