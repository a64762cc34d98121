/*
 * Shows one user's superfan leaderboard inside a tab and switches between a list, an empty view
 * and a retry view as the SuperfanViewModel reports results through LiveData. onViewCreated runs
 * init before startObserve, so the adapter and click handlers are in place before the first fetch
 * starts. A separate LiveData fills a bottom sticker row with the viewer's own rank, or hides that
 * row when there is none. Tapping a row logs a click event and then opens that user's profile.
 */
package com.ixberel.media17.modules.incentive.superfan.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.FragmentSuperfanLeaderboardTabBinding
import com.ixberel.media17.extensions.isFragmentActive
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.common.utils.UiUtils
import com.ixberel.media17.modules.incentive.superfan.adapter.SuperfanAdapter
import com.ixberel.media17.modules.incentive.superfan.viewmodel.SuperfanViewModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.LazyThreadSafetyMode

class SuperfanLeaderboardTabFragment : BaseBindingFragment<FragmentSuperfanLeaderboardTabBinding>() {

    companion object {
        /**
         * The user id and type are stored through setArgs and read back through args, and both the
         * first fetch and the retry use them.
         */
        fun newInstance(userId: String, type: Int): SuperfanLeaderboardTabFragment {
            return SuperfanLeaderboardTabFragment().apply { setArgs(SuperfanLeaderboardTabArgs(userId, type)) }
        }
    }

    override val bindingInflater = FragmentSuperfanLeaderboardTabBinding::inflate
    /**
     * Non-synchronized lazy creation is enough because the adapter is only touched from view setup
     * and LiveData observers on the main thread.
     */
    private val superfanAdapter by lazy(LazyThreadSafetyMode.NONE) { SuperfanAdapter() }
    private val viewModel by viewModel<SuperfanViewModel>()

    private val argsCreator = BundleArgsCreator(SuperfanLeaderboardTabArgs::class.java)
    private val args: SuperfanLeaderboardTabArgs by argsCreator

    private fun init() {
        binding?.recyclerView?.apply {
            // Tells the RecyclerView that item changes do not change its own size, so it can skip
            // a full relayout when the list is replaced.
            setHasFixedSize(true)
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = superfanAdapter
            superfanAdapter.clickListener = (object : SuperfanAdapter.SuperfanClickListener {
                override fun onUserClicked(userId: String) {
                    // The event is logged before navigating, so it is still recorded even if
                    // openUserProfile returns early because the fragment is no longer active.
                    sendGenericLogEvent(
                        GenericLogEventTag.TagBuilder("clickUser")
                            .prefix("current")
                            .keyword("3259fe35-10a3-46ec-a970-0dea05a99960")
                            .component(ComponentType.USER.value, userId)
                            .build()
                    )
                    openUserProfile(userId)
                }

                // The tab lists every fan itself, so its "more" row opens nothing.
                override fun onMoreClicked() {}
            })
        }
        // Retry sends the same request again, and its outcome comes back through the observers in
        // startObserve, which hide this layout again.
        binding?.connectTryAgainLayout?.root?.clicks{
            viewModel.fetchSuperfan(args.userId, args.type)
        }
    }

    // Only navigates while the fragment is still active
    private fun openUserProfile(userId: String) {
        // takeIf gives null once the fragment is inactive, so a late click after detach opens
        // nothing.
        val context = activity.takeIf { isFragmentActive() } ?: return
        AppLogic.getInstance().openUserProfile(
            context, GoToUserProfileData(
                userId,
                GoToUserProfileData.IdType.USERID
            )
        )
    }


    private fun startObserve() {
        viewModel.run {
            // Each of the three state observers sets all three views, so after any emission only
            // one of list, empty or retry is visible.
            listLiveData.observe(viewLifecycleOwner) {
                binding?.emptyUserLayout?.root?.setVisible(false)
                binding?.connectTryAgainLayout?.root?.setVisible(false)
                binding?.recyclerView?.setVisible(true)
                superfanAdapter.replaceItems(it)
            }
            emptyLiveData.observe(viewLifecycleOwner){
                binding?.emptyUserLayout?.root?.setVisible(true)
                binding?.connectTryAgainLayout?.root?.setVisible(false)
                binding?.recyclerView?.setVisible(false)
            }
            errorLiveData.observe(viewLifecycleOwner){
                binding?.emptyUserLayout?.root?.setVisible(false)
                binding?.connectTryAgainLayout?.root?.setVisible(true)
                binding?.recyclerView?.setVisible(false)
            }

            myInfoLiveData.observe(viewLifecycleOwner) { myInfo ->
                binding?.bottomUserStickerLayout?.run {
                    // Hide the sticker when there is no own entry
                    val item = myInfo ?: run {
                        root.setVisible(false)
                        // Leaves the observer lambda, so the binding below is skipped when there
                        // is no own entry.
                        return@observe
                    }
                    root.setVisible(true)
                    if (item.userLevel != null) {
                        this.levelBadge.setLevel(item.userLevel)
                    } else {
                        this.levelBadge.setVisible(false)
                    }
                    item.fanLevel?.let { this.fanBadge.bindLevel(it) } ?: kotlin.run {
                        this.fanBadge.setVisible(false)
                    }
                    this.positionText.text = item.myPosition
                    this.subtitle.text = item.userName
                    icon.loadCircle(item.profile, R.drawable.user_default)
                    // Energy is widened to Long for formatCount, which produces the displayed
                    // count text.
                    title.text = UiUtils.formatCount(item.energy.toLong())
                }
            }
            // The fetch starts only after every observer is registered, so the views receive its
            // list, empty, error and own-entry results.
            fetchSuperfan(args.userId, args.type)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        startObserve()
    }
}
