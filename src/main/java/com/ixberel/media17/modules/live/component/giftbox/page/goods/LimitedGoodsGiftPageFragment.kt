/*
 * Shows one gift box page listing limited goods, fed by a goods view model's LiveData. The three
 * view models are resolved lazily by walking up the parent fragments to the first known
 * interaction host, so they come from that host's store rather than from this page. onViewCreated
 * observes the goods list, requests a load, and switches between the list and an empty-state
 * panel; one adapter is built per view and then reused with new items. Adapter callbacks go
 * through a single listener that forwards counts, refreshes and purchases to the view models, or
 * opens the purchase or exchange screen.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.goods

import org.koin.android.compat.ViewModelCompat
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ListView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.databinding.TabListGiftBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.limitedgoods.activity.LimitedGoodsExchangeActivity
import com.ixberel.media17.modules.limitedgoods.activity.LimitedGoodsPurchaseActivity
import com.ixberel.media17.modules.limitedgoods.adapter.GoodsTabAdapter
import com.ixberel.media17.modules.limitedgoods.model.GoodModel
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.args.GiftBoxStyle
import com.ixberel.media17.modules.live.component.giftbox.args.GiftPageFragmentArgs
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.picasso.Media17Picasso
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KClass

class LimitedGoodsGiftPageFragment : BaseFragment() {

    /**
     * Reads back the arguments that newInstance stores with setArgs; args is delegated to this
     * creator.
     */
    private val argsCreator = BundleArgsCreator(GiftPageFragmentArgs::class.java)
    val args: GiftPageFragmentArgs by argsCreator

    /**
     * Host fragment types that may own the shared view models; matching uses the exact runtime
     * class, so a subclass of one of these does not match.
     */
    private val resolvedOwners = setOf(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java
    )

    /**
     * First use happens in onViewCreated or in adapter callbacks, both on the main thread, so NONE
     * skips locking; the parent chain must already be attached by then.
     */
    private val limitedGoodsViewModel: LimitedGoodsGiftViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findInteractionViewModel(resolvedOwners, LimitedGoodsGiftViewModel::class)
    }

    private val liveGiftViewModel: LiveGiftViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findInteractionViewModel(resolvedOwners, LiveGiftViewModel::class)
    }

    private val giftBoxViewModel: GiftBoxViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findInteractionViewModel(resolvedOwners, GiftBoxViewModel::class)
    }
    /**
     * Kept across list emissions so later updates only replace items; cleared in onDestroyView so
     * a recreated view gets a new adapter.
     */
    private var adapter: GoodsTabAdapter? = null
    private var binding: TabListGiftBinding? = null

    private val uiBehaviorListener = object : GoodsTabAdapter.UIBehaviorListener {
        // The clicked position is handed to the gift box view model as the count.
        override fun onEventClicked(position: Int) {
            giftBoxViewModel.postCount(position)
        }

        override fun onRefreshRequested() {
            limitedGoodsViewModel.loadGifts()
        }

        // goodModel must be non-null; the matching gift is looked up by the good's goodsID and
        // passed to sendGift together with the good.
        override fun onGoodPurchased(goodModel: GoodModel?) {
            limitedGoodsViewModel.sendGift(goodModel!!, liveGiftViewModel.findGift(goodModel.goodsID))
        }

        override fun onEventStatusChanged(status: GoodModel.StatusType?, id: Int) {
            // Does nothing if the fragment is no longer attached to an activity.
            val hostActivity = activity ?: return
            // Only SALE opens the purchase screen; every other status, null included, opens
            // exchange when the setting allows it or shows a toast otherwise.
            when (status) {
                GoodModel.StatusType.SALE -> {
                    Intent().apply {
                        setClass(hostActivity, LimitedGoodsPurchaseActivity::class.java)
                        this@LimitedGoodsGiftPageFragment.startActivity(this)
                    }
                }
                else -> {
                    if (Setting.userSetting.isGoodsExchangeEnabled()) {
                        Intent().apply {
                            setClass(hostActivity, LimitedGoodsExchangeActivity::class.java)
                            this@LimitedGoodsGiftPageFragment.startActivity(this)
                        }
                    } else {
                        ToastCompat.makeFromTextStyled(
                            this@LimitedGoodsGiftPageFragment.activity,
                            getString(2131889391), Toast.LENGTH_SHORT, 0
                        ).show()
                    }
                }
            }
        }
    }

    // Resolves the view model from the nearest fragment in the parent chain whose type is one of the owners
    private fun <T : ViewModel> findInteractionViewModel(owners: Set<Class<out Fragment>>, clazz: KClass<T>): T {
        // The walk starts at this fragment, then climbs parentFragment until it runs out.
        var fragment: Fragment? = this
        while (fragment != null) {
            if (owners.contains(fragment.javaClass)) {
                return ViewModelCompat.getViewModel(fragment, clazz.java)
            }
            fragment = fragment.parentFragment
        }
        // Reached when no ancestor has one of the owner types, for example when the page is hosted
        // somewhere else.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:" + owners.joinToString { it.simpleName })
    }

    /**
     * Hides the list and reuses the container's title and count views as an empty message plus a
     * button, with the image hidden.
     */
    fun showEmptyState() {
        binding?.apply {
            giftList.setVisible(false)
            giftContainer.setVisible(true)
            giftImage.setVisibility(View.GONE)
            countText.setVisibility(View.VISIBLE)
            titleText.text = this@LimitedGoodsGiftPageFragment.getString(R.string.live_list_empty_to_mission_title)
            titleText.gravity = Gravity.CENTER_HORIZONTAL
            countText.text = this@LimitedGoodsGiftPageFragment.getString(R.string.live_list_empty_to_mission_button)
            // Set on every call, replacing any earlier listener on the same view.
            countText.setOnClickListener {
                onNoDataButtonClicked(it)
            }
        }
    }

    /**
     * Logs the tap, then follows the same choice as the non-SALE branch of onEventStatusChanged:
     * exchange screen if enabled, toast if not.
     */
    private fun onNoDataButtonClicked(view: View) {
        GenericLogEventUtils.logEvent(GenericLogEventTag
            .TagBuilder("nodata_to_mission_btn")
            .prefix("Livestream_Gift.Baggage")
            .build())
        // Inside with(view), context is the clicked view's context, while startActivity, activity
        // and getString still resolve to the fragment.
        with(view) {
            if (Setting.userSetting.isGoodsExchangeEnabled()) {
                Intent().apply {
                    setClass(context, LimitedGoodsExchangeActivity::class.java)
                    startActivity(this)
                }
            } else {
                ToastCompat.makeFromTextStyled(
                    activity,
                    getString(2131889391), Toast.LENGTH_SHORT, 0
                ).show()
            }
        }
    }

    /**
     * Only toggles visibility; filling the list is done by the observer in onViewCreated.
     */
    fun showGoodsList() {
        binding?.apply {
            giftList.setVisible(true)
            giftContainer.setVisible(false)
        }
    }

    /**
     * Copies goods into a new list so the adapter does not share the list emitted by LiveData;
     * landscape layout comes from the style argument.
     */
    private fun createGoodsTabAdapter(goods: ArrayList<Any>, listView: ListView?): GoodsTabAdapter = GoodsTabAdapter(
            requireActivity(),
            ArrayList(goods),
            args.style.isLandscape,
            listView,
            uiBehaviorListener)

    /**
     * Inflated without attaching to container, since the fragment manager attaches the returned
     * root; the binding is kept for later view access.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        TabListGiftBinding.inflate(inflater, container, false).also {
            binding = it
        }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the adapter with the view makes the next onViewCreated build one against the
        // new ListView.
        adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle, so updates stop when the view is destroyed and resume for a
        // recreated view.
        limitedGoodsViewModel.getGoodsListLiveData().observe(viewLifecycleOwner, observerKt
        { list ->
            when {
                // A non-empty list shows the list; the first emission creates and sets the
                // adapter, later ones reattach it and replace its items with a copy. An empty list
                // shows the empty panel.
                list.isNotEmpty() -> {
                    showGoodsList()
                    if (adapter == null) {
                        adapter = createGoodsTabAdapter(list, binding?.giftList).also {
                            binding?.giftList?.setAdapter(it)
                        }
                    } else {
                        binding?.giftList?.setAdapter(adapter)
                        adapter?.setItems(ArrayList(list))
                    }
                }
                else -> showEmptyState()
            }
        })

        binding?.root?.setBackgroundColor(Color.parseColor("#faf9f9"))
        // Requested after the observer is registered so the loaded list reaches it and drives the
        // first render.
        limitedGoodsViewModel.loadGifts()

        // Image requests tagged with this listener object are paused while the user drags or
        // flings and resumed once scrolling stops.
        binding?.giftList?.setOnScrollListener(object : AbsListView.OnScrollListener{
            override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {
                when (scrollState) {
                    AbsListView.OnScrollListener.SCROLL_STATE_FLING -> {
                        Media17Picasso.getPicasso().pauseTag(this)

                    }
                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                        Media17Picasso.getPicasso().resumeTag(this)
                    }
                    AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> {
                        Media17Picasso.getPicasso().pauseTag(this)
                    }
                }
            }

            // Per-item scroll position is not needed here.
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            }
        })

    }

    companion object {
        /**
         * create a new instance of LimitedGoodsGiftPageFragment
         */
        fun newInstance(liveId: Int, name: String, pageGifts: LiveGiftModelsTab.Gifts, pos: Int, style: GiftBoxStyle) =
            with(LimitedGoodsGiftPageFragment()) {
                // All five values are bundled into GiftPageFragmentArgs, which the args property
                // reads back after recreation as well.
                setArgs(GiftPageFragmentArgs(
                    liveId,
                    name,
                    pageGifts,
                    pos,
                    style
                ))
                this
            }
    }
}
