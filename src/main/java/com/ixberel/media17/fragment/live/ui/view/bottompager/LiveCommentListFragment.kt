/*
 * Hosts the live-room comment area: a comment list, entrance banners, a pinned bulletin, a comment
 * tag view, a default comment layout and a share hint. One of two lists is active, chosen by the
 * device setting on every access: a ListView-style `oldList` or a RecyclerView `newList`.
 * `newList` shows header items through `headerAdapter` followed by the comments, inside one
 * `concatAdapter`. `setNewLiveCommentListAdapter` must run before the list can be used, because it
 * sets the layout manager, the adapter and `recyclerViewMaxHeight`. All view access goes through
 * the nullable `binding`, so calls made after the view is destroyed do nothing.
 */
package com.ixberel.media17.fragment.live.ui.view.bottompager

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.AbsListView
import android.widget.ListAdapter
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.ixberel.media17.R
import com.ixberel.media17.adapter.live.CommentHeaderAdapter
import com.ixberel.media17.adapter.live.LiveCommentAdapter
import com.ixberel.media17.adapter.live.NewLiveCommentAdapter
import com.ixberel.media17.adapter.live.viewholder.CommentHeaderViewHolder
import com.ixberel.media17.databinding.FragmentCommentListBinding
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
import com.ixberel.media17.modules.defaultcomment.interfaces.DefaultCommentContract
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.component.baggage.BaggageVoucherBottomView
import com.ixberel.media17.modules.live.component.marketplace.LiveMarketplace
import com.ixberel.media17.modules.live.component.share.LiveShareHintPortraitView
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.textview.CommentNoticeTextView
import kotlin.properties.Delegates

@GenericLogEventCurrentPage
class LiveCommentListFragment : LiveBaseModuleFragment<FragmentCommentListBinding>(), LiveCommentListContract {

    companion object {
        fun newInstance() = LiveCommentListFragment()
    }

    /**
     * Each entrance animation is created on first use, then bound to the shared banner layout in
     * onViewCreated and reset in onDestroyView.
     */
    private val liveGuardianEnterAnimation: LiveEnterAnimation by lazy { LiveGuardianUserEnterAnimation() }
    private val liveEventEnterAnimation: LiveEnterAnimation by lazy { LiveEventEnterAnimation() }
    private val liveArmyEnterAnimation: LiveEnterAnimation by lazy { LiveArmyEnterAnimation() }
    private val liveMLevelEnterAnimation: LiveEnterAnimation by lazy { LiveMLevelEnterAnimation() }
    private val liveSubscriptionEnterAnimation: LiveEnterAnimation by lazy { LiveSubscriptionEnterAnimation() }
    private val liveBallerUserEnterAnimation: LiveEnterAnimation by lazy { LiveBallerUserEnterAnimation() }
    private val liveMarketplaceActionAnimation by lazy { LiveMarketplaceActionAnimation() }

    /**
     * These components take the fragment itself and are wired to views in initViewState, then
     * reset or released in onDestroyView.
     */
    private val share: BaseComponentView<FragmentCommentListBinding> by lazy { LiveShareHintPortraitView(this) }
    val baggage: BaggageVoucherBottomView by lazy { BaggageVoucherBottomView(this) }
    val marketplace: LiveMarketplace by lazy { LiveMarketplace(this) }

    override val bindingInflater: (layoutInflater: LayoutInflater, container: ViewGroup?, attach: Boolean) -> FragmentCommentListBinding = FragmentCommentListBinding::inflate

    /**
     * Holds the header adapter first and the comment adapter second, so every comment position in
     * `newList` is shifted by the number of headers.
     */
    private val concatAdapter: ConcatAdapter = ConcatAdapter()
    private val headerAdapter = CommentHeaderAdapter()
    /**
     * Local copy of the header items. Its size is the scroll offset used in
     * setCommentListSelection.
     */
    private val headerList = arrayListOf<CommentHeaderViewHolder.CommentHeaderModel>()

    /**
     * Reading this before setNewLiveCommentListAdapter has assigned it throws
     * IllegalStateException.
     */
    private var recyclerViewMaxHeight by Delegates.notNull<Int>()
    private var messageViewHeightObserver: MessageHeightObserver? = null

    /**
     * Read from the device setting each time, so every branch on it follows the current setting
     * value rather than a value fixed at creation.
     */
    private val isUsingNewCommentModule: Boolean
        get() = Setting.getDeviceSetting().isNewCommentEnabled

