/*
 * Shows the user's leagues in a list and offers to create or open one, using league limits from
 * the device settings and the user's level from the user settings. The adapter is built in init
 * with an empty list and reports its state back through a listener; those callbacks change the
 * header views and the isEmpty flag. The isEmpty flag decides whether clicking binding's c opens
 * LeagueCreateActivity. Both child activities start through one launcher, and onLeagueResult then
 * adds, reloads or removes leagues by their result codes. Two shared view models feed the list
 * through LiveData observers registered in startObserve.
 */
package com.ixberel.media17.modules.league.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentLeagueInviteBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.league.activity.LeagueCreateActivity
import com.ixberel.media17.modules.league.activity.LeagueInfoActivity
import com.ixberel.media17.modules.league.adapter.MyLeagueAdapter
import com.ixberel.media17.modules.league.model.LeagueInfoModel
import com.ixberel.media17.modules.league.model.MyLeagueListModel
import com.ixberel.media17.modules.league.viewmodel.LeagueListViewModel
import com.ixberel.media17.modules.league.viewmodel.LeagueSyncViewModel
import com.ixberel.media17.modules.setting.Setting
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MyLeagueFragment : BaseBindingFragment<FragmentLeagueInviteBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLeagueInviteBinding = FragmentLeagueInviteBinding::inflate

    companion object {
        fun newInstance(): MyLeagueFragment {
            return MyLeagueFragment()
        }
    }

    private var adapter: MyLeagueAdapter? = null
    /**
     * These three defaults stay in effect only when the device settings hold no league regulation;
     * init replaces all three otherwise.
     */
    private var maxLeagueCount: Int = 1
    private var minLevelToJoin: Int = 10
    private var minLevelToCreate: Int = 60
    private val leagueListViewModel: LeagueListViewModel by sharedViewModel()
    private val leagueSyncViewModel: LeagueSyncViewModel by sharedViewModel()
    /**
     * Read once when the fragment is constructed, so a later change to the stored user id is not
     * picked up by loadLeagues.
     */
    private val userId = Setting.userSetting.userId
    /**
     * Holds the user's level, not a count of leagues; onCreateView overwrites it before init and
     * loadLeagues read it.
     */
    private var joinedLeagueCount = 1

    /**
     * True only while creating is allowed; showEmptyState and onCreateAvailable set it, and
     * onMaxLeaguesReached clears it.
     */
    private var isEmpty = false
    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is started; the create and info screens share it, so
     * onLeagueResult tells them apart only by result code.
     */
    private val leagueLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onLeagueResult(it)
        }

    private fun init() {
        val leagueRegulation = Setting.deviceSetting.leagueRegulation
        if (leagueRegulation != null) {
            maxLeagueCount = leagueRegulation.maxLeagueCount
            minLevelToJoin = leagueRegulation.minLevelToJoin
            minLevelToCreate = leagueRegulation.minLevelToCreate
        }
        // Nested scrolling is turned off so the list scrolls with its parent rather than on its
        // own.
        binding?.g?.setHasFixedSize(true)
        binding?.g?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding?.g?.let { ViewCompat.setNestedScrollingEnabled(it, false) }
        // Starts with a null-headed, empty model; the real data arrives later through setListModel
        // and addLeague.
        adapter = MyLeagueAdapter(MyLeagueListModel(null, ArrayList()), object : MyLeagueAdapter.MyLeagueListener {
            override fun onMaxLeaguesReached() {
                binding?.c?.setBackgroundResource(2131231815)
                binding?.h?.let {
                    // The limit is passed as a string, so the format resource must take a string
                    // argument for it.
                    it.text = String.format(getString(2131890197), maxLeagueCount.toString())
                }
                binding?.h?.setVisible(true)
                isEmpty = false
            }

            // A null model is ignored; otherwise the league's ID travels as BUNDLE_LEAGUE_ID, the
            // same key onLeagueResult reads back on RESULT_OK.
            override fun onInviteClicked(model: LeagueInfoModel?) {
                if (model != null) {
                    val intent = Intent()
                    val activity = activity
                    if (activity != null) {
                        intent.setClass(activity, LeagueInfoActivity::class.java)
                        intent.putExtra("BUNDLE_LEAGUE_ID", model.ID)
                        leagueLauncher.launch(intent)
                    }
                }
            }

            override fun onEmptyChanged(isEmpty: Boolean) {
                if (isEmpty) {
                    showEmptyState()
                } else {
                    binding?.d?.setVisible(false)
                }
            }

            override fun onCreateAvailable() {
                binding?.c?.setBackgroundResource(2131231234)
                // Clears the limit message set by onMaxLeaguesReached and hides it, which
                // re-enables the create click.
                binding?.h?.text = ""
                binding?.h?.setVisible(false)
                isEmpty = true
            }

            override fun onCanAddChanged(canAdd: Boolean) {
                // Publishes the adapter's can-add state to the shared sync view model for other
                // screens using it.
                leagueSyncViewModel.syncCompleted.value = canAdd
            }
        })
        binding?.g?.adapter = adapter
    }

    /**
     * The three checks are independent ifs, but a result has one code, so at most one branch runs.
     * For example, code 89 with LEAGUE_NAME set shows the delete toast with that name and removes
     * the league whose LEAGUE_ID came back.
     */
    private fun onLeagueResult(result: ActivityResult) {
        if (result.resultCode == 87) {
            val id = result.data?.getStringExtra("LEAGUE_ID")
            adapter?.removeLeague(id)
        }
        if (result.resultCode == Activity.RESULT_OK) {
            val id = result.data?.getStringExtra("BUNDLE_LEAGUE_ID")
            if (id != null) {
                leagueListViewModel.getLeaguesInfo(id)
            }
        }
        if (result.resultCode == 89) {
            val id = result.data?.getStringExtra("LEAGUE_ID")
            // A missing name falls back to an empty string so the format call still gets an
            // argument.
            val name = result.data?.getStringExtra("LEAGUE_NAME") ?: ""
            val text = getString(R.string.league_delete_toast_android)
            showToast(StringCompact.format2(text, name))
            adapter?.removeLeague(id)
        }
    }

    private fun initActions() {
        // Clicks while isEmpty is false do nothing, so the create screen opens only when the
        // adapter or empty state allowed it.
        binding?.c?.clicks {
            if (isEmpty) {
                val intent = Intent()
                val activity = activity
                if (activity != null) {
                    intent.setClass(activity, LeagueCreateActivity::class.java)
                    leagueLauncher.launch(intent)
                    // The transition override follows launch so it applies to the activity just
                    // started.
                    activity.overridePendingTransition(R.anim.anim_7f010058, R.anim.anim_7f010075)
                }
            }
        }
    }

    /**
     * Unlike onCreateAvailable, this clears binding's h text without hiding it.
     */
    private fun showEmptyState() {
        binding?.d?.setVisible(true)
        binding?.e?.let {
            it.text = String.format(
                getString(2131890120),
                minLevelToJoin.toString(),
                minLevelToCreate.toString()
            )
        }
        binding?.c?.setBackgroundResource(2131231234)
        binding?.h?.text = ""
        isEmpty = true
    }

    private fun showToast(text: String) {
        // Inflated without a parent, so the layout params below are set by hand before the view is
        // shown.
        val view = layoutInflater.inflate(2131494209, null)
        if (view != null) {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Keeps the custom toast 110 dp above the bottom edge.
            params.setMargins(0, 0, 0, 110.intDpToPixels())
            view.layoutParams = params
            view.requestLayout()
            view.findViewById<TextView>(R.id.toastTextView).text = text
            ToastCompat.makeCustomView(activity, view, Toast.LENGTH_LONG).show()
        }
    }

    private fun startObserve() {
        leagueListViewModel.myLeagues.observe(viewLifecycleOwner, observerKt {
            // With the default minLevelToCreate of 60, a user at level 60 sees binding's c and one
            // at level 59 does not; this is rechecked on every list update.
            binding?.c?.setVisible(joinedLeagueCount >= minLevelToCreate)
            // A missing league list counts as filled; only an empty one shows the empty state
            if (it == null || it.leagues?.isEmpty() == true) {
                adapter?.setListModel(it)
                showEmptyState()
            } else {
                binding?.d?.setVisible(false)
                adapter?.setListModel(it)
            }
        })

        leagueListViewModel.loading.observe(viewLifecycleOwner, observerKt {
            binding?.f?.setVisible(it)
        })
        leagueListViewModel.errorMessageRes.observe(viewLifecycleOwner, observerKt {
            // The value is a string resource id; nothing shows if the fragment has no context.
            context?.getText(it)?.let { text ->
                ToastCompat.makeText(activity, text, Toast.LENGTH_SHORT).show()
            }
        })
        leagueListViewModel.refreshEvent.observe(viewLifecycleOwner, observerKt {
            // Goes through loadLeagues, so a refresh below minLevelToJoin shows the empty state
            // instead of asking the server.
            loadLeagues()
        })
        leagueListViewModel.leagueInfo.observe(viewLifecycleOwner, observerKt {
            adapter?.addLeague(it)
        })
        leagueSyncViewModel.syncMessage.observe(viewLifecycleOwner, observerKt {
            // A synced league id is fetched in full, and the result comes back through leagueInfo
            // into addLeague.
            leagueListViewModel.getLeaguesInfo(it)
        })
        leagueSyncViewModel.syncErrorMessage.observe(viewLifecycleOwner, observerKt {
            // On a sync error, the value is passed to removeLeague as a league id, taking that
            // league off the list.
            adapter?.removeLeague(it)
        })
    }

    /**
     * Only asks the server when the user's level (joinedLeagueCount) reaches minLevelToJoin. Below
     * it (10 without a regulation), it shows the empty state without a request.
     */
    private fun loadLeagues() {
        if (joinedLeagueCount >= minLevelToJoin) {
            leagueListViewModel.getMyLeagues(userId)
        } else {
            showEmptyState()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = bindingInflater(inflater, container, false)
        // Must run before init and loadLeagues, because loadLeagues compares this level with
        // minLevelToJoin.
        joinedLeagueCount = Setting.userSetting.level

        init()
        initActions()
        loadLeagues()
        // Observers are added after the first load; LiveData still hands a newly added observer
        // its latest value once the view lifecycle is active.
        startObserve()
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the adapter with its listener, whose callbacks refer back to this fragment.
        adapter = null
    }
}
