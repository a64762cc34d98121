/*
 * Controls the marketplace entry shown during a live stream: its visibility, its click target and
 * its badge text. The entry opens the marketplace web dialog. The view model is resolved lazily on
 * first use in onBindView. The lookup walks up from the hosting fragment to the nearest ancestor
 * of a listed interaction type, so every component under that ancestor shares one
 * MarketplaceViewModel. Once a live model arrives with a buyer marketplace URL, onBindView loads
 * its config. The resulting state, URL and badge LiveData then drive the view. The dialog sends
 * the cart item count back into the badge.
 */
package com.ixberel.media17.modules.live.component.marketplace

import androidx.lifecycle.map
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.ixberel.media17.databinding.LayoutViewerMarketplaceBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.marketplace.view.MarketplaceWebDialogFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment

import kotlin.LazyThreadSafetyMode

import org.koin.androidx.viewmodel.ext.android.getViewModel

class LiveMarketplace(fragment: LiveBaseModuleFragment<*>) :
    BaseComponentView<LayoutViewerMarketplaceBinding>(fragment) {
    private var binding: LayoutViewerMarketplaceBinding? = null

    // Shared view model taken from the nearest parent interaction fragment
    private val viewModel: MarketplaceViewModel by
        lazy(mode = LazyThreadSafetyMode.NONE) {
            // The match is on the exact runtime class, so a subclass of one of these types is
            // passed over and the walk keeps going upward.
            val fragmentTypeKeys = setOf(
                SingleLiveInteractionModuleFragment::class.java,
                GroupCallInteractionFragment::class.java,
                ArchivePlayerFragment::class.java,
                LiveBroadcastInteractionFragment::class.java,
                RemoteControlInteractionFragment::class.java
            )

            var owner: Fragment? = fragment
            while (owner != null) {
                if (fragmentTypeKeys.contains(owner::class.java)) {
                    return@lazy owner.getViewModel<MarketplaceViewModel>()
                }
                owner = owner.parentFragment
            }

            // Reached when neither the fragment nor any ancestor has a listed type, so the first
            // access to viewModel throws.
            throw IllegalArgumentException("Can not find ViewModelStoreOwner:${fragmentTypeKeys.joinToString { it.simpleName }}")
        }

    override fun initView() {
        // Until onBindView stores a new binding, setBannerText and updateVisibility do nothing,
        // because they only reach the views through binding?.
        binding = null
    }

    override fun onBindView(binding: LayoutViewerMarketplaceBinding) {
        this.binding = binding
        viewModel.setBadgeCount(
            viewModel.getBadgeCount()
        )
        // A live model with a shop setting opens the marketplace entry.
        getInteractionViewModel().getLiveModelLiveData().map { it to (it.marketplaceUrlForBuyer != null) }
            .observe(fragment.viewLifecycleOwner, Observer { (liveModel, isOpened) ->
                if (isOpened) {
                    // The badge starts from the live model's shoppingCartCount each time a model
                    // with a buyer marketplace URL is emitted.
                    viewModel.setBadgeCount(liveModel.shoppingCartCount)
                    //取得marketplaceUrl 及 shoppingCart路由
                    viewModel.loadConfig(liveModel.marketplaceUrlForBuyer, liveModel.shoppingCartUrl)
                }
            })
        // 商城入口的顯示與點擊
        viewModel.state.observe(fragment.viewLifecycleOwner, Observer { (enable, url) ->
            val rootView: View = this@LiveMarketplace.binding?.root ?: return@Observer

            rootView.visibility =
                if (enable) View.VISIBLE else View.GONE
            // The click handler is set again on each state emission. A click while url is null
            // does nothing.
            rootView.clicks {
                url?.let {
                    showMarketplaceWebView(it)
                }
            }
        })

        // This opens the dialog directly, without a click on the entry.
        viewModel.urlLiveData.observe(fragment.viewLifecycleOwner, Observer {
            showMarketplaceWebView(it)
        })
        viewModel.badgeText.observe(fragment.viewLifecycleOwner, Observer { text ->
            setBannerText(text)
        })
    }

    fun updateVisibility(enabled: Boolean) {
        // This only acts when the view model's enabled is exactly true. With null or false the
        // entry stays as state left it, so a caller cannot show a disabled marketplace.
        if(viewModel.enabled == true)
            binding?.root?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    private fun setBannerText(title: String) {
        // An empty title clears the text and hides the view, so no empty badge is shown.
        if (title.length > 0) {
            binding?.titleText?.setText(title)
            binding?.titleText?.visibility = View.VISIBLE
        } else {
            binding?.titleText?.setText("")
            binding?.titleText?.visibility = View.GONE
        }
    }

    private fun showMarketplaceWebView(url: String) {
        MarketplaceWebDialogFragment()
            .apply {
                // The dialog reports its item count back, so the badge follows cart changes made
                // inside it.
                setItemCountListener { this@LiveMarketplace.viewModel.setBadgeCount(it) }
            }.showBottomSheet(
                manager = fragment.requireActivity().supportFragmentManager,
                url = url,
                showDoneButton = false,
                showCloseButton = true,
                showBackButton = false,
                source = "Livestream_LiveScreen"
            )
    }
}