    /**
     * headerList is the source of truth. The adapter gets a copy, so later changes to the list
     * don't reach it without another submitList. Duplicates are kept.
     */
    override fun addCommentHeader(headerModel: CommentHeaderViewHolder.CommentHeaderModel) {
        headerList.add(headerModel)
        headerAdapter.submitList(headerList.toList())
    }

    override fun clearArmyEnterAnimation() {
        liveArmyEnterAnimation.reset()
    }

    override fun clearBallerUserEnterAnimation() {
        liveBallerUserEnterAnimation.reset()
    }

    override fun clearEventEnterAnimation() {
        liveEventEnterAnimation.reset()
    }

    override fun clearGuardianUserEnterAnimation() {
        liveGuardianEnterAnimation.reset()
    }

    override fun clearMLevelEnterAnimation() {
        liveMLevelEnterAnimation.reset()
    }

    override fun clearMarketplaceActionAnimation() {
        liveMarketplaceActionAnimation.hide()
    }

    override fun clearSubscriptionEnterAnimation() {
        liveSubscriptionEnterAnimation.reset()
    }

    override fun getCommentListAdapter(): ListAdapter? {
        return binding?.oldList?.adapter
    }

    /**
     * On the new list the header count is the number of header items. On the old list it is the
     * ListView header count, or 0 with no binding.
     */
    override fun getCommentListHeaderViewsCount(): Int {
        return when (isUsingNewCommentModule) {
            true -> headerAdapter.itemCount
            else -> binding?.oldList?.headerViewsCount ?: 0
        }
    }

    /**
     * Unwraps the ConcatAdapter and returns its first NewLiveCommentAdapter. A directly set
     * adapter of that type is also accepted, and anything else gives null.
     */
    override fun getNewLiveCommentListAdapter(): NewLiveCommentAdapter? {
        val adapter = binding?.newList?.adapter
        if (adapter is ConcatAdapter) {
            return adapter.adapters
                .firstOrNull { it is NewLiveCommentAdapter }
                    as? NewLiveCommentAdapter
        }

        return adapter as? NewLiveCommentAdapter
    }

    /**
     * Connects the share hint, the voucher stub and the shopping mini map to the inflated binding.
     */
    override fun initViewState(binding: FragmentCommentListBinding) {
        share.onBindView(binding)
        baggage.setStubView(binding.voucherStub)
        marketplace.onBindView(binding.shoppingMiniMapLayout)
    }

    fun isCommentTagViewShown(): Boolean {
        return binding?.commentTagView?.isShown == true
    }

    /**
     * Reports whether the touch falls within the comment view's vertical band on screen, widened
     * by 10 px above and below. X is not checked. For example, with the view top at 800 and height
     * 100, rawY from 790 to 910 returns true. A hidden view always returns false.
     */
    override fun isInDefaultCommentLayout(event: MotionEvent): Boolean {
        val binding = binding ?: return false
        if (binding.commentView.isShown) {
            val location = IntArray(2)
            binding.commentView.getLocationOnScreen(location)

            if (event.rawY >= (location[1] - 10)
                && event.rawY <= (location[1] + binding.commentView.height + 10)
            ) {
                return true
            }
        }
        return false
    }

    fun movePinCommentTextAboveBy(offset: Int) {
    }

