/*
 * Shows a new-user task entry in a section list with a live countdown, and opens the mission
 * screen when tapped. bind hides the entry when the section has no grids, when the user setting
 * hides it, or when an earlier countdown has ended. Otherwise it shows the title and, on the first
 * visible bind only, starts a timer that runs for the shorter of the server duration and the
 * locally computed remaining time. Each tick rewrites the countdown text, and the finish hides the
 * entry for good.
 */
package com.ixberel.media17.modules.hotlivev2.viewholder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixberel.media17.R
import com.ixberel.media17.databinding.LayoutSectionNewierTaskBannerBinding
import com.ixberel.media17.modules.common.utils.ThreadPool
import com.ixberel.media17.modules.hotlivev2.interfaces.SectionItemContract
import com.ixberel.media17.modules.hotlivev2.model.SectionModel
import com.ixberel.media17.modules.mission.mainmission.activity.MainMissionActivity
import com.ixberel.media17.modules.mission.mainmission.utils.MissionTypeUtils
import com.ixberel.media17.modules.newusertask.utils.NewUserTaskUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.view.RecyclerViewStateReporter
import java.util.concurrent.TimeUnit

class SectionNewUserTaskHolder(private val binding: LayoutSectionNewierTaskBannerBinding) : SectionHolder(binding.getRoot()) {

    /**
     * Created once per holder instance and kept across rebinds, so a recycled holder does not
     * restart its countdown.
     */
    private var timer: CountDownTimer? = null
    /**
     * Set only by the timer's onFinish; once it is true, bind always hides the entry.
     */
    private var finished = false
    private val layoutEntry = binding.layoutNewUserTaskEntry.layoutNewUserTaskEntry
    private val titleView = binding.layoutNewUserTaskEntry.tvTitle
    private val countDownView = binding.layoutNewUserTaskEntry.tvCountDown

    override fun bind(model: SectionModel,
                      sectionItemPresenter: SectionItemContract.SectionItemPresenter,
                      recyclerViewStateReporter: RecyclerViewStateReporter?,
                      adapterPosition:Int,
                      sectionsListSize:Int) {
        val hide = Setting.getUserSetting().isNewUserTaskHidden()
        // 模块是否隐藏
        if ((model.grids?.size ?: 0) <= 0 || hide || finished) {
            layoutEntry.setVisibility(View.GONE)
            return
        }

        val title = titleView.getContext().getString(R.string.ic_newbieTask)
        titleView.setText(title)
        // 入口显示状态
        layoutEntry.setVisibility(View.VISIBLE)
        if (timer == null) {
            // The first grid's newbieDuration is multiplied by 1000 below, so it is taken as
            // seconds; a missing grid, quest or duration gives 0.
            val duration = model.grids?.get(0)
                    ?.newbiequest
                    ?.newbieDuration ?: 0L
            // 有效期计算（任务接口返回时长和本地自然时长取最小值）
            ThreadPool.getExecutor()
            // Example: a duration of 3600 gives 3,600,000 ms, and with 1,800,000 ms left locally
            // the timer runs for 1,800,000 ms. A zero result makes the countdown finish at once
            // and hide the entry.
            val timeout = Math.min(duration * 1000, computeRemainingTime())
            (titleView.getContext() as FragmentActivity).runOnUiThread(Runnable { startCountDown(timeout) })
        }
        // Called on every bind that shows the entry, not only the first.
        MissionTypeUtils.getInstance().addMissionType("mission_new_user")
        // 点击事件
        layoutEntry.setOnClickListener(View.OnClickListener { v -> openMissionPage(v) })

    }

    private fun computeRemainingTime(): Long {
        val questConfig = Setting.getDeviceSetting().getNewBieQuestConfig()
        return NewUserTaskUtils.getRemainingTime(layoutEntry.getContext(), questConfig)
    }

    private fun startCountDown(millisInFuture: Long) {
        timer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                formatCountDown(countDownView, millisUntilFinished)
            }

            override fun onFinish() {
                finished = true
                layoutEntry.setVisibility(View.GONE)
            }
        }.start()
    }

    /**
     * Splits the remaining time into whole days, hours, minutes and seconds, subtracting each unit
     * before taking the next; for example, 90,061,000 ms gives 1, 1, 1, 1. Leftover milliseconds
     * are dropped.
     */
    private fun formatCountDown(view: TextView, millisUntilFinished: Long) {
        var mills = millisUntilFinished
        val days = TimeUnit.MILLISECONDS.toDays(mills).toInt()
        mills -= TimeUnit.DAYS.toMillis(days.toLong())
        val hours = TimeUnit.MILLISECONDS.toHours(mills).toInt()
        mills -= TimeUnit.HOURS.toMillis(hours.toLong())
        val mins = TimeUnit.MILLISECONDS.toMinutes(mills).toInt()
        mills -= TimeUnit.MINUTES.toMillis(mins.toLong())
        val secs = TimeUnit.MILLISECONDS.toSeconds(mills).toInt()

        val text = view.getContext().getString(R.string.ic_newUserTaskCountDown,
                days.toString(),
                hours.toString(),
                mins.toString(),
                secs.toString())
        view.setText(text)
    }

    private fun openMissionPage(v: View?) {
        val intent = Intent()
        intent.setClass(layoutEntry.getContext(), MainMissionActivity::class.java)

        // 传递参数
        val bundle = Bundle()
        bundle.putString("bundle_mission_type", "mission_new_user")
        bundle.putString("bundle_entrance", "hot_tab")
        bundle.putBoolean("show_daily_reward", true)
        intent.putExtras(bundle)

        // 跳转页面（带动效）
        (layoutEntry.getContext() as Activity).startActivityForResult(intent, 4369)
        (layoutEntry.getContext() as Activity)
                .overridePendingTransition(R.anim.anim_mission_bottom_menu_in, R.anim.anim_no_change)
    }

    companion object {

        @JvmStatic
        fun create(layoutInflater: LayoutInflater, parent: ViewGroup?): SectionNewUserTaskHolder {
            val binding =
                LayoutSectionNewierTaskBannerBinding.inflate(layoutInflater, parent, false)
            return SectionNewUserTaskHolder(binding)
        }

    }
}
