/*
 * Shows a leaderboard for one user and gift type, with date tabs that switch which ranking the
 * view model loads. newInstance puts the user id and gift type into the arguments. onViewCreated
 * sets up the list and tabs, starts the first load and the settings fetch, then observes
 * view-model data to fill the adapter, show the viewer's own rank and toggle the loading bar. The
 * month and today tabs can be joined by a lifetime tab inserted at the front when the
 * hide-all-points setting is false, and dateTypes must stay in step with tab positions because
 * getSelectedTabType maps a position to a date type through it.
 */
package com.ixberel.media17.fragment.leaderboard

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentLeaderboardProfileVpBinding
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.view.adapter.LeaderboardAdapter
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.viewmodel.OfflineLeaderboardViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.DevUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage(page = "Leaderboard_Streamer.Lifetime")
class LeaderboardProfileVpFragment : BaseBindingFragment<FragmentLeaderboardProfileVpBinding>() {

    private val viewModel: OfflineLeaderboardViewModel by viewModel()
    /**
     * Read lazily from the arguments written by newInstance; the first read happens in initAction,
     * once the arguments are in place.
     */
    private val archiveUserId: String by lazy {
        arguments?.get("bundle_archive_user_id") as String
    }
    private val giftType: Int by lazy {
        arguments?.get("bundle_gift_type") as Int
    }

    /**
     * Runs parallel to the tab order, so index i holds the date type of tab i. It is mutable so
     * LIFETIME can go to index 0 when its tab is inserted at position 0.
     */
    private val dateTypes = mutableListOf(DateType.MONTH, DateType.TODAY)

    /**
     * Page name of the current tab; it is reported as a view event when it is replaced and when
     * the page is removed.
     */
    private var pageName = "Leaderboard_Streamer.Lifetime"

    private val listAdapter by lazy {
        LeaderboardAdapter().apply {
            setOnItemEventListener { type, data ->
            }
        }
    }