    /**
     * When densityScaleRatio is positive, the passed inflater is replaced by one built from the
     * fragment context before the base class inflates the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mInflater = if (densityScaleRatio > 0.0f) {
            LayoutInflater.from(context)
        } else {
            inflater
        }
        return super.onCreateView(mInflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Detaches both adapters first, while the binding still exists, so the lists release them
        // before the view is torn down.
        binding?.let {
            it.newList.adapter = null
            it.oldList.adapter = null
        }
        messageViewHeightObserver?.stopObserver()
        clearArmyEnterAnimation()
        clearBallerUserEnterAnimation()
        clearEventEnterAnimation()
        clearGuardianUserEnterAnimation()
        clearMLevelEnterAnimation()
        clearSubscriptionEnterAnimation()
        share.initView()
        baggage.release()
        marketplace.initView()
        // The base call comes last so that everything above can still reach the binding.
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // All entrance animations share this one layout.
        liveGuardianEnterAnimation.bind(binding.viewerSubscriptionGuardianLayout)
        liveEventEnterAnimation.bind(binding.viewerSubscriptionGuardianLayout)
        liveArmyEnterAnimation.bind(binding.viewerSubscriptionGuardianLayout)
        liveMLevelEnterAnimation.bind(binding.viewerSubscriptionGuardianLayout)
        liveSubscriptionEnterAnimation.bind(binding.viewerSubscriptionGuardianLayout)
        liveBallerUserEnterAnimation.bind(binding.viewerSubscriptionGuardianLayout)
        liveMarketplaceActionAnimation.bindViews(binding.viewerSubscriptionGuardianLayout)
        // Only the list for the current setting is made visible. The other keeps its layout
        // visibility.
        when (isUsingNewCommentModule) {
            true -> binding.newList.visibility = View.VISIBLE
            else -> binding.oldList.visibility = View.VISIBLE
        }
    }

    /**
     * Removes the first equal item, then resubmits a fresh copy. A null or absent model leaves the
     * list unchanged, but it is still resubmitted.
     */
    override fun removeCommentHeader(model: CommentHeaderViewHolder.CommentHeaderModel?) {
        headerList.remove(model)
        headerAdapter.submitList(headerList.toList())
    }

    /**
     * Header views apply only to the old list. A null view is ignored.
     */
    override fun removeCommentListHeaderView(view: CommentNoticeTextView?) {
        view ?: return
        binding?.oldList?.removeHeaderView(view)
    }

    override fun setCheckNewCommentLayoutListener(listener: View.OnClickListener?) {
        binding?.linearContainer?.setOnClickListener(listener)
    }

    /**
     * The divider follows the requested visibility only while the comment view is VISIBLE.
     * Otherwise it is GONE. For example, INVISIBLE with a visible comment view gives an INVISIBLE
     * divider, and with a hidden comment view gives GONE.
     */
    override fun setCheckNewCommentLayoutVisibility(visibility: Int) {
        val binding = binding ?: return
        binding.linearContainer.visibility = visibility
        binding.dividerView.visibility = when (binding.commentView.visibility == View.VISIBLE) {
            true -> visibility
            else -> View.GONE
        }
    }

    override fun setCommentListAdapter(adapter: ListAdapter?) {
        binding?.oldList?.adapter = adapter
    }

    override fun setCommentListHeaderView(view: CommentNoticeTextView?) {
        view ?: return
        binding?.oldList?.addHeaderView(view)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setCommentListOnTouchListener(touchListener: View.OnTouchListener) {
        when (isUsingNewCommentModule) {
            true -> binding?.newList?.setOnTouchListener(touchListener)
            else -> binding?.oldList?.setOnTouchListener(touchListener)
        }
    }

    /**
     * Applies only to the old list and replaces any earlier listener. The new list uses
     * setNewLiveCommentListScrollListener instead.
     */
    override fun setCommentListScrollListener(scrollListener: AbsListView.OnScrollListener) {
        binding?.oldList?.setOnScrollListener(scrollListener)
    }

    override fun setCommentListSelection(position: Int) {
        // Negative positions are ignored, and so are empty lists.
        if (position < 0) {
            return
        }

        when (isUsingNewCommentModule) {
            true -> {
                val adapterCount = binding?.newList?.adapter?.itemCount ?: 0
                if (adapterCount > 0) {
                    // positions are offset by the header items placed before the comments
                    binding?.newList?.post {
                        binding?.newList?.smoothScrollToPosition(headerList.size + position)
                    }
                }
            }

            else -> {
                val adapterCount = binding?.oldList?.adapter?.count ?: 0
                if (adapterCount > 0) {
                    binding?.oldList?.smoothScrollToPosition(position)
                }
            }
        }
    }

    override fun setCommentListVisibility(visibility: Int) {
        val view: View? = when (isUsingNewCommentModule) {
            true -> binding?.newList
            else -> binding?.oldList
        }
        view?.visibility = visibility
    }

    override fun setCommentTagVisibility(visibility: Int) {
        binding?.commentTagView?.visibility = visibility
    }

    override fun setDefaultCommentLayoutPresenter(presenter: DefaultCommentContract.DefaultCommentPresenter) {
        binding?.commentView?.setPresenter(presenter)
    }

    override fun setDefaultCommentLayoutVisibility(visibility: Int) {
        binding?.commentView?.visibility = visibility
    }

    override fun setNewLiveCommentListAdapter(adapter: NewLiveCommentAdapter?) {
        // Empties the concat adapter before rebuilding it. A null adapter leaves `newList` with an
        // empty concat adapter and no headers.
        concatAdapter.adapters.forEach { concatAdapter.removeAdapter(it) }

        adapter?.let {
            // The header adapter is added before the comments, which produces the position offset
            // used when scrolling.
            concatAdapter.addAdapter(headerAdapter)
            concatAdapter.addAdapter(it)
        }

        binding?.newList?.let { recyclerView ->
            val context = context
            // Without a context, the layout manager and divider are skipped, but the adapter and
            // height observer are still set.
            if (context != null) {
                // layout manager
                recyclerView.layoutManager =
                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)

                // item decoration
                if (recyclerView.itemDecorationCount == 0) {
                    recyclerView.addItemDecoration(
                        DividerItemDecoration(context, RecyclerView.VERTICAL).apply {
                            ContextCompat.getDrawable(context, R.drawable.comment_list_item_divider)
                                ?.let { setDrawable(it) }
                        })
                }
            }

            // Removes item animations, so inserted comments appear without animation.
            recyclerView.itemAnimator = null
            recyclerView.adapter = concatAdapter
            recyclerViewMaxHeight =
                resources.getDimension(R.dimen.comment_list_height).toInt()

            // Any previous observer is stopped first, so only one global layout listener watches
            // the list at a time.
            messageViewHeightObserver?.stopObserver()
            messageViewHeightObserver =
                MessageHeightObserver(recyclerView, recyclerViewMaxHeight)
                    .also { it.startObserver() }
        }
    }

