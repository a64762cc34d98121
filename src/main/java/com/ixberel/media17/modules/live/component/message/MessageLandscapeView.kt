/*
 * Drives the landscape live-stream comment area. onBindView takes views from the binding and picks
 * either the legacy Media17ListView or a RecyclerView, depending on
 * Setting.deviceSetting.isNewCommentListEnabled(); most later calls then act only on the list it
 * picked. Enter and marketplace animations are lazily created objects bound to the binding root,
 * and the show and clear overrides just forward to them. In RecyclerView mode, comment headers are
 * kept in commentHeaderModels and rendered by a CommentHeaderAdapter placed ahead of the live
 * comment adapter in one ConcatAdapter, so comment positions are shifted by the header count.
 * onBindView must run first: before it every view field is null, and the null-safe calls silently
 * do nothing.
 */
package com.ixberel.media17.modules.live.component.message

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.adapter.live.CommentHeaderAdapter
import com.ixberel.media17.adapter.live.LiveCommentAdapter
import com.ixberel.media17.adapter.live.NewLiveCommentAdapter
import com.ixberel.media17.adapter.live.viewholder.CommentHeaderViewHolder
import com.ixberel.media17.databinding.ViewerLivestreamLandscapeBottomSimplifyV2Binding
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveCommentListContract
import com.ixberel.media17.fragment.live.ui.view.enteranimation.LiveArmyEnterAnimation
import com.ixberel.media17.fragment.live.ui.view.enteranimation.LiveBallerUserEnterAnimation
import com.ixberel.media17.fragment.live.ui.view.enteranimation.LiveEnterAnimation
import com.ixberel.media17.fragment.live.ui.view.enteranimation.LiveEventEnterAnimation
import com.ixberel.media17.fragment.live.ui.view.enteranimation.LiveGuardianUserEnterAnimation
import com.ixberel.media17.fragment.live.ui.view.enteranimation.LiveMLevelEnterAnimation
import com.ixberel.media17.fragment.live.ui.view.enteranimation.LiveMarketplaceActionAnimation
import com.ixberel.media17.fragment.live.ui.view.enteranimation.LiveSubscriptionEnterAnimation
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.modules.comment.view.PinCommentTextView
import com.ixberel.media17.modules.commenttag.interfaces.CommentTagContract
import com.ixberel.media17.modules.commenttag.view.CommentTagView
import com.ixberel.media17.modules.common.ui.Media17ListView
import com.ixberel.media17.modules.defaultcomment.customview.ui.DefaultCommentLayout
import com.ixberel.media17.modules.defaultcomment.interfaces.DefaultCommentContract
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.textview.CommentNoticeTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class MessageLandscapeView(fragment: LiveBaseModuleFragment<*>) :
    Message<ViewerLivestreamLandscapeBottomSimplifyV2Binding>(fragment) {

    /**
     * Assigned only when the new comment list flag is off at bind time; otherwise it stays null
     * and every legacy-list method is a no-op.
     */
    private var commentListView: Media17ListView? = null
    /**
     * Assigned only when the new comment list flag is on at bind time.
     */
    private var newCommentRecyclerView: RecyclerView? = null
    private var defaultCommentLayout: DefaultCommentLayout? = null
    private var checkNewCommentLayout: LinearLayout? = null
    private var checkNewCommentMask: View? = null
    private var pinCommentView: PinCommentTextView? = null
    private var commentTagView: CommentTagView? = null

    /**
     * A single ConcatAdapter instance is reused: setNewLiveCommentListAdapter empties and refills
     * it instead of building a new one.
     */
    private val concatAdapter = ConcatAdapter()
    private val commentHeaderAdapter = CommentHeaderAdapter()
    /**
     * The source list for header rows. After every change a toList() copy is submitted, so the
     * adapter gets a new list instance rather than this mutable one.
     */
    private val commentHeaderModels = mutableListOf<CommentHeaderViewHolder.CommentHeaderModel>()

    /**
     * Each animation is created on first access, which happens when onBindView calls bind or
     * bindViews on it.
     */
    private val guardianEnterAnimation: LiveEnterAnimation by lazy { LiveGuardianUserEnterAnimation() }
    private val eventEnterAnimation: LiveEnterAnimation by lazy { LiveEventEnterAnimation() }
    private val armyEnterAnimation: LiveEnterAnimation by lazy { LiveArmyEnterAnimation() }
    private val mLevelEnterAnimation: LiveEnterAnimation by lazy { LiveMLevelEnterAnimation() }
    private val subscriptionEnterAnimation: LiveEnterAnimation by lazy { LiveSubscriptionEnterAnimation() }
    private val ballerUserEnterAnimation: LiveEnterAnimation by lazy { LiveBallerUserEnterAnimation() }
    private val marketplaceActionAnimation: LiveMarketplaceActionAnimation by lazy { LiveMarketplaceActionAnimation() }

    /**
     * Returns whichever comment list is active, so visibility and touch checks work in both modes.
     */
    private fun getCommentListContainer(): ViewGroup? =
         if (Setting.deviceSetting.isNewCommentListEnabled()) newCommentRecyclerView else commentListView

    override fun onBindView(binding: ViewerLivestreamLandscapeBottomSimplifyV2Binding) {
        super.onBindView(binding)

        if (Setting.deviceSetting.isNewCommentListEnabled()) {
            newCommentRecyclerView = binding!!.recyclerView
            newCommentRecyclerView?.run { visibility = View.VISIBLE }
        } else {
            commentListView = binding!!.messages
            commentListView?.run { visibility = View.VISIBLE }
        }

        defaultCommentLayout = binding.commentsLayout
        checkNewCommentLayout = binding.bottomLinearLayout
        checkNewCommentMask = binding.dividerView
        pinCommentView = binding.pinComment
        commentTagView = binding.commentTagView

        // The enter animations are bound to the same root view, so each one finds its own views
        // inside this layout.
        setupViews(binding.editLayout)
        guardianEnterAnimation.bind(binding.root)
        eventEnterAnimation.bind(binding.root)
        armyEnterAnimation.bind(binding.root)
        mLevelEnterAnimation.bind(binding.root)
        subscriptionEnterAnimation.bind(binding.root)
        ballerUserEnterAnimation.bind(binding.root)
        marketplaceActionAnimation.bindViews(binding.root)

        // With landscape barrage on, the pin comment is re-anchored to sit above the edit layout.
        if (isLandscapeBarrageEnabled()) {
            editLayout?.let { setPinCommentAnchor(it.id) }
        }
    }

    /**
     * Appends without checking for duplicates, so adding the same model twice gives two header
     * rows.
     */
    override fun addCommentHeader(headerModel: CommentHeaderViewHolder.CommentHeaderModel) {
        commentHeaderModels.run {
            add(headerModel)
            commentHeaderAdapter.submitList(toList())
        }
    }

    override fun clearArmyEnterAnimation(){
        armyEnterAnimation.reset()
    }

    override fun clearBallerUserEnterAnimation(){
        ballerUserEnterAnimation.reset()
    }

    override fun clearEventEnterAnimation(){
        eventEnterAnimation.reset()
    }

    override fun clearGuardianUserEnterAnimation(){
        guardianEnterAnimation.reset()
    }

    override fun clearMLevelEnterAnimation(){
        mLevelEnterAnimation.reset()
    }

    override fun clearMarketplaceActionAnimation(){
        marketplaceActionAnimation.hide()
    }

    override fun clearSubscriptionEnterAnimation(){
        subscriptionEnterAnimation.reset()
    }

    override fun getCommentListAdapter(): ListAdapter? = commentListView?.adapter

    /**
     * New mode counts header rows in the header adapter, and legacy mode counts ListView header
     * views. Legacy mode falls back to 0 when the list is not bound.
     */
    override fun getCommentListHeaderViewsCount(): Int =
        if (Setting.deviceSetting.isNewCommentListEnabled()) commentHeaderAdapter.itemCount
        else commentListView?.headerViewsCount ?: 0


    /**
     * Returns null in legacy mode, or when the RecyclerView's adapter is not a
     * NewLiveCommentAdapter. Once setNewLiveCommentListAdapter has run, the adapter set on the
     * view is the ConcatAdapter.
     */
    override fun getNewLiveCommentListAdapter(): NewLiveCommentAdapter? =
        (newCommentRecyclerView?.adapter as? NewLiveCommentAdapter)


    /**
     * Takes effect only when the pin comment's layout params are RelativeLayout params; the ABOVE
     * rule is added to the existing ones.
     */
    fun setPinCommentAnchor(anchorViewId: Int) {
        val params = pinCommentView?.layoutParams as? RelativeLayout.LayoutParams
        params?.addRule(RelativeLayout.ABOVE, anchorViewId)
        pinCommentView?.layoutParams = params
    }

    /**
     * Checks only the vertical axis, with a 10px margin on each side. For example, with the
     * layout's top at screen y 800 and a height of 100, rawY 790 through 910 counts as inside. It
     * returns false when the layout is missing or not shown.
     */
    override fun isInDefaultCommentLayout(event: MotionEvent): Boolean {
        defaultCommentLayout?.takeIf { it.isShown }?.let {
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            if (event.rawY >= location[1] - 10 && event.rawY <= location[1] + it.height + 10) {
                return true
            }
        }

        return false
    }

    /**
     * Removes only the first equal model. A null model still resubmits the current list unchanged.
     */
    override fun removeCommentHeader(model: CommentHeaderViewHolder.CommentHeaderModel?) {
        model?.let { commentHeaderModels.remove(it) }
        commentHeaderAdapter.submitList(commentHeaderModels.toList())
    }

    /**
     * Applies only to the legacy ListView; in new mode headers go through addCommentHeader and
     * removeCommentHeader instead.
     */
    override fun removeCommentListHeaderView(view: CommentNoticeTextView?) {
        if (view == null) {
            return
        }
        commentListView?.removeHeaderView(view)
    }

    override fun setCheckNewCommentLayoutListener(listener: View.OnClickListener?) {
        checkNewCommentLayout?.setOnClickListener(listener)
    }

    /**
     * The divider mask follows the requested visibility only while the default comment layout is
     * VISIBLE; otherwise it is forced to GONE. For example, a VISIBLE request while the default
     * layout is GONE leaves the mask GONE.
     */
    override fun setCheckNewCommentLayoutVisibility(visibility: Int) {
        checkNewCommentLayout?.setVisibility(visibility)
        checkNewCommentMask?.let {
            it.setVisibility(
                if (defaultCommentLayout?.getVisibility() == View.VISIBLE) visibility else View.GONE
            )
        }
    }

    override fun setCommentListAdapter(adapter: ListAdapter?) {
        commentListView?.adapter = adapter
    }

    /**
     * Legacy-only counterpart of addCommentHeader; a null view is ignored.
     */
    override fun setCommentListHeaderView(view: CommentNoticeTextView?) {
        if (view == null) {
            return
        }
        commentListView?.addHeaderView(view)
    }

    @SuppressLint
    override fun setCommentListOnTouchListener(touchListener: View.OnTouchListener) {
        if (Setting.deviceSetting.isNewCommentListEnabled()) {
            newCommentRecyclerView?.setOnTouchListener(touchListener)
        } else {
            commentListView?.setOnTouchListener(touchListener)
        }
    }

    /**
     * Legacy ListView only; new mode uses setNewLiveCommentListScrollListener.
     */
    override fun setCommentListScrollListener(scrollListener: AbsListView.OnScrollListener) {
        commentListView?.setOnScrollListener(scrollListener)
    }

    /**
     * Negative positions are ignored. The position is in comment terms, and new mode adds the
     * header offset later in scrollToLatestComment.
     */
    override fun setCommentListSelection(position: Int) {
        if (position < 0) {
            return
        }

        if (Setting.deviceSetting.isNewCommentListEnabled()) {
            // Posted so the scroll runs on a later pass of the view's message queue, after work
            // already queued such as a pending layout.
            newCommentRecyclerView?.post {
                scrollToLatestComment(position)
            }
        }
        else{
            // Legacy selection is applied only when the adapter exists and has at least one item.
            if (commentListView?.adapter != null && (commentListView?.adapter?.count ?: 0) > 0) {
                commentListView?.setSelection(position)
            }
        }
    }

    override fun setCommentListVisibility(visibility: Int) {
        getCommentListContainer()?.visibility = visibility
    }

    override fun setCommentTagVisibility(visibility: Int) {
        commentTagView?.visibility = visibility
    }

    override fun setDefaultCommentLayoutPresenter(presenter: DefaultCommentContract.DefaultCommentPresenter) {
        defaultCommentLayout?.setPresenter(presenter)
    }

    override fun setDefaultCommentLayoutVisibility(visibility: Int) {
        defaultCommentLayout?.visibility = visibility
    }

    /**
     * A null adapter leaves the ConcatAdapter empty, which clears the list. Otherwise the header
     * adapter goes first, so header rows take positions 0 to n-1 and comments follow.
     */
    override fun setNewLiveCommentListAdapter(adapter: NewLiveCommentAdapter?) {
        // Remove all adapters
        concatAdapter.adapters.forEach {
            concatAdapter.removeAdapter(it)
        }

        // Add CommentHeaderAdapter
        if(adapter != null) {
            concatAdapter.addAdapter(commentHeaderAdapter)
            // Append live comment adapter
            concatAdapter.addAdapter(adapter)
        }

        // View setup is launched on the main dispatcher. The layout manager is replaced on every
        // call.
        MainScope().launch(Dispatchers.Main) {
            newCommentRecyclerView?.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                // Guards against stacking a second divider when this method runs more than once.
                if (itemDecorationCount == 0) {
                    val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                    val drawable = ContextCompat.getDrawable(context, R.drawable.background_comment_divider_former)
                    drawable?.let { itemDecoration.setDrawable(it) }
                    addItemDecoration(itemDecoration)
                }

                // Disables item change animations for this list.
                itemAnimator = null

                // The same ConcatAdapter is set each time; its contents have already been swapped
                // above.
                setAdapter(concatAdapter)
                setHasFixedSize(true)
            }
        }
    }

    /**
     * Listeners are added, not replaced, so each call registers one more.
     */
    override fun setNewLiveCommentListScrollListener(scrollListener: RecyclerView.OnScrollListener) {
        newCommentRecyclerView?.addOnScrollListener(scrollListener)
    }

    /**
     * A null comment or empty text hides the pin view. The listener is attached only when text is
     * shown.
     */
    override fun setPinCommentData(comment: LiveCommentPubnub?, pinCommentListener: PinCommentTextView.PinCommentListener) {
        val content = comment?.comment?.text
        if (content.isNullOrEmpty()) {
            pinCommentView?.visibility = View.GONE
        } else {
            pinCommentView?.run {
                setComment(content)
                visibility = View.VISIBLE
                setPinCommentListener(pinCommentListener)
            }
        }
    }

    override fun setupCommentTagView(listener: LiveCommentAdapter.LiveCommentAdapterListener?, presenter: CommentTagContract.CommentTagPresenter?) {
        commentTagView?.liveCommentAdapterListener = listener
        commentTagView?.presenter = presenter
    }

    /**
     * Runs only when the adapter has at least one item. The offset comes from
     * commentHeaderModels.size; for example, with 2 headers, comment position 5 scrolls to adapter
     * position 7.
     */
    private fun scrollToLatestComment(position: Int) {
        if (newCommentRecyclerView?.adapter != null &&
            (newCommentRecyclerView?.adapter?.itemCount ?: 0) > 0) {
            // Header rows come before the comments in the concatenated adapter
            newCommentRecyclerView?.smoothScrollToPosition(position + commentHeaderModels.size)
        }
    }

    /**
     * True only while the active list is on screen and has no header rows.
     */
    override fun shouldSkipTouch(): Boolean = getCommentListContainer()?.isShown == true && getCommentListHeaderViewsCount() < 1

    override fun showArmyEnterAnimation(liveEnter: LiveEnterPubnub, listener: LiveCommentListContract.EnterLiveAnimationListener){
        armyEnterAnimation.show(liveEnter, listener)
    }

    override fun showBallerUserEnterAnimation(liveEnter: LiveEnterPubnub, listener: LiveCommentListContract.EnterLiveAnimationListener){
        ballerUserEnterAnimation.show(liveEnter, listener)
    }

    /**
     * The slide-in animation is attached only when the tag view is not already shown; its content
     * is refreshed on every call.
     */
    override fun showCommentTagView() {
        commentTagView?.let {
            if (!it.isShown) {
                it.animation = AnimationUtils.loadAnimation(it.context, R.anim.comment_slide_left)
            }
            it.updateContent()
        }
    }

    override fun showEventEnterAnimation(liveEnter: LiveEnterPubnub, listener: LiveCommentListContract.EnterLiveAnimationListener){
        eventEnterAnimation.show(liveEnter, listener)
    }

    override fun showGuardianUserEnterAnimation(liveEnter: LiveEnterPubnub, listener: LiveCommentListContract.EnterLiveAnimationListener){
        guardianEnterAnimation.show(liveEnter, listener)
    }

    override fun showMLevelEnterAnimation(liveEnter: LiveEnterPubnub, listener: LiveCommentListContract.EnterLiveAnimationListener){
        mLevelEnterAnimation.show(liveEnter, listener)
    }

    override fun showMarketplaceActionAnimation(marketplaceModel: I18TokenModel) {
        marketplaceActionAnimation.show(marketplaceModel)
    }

    /**
     * Unlike the other enter animations, the subscription one also receives a click listener.
     */
    override fun showSubscriptionEnterAnimation(liveEnter: LiveEnterPubnub, listener: LiveCommentListContract.EnterLiveAnimationListener, clickListener: LiveCommentListContract.EnterLiveClickListener){
        subscriptionEnterAnimation.show(liveEnter, listener, clickListener)
    }
}
