/*
 * Shows a bottom-anchored dialog that lists red envelopes in a grid or horizontal strip, shows the
 * user's point balance with a recharge entry, and can show a new-user task countdown. The
 * presenter and envelope list are handed in by newInstance. onCreateView finds the views. Each
 * onStart then sizes the window, refreshes the balance, rebuilds the list adapter and re-evaluates
 * the countdown. Taps on the rule button and the task banner both go through onClick.
 */
package com.ixberel.media17.modules.redenvelope.fragment

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.iwgang.countdownview.CountdownView
import cn.iwgang.countdownview.DynamicConfig

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.DialogItemListBinding
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.modules.common.ui.PointsRechargeLayout
import com.ixberel.media17.modules.mission.mainmission.activity.MainMissionActivity
import com.ixberel.media17.modules.newusertask.utils.NewUserTaskUtils
import com.ixberel.media17.modules.redenvelope.adapter.RedEnvelopeListAdapter
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

import java.util.concurrent.TimeUnit

@GenericLogEventPage(page = "Livestream_Envelope.Send")
class RedEnvelopeListDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private var recyclerView: RecyclerView? = null
    private var ruleBtn: View? = null
    private var pointsRechargeLayout: PointsRechargeLayout? = null
    /**
     * Assigned only by newInstance; onStart, onClick and the recharge listener dereference it with
     * !!, so the fragment must be built through newInstance.
     */
    private var presenter: RedEnvelopeContract.RedEnvelopePresenter? = null
    /**
     * Also dereferenced with !! in onStart, so a null list passed to newInstance fails once the
     * dialog starts.
     */
    private var redEnvelopes: List<RedEnvelopeModel>? = null
    private var displayMetrics: DisplayMetrics? = null
    /**
     * Set from the screen size at view creation and read in onStart to pick the layout manager;
     * for example 1920x1080 gives true.
     */
    private var isLandscape: Boolean = false
    private var fromSendEntry: Boolean = false
    private var newUserTask: ConstraintLayout? = null
    private var countdownView: CountdownView? = null
    private var defaultContainer: LinearLayout? = null

    /**
     * Calls through pointsRechargeLayout, which is null until onCreateView has run, so callers
     * must wait until the view exists.
     */
    fun changeGiftPoint(point: Long) {
        pointsRechargeLayout!!.setGiftPoint(point)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_Animate)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = DialogItemListBinding.inflate(inflater, container, false).root
        recyclerView = root.findViewById<View>(R.id.recycler) as RecyclerView
        ruleBtn = root.findViewById(R.id.btn_rule)

        pointsRechargeLayout = root.findViewById(R.id.points_recharge_layout)
        pointsRechargeLayout!!.setListener(object : PointsRechargeLayout.OnRechargeClickListener {
            override fun onRechargeClick() {
                // A recharge tap asks the presenter to refresh rather than changing the balance
                // here.
                presenter!!.onRefresh()
            }

            override fun onPolicyClick(policy: String?, title: String?) {

            }
        })

        displayMetrics = resources.displayMetrics
        isLandscape = displayMetrics!!.widthPixels > displayMetrics!!.heightPixels

        ruleBtn!!.setOnClickListener(this)

        newUserTask = root.findViewById(R.id.ll_new_user_task)
        countdownView = root.findViewById(R.id.countdown_view)
        defaultContainer = root.findViewById(R.id.ll_countdown)

        return root
    }

    override fun onStart() {
        super.onStart()
        // The window is only adjusted when a dialog exists; it spans the full width, wraps its
        // height and sits at the bottom.
        if (dialog != null) {
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog!!.window!!.setGravity(Gravity.BOTTOM)
        }
        // 刷新 PointsRechargeLayout 的點數顯示
        syncGiftPoint()

        // A new adapter is built on every start, so returning from another screen rebinds the
        // whole list.
        val adapter = RedEnvelopeListAdapter(requireContext(), redEnvelopes!!, presenter!!)
        if (isLandscape) {
            recyclerView!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        } else {
            // Portrait uses four columns; nine envelopes, for example, fill three rows.
            recyclerView!!.layoutManager = GridLayoutManager(context, 4)
        }
        recyclerView!!.adapter = adapter
        recyclerView!!.setHasFixedSize(true)

        refreshNewUserCountdown()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_rule -> {
                // Stays empty if formatting throws, and the rule dialog then opens with no body
                // text after the exception is logged.
                var content = ""
                try {
                    var rate = ""
                    if (redEnvelopes != null && redEnvelopes!!.size > 0) {
                        // The rate shown comes from the first envelope only; with an empty list an
                        // empty rate is formatted in.
                        rate = redEnvelopes!![0].revenueRate.toString()
                    }
                    content = getString(R.string.redenvelope_rule_content,
                            presenter!!.countdown.toString(),
                            rate)
                } catch (e: Exception) {
                    LogDog.logThrowable(e)
                }
                // All three listener callbacks do nothing here.
                DialogLogic.getInstance().showNormalConfirmDialogWithListener(activity, true,
                        content,
                        getString(R.string.redenvelope_rule_title),
                        getString(R.string.redenvelope_rule_got_it),
                        object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                            override fun onSingleClick() {

                            }

                            override fun onPositiveClick() {

                            }

                            override fun onNegativeClick() {

                            }
                        })
            }

            // This click only arrives after refreshNewUserCountdown has registered this fragment
            // as the banner's listener.
            R.id.ll_new_user_task -> {
                if (activity != null && !activity!!.isFinishing) {
                    val intent = Intent()
                    intent.setClass(activity!!, MainMissionActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("bundle_mission_type", "mission_new_user")
                    intent.putExtras(bundle)
                    // Started from the activity, so request code 0x1111 comes back to the
                    // activity's onActivityResult and not to this fragment.
                    activity!!.startActivityForResult(intent, 0x1111)
                    activity!!.overridePendingTransition(R.anim.slide_in_up, R.anim.hold_animation)
                }
            }
        }
    }

    private fun refreshNewUserCountdown() {
        val mRemainingTimeInSeconds: Long // 剩餘的毫秒數
        val newUserTaskConfig = Setting.getDeviceSetting().getNewBieQuestConfig()
        if (newUserTaskConfig != null && newUserTaskConfig.isEnabled) {
            mRemainingTimeInSeconds = NewUserTaskUtils.getRemainingTime(context, newUserTaskConfig)
            // With no time left, or with the feature off, the method returns early and the default
            // container stays as laid out.
            if (mRemainingTimeInSeconds <= 0) {
                // 倒數結束
                return
            }
        } else {
            // 關閉直接返回，不顯示
            return
        }

        // 開啟顯示新手任務
        defaultContainer!!.visibility = View.GONE
        // The task banner replaces the default container while the countdown runs.
        newUserTask!!.visibility = View.VISIBLE
        newUserTask!!.setOnClickListener(this)

        // 新手任務倒數
        countdownView!!.setOnCountdownEndListener { defaultContainer!!.visibility = View.VISIBLE
            newUserTask!!.visibility = View.GONE }
        val dynamicConfigBuilder = DynamicConfig.Builder()
        // One day is 86,400,000 ms, so 3 hours (10,800,000) shows hours without days, while 2 days
        // (172,800,000) shows days without hours.
        if (mRemainingTimeInSeconds < TimeUnit.DAYS.toMillis(1)) {

            dynamicConfigBuilder.setShowHour(true)
            dynamicConfigBuilder.setShowDay(false)
            dynamicConfigBuilder.setSuffixMinute("M :")

        } else {
            dynamicConfigBuilder.setShowHour(false)
            dynamicConfigBuilder.setShowDay(true)
            dynamicConfigBuilder.setSuffixMinute("M")
        }
        countdownView!!.dynamicShow(dynamicConfigBuilder.build())
        // The countdown restarts from the freshly computed remaining time on every onStart.
        countdownView!!.start(mRemainingTimeInSeconds)
    }

    /**
     * Public so callers can refresh the balance; it has the same precondition as changeGiftPoint.
     */
    fun syncGiftPoint() {
        pointsRechargeLayout!!.refreshBalance()
    }

    companion object {
        @JvmStatic
        fun newInstance(presenter: RedEnvelopeContract.RedEnvelopePresenter?, redEnvelopes: List<RedEnvelopeModel>?,
                        fromSendEntry: Boolean): RedEnvelopeListDialogFragment {
            val dialog = RedEnvelopeListDialogFragment()
            // Values are set on the instance fields rather than in a Bundle of arguments.
            dialog.fromSendEntry = fromSendEntry
            dialog.presenter = presenter
            dialog.redEnvelopes = redEnvelopes
            return dialog
        }
    }
}
