/*
 * Shows a list of baggage mission rewards and a link to the mission screen. The missions handed to
 * newInstance are kept in a field. Once the view is inflated and its two views are bound,
 * onActivityCreated calls updatePromoteView. That method clears the reward container and inflates
 * one row per mission through createEachRewardView. Tapping the link starts MainMissionActivity
 * for the baggage mission type and logs the click.
 */
package com.ixberel.media17.modules.iap.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.modules.iap.model.BaggageMission
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.mission.mainmission.activity.MainMissionActivity
import org.koin.android.ext.android.inject

@GenericLogEventCurrentPage
class BaggageRewardFragment : BaseFragment(){
    private val logEventManager: LogEventManager by inject()
    private lateinit var mGoToBaggagePage : TextView
    private lateinit var mRewardLayout : LinearLayout
    /**
     * Set only by newInstance and not kept in the fragment arguments; when it is null,
     * updatePromoteView leaves the container empty.
     */
    private var mMissions : List<BaggageMission> ?= null

    companion object {
        fun newInstance(missions : List<BaggageMission> ?): BaggageRewardFragment {
            val fragment = BaggageRewardFragment()
            fragment.mMissions = missions
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_baggage_reward, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mGoToBaggagePage = view.findViewById(R.id.iap_go_to_baggage_page)
        mRewardLayout = view.findViewById(R.id.iap_reward_gift_container)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated has bound the lateinit views, which the fragment lifecycle
        // order ensures; calling it earlier would throw on the uninitialized container.
        updatePromoteView()
        mGoToBaggagePage.setOnClickListener {
            context?.let { context ->
                Intent().apply {
                    setClass(context, MainMissionActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("bundle_mission_type", "mission_baggage")
                    putExtras(bundle)
                    // Started from the host activity, so the result for request code 17 * 257 is
                    // delivered to the activity's onActivityResult rather than this fragment's.
                    activity?.startActivityForResult(this, 17 * 257)
                }
                // Logged only when a context is available, right after the launch is requested.
                logEventManager.trackBaggageClick()
            }
        }
    }


    fun updatePromoteView() {
        // Clearing first lets this be called again without duplicating rows.
        mRewardLayout.removeAllViews()
        mMissions?.let{
            if(it.size > 0){
                for (mission in it){
                    createEachRewardView(mission)
                }
            }
        }

    }

    /**
     * A null mission is skipped without adding a row.
     */
    fun createEachRewardView(mission : BaggageMission ?){
        mission?.let {
            val promoteRewardView = layoutInflater.inflate(R.layout.item_iap_baggage_reward, null)
            val rewardIcon = promoteRewardView.findViewById<ImageView>(R.id.iap_baggage_reward_photo)
            val rewardName = promoteRewardView.findViewById<TextView>(R.id.iap_baggage_reward_name)
            val rewardCount = promoteRewardView.findViewById<TextView>(R.id.iap_baggage_reward_amount)
            val rewardPoint = promoteRewardView.findViewById<TextView>(R.id.iap_baggage_reward_point)

            val iconUrl = Singleton.getInstance().getCdnUrl(mission.reward.rewardTypeIconURL)
            rewardIcon.load(iconUrl, R.drawable.image_profile_100_default)
            rewardName.text = mission.reward.rewardName
            // A count of 3 shows as "x 3".
            rewardCount.text = "x ${mission.reward.count}"
            var point =  mission.reward.point.toString()
            // For a point value of 50 the label becomes 50, a space and the mission_current
            // string; with no context attached it stays as just 50.
            context?.let {
                point += " ${it.resources.getString(R.string.mission_current)}"
            }

            rewardPoint.text = point
            mRewardLayout.addView(promoteRewardView)
        }
    }
}
