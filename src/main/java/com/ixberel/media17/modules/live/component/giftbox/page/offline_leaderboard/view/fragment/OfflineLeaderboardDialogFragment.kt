/*
 * Shows a dialog with a paged leaderboard of another user's offline gift ranks, split into date
 * tabs, plus a row for the viewer's own rank. On view creation it wires the list and tabs, then
 * asks the view model for the first page and for a hide-all-points setting, and observes items,
 * that setting, the current member and the loading state. The selected tab position indexes
 * dateTypes, which starts with month and today. A lifetime entry is put at the front of both the
 * list and the tab bar only when the setting comes back false, so the two must stay in the same
 * order.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.FragmentLeaderboardGiftboxBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.view.adapter.LeaderboardAdapter
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.viewmodel.OfflineLeaderboardViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.DevUtils
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage(page = "Leaderboard_Streamer.OfflineGifts.Lifetime")
class OfflineLeaderboardDialogFragment :
    BaseBindingDialogFragment<FragmentLeaderboardGiftboxBinding>() {

    private val viewModel by viewModel<OfflineLeaderboardViewModel>()

    /**
     * Read on first access from the arguments that newInstance fills, and used for every load and
     * the own-rank check.
     */
    private val archiveUserId by lazy { arguments?.get(BUNDLE_ARCHIVE_USER_ID) as String }
    /**
     * Starts as the month page because month is the first tab until a lifetime tab is added;
     * switchPageName and onRemoveGenericLogEventPage log under this name.
     */
    private var pageName = "Leaderboard_Streamer.OfflineGifts.Month"
    /**
     * Must mirror the tab order, because getDateType looks up the selected tab index in this list.
     */
    private val dateTypes = mutableListOf(DateType.MONTH, DateType.TODAY)

    private val listAdapter by lazy {
        LeaderboardAdapter().apply {
            setOnItemEventListener(object : BaseAdapter.OnItemEventListener {
                // Item events are not handled on this page.
                override fun onItemEvent(position: Int, event: BaseAdapter.AdapterEvent) {
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppsFlyerDialogTheme)
    }

    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()
        // Records a view event for whichever date page is current when the page log is removed.
        GenericLogEventUtils.addViewEvent(this, pageName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Layout comes first so the tabs and their listener exist before initAction reads the
        // selected tab for the first load.
        initLayout()
        initAction()
        initObserver()
    }

    override val bindingInflater: (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) -> FragmentLeaderboardGiftboxBinding get() = FragmentLeaderboardGiftboxBinding::inflate

    private fun initLayout() {
        binding?.run {
            setupRecyclerView()
            initTabLayout()
            layoutTitle.btnBack.clicks @DeprecatedGenericLogEvent { dismiss() }
            layoutTitle.titleText.text = getString(R.string.offline_leaderboard_title)
        }
    }

    private fun initAction() {
        viewModel.run {
            loadLeaderboard(archiveUserId, getDateType())
            fetchHideAllPointsSetting(userId = archiveUserId)
        }
    }

    private fun initObserver() {
        viewModel.run {
            getLeaderboardItems().observerKt(viewLifecycleOwner) {
                listAdapter.submitList(it)
            }
            getHideAllPointsSetting().observerKt(viewLifecycleOwner) {
                binding?.run {
                    // Both the tab and the list entry are added only when points are not hidden;
                    // the tab count check stops a second insert if the setting emits again.
                    // Example: tabs Month, Today (count 2) become Lifetime, Month, Today, and
                    // dateTypes becomes LIFETIME, MONTH, TODAY.
                    if (!it && tabLayout.tabCount < 3) {
                        dateTypes.add(0, DateType.LIFETIME)
                        tabLayout.addTab(
                            tabLayout.newTab()
                                .setText(R.string.offline_leaderboard_lifetime), 0
                        )
                        // Selecting the new first tab runs onTabSelected, which resets the data
                        // and reloads with the lifetime type.
                        tabLayout.getTabAt(0)?.select()
                    }
                }
            }
            getCurrentMember().observerKt(viewLifecycleOwner) {
                // A null member leaves the own-rank row as it was.
                it?.run {
                    bindMyRank(it)
                }
            }
            getLoadingState().observerKt(viewLifecycleOwner) {
                binding?.loadingBar?.isVisible = it
            }
        }
    }

    private fun setupRecyclerView() {
        binding?.run {
            this.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    recyclerView.adapter?.run {
                        // Asks for the next page whenever a scroll callback finds the last item
                        // fully visible, so it can run on several callbacks while the end is
                        // shown.
                        if ((recyclerView.layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition() == itemCount - 1) {
                            viewModel.loadNextPage()
                        }
                    }
                }
            })
            recyclerView.setAdapter(listAdapter)
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }

    private fun initTabLayout() {
        binding?.run {
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Clear old page data before switching dates
                    viewModel.reset()

                    // Refresh with newly selected period
                    viewModel.loadLeaderboard(
                        userId = archiveUserId,
                        dateType = getDateType(),
                    )

                    // The page name is picked by comparing the tab label with the enum strings, so
                    // tab labels must equal those string resources.
                    when (tab?.text) {
                        getString(DateType.LIFETIME.stringRes) -> switchPageName("Leaderboard_Streamer.OfflineGifts.Lifetime")
                        getString(DateType.MONTH.stringRes) -> switchPageName("Leaderboard_Streamer.OfflineGifts.Month")
                        getString(DateType.TODAY.stringRes) -> switchPageName("Leaderboard_Streamer.OfflineGifts.Day")
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }
    }

    /**
     * Maps the selected tab to the type code sent to the view model. Example: with lifetime added,
     * index 1 is MONTH and gives 3; without it, index 1 is TODAY and gives 2. With no binding the
     * index is 0, and any index past the list falls back to month (3).
     */
    private fun getDateType(): Int {
        val index = binding?.tabLayout?.getSelectedTabPosition() ?: 0

        if (index >= dateTypes.size) {
            return DateType.MONTH.type
        }

        return when (dateTypes[index]) {
            DateType.LIFETIME -> DateType.LIFETIME.type
            DateType.MONTH -> DateType.MONTH.type
            DateType.TODAY -> DateType.TODAY.type
        }
    }

    /**
     * Order matters: the old page gets its view event first, then the new key is logged, pending
     * events are cleared, and only then does pageName move on.
     */
    private fun switchPageName(newPageName: String) {
        if (pageName.isNotEmpty()) {
            GenericLogEventUtils.addViewEvent(this, pageName)
        }
        GenericLogEventUtils.logWithKey(this, newPageName)
        GenericLogEventUtils.clearLogEvents()
        pageName = newPageName
    }

    private fun bindMyRank(rankMember: ScoreRankModel.CurrentMember) {
        binding?.run {
            // The own-rank row is hidden when the viewer is looking at their own archive.
            layoutMyRank.root.isVisible = archiveUserId != Setting.getUserSetting().userId

            rankMember.userInfo?.run {
                val picture = Singleton.getInstance()
                    .getCdnUrl("THUMBNAIL_" + rankMember.userInfo?.picture)
                layoutMyRank.ivMyPic.load(
                    picture,
                    R.drawable.ic_36_gray_ver_2,
                    R.drawable.ic_36_gray_ver_2,
                )

                // Falls back to openID when the display name is null or empty.
                val displayName =
                    if (TextUtils.isEmpty(rankMember.userInfo?.displayName)) rankMember.userInfo?.openID else rankMember.userInfo?.displayName
                layoutMyRank.tvName.text = displayName
                layoutMyRank.tvScore.text = DevUtils.formatLong(rankMember.score)

                // Rank is zero-based, so rank 0 shows "1"; a negative rank means unranked and
                // shows "-".
                if (rankMember.rank < 0)
                    layoutMyRank.tvRank.text = "-"
                else
                    layoutMyRank.tvRank.text = "${rankMember.rank + 1}"
            }
        }
    }

    /**
     * The type codes do not follow the declaration order: LIFETIME is 1, TODAY is 2 and MONTH is
     * 3. getDateType passes these codes to the view model.
     */
    private enum class DateType(@StringRes val stringRes: Int, val type: Int) {
        LIFETIME(R.string.offline_leaderboard_lifetime, 1),
        MONTH(R.string.offline_leaderboard_month, 3),
        TODAY(R.string.offline_leaderboard_today, 2),
    }

    companion object {
        private const val BUNDLE_ARCHIVE_USER_ID = "bundle_archive_user_id"

        /**
         * Puts the id in the arguments bundle, where archiveUserId reads it back; a null id is
         * stored as given.
         */
        @JvmStatic
        fun newInstance(
            archiveUserId: String?
        ): OfflineLeaderboardDialogFragment = OfflineLeaderboardDialogFragment().apply {
            val bundle = Bundle()
            bundle.putString(BUNDLE_ARCHIVE_USER_ID, archiveUserId)
            this.arguments = bundle
        }
    }
}
