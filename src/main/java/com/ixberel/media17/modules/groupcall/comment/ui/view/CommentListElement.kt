/*
 * Shows the comment list of a group call and keeps it in step with a CommentListViewModel. A
 * CommentListConfig carries the context, view model, lifecycle owner and root view; bind uses them
 * to find the views, pick an adapter, and register four LiveData observers, and release undoes
 * this in reverse. A device setting is read again at each step to choose between a RecyclerView
 * path and a ListView path, so both views stay wired but only one is shown. The scroll listeners
 * and the comment-list observer share the autoScroll flag: new comments scroll into view only
 * while the user is at the bottom, otherwise a "new message" hint appears. Guardian events and
 * tapped comments go through a comment-tag presenter.
 */
package com.ixberel.media17.modules.groupcall.comment.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AbsListView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.live.LiveCommentAdapter
import com.ixberel.media17.adapter.live.NewLiveCommentAdapter
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.model.GeneralCommentModel
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.FreshUserEnterMsgModel
import com.ixberel.media17.model.pubnub.GuardianInfoPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LivePromoteModel
import com.ixberel.media17.modules.commenttag.CommentTagPresenterImpl
import com.ixberel.media17.modules.commenttag.interfaces.CommentTagContract
import com.ixberel.media17.modules.commenttag.view.CommentTagView
import com.ixberel.media17.modules.common.ui.Media17ListView
import com.ixberel.media17.modules.groupcall.comment.viewmodel.CommentListViewModel
import com.ixberel.media17.modules.groupcall.ui.view.ViewElement
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftCommentActionParameter
import com.ixberel.media17.modules.setting.Setting

import kotlin.jvm.JvmStatic

class CommentListElement : ViewElement() {