    /**
     * On removal, the current tab's page name is logged as a view event on top of the parent's
     * handling.
     */
    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()
        GenericLogEventUtils.addViewEvent(this, pageName)
    }

    override val bindingInflater: (inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) -> FragmentLeaderboardProfileVpBinding get() {
        return FragmentLeaderboardProfileVpBinding::inflate
    }

    /**
     * Layout comes first so the tabs and their listener exist before initAction reads the selected
     * position; observers are attached last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
        initAction()
        initObserver()
    }

    private fun initAction() {
        // The date type comes from the selected tab position; before any lifetime tab exists,
        // position 0 maps to MONTH and sends type 3.
        viewModel.loadLeaderboard(archiveUserId, getSelectedTabType(), giftType)
        viewModel.fetchHideAllPointsSetting(archiveUserId, giftType)
    }

    private fun initLayout() {
        setupRecyclerView()
        initTabLayout()
    }

    private fun initObserver() {
        viewModel.getLeaderboardItems().observe(viewLifecycleOwner) {
            listAdapter.submitList(it)
        }
        viewModel.getHideAllPointsSetting().observe(viewLifecycleOwner) {
            binding?.let { bindings ->
                if (!it && bindings.tabLayout.tabCount < 3) {
                    dateTypes.add(0, DateType.LIFETIME)
                    bindings.tabLayout.addTab(bindings.tabLayout.newTab().setText(R.string.user_card_score_incoming_lifetime), 0)
                    bindings.tabLayout.getTabAt(0)?.select()
                }
            }
        }
        viewModel.getCurrentMember().observe(viewLifecycleOwner) {
            // Null members are ignored, so the my-rank row keeps whatever it last showed.
            it ?: return@observe
            bindMyRank(it)
        }
        viewModel.getLoadingState().observe(viewLifecycleOwner) {
            binding?.let { binding ->
                binding.loadingBar.visibility = when (it) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
            }
        }
    }

    private fun initTabLayout() {
        binding?.tabLayout?.run {
            addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Clears view-model state before loading the range at the position now
                    // selected.
                    viewModel.reset()
                    viewModel.loadLeaderboard(archiveUserId, getSelectedTabType(), giftType)
                    // Tabs are matched by their label against each date type's string; a label
                    // matching none leaves pageName unchanged. Gift type 55 (OFFLINE_GIFT) picks
                    // the offline-gifts names, and any other gift type gets the plain names.
                    when (tab?.text) {
                        getString(DateType.LIFETIME.stringKey) -> {
                            updatePageName(
                                if(giftType == GiftType.OFFLINE_GIFT.type) {
                                    "Leaderboard_Streamer.OfflineGifts.Lifetime"
                                } else {
                                    "Leaderboard_Streamer.Lifetime"
                                }
                            )
                        }
                        getString(DateType.MONTH.stringKey) -> {
                            updatePageName(
                                if(giftType == GiftType.OFFLINE_GIFT.type) {
                                    "Leaderboard_Streamer.OfflineGifts.Month"
                                } else {
                                    "Leaderboard_Streamer.Month"
                                }
                            )
                        }
                        getString(DateType.TODAY.stringKey) -> {
                            updatePageName(
                                if(giftType == GiftType.OFFLINE_GIFT.type) {
                                    "Leaderboard_Streamer.OfflineGifts.Day"
                                } else {
                                    "Leaderboard_Streamer.Day"
                                }
                            )
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })
        }
    }

    private fun getSelectedTabType(): Int {
        // Without a binding, position 0 is assumed.
        val position = binding?.tabLayout?.selectedTabPosition ?: 0
        // Positions past the known date types fall back to the monthly board
        if (position >= dateTypes.size) {
            return DateType.MONTH.type
        }
        // After the lifetime tab is added, dateTypes is [LIFETIME, MONTH, TODAY], so position 2
        // gives TODAY's type 2; before that, position 1 gives TODAY.
        return when (dateTypes[position]) {
            DateType.LIFETIME -> DateType.LIFETIME.type
            DateType.MONTH -> DateType.MONTH.type
            DateType.TODAY -> DateType.TODAY.type
        }
    }

    private fun setupRecyclerView() {
        binding?.let { binding ->
            binding.recyclerView.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
            binding.recyclerView.adapter = listAdapter

            binding.recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener(){
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    recyclerView.adapter?.let { adapter ->
                        (recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                            if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.itemCount - 1) {
                                viewModel.loadNextPage()
                            }
                        }
                    }
                }
            })
        }

    }

    /**
     * Logs the old page's view event (skipped while the name is empty), logs the new key, clears
     * pending log events, then stores the new name so the next switch or removal reports it.
     */
    private fun updatePageName(newPageName: String) {
        if (pageName.isNotEmpty()) {
            GenericLogEventUtils.addViewEvent(this, pageName)
        }
        GenericLogEventUtils.logWithKey(this, newPageName)
        GenericLogEventUtils.clearLogEvents()
        pageName = newPageName
    }

    /**
     * The row is shown only when the board belongs to someone other than the signed-in user, but
     * its fields are still filled either way. Rank is zero-based: rank 0 shows "1", and a negative
     * rank shows "-".
     */
    private fun bindMyRank(currentMember: ScoreRankModel.CurrentMember?) {
        val bindings = binding ?: return
        bindings.layoutMyRank.root.visibility = when(archiveUserId != Setting.getUserSetting().getUserId()) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        currentMember ?: return
        val userInfo = currentMember.userInfo ?: return

        // The picture name gets a "THUMBNAIL_" prefix before the CDN lookup, and the default
        // mipmap is the placeholder. An empty display name falls back to openID.
        val profileUrl = Singleton.getInstance()
            .getCdnUrl("THUMBNAIL_" + userInfo.picture)
        bindings.layoutMyRank.ivMyPic.load(
            profileUrl,
            R.mipmap.icon_acc65_live_user_photo_default
        )
        val displayName = if (TextUtils.isEmpty(userInfo.displayName))
            userInfo.openID
        else
            userInfo.displayName
        bindings.layoutMyRank.tvName.text = displayName
        bindings.layoutMyRank.tvScore.text = DevUtils.formatLong(currentMember.score)
        if (currentMember.rank < 0) {
            bindings.layoutMyRank.tvRank.text = "-"
        } else {
            bindings.layoutMyRank.tvRank.text = "${currentMember.rank + 1}"
        }
    }

    /**
     * Gift type codes as passed in the arguments; only OFFLINE_GIFT is compared, and only to
     * choose page names.
     */
    private enum class GiftType(val type: Int) {
        ALL_GIFT(2),
        OFFLINE_GIFT(55)
    }

    /**
     * stringKey is the tab label and is also used to match tabs on selection; type is the code
     * sent to loadLeaderboard. The codes do not follow declaration order: TODAY is 2 and MONTH is
     * 3.
     */
    private enum class DateType(@StringRes val stringKey: Int, val type: Int) {
        LIFETIME(R.string.user_card_score_incoming_lifetime, 1),
        MONTH(R.string.user_card_score_incoming_month, 3),
        TODAY(R.string.user_card_score_incoming_today, 2),
    }

    companion object {
        /**
         * The bundle keys must match the ones read by archiveUserId and giftType.
         */
        @JvmStatic
        fun newInstance(archiveUserId: String?, giftType: Int) =
            LeaderboardProfileVpFragment().apply {
                arguments = Bundle().apply {
                    putString("bundle_archive_user_id", archiveUserId)
                    putInt("bundle_gift_type", giftType)
                }
            }
    }

}
