/*
 * Connects a portrait live-stream message component to a comment-list implementation. Apart from
 * view binding, each override forwards its arguments to the LiveCommentListContract received in
 * the constructor and hands back that call's result unchanged. onBindView first lets the
 * superclass bind, then passes the binding's edit layout to setupViews, so that layout must exist
 * in the portrait binding. The contract is fixed at construction and this class keeps no comment
 * state of its own, so the list, headers, adapters, listeners, pinned comment and entry animations
 * are all handled by that one object.
 */
package com.ixberel.media17.modules.live.component.message

import android.view.MotionEvent
import android.view.View
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ListAdapter

import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.adapter.live.LiveCommentAdapter
import com.ixberel.media17.adapter.live.NewLiveCommentAdapter
import com.ixberel.media17.adapter.live.viewholder.CommentHeaderViewHolder
import com.ixberel.media17.databinding.ViewerLiverstreamPortraitBottomSimplifyV2Binding
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveCommentListContract
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.modules.comment.view.PinCommentTextView
import com.ixberel.media17.modules.commenttag.interfaces.CommentTagContract
import com.ixberel.media17.modules.defaultcomment.interfaces.DefaultCommentContract
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.ui.view.textview.CommentNoticeTextView

class MessagePortraitView : Message<ViewerLiverstreamPortraitBottomSimplifyV2Binding> {

    /**
     * Target of every forwarded call, set once in the constructor and never reassigned, so it
     * lives as long as this view does.
     */
    private val contract: LiveCommentListContract

    /**
     * The fragment goes to the superclass, and the second argument becomes the delegate for all
     * comment-list operations.
     */
    constructor(
        fragment: LiveBaseModuleFragment<*>,
        liveCommentListFragment: LiveCommentListContract
    ) : super(fragment) {
        this.contract = liveCommentListFragment
    }


    /**
     * The superclass binding runs before setupViews, so whatever the superclass prepares from the
     * binding is already in place when the edit layout is wired up.
     */
    override fun onBindView(binding: ViewerLiverstreamPortraitBottomSimplifyV2Binding) {
        super.onBindView(binding)
        val editLayout : LinearLayout = binding.editLayout
        setupViews(editLayout)
    }

    /**
     * Header additions and removals both reach the one contract object, so keeping them paired is
     * left to that object.
     */
    override fun addCommentHeader(headerModel: CommentHeaderViewHolder.CommentHeaderModel) {
        return contract.addCommentHeader(headerModel)
    }

    /**
     * Each clear call here has a matching show call further down for the same entry type. Both
     * sides only forward, so the animation state lives in the contract.
     */
    override fun clearArmyEnterAnimation() {
        return contract.clearArmyEnterAnimation()
    }

    override fun clearBallerUserEnterAnimation() {
        return contract.clearBallerUserEnterAnimation()
    }

    override fun clearEventEnterAnimation() {
        return contract.clearEventEnterAnimation()
    }

    override fun clearGuardianUserEnterAnimation() {
        return contract.clearGuardianUserEnterAnimation()
    }

    override fun clearMLevelEnterAnimation() {
        return contract.clearMLevelEnterAnimation()
    }

    override fun clearMarketplaceActionAnimation() {
        return contract.clearMarketplaceActionAnimation()
    }

    override fun clearSubscriptionEnterAnimation() {
        return contract.clearSubscriptionEnterAnimation()
    }

    /**
     * There are two adapter getters, one for the ListAdapter-based list and one for
     * NewLiveCommentAdapter. Either may be null, and the nullable value is passed straight through
     * with no fallback.
     */
    override fun getCommentListAdapter(): ListAdapter? {
        return contract.getCommentListAdapter()
    }

    override fun getCommentListHeaderViewsCount(): Int {
        return contract.getCommentListHeaderViewsCount()
    }

    override fun getNewLiveCommentListAdapter(): NewLiveCommentAdapter? {
        return contract.getNewLiveCommentListAdapter()
    }

    /**
     * The MotionEvent is passed on untouched, so the hit test uses whatever coordinate space the
     * contract expects.
     */
    override fun isInDefaultCommentLayout(event: MotionEvent): Boolean {
        return contract.isInDefaultCommentLayout(event)
    }

    override fun removeCommentHeader(model: CommentHeaderViewHolder.CommentHeaderModel?) {
        return contract.removeCommentHeader(model)
    }

    override fun removeCommentListHeaderView(view: CommentNoticeTextView?) {
        return contract.removeCommentListHeaderView(view)
    }

    /**
     * Visibility arguments here and in the other setters are plain Int values passed through
     * unchecked, so callers must supply View visibility constants themselves.
     */
    override fun setCheckNewCommentLayoutListener(listener: View.OnClickListener?) {
        return contract.setCheckNewCommentLayoutListener(listener)
    }