    /**
     * Immutable bundle of what bind needs; equality and hashing cover all four fields, so two
     * configs built from the same objects compare equal.
     */
    class CommentListConfig(
            val context: Context?,
            val vm: CommentListViewModel,
            val lifecycleOwner: LifecycleOwner,
            val rootContainer: View?
    ) : Config() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CommentListConfig) return false

            if (context != other.context) return false
            if (vm != other.vm) return false
            if (lifecycleOwner != other.lifecycleOwner) return false
            if (rootContainer != other.rootContainer) return false

            return true
        }

        override fun hashCode(): Int {
            // Standard 31-multiplier hash; null context or root view contributes 0, matching
            // equals, which treats two nulls as equal.
            var result = context?.hashCode() ?: 0
            result = 31 * result + vm.hashCode()
            result = 31 * result + lifecycleOwner.hashCode()
            result = 31 * result + (rootContainer?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "CommentListConfig(context=$context, vm=$vm, lifecycleOwner=$lifecycleOwner, rootContainer=$rootContainer)"
        }
    }

    companion object {
        @JvmStatic
        fun create(context: Context?, vm: CommentListViewModel, lifecycleOwner: LifecycleOwner, rootView: View?): CommentListConfig {
            return CommentListConfig(context, vm, lifecycleOwner, rootView)
        }
    }

    /**
     * Set in bind and cleared in release; the adapter callbacks and the tag view read it, so they
     * become no-ops after release.
     */
    private var viewModel: CommentListViewModel? = null

    private var listView: Media17ListView? = null
    private var recyclerView: RecyclerView? = null
    private var newMessageHint: TextView? = null

    /**
     * True while the list is scrolled to, or within one item of, the end; the scroll listeners
     * write it and commentListObserver reads it.
     */
    private var autoScroll = true
    private var liveCommentAdapter: LiveCommentAdapter? = null
    private var newCommentAdapter: NewLiveCommentAdapter? = null

    private var commentTagView: CommentTagView? = null
    private var commentTagPresenter: CommentTagPresenterImpl? = null
    private var tagAnimation: Animation? = null

    override fun bind(config: Config) {
        // Any other Config subtype is a programming error, so this fails loudly instead of
        // ignoring it.
        if (config !is CommentListConfig) throw IllegalStateException("should be CommentListConfig!! config:$config")

        // Without a root view nothing is bound; viewModel stays null, so a later release skips
        // observer removal.
        config.rootContainer ?: return

        viewModel = config.vm
        // Views must be found before setupAdapter, which attaches the adapter to them, and before
        // the observers start pushing data.
        bindViews(config.rootContainer)
        loadTagAnimation(config.context)
        setupAdapter(arrayListOf(), config.context)
        observeViewModel(config.vm, config.lifecycleOwner)
    }

    override fun release() {
        // Observers are removed first so no LiveData callback reaches views or adapters that the
        // following lines null out.
        removeObservers(viewModel)

        recyclerView?.apply {
            adapter = null
            // Inside apply, this assignment targets the element's own field, not a property of the
            // RecyclerView.
            recyclerView = null
        }
        // Pairs with the onStart call in setupAdapter; null when the RecyclerView path was chosen.
        liveCommentAdapter?.onStop()
        listView?.apply {
            adapter = null
            listView = null
        }
        commentTagView = null
        // The presenter is destroyed after commentTagView is nulled, so its view's isActive
        // already reports false.
        commentTagPresenter?.onDestroy()
        commentTagPresenter = null
        viewModel = null

        super.release()
    }

    private fun removeObservers(viewModel: CommentListViewModel?) {
        viewModel ?: return
        viewModel.liveCommentLiveData.removeObserver(liveCommentObserver)
        viewModel.commentsLiveData.removeObserver(commentListObserver)
        viewModel.textLiveData.removeObserver(dialogMessageObserver)
        viewModel.userPairLiveData.removeObserver(guardianObserver)
    }

    private fun loadTagAnimation(context: Context?) {
        context ?: return
        tagAnimation = AnimationUtils.loadAnimation(context, com.ixberel.media17.R.anim.zoom_in_out)
    }

    // The setting chooses between the RecyclerView list and the older ListView one
    private fun setupAdapter(initialComments: ArrayList<Any>, context: Context?) {
        // With no context no adapter is made, and later comment lists are dropped by the null-safe
        // adapter calls.
        context ?: return
        if (Setting.getDeviceSetting().isNewCommentListEnabled()) {
            newCommentAdapter = NewLiveCommentAdapter(itemListener)
            recyclerView?.adapter = newCommentAdapter
        } else {
            // Only the legacy adapter takes the initial list; bind passes an empty one, and data
            // arrives later through setItems.
            liveCommentAdapter = LiveCommentAdapter(context, initialComments, itemListener)
            liveCommentAdapter?.onStart()
            listView?.adapter = liveCommentAdapter
        }
    }

    private fun bindViews(rootView: View) {
        // Both list views are looked up whatever the setting, but only the matching one is made
        // visible below; the other keeps its layout visibility.
        listView = rootView.findViewById(R.id.lvComment)
        recyclerView = rootView.findViewById(R.id.rvComment)

        if (Setting.getDeviceSetting().isNewCommentListEnabled()) {
            recyclerView?.visibility = View.VISIBLE
        } else {
            listView?.visibility = View.VISIBLE
        }

        commentTagView = rootView.findViewById(R.id.ctv_tag)
        newMessageHint = rootView.findViewById(R.id.tv_comment_message)

        // Anonymous view for the presenter: it maps presenter callbacks onto the tag view and onto
        // the view model.
        commentTagPresenter = CommentTagPresenterImpl(object : CommentTagContract.CommentTagView {
            override fun isActive(): Boolean {
                // Goes false once release clears commentTagView, telling the presenter to stop
                // driving the view.
                return commentTagView != null
            }

            override fun showComment(comment: LiveCommentPubnub?) {
                // A comment with no display user or name is ignored; otherwise "@name " is sent as
                // a mention through the view model.
                val name = comment?.displayUser?.displayName
                name ?: return
                viewModel?.sendComment("@$name ")
            }

            override fun hideComment() {
                commentTagView?.visibility = View.GONE
            }

            override fun clearComment() {
                commentTagView?.run {
                    // The zoom animation is attached only while the tag is hidden, so it plays
                    // when the tag appears and not on every refresh.
                    if (!isShown) {
                        setAnimation(tagAnimation)
                    }
                }
                commentTagView?.updateContent()
            }
        })
        commentTagView?.presenter = commentTagPresenter

        if (Setting.getDeviceSetting().isNewCommentListEnabled()) {
            recyclerView?.apply {
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        try {
                            val layoutManager = recyclerView.layoutManager
                            // A non-linear layout manager makes the listener return without
                            // touching autoScroll.
                            val linearLayoutManager = if (layoutManager is LinearLayoutManager) {
                                layoutManager
                            } else null ?: return

                            val firstVisible = linearLayoutManager.findFirstVisibleItemPosition()
                            val totalCount = newCommentAdapter?.itemCount ?: return

                            val visibleCount = linearLayoutManager.findLastVisibleItemPosition() - linearLayoutManager.findFirstVisibleItemPosition()
                            // Example: first visible 40, last visible 49 gives visibleCount 9;
                            // with 50 items, 40 + 9 >= 49, so autoScroll is true.
                            autoScroll = firstVisible + visibleCount >= totalCount - 1
                        } catch (ex: Exception) {
                            LogDog.logThrowable(ex)
                        }
                    }

                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && autoScroll) {
                            newMessageHint?.visibility = if (autoScroll) View.GONE else View.VISIBLE
                        }
                    }
                })
            }

            recyclerView?.apply {
                rootView.context ?: return@apply
                // A layout manager already present means setup already ran, so the layout manager
                // and divider are not added again.
                if (layoutManager != null) {
                    return@apply
                }
                val layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.VERTICAL, false).apply {
                    // Fills from the bottom so a short list sits at the lower edge, like a chat.
                    stackFromEnd = true
                }
                setLayoutManager(layoutManager)
                val drawable = rootView.context.run { ContextCompat.getDrawable(this, R.drawable.vertical_divider_10p_90) }
                val dividerDecoration = DividerItemDecoration(rootView.context, DividerItemDecoration.VERTICAL)
                // The divider is added only if the drawable resolves; otherwise items have no
                // divider.
                if (drawable != null) {
                    dividerDecoration.setDrawable(drawable)
                    addItemDecoration(dividerDecoration)
                }

                // Item animations are off, so list updates redraw without animating.
                itemAnimator = null
                setHasFixedSize(true)
            }
        } else {

            listView?.apply {

                setOnScrollListener(object : AbsListView.OnScrollListener {
                    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                        // Example: first visible 40, 10 visible, 51 total gives 50 >= 50, so new
                        // comments will auto-scroll.
                        autoScroll = firstVisibleItem + visibleItemCount >= totalItemCount - 1
                    }

                    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {

                        // The hint is updated only once scrolling stops, using the autoScroll
                        // value left by the last onScroll.
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            newMessageHint?.visibility = if (autoScroll) View.GONE else View.VISIBLE
                        }
                    }
                })
            }
        }

        newMessageHint?.apply {
            // Tapping the hint hides it and jumps to the end of whichever list is active.
            setOnClickListener {
                it.visibility = View.GONE
                if (Setting.getDeviceSetting().isNewCommentListEnabled()) {
                    recyclerView?.apply {
                        val itemCount = this?.adapter?.itemCount ?: 0
                        scrollToPosition(itemCount)
                    }
                } else {
                    listView?.apply {
                        val itemCount = adapter?.count ?: 0
                        setSelection(itemCount)
                    }
                }
            }
        }
    }

    private fun observeViewModel(viewModel: CommentListViewModel, lifecycleOwner: LifecycleOwner) {
        // All four observers follow the owner's lifecycle; release also removes them by hand for
        // when the element is released before the owner.
        viewModel.liveCommentLiveData.observe(lifecycleOwner, liveCommentObserver)
        viewModel.commentsLiveData.observe(lifecycleOwner, commentListObserver)
        viewModel.textLiveData.observe(lifecycleOwner, dialogMessageObserver)
        viewModel.userPairLiveData.observe(lifecycleOwner, guardianObserver)
    }

    private val liveCommentObserver = Observer<LiveCommentPubnub?> { comment ->
        comment ?: return@Observer
        // Each single live comment goes to the tag presenter and not into the list.
        commentTagPresenter?.setComment(comment)
    }
    private val commentListObserver = Observer<ArrayList<Any>?> { comments ->
        comments ?: return@Observer

        if (Setting.getDeviceSetting().isNewCommentListEnabled()) {
            // A copy is submitted so the adapter gets a new list instance, not the one the view
            // model keeps changing.
            newCommentAdapter?.submitList(comments.toMutableList())

            if (autoScroll) {
                // Scrolls to the new end only if the user was already at the bottom; otherwise the
                // hint tells them new comments arrived.
                recyclerView?.smoothScrollToPosition(comments.size)
            } else {
                newMessageHint?.visibility = if (autoScroll) View.GONE else View.VISIBLE
            }
        } else {

            // The legacy path only replaces items; it does not scroll or show the hint here.
            liveCommentAdapter?.setItems(comments)
        }
    }

    /**
     * Shows a view-model message as a confirm dialog, using the RecyclerView's context as the host
     * activity.
     */
    private val dialogMessageObserver = Observer<String?> { content ->
        val context = recyclerView?.context ?: return@Observer

        // A null message shows nothing.
        content ?: return@Observer
        DialogLogic.getInstance().showNormalConfirmDialog((recyclerView?.context as FragmentActivity?)!!, false, "", content, recyclerView?.context?.getString(R.string.general_OK))
    }
    private val guardianObserver = Observer<Pair<DisplayUserPubnub, GuardianInfoPubnub>> { pair ->
        pair.apply {
            showGuardianNotice(first, second)
        }
    }

    /**
     * One listener serves both adapters; the getters expose view-model fields to them and the
     * callbacks with empty bodies do nothing.
     */
    private val itemListener = object : LiveCommentAdapter.LiveCommentAdapterListener {
        override fun onTextClick(content: String?) {
        }

        override fun onLimitGiftClick(limitGiftCommentActionParameter: LimitGiftCommentActionParameter) {
        }

        override fun onOpenIdClick2(msg: LiveCommentPubnub?, openId: String?) {
            // Tapping an open ID in a comment is forwarded to the view model as a mention.
            viewModel?.postMention(msg, openId)
        }

        override fun onFreshUserEnterClick(msg: FreshUserEnterMsgModel?) {
        }

        override fun getStreamerUserId(): String? {
            return viewModel?.userName
        }

        override fun getCurrentUserId(): String? {
            return viewModel?.secondaryText
        }

        override fun getDefaultAvatar(): Bitmap? {
            return viewModel?.thumbnail
        }

        override fun onGeneralCommentClick(type: GeneralCommentModel.GeneralCommentType?, msg: String?, time: String?) {
        }

        override fun getRoomOwnerId(): String? {
            return viewModel?.tertiaryText
        }

        override fun onPromoteClick(promoteItem: LivePromoteModel?) {
        }

    }

    private fun showGuardianNotice(guardian: DisplayUserPubnub?, pubnub: GuardianInfoPubnub?) {
        // Uses the context of whichever list view the setting enables; with none bound, no notice
        // is shown.
        val view = if (Setting.getDeviceSetting().isNewCommentListEnabled()) recyclerView else listView
        val context = view?.context ?: return

        val content: String
        if (pubnub != null) {
            val streamerInfo = pubnub.streamer
            // With a streamer in the event the text names the streamer's open ID and the bid
            // price; without one it is the invited-and-waiting text with the bid price.
            content = streamerInfo?.run {
                context.getString(R.string.streamer_bid_guard_post, openID, pubnub.bidPrice)
            } ?: context.getString(R.string.guardian_is_invited_and_waiting, pubnub?.bidPrice)
                    ?: context.getString(R.string.guardian_become_new)
        } else {
            // A missing guardian info falls back to the generic "new guardian" text.
            content = context.getString(R.string.guardian_become_new)
        }
        commentTagPresenter?.run {
            // Builds a synthetic comment whose display user is marked as guardian and hands it to
            // the tag presenter.
            val liveCommentPubnub = LiveCommentPubnub().apply {
                setContent(content)
                displayUser = guardian?.apply {
                    isGuardian = true
                }
            }
            showComment(liveCommentPubnub)
        }
    }
}