    /**
     * Listeners are added, not replaced, so each call adds one more.
     */
    override fun setNewLiveCommentListScrollListener(scrollListener: RecyclerView.OnScrollListener) {
        binding?.newList?.addOnScrollListener(scrollListener)
    }

    override fun setPinCommentData(
        pubnub: LiveCommentPubnub?,
        pinCommentListener: PinCommentTextView.PinCommentListener
    ) {
        val binding = binding ?: return
        // A null pubnub, comment or text, or an empty text, hides the bulletin. The listener is
        // attached only when a comment is shown.
        if (pubnub?.comment?.text.isNullOrEmpty()) {
            binding.systemBulletinTextView.visibility = View.GONE
            return
        }
        binding.systemBulletinTextView.let {
            it.setComment(pubnub?.comment?.text)
            it.visibility = View.VISIBLE
            it.setPinCommentListener(pinCommentListener)
        }
    }

    override fun setupCommentTagView(
        listener: LiveCommentAdapter.LiveCommentAdapterListener?,
        presenter: CommentTagContract.CommentTagPresenter?
    ) {
        val tagView = binding?.commentTagView ?: return
        tagView.liveCommentAdapterListener = listener
        tagView.presenter = presenter
    }

    /**
     * Returns true whenever the active list is shown on screen.
     */
    override fun shouldSkipTouch(): Boolean {
        return when (isUsingNewCommentModule) {
            true -> binding?.newList?.isShown == true
            else -> binding?.oldList?.isShown == true
        }
    }

    override fun showArmyEnterAnimation(
        liveEnter: LiveEnterPubnub,
        listener: LiveCommentListContract.EnterLiveAnimationListener
    ) {
        liveArmyEnterAnimation.show(liveEnter, listener)
    }

    override fun showBallerUserEnterAnimation(
        liveEnter: LiveEnterPubnub,
        listener: LiveCommentListContract.EnterLiveAnimationListener
    ) {
        liveBallerUserEnterAnimation.show(liveEnter, listener)
    }

    /**
     * The entrance animation is assigned only when the tag view is not already shown. Its content
     * is refreshed on every call.
     */
    override fun showCommentTagView() {
        val binding = binding ?: return
        if (binding.commentTagView.isShown.not()) {
            binding.commentTagView.animation =
                AnimationUtils.loadAnimation(binding.commentTagView.context, R.anim.render_comment_view_anim)
        }
        binding.commentTagView.updateContent()
    }

    override fun showEventEnterAnimation(
        liveEnter: LiveEnterPubnub,
        listener: LiveCommentListContract.EnterLiveAnimationListener
    ) {
        liveEventEnterAnimation.show(liveEnter, listener)
    }

