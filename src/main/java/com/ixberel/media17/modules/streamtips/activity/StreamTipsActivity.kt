/*
 * Shows a list of streaming tips that the view model fetches, with a back button and an
 * empty-state layout. onCreate builds the adapter and its listener: expanding a tip scrolls it
 * near the top of the list, and the button on two tip types sends a log event and then opens a
 * dialog. Each tip list posted to the view model's LiveData goes to updateTips, which switches
 * between the list and the empty layout and shows a toast when there are no tips. The start helper
 * writes the user id into the launching intent, and the args delegate reads it back.
 */
package com.ixberel.media17.modules.streamtips.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.putArgs
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.ActivityStreamTipsBinding
import com.ixberel.media17.databinding.ToastFriendPkMatchingFailBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.incentive.superfan.model.AboutEnergyRankArgs
import com.ixberel.media17.modules.incentive.superfan.model.AboutEnergyRankType
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment
import com.ixberel.media17.modules.streamtips.adapter.StreamTipsAdapter
import com.ixberel.media17.modules.streamtips.model.StreamTipModel
import com.ixberel.media17.modules.streamtips.model.StreamTipTypes
import com.ixberel.media17.modules.streamtips.model.StreamTipsArgs
import com.ixberel.media17.modules.streamtips.viewmodel.StreamTipsViewModel

/**
 * 【直播裡的實用貼士】Stream Tips
 */

@GenericLogEventPage(page = "Stream_Exposure")
class StreamTipsActivity : BaseBindingActivity<ActivityStreamTipsBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActivityStreamTipsBinding = ActivityStreamTipsBinding::inflate

    private val viewModel: StreamTipsViewModel by viewModels()
    /**
     * The args property is delegated to argsCreator; its StreamTipsArgs is the one start puts on
     * the intent, and only its userId is used here, for the energy rank dialog.
     */
    private val argsCreator = BundleArgsCreator(StreamTipsArgs::class.java)
    private val args: StreamTipsArgs by argsCreator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val adapter = StreamTipsAdapter()
        adapter.setListener(object : StreamTipsAdapter.StreamTipsListener {
            override fun onTipExpanded(position: Int) {
                // The offset is a tenth of the list's height, so for a 1000 px tall list the
                // expanded tip is placed 100 px below the top. The safe cast means no scrolling
                // happens if the layout manager is not a LinearLayoutManager.
                val offset = binding.streamTipsRecyclerView.height / 10
                (binding.streamTipsRecyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                    position,
                    offset
                )
            }

            override fun onButtonClicked(streamTipType: StreamTipTypes) {
                when (streamTipType) {
                    // The schedule dialog opens in EDIT mode for the signed-in user from Setting,
                    // not for args.userId.
                    StreamTipTypes.STREAM_TIP_ALWAYS_SCHEDULE_FOR_NEXT_LIVE ->
                        {
                            //[logevent]
                            GenericLogEventTag.TagBuilder("button_add.schedule")
                                .prefix("current")
                                .keyword("7ef8a666-b45b-4488-a246-726f2e4c2af7")
                                .component(ComponentType.USER.value, Setting.userSetting.userId)
                                .build()
                                .sendLogEvent(this@StreamTipsActivity)

                            DialogLogic.getInstance().showStreamerScheduleDialog(
                                this@StreamTipsActivity,
                                Setting.userSetting.userId,
                                Setting.userSetting.userName,
                                StreamerScheduleDialogFragment.ScheduleType.EDIT
                            )
                        }

                    StreamTipTypes.STREAM_TIP_INCENTIVE_SYSTEM -> {
                        //[logevent]
                        GenericLogEventTag.TagBuilder("button_incentive.system.explanation")
                            .prefix("current").build()
                            .sendLogEvent(this@StreamTipsActivity)

                        // Unlike the schedule case, this dialog is built from the user id passed
                        // to start.
                        DialogLogic.showAboutEnergyRankDialog(
                            this@StreamTipsActivity,
                            AboutEnergyRankArgs(
                                AboutEnergyRankType.EnergyRank,
                                args.userId
                            )
                        )
                    }

                    else -> {}
                }
            }
        })

        // Other tip types fall into the empty else branch, so their button clicks do nothing.
        binding.streamTipsRecyclerView.adapter = adapter

        // Each list the view model posts replaces the screen state through updateTips while this
        // activity's lifecycle allows delivery.
        viewModel.tipsLiveData.observe(this, observerKt<List<StreamTipModel>> { tips ->
            updateTips(adapter, tips)
        })

        viewModel.fetchStreamTips()

        // This calls the superclass's back handling directly.
        binding.streamTipsBackButton.clicks { super.onBackPressed() }
    }

    /**
     * On an empty list the adapter is left untouched, so its previous models remain but are hidden
     * behind the empty layout.
     */
    private fun updateTips(adapter: StreamTipsAdapter, tips: List<StreamTipModel>) {
        binding.streamTipsRecyclerView.visibility = if (tips.isNotEmpty()) View.VISIBLE else View.GONE
        binding.streamTipsEmptyLayout.visibility = if (tips.isNotEmpty()) View.GONE else View.VISIBLE
        if (tips.isNotEmpty()) {
            adapter.setStreamTipModels(tips)
        } else showMatchingFailToast()
    }

    //[ui]
    private fun showMatchingFailToast() {
            // Any exception while inflating or showing the toast is caught and dropped, so a
            // failed toast leaves the screen as it is.
            try {
                val toastBinding = ToastFriendPkMatchingFailBinding.inflate(LayoutInflater.from(this))
                toastBinding.messageText.text = resources.getString(R.string.no_viewers)

                val toast = Toast(this)
                // FILL_HORIZONTAL stretches the custom toast view across the screen width at the
                // bottom edge.
                toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, 0)
                toast.duration = Toast.LENGTH_LONG
                toast.view = toastBinding.root
                ToastCompat(null, toast, this).show()

            } catch (e: Exception) {
            }
    }

    companion object {

        @JvmStatic
        fun start(context: Context, userId: String) {
            // Callers must use this helper, or put StreamTipsArgs on the intent themselves, so
            // that args can be read in onButtonClicked.
            val intent = Intent(context, StreamTipsActivity::class.java)
            intent.putArgs(StreamTipsArgs(userId))
            context.startActivity(intent)
        }
    }
}
