/*
 * Dialog that lists labor-reward contribution rankings in a vertical RecyclerView. The caller
 * supplies streamer details through setStreamerInfo; they are written to the instance state and
 * read back on recreation. onActivityCreated then builds a LaborRewardLeaderboardImpl with
 * streamerUserId and starts the load. Results come back through an anonymous view object that
 * attaches a new layout manager and adapter. Display metrics captured in onCreateView let onStart
 * size the window.
 */
package com.ixberel.media17.modules.laborreward.dialogfragment

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogLaborRewardLeaderboardBinding
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.modules.laborreward.LaborRewardLeaderboardImpl
import com.ixberel.media17.modules.laborreward.adapter.LaborRewardContributionLeaderboardAdapter
import com.ixberel.media17.modules.laborreward.interfaces.LaborRewardContract
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class LaborRewardLeaderboardDialogfragment : BaseDialogFragment() {

    private var presenter: LaborRewardContract.LaborRewardLeaderboardPresenter? = null
    /**
     * Assigned in onViewCreated, and showRankings reads it, so no results may arrive before that
     * point.
     */
    private lateinit var recycleView: RecyclerView

    private var index = 0
    private var streamerId: String = ""
    private var streamerUserId: String = ""
    private var displayMetrics: DisplayMetrics? = null

    /**
     * Runs from onActivityCreated, which comes after onViewCreated, so recycleView is already set
     * when results arrive.
     */
    fun initPresenter() {
        presenter = LaborRewardLeaderboardImpl(
            activity,
            apiManager,
            streamerUserId,
            object : LaborRewardContract.LaborRewardLeaderboardView {
                override fun showRankings(model: ArrayList<ScoreRankModel.ScoreRank>) {
                    // Results that arrive after the fragment has lost its context are dropped.
                    val activity = context ?: return
                    recycleView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                    val rankings = LaborRewardContributionLeaderboardAdapter(activity, model)
                    recycleView.adapter = rankings
                }

                // Reports whether the fragment is currently added to its activity.
                override fun isActive() = isAdded
            })
        presenter?.loadLeaderboard()
    }

    /**
     * Call before the dialog is shown, because onActivityCreated reads streamerUserId to build the
     * presenter. Unset values stay empty strings unless saved state restores them.
     */
    fun setStreamerInfo(index: Int, streamerId: String, streamerUserId: String) {
        this.index = index
        this.streamerId = streamerId
        this.streamerUserId = streamerUserId
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("labor_reward_index", index)
        outState.putString("labor_reward_streamer_id", streamerId)
        outState.putString("labor_reward_streamer_user_id", streamerUserId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.let {
            // Saved values replace those set through setStreamerInfo. The current fields are used
            // only when a key is missing.
            index = it.getInt("labor_reward_index", index)
            streamerId = it.getString("labor_reward_streamer_id") ?: streamerId
            streamerUserId = it.getString("labor_reward_streamer_user_id") ?: streamerUserId
        }
        initPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        displayMetrics = resources.displayMetrics
        val inflater = DialogLaborRewardLeaderboardBinding.inflate(inflater, container, false)
        return inflater.root
    }

    override fun onStart() {
        super.onStart()
        // 90% x 70% of the screen when metrics are known, otherwise full width and wrapped height
        val width = displayMetrics?.let { (it.widthPixels * 0.9).toInt() } ?: ViewGroup.LayoutParams.MATCH_PARENT
        val height = displayMetrics?.let { (it.heightPixels * 0.7).toInt() } ?: ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.let {
            it.window?.apply {
                setLayout(width, height)
                setGravity(Gravity.CENTER)
                setBackgroundDrawableResource(2131231978)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is looked up by id rather than through the binding created in onCreateView.
        recycleView = view.findViewById(R.id.labor_reward_leaderboard)
    }
}