    override fun showGuardianUserEnterAnimation(
        liveEnter: LiveEnterPubnub,
        listener: LiveCommentListContract.EnterLiveAnimationListener
    ) {
        liveGuardianEnterAnimation.show(liveEnter, listener)
    }

    override fun showMLevelEnterAnimation(
        liveEnter: LiveEnterPubnub,
        listener: LiveCommentListContract.EnterLiveAnimationListener
    ) {
        liveMLevelEnterAnimation.show(liveEnter, listener)
    }

    override fun showMarketplaceActionAnimation(marketplaceModel: I18TokenModel) {
        liveMarketplaceActionAnimation.show(marketplaceModel)
    }

    override fun showSubscriptionEnterAnimation(
        liveEnter: LiveEnterPubnub,
        listener: LiveCommentListContract.EnterLiveAnimationListener,
        clickListener: LiveCommentListContract.EnterLiveClickListener
    ) {
        liveSubscriptionEnterAnimation.show(liveEnter, listener, clickListener)
    }

    override fun startObserve() {
        // override and do nothing
    }

    /**
     * Sets only the width of the active list's existing layout params. Nothing changes when the
     * view or its params are null.
     */
    fun updateCommentLayoutHeight(width: Int) {
        val view: View? = when (isUsingNewCommentModule) {
            true -> binding?.newList
            else -> binding?.oldList
        }

        view?.layoutParams = view?.layoutParams?.apply {
            this.width = width
        }
    }

    fun setShareHintContainerVisibility(visibility: Int) {
        binding?.includeShareHint?.root?.visibility = visibility
    }

    fun setShareHintContainerClickListener(listener: View.OnClickListener?) {
        binding?.includeShareHint?.root?.setOnClickListener(listener)
    }

    /**
     * Loads the image and picks the text and background from the share platform setting: 1, 5 and
     * 6 map to Facebook, Twitter and Line. For any other value the Facebook background stays and
     * the text is empty. It needs an attached context, since requireContext throws otherwise.
     */
    fun updateShareHintContainer(url: String) {
        binding?.includeShareHint?.run {
            this.imageView.load(url)

            var backgroundDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.frame_flat_facebook_bg)
            val platformText = when (Setting.getUserSetting().getSharePlatformSetting()) {
                1 -> {
                    backgroundDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.frame_flat_facebook_bg)
                    getString(2131892194, "Facebook")
                }
                5 -> {
                    backgroundDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.frame_flat_twitter_bg)
                    getString(2131892194, "Twitter")
                }
                6 -> {
                    backgroundDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.frame_flat_line_bg)
                    getString(2131892194, "Line")
                }
                else -> ""
            }

            this.textView.text = platformText
            this.layout.background = backgroundDrawable
        }
    }

    /**
     * Watches the list's layouts until its height reaches `maxHeight`. It then calls
     * setHasFixedSize(true) and stops listening.
     */
    class MessageHeightObserver(
        private val recyclerView: RecyclerView,
        private val maxHeight: Int,
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        private var treeObserver: ViewTreeObserver? = null

        /**
         * Stops first, so a repeated start never registers twice. If the list is not attached to a
         * window, the listener is removed again right away. If it is attached, a detach listener
         * stops observing when the list leaves the window and then removes itself.
         */
        fun startObserver() {
            stopObserver()

            treeObserver = recyclerView.viewTreeObserver
            treeObserver?.addOnGlobalLayoutListener(this)

            val targetView = recyclerView
            if (!targetView.isAttachedToWindow) {
                stopObserver()
            } else {
                targetView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {

                    override fun onViewAttachedToWindow(p0: View) {}

                    override fun onViewDetachedFromWindow(p0: View) {
                        targetView.removeOnAttachStateChangeListener(this)
                        stopObserver()
                    }
                })
            }
        }

        /**
         * A stored observer that is no longer alive can't be used, so the removal goes through the
         * view's current observer instead.
         */
        fun stopObserver() {
            treeObserver?.let {
                if (it.isAlive) {
                    it.removeOnGlobalLayoutListener(this)
                } else {
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
            treeObserver = null
        }

        /**
         * For example, with a maxHeight of 600, layouts at heights 300 and 450 keep the listener,
         * and a layout at 600 or more marks the size fixed and removes it.
         */
        override fun onGlobalLayout() {
            if (recyclerView.height >= maxHeight) {
                recyclerView.setHasFixedSize(true)
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }
}