    override fun setCheckNewCommentLayoutVisibility(visibility: Int) {
        return contract.setCheckNewCommentLayoutVisibility(visibility)
    }

    override fun setCommentListAdapter(adapter: ListAdapter?) {
        return contract.setCommentListAdapter(adapter)
    }

    override fun setCommentListHeaderView(view: CommentNoticeTextView?) {
        return contract.setCommentListHeaderView(view)
    }

    override fun setCommentListOnTouchListener(touchListener: View.OnTouchListener) {
        return contract.setCommentListOnTouchListener(touchListener)
    }

    /**
     * There are two scroll-listener setters, AbsListView for the older list and RecyclerView for
     * the NewLiveCommentAdapter list. This class does not decide which one is active.
     */
    override fun setCommentListScrollListener(scrollListener: AbsListView.OnScrollListener) {
        return contract.setCommentListScrollListener(scrollListener)
    }

    override fun setCommentListSelection(position: Int) {
        return contract.setCommentListSelection(position)
    }

    override fun setCommentListVisibility(visibility: Int) {
        return contract.setCommentListVisibility(visibility)
    }

    override fun setCommentTagVisibility(visibility: Int) {
        return contract.setCommentTagVisibility(visibility)
    }

    override fun setDefaultCommentLayoutPresenter(presenter: DefaultCommentContract.DefaultCommentPresenter) {
        return contract.setDefaultCommentLayoutPresenter(presenter)
    }

    override fun setDefaultCommentLayoutVisibility(visibility: Int) {
        return contract.setDefaultCommentLayoutVisibility(visibility)
    }

    override fun setNewLiveCommentListAdapter(adapter: NewLiveCommentAdapter?) {
        return contract.setNewLiveCommentListAdapter(adapter)
    }

    override fun setNewLiveCommentListScrollListener(scrollListener: RecyclerView.OnScrollListener) {
        return contract.setNewLiveCommentListScrollListener(scrollListener)
    }

    /**
     * A null pubnub is forwarded as it is, while the listener is non-null by type.
     */
    override fun setPinCommentData(
        pubnub: LiveCommentPubnub?,
        pinCommentListener: PinCommentTextView.PinCommentListener
    ) {
        return contract.setPinCommentData(pubnub,pinCommentListener)
    }

    override fun setupCommentTagView(
        listener: LiveCommentAdapter.LiveCommentAdapterListener?,
        presenter: CommentTagContract.CommentTagPresenter?
    ) {
        return contract.setupCommentTagView(listener,presenter)
    }

    /**
     * Returns the contract's answer directly, since this class adds no touch state of its own.
     */
    override fun shouldSkipTouch(): Boolean {
        return contract.shouldSkipTouch()
    }

    override fun showArmyEnterAnimation(
        liveEnter: LiveEnterPubnub,
        listener: LiveCommentListContract.EnterLiveAnimationListener
    ) {
        return contract.showArmyEnterAnimation(liveEnter, listener)
    }

    override fun showBallerUserEnterAnimation(
        liveEnter: LiveEnterPubnub,
        listener: LiveCommentListContract.EnterLiveAnimationListener
    ) {
        return contract.showBallerUserEnterAnimation(liveEnter,listener)
    }

    override fun showCommentTagView() {
        return contract.showCommentTagView()
    }

    override fun showEventEnterAnimation(
        liveEnter: LiveEnterPubnub,
        listener: LiveCommentListContract.EnterLiveAnimationListener
    ) {
        return contract.showEventEnterAnimation(liveEnter, listener)
    }

    override fun showGuardianUserEnterAnimation(
        liveEnter: LiveEnterPubnub,
        listener: LiveCommentListContract.EnterLiveAnimationListener
    ) {
        return contract.showGuardianUserEnterAnimation(liveEnter, listener)
    }

    override fun showMLevelEnterAnimation(
        liveEnter: LiveEnterPubnub,
        listener: LiveCommentListContract.EnterLiveAnimationListener
    ) {
        return contract.showMLevelEnterAnimation(liveEnter, listener)
    }

    override fun showMarketplaceActionAnimation(marketplaceModel: I18TokenModel) {
        return contract.showMarketplaceActionAnimation(marketplaceModel)
    }

    /**
     * Unlike the other entry animations, the subscription one also takes a click listener, which
     * is forwarded together with the animation listener.
     */
    override fun showSubscriptionEnterAnimation(
        liveEnter: LiveEnterPubnub,
        listener: LiveCommentListContract.EnterLiveAnimationListener,
        clickListener: LiveCommentListContract.EnterLiveClickListener
    ) {
        return contract.showSubscriptionEnterAnimation(liveEnter,listener,clickListener)
    }

}
