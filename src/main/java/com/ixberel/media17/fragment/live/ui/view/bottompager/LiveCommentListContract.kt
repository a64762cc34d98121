/*
 * Declares what a live-room comment list view offers its controller: visibility toggles, header
 * and pinned-comment setup, touch and scroll hooks, and user-entry animations. Adapter and scroll
 * hooks come in two sets: one for an AbsListView with a ListAdapter, and one for a RecyclerView
 * with NewLiveCommentAdapter. Each show…Animation method has a matching clear…Animation method.
 * The entry animations report completion through EnterLiveAnimationListener with a
 * LiveEnterPubnub.
 */
package com.ixberel.media17.fragment.live.ui.view.bottompager

import android.view.MotionEvent
import android.view.View
import android.widget.AbsListView
import android.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.adapter.live.LiveCommentAdapter
import com.ixberel.media17.adapter.live.NewLiveCommentAdapter
import com.ixberel.media17.adapter.live.viewholder.CommentHeaderViewHolder
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.modules.comment.view.PinCommentTextView
import com.ixberel.media17.modules.commenttag.interfaces.CommentTagContract
import com.ixberel.media17.modules.defaultcomment.interfaces.DefaultCommentContract
import com.ixberel.ui.view.textview.CommentNoticeTextView

interface LiveCommentListContract {
    fun clearMLevelEnterAnimation()
    fun clearEventEnterAnimation()
    fun clearArmyEnterAnimation()
    fun clearBallerUserEnterAnimation()
    fun clearGuardianUserEnterAnimation()
    fun clearSubscriptionEnterAnimation()
    fun clearMarketplaceActionAnimation()
    fun addCommentHeader(model: CommentHeaderViewHolder.CommentHeaderModel)
    fun removeCommentHeader(model: CommentHeaderViewHolder.CommentHeaderModel?)
    fun setCheckNewCommentLayoutVisibility(visibility: Int)
    fun setCommentListVisibility(visibility: Int)
    fun setCommentTagVisibility(visibility: Int)
    fun setDefaultCommentLayoutVisibility(visibility: Int)
    fun setupCommentTagView(
        listener: LiveCommentAdapter.LiveCommentAdapterListener?,
        presenter: CommentTagContract.CommentTagPresenter?
    )
    fun setCommentListScrollListener(listener: AbsListView.OnScrollListener)
    fun setNewLiveCommentListScrollListener(listener: RecyclerView.OnScrollListener)
    fun setCommentListSelection(position: Int)
    fun setDefaultCommentLayoutPresenter(presenter: DefaultCommentContract.DefaultCommentPresenter)
    fun removeCommentListHeaderView(headerView: CommentNoticeTextView?)
    fun setCommentListHeaderView(headerView: CommentNoticeTextView?)
    fun showCommentTagView()
    fun setCheckNewCommentLayoutListener(listener: View.OnClickListener?)
    fun getCommentListHeaderViewsCount(): Int
    fun getCommentListAdapter(): ListAdapter?
    fun setCommentListAdapter(adapter: ListAdapter?)
    fun getNewLiveCommentListAdapter(): NewLiveCommentAdapter?
    fun setNewLiveCommentListAdapter(adapter: NewLiveCommentAdapter?)
    fun setCommentListOnTouchListener(listener: View.OnTouchListener)
    fun isInDefaultCommentLayout(event: MotionEvent): Boolean
    fun showEventEnterAnimation(pubnub: LiveEnterPubnub, listener: EnterLiveAnimationListener)
    fun showBallerUserEnterAnimation(pubnub: LiveEnterPubnub, listener: EnterLiveAnimationListener)
    fun showArmyEnterAnimation(pubnub: LiveEnterPubnub, listener: EnterLiveAnimationListener)
    fun showMLevelEnterAnimation(pubnub: LiveEnterPubnub, listener: EnterLiveAnimationListener)
    fun showGuardianUserEnterAnimation(pubnub: LiveEnterPubnub, listener: EnterLiveAnimationListener)
    /**
     * Only the subscription entry animation takes a click listener in addition to the end
     * listener.
     */
    fun showSubscriptionEnterAnimation(pubnub: LiveEnterPubnub, enterListener: EnterLiveAnimationListener, clickListener: EnterLiveClickListener)
    /**
     * Takes an I18TokenModel rather than a LiveEnterPubnub and has no end-of-animation listener.
     */
    fun showMarketplaceActionAnimation(model: I18TokenModel)
    fun setPinCommentData(pubnub: LiveCommentPubnub?, listener: PinCommentTextView.PinCommentListener)
    fun shouldSkipTouch(): Boolean

    /**
     * Declared as a fun interface, so Kotlin callers can pass a lambda such as { pubnub -> … }.
     */
    fun interface EnterLiveAnimationListener {
        fun onAnimationEnd(pubnub: LiveEnterPubnub)
    }

    /**
     * A plain interface rather than a fun interface, so Kotlin callers must implement it with an
     * object expression instead of a lambda.
     */
    interface EnterLiveClickListener {
        fun onClick(view: View)
    }
}
