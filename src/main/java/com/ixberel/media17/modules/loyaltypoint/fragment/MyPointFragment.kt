/*
 * Shows the user's loyalty point balance and a paged list of point records, both taken from a view
 * model shared with the host activity. onViewCreated sets up the layout, then attaches LiveData
 * observers, then starts the first fetches, so the first results reach views that are already
 * wired. Scrolling near the end of the list asks the view model for more records. The store button
 * stacks the store fragment on top. Region-specific links are read from a per-region config, and
 * tapping one opens its URL in another app and logs the URL.
 */
package com.ixberel.media17.modules.loyaltypoint.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentLoyaltyMyPointBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.model.Region
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loyaltypoint.LoyaltyPointConfigHelper
import com.ixberel.media17.modules.loyaltypoint.activity.LoyaltyPointActivity
import com.ixberel.media17.modules.loyaltypoint.adapter.LoyaltyPointAdapter
import com.ixberel.media17.modules.loyaltypoint.pointstore.fragment.PointStoreFragment
import com.ixberel.media17.modules.loyaltypoint.viewmodel.LoyaltyPointViewModel
import java.text.DecimalFormat
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Holds no data of its own; the displayed values come from the view model, and the helpers only
 * bind views.
 */
class MyPointFragment : BaseBindingFragment<FragmentLoyaltyMyPointBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLoyaltyMyPointBinding =
        FragmentLoyaltyMyPointBinding::inflate

    /**
     * Koin's sharedViewModel scopes the instance to the host activity, so other fragments in that
     * activity get the same points and records state.
     */
    private val viewModel by sharedViewModel<LoyaltyPointViewModel>()
    private val loyaltyPointAdapter by lazy { LoyaltyPointAdapter() }
    /**
     * Groups whole numbers by thousands, so 1234567 is shown as "1,234,567" in an English locale.
     */
    private val decimalFormat = DecimalFormat("###,###,###")

    /**
     * Runs last in onViewCreated, after the observers are attached, so the results of these first
     * requests are shown.
     */
    private fun initAction() {
        viewModel.fetchCurrentPoint()
        viewModel.fetchPointRecordList()
    }

    private fun initLayout() {
        // Both lookups return early when the view binding is not available, so nothing is wired
        // before the view exists.
        val context = binding?.root?.context ?: return
        val binding = this.binding ?: return

        binding.recordList.refreshableView.apply {
            this.adapter = loyaltyPointAdapter
            this.layoutManager = LinearLayoutManager(context)
            val padding = 16.intDpToPixels()
            setPadding(0, padding, 0, 0)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val localListSize = recyclerView.childCount
                    // One less than the item count, which is the index of the last item; with 20
                    // items it is 19.
                    val totalListSize = (recyclerView.layoutManager?.itemCount ?: 0) - 1
                    val firstVisibleIndex = (recyclerView.layoutManager as LinearLayoutManager)
                        .findFirstVisibleItemPosition()
                    // Visible children plus the first visible index; for example, 8 children
                    // starting at index 12 gives 20, which is at least 19, so the next page is
                    // requested.
                    val canScrollVertically = localListSize + firstVisibleIndex >= totalListSize
                    // Load the next page once the end of the list is reached
                    if (canScrollVertically) {
                        viewModel.fetchPointRecordList()
                    }
                }
            })
        }
        // Turns off the pull gesture, so the wrapper only hosts the inner RecyclerView configured
        // above.
        binding.recordList.mode = PullToRefreshBase.Mode.DISABLED

        binding.tvPointsStore.clicks {
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder(it)
                    .prefix("Profile_VIP.MyLoyaltyPoint")
                    .keyword("0b81303d-cd32-4cbf-9eed-01963875db63")
                    .build()
            )

            // Replaces the activity's container and adds the transaction to the back stack, so
            // pressing Back returns to this screen.
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, PointStoreFragment())
                .addToBackStack(null)
                .commit()
        }

        val appRegion = Region.getAppRegion()
        when (appRegion) {
            Region.TW -> {
                // For TW, the first link uses the config's hyperlink1 and the second uses its
                // hyperlink2, and each is shown only if its value is not null.
                val title = getHyperlinkText(appRegion.simpleCountryName)
                val subtitle = getHyperlinkUrl(appRegion.simpleCountryName)

                setupLink(binding.hyperlink1, context.getString(R.string.hyperlink_TW1_my_loyalty_point), title)
                setupLink(binding.hyperlink2, context.getString(R.string.hyperlink_TW2_my_loyalty_point), subtitle)

                // The separator between the two links appears only when both config values have
                // text.
                if (!title.isNullOrBlank() && !subtitle.isNullOrEmpty()) {
                    binding.linkSplash.setVisible(true)
                }
            }
            Region.HK -> {
                setupLink(binding.hyperlink1, context.getString(R.string.hyperlink_HK1_my_loyalty_point), getHyperlinkText(appRegion.simpleCountryName))
                setupLink(binding.hyperlink2, context.getString(R.string.hyperlink_HK2_my_loyalty_point), getHyperlinkUrl(appRegion.simpleCountryName))

                // For HK, the separator is shown whether or not either link was set up.
                binding.linkSplash.setVisible(true)
            }
            // JP and the regions that follow configure only the first link; other regions get no
            // links.
            Region.JP -> {
                setupLink(binding.hyperlink1, context.getString(R.string.hyperlink_JP1_my_loyalty_point), getHyperlinkText(appRegion.simpleCountryName))
            }
            Region.US -> {
                setupLink(binding.hyperlink1, context.getString(R.string.hyperlink_US1_my_loyalty_point), getHyperlinkText(appRegion.simpleCountryName))
            }
            Region.SG -> {
                setupLink(binding.hyperlink1, context.getString(R.string.hyperlink_SG1_my_loyalty_point), getHyperlinkText(appRegion.simpleCountryName))
            }
            Region.MY -> {
                setupLink(binding.hyperlink1, context.getString(R.string.hyperlink_MY1_my_loyalty_point), getHyperlinkText(appRegion.simpleCountryName))
            }
            Region.PH -> {
                setupLink(binding.hyperlink1, context.getString(R.string.hyperlink_PH1_my_loyalty_point), getHyperlinkText(appRegion.simpleCountryName))
            }
            Region.IN -> {
                setupLink(binding.hyperlink1, context.getString(R.string.hyperlink_IN1_my_loyalty_point), getHyperlinkText(appRegion.simpleCountryName))
            }
            else -> {
            }
        }
    }

    /**
     * Looks up the config entry under the region's simple country name and returns its hyperlink1,
     * or null when that region has no entry.
     */
    private fun getHyperlinkText(region: String): String? {
        val config = LoyaltyPointConfigHelper.getConfig().regionData.get(region)
        return config?.hyperlink1
    }

    /**
     * Same lookup as getHyperlinkText, but returns the entry's hyperlink2.
     */
    private fun getHyperlinkUrl(region: String): String? {
        val config = LoyaltyPointConfigHelper.getConfig().regionData.get(region)
        return config?.hyperlink2
    }

    /**
     * When url is null, the view is left exactly as the layout inflated it, with no text,
     * visibility change or click handler.
     */
    private fun setupLink(text: TextView, btnText: String, url: String?) {
        if (url != null) {
            text.text = btnText
            text.setVisible(true)

            text.setOnClickListener {
                openUrl(url, it)
            }
        }
    }

    /**
     * Sends an ACTION_VIEW intent for the parsed URL, then logs a tag that includes the URL as a
     * component.
     */
    private fun openUrl(url: String, view: View) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)

        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("hyperlink")
                .prefix("Profile_VIP.MyLoyaltyPoint")
                .keyword("4470f21a-9a3f-4d02-b5d7-46be0181fc68")
                .component("URL", url)
                .build()
        )
    }

    private fun observeViewModel() {
        val context = binding?.root?.context ?: return

        // Each new balance updates the formatted number, the message below it and the first
        // progress indicator.
        viewModel.points.observe(viewLifecycleOwner) { points ->
            binding?.pointsText?.let {
                it.text = decimalFormat.format(points)
            }

            // A balance above zero shows the expiry notice; zero or a negative balance shows the
            // empty-points message.
            binding?.messageText?.text =
                if (points > 0L) context.getString(R.string.point_expire_info)
                else context.getString(R.string.point_empty_toast)

            // Hidden on the first balance value and never shown again by this fragment, so it
            // covers only the initial load.
            binding?.firstProgress?.setVisible(false)
        }

        // Every emission of the record list is passed straight to the adapter.
        viewModel.records.observe(viewLifecycleOwner) { list ->
            loyaltyPointAdapter.updateData(false, list)
        }

        viewModel.loyaltyPointShopEntrance.observe(viewLifecycleOwner) { isFooterVisible ->
            binding?.tvPointsStore?.let {
                it.setVisible(isFooterVisible)
            }
        }

        // Shown while the view model reports loading, including loading triggered by scrolling.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            binding?.secondProgress?.let {
                it.setVisible(isLoading)
            }
        }

        viewModel.empty.observe(viewLifecycleOwner) { isEmpty ->
            binding?.emptyLayout?.let {
                it.setVisible(isEmpty)
            }
        }
    }

    /**
     * Sets the toolbar title only when the host is a LoyaltyPointActivity; under any other host it
     * does nothing.
     */
    override fun onStart() {
        super.onStart()
        val activity = (this.activity as? LoyaltyPointActivity) ?: return

        activity.setTitleRes(R.string.point_page_toolbar_title)
    }

    /**
     * The order matters: the views must exist before observers write to them, and the observers
     * must be attached before the fetches deliver results.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initLayout()
        observeViewModel()
        initAction()
    }

    /**
     * Logs the tab-view tag through sendTagOnce each time the fragment becomes visible to the
     * user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            GenericLogEventUtils.sendTagOnce(
                GenericLogEventTag.TagBuilder("tab_points")
                    .prefix("Profile_VIP.MyLoyaltyPoint")
                    .keyword("aa6cfc35-99b1-4fa8-b8a9-3ba5b905bd12")
                    .build()
            )
        }
    }
}
