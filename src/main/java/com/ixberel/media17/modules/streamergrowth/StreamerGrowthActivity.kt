/*
 * Shows a streamer's growth screen by hosting a StreamerGrowthFragment in the container view and
 * handing it a daily-task adapter and a click listener. The view model is asked to load the growth
 * data, and the title bar's two buttons either close the screen or open
 * StreamerGrowthInfoActivity. Task clicks open a live stream, open phone binding, or go through a
 * bound-phone check and then a permission check. Once permission is accepted with request code 64,
 * a stream-open result is set and the activity closes.
 */
package com.ixberel.media17.modules.streamergrowth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.databinding.ActivityStreamerGrowthBinding
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamergrowth.adapter.LiveBroadcastDailyTaskAdapter
import com.ixberel.media17.modules.streamergrowth.args.StreamerGrowthActivityArgs
import com.ixberel.media17.modules.streamergrowth.fragment.StreamerGrowthFragment
import com.ixberel.media17.modules.streamergrowth.viewmodel.StreamerGrowthViewModel
import com.ixberel.media17.modules.streamerinfotask.StreamerGrowthInfoActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage(page = "Profile_StreamerGrowth")
class StreamerGrowthActivity : BaseBindingActivity<ActivityStreamerGrowthBinding>() {

    override val bindingInflater: (layoutInflater: LayoutInflater) -> ActivityStreamerGrowthBinding =
        ActivityStreamerGrowthBinding::inflate
    private val viewModel: StreamerGrowthViewModel by viewModel()
    private lateinit var streamerGrowthFragment: StreamerGrowthFragment

    /**
     * Arguments come from the launching bundle through BundleArgsCreator; isStreamer,
     * isActionBtnShow, userID, streamerId and showLevelUpReminder below all read from it.
     */
    private var args: StreamerGrowthActivityArgs by BundleArgsCreator(StreamerGrowthActivityArgs::class.java)

    /**
     * Lazy, so args are read on first use inside onCreate rather than at construction; this is the
     * instance the fragment keeps and the one cleared in onDestroy.
     */
    private val dailyTaskAdapter by lazy {
        LiveBroadcastDailyTaskAdapter(
            useCompactLayout = false,
            showIcon = args.isStreamer,
            showAction = args.isActionBtnShow,
        )
    }

    /**
     * Reacts only to request code 64: it sets the stream-open result on AppLogic and finishes this
     * screen. Denials are ignored, so the user simply stays here.
     */
    private val permissionListener: PermissionLogic.PermissionListener =
        object : PermissionLogic.PermissionListener {
            override fun onPermissionAccepted(action: PermissionAction, fromSetting: Boolean) {
                if (action.requestCode == 64) {
                    AppLogic.getInstance().setStreamOpenResult(this@StreamerGrowthActivity)
                    finish()
                }
            }

            override fun onPermissionDenied(action: PermissionAction, fromSetting: Boolean) { }
        }

    /**
     * A phone number is required first: a null or empty bound phone opens phone binding with code
     * 2 instead of checking permissions, and only a bound user reaches checkPermissionAndRun with
     * permissionListener.
     */
    private fun verifyPermission() {
        val userPhone = Setting.getUserSetting().bindPhone()
        if (userPhone.isNullOrEmpty()) {
            AppLogic.getInstance().openBindingPhone(
                this,
                2,
            )
        } else {
            AppLogic.getInstance().checkPermissionAndRun(
                this,
                permissionListener,
            )
        }
    }

    /**
     * Every callback except onStreamClick does nothing unless args.isStreamer is true, so viewers
     * can only open streams.
     */
    private val dailyTaskAdapterListener =
        object : LiveBroadcastDailyTaskAdapter.LiveBroadcastDailyTaskAdapterListener {
            override fun onExtraClick() {
                if (args.isStreamer) {
                    verifyPermission()
                }
            }

            override fun onStreamClick(streamID: String) {
                AppLogic.getInstance().goToLiveStream(
                    this@StreamerGrowthActivity,
                    javaClass,
                    GoToLiveStreamData(LiveStreamActivity.EnterFrom.PROFILE, streamID),
                )
            }

            // Action 3 opens phone binding directly, while action 4 goes through verifyPermission,
            // which may still open binding when no phone is stored. Any other value is ignored.
            override fun onActionClick(action: Int) {
                if (args.isStreamer) {
                    when (action) {
                        3 -> {
                            AppLogic.getInstance().openBindingPhone(
                                this@StreamerGrowthActivity,
                                2,
                            )
                        }
                        4 -> {
                            verifyPermission()
                        }
                    }
                }
            }

        }

    /**
     * The fragment is configured with its adapter and listener before it is attached, so it has
     * them by the time it is added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        streamerGrowthFragment = StreamerGrowthFragment.newInstance(
            iconUrl = "",
            needDisplay = false,
            isBottomSheetDialog = args.showLevelUpReminder,
            userID = args.userID
        )
        streamerGrowthFragment.setDailyTaskAdapter(
            LiveBroadcastDailyTaskAdapter(
                useCompactLayout = false,
                showIcon = args.isStreamer,
                showAction = args.isActionBtnShow,
            )
        )
        streamerGrowthFragment.setDailyTaskListener(dailyTaskAdapterListener)
        streamerGrowthFragment.setDailyTaskAdapter(dailyTaskAdapter)
        // Growth data is loaded by streamerId, while the fragment itself receives userID from the
        // same args.
        viewModel.loadStreamerGrowth(args.streamerId)
        initTitleBar()

        // On recreation the fragment manager restores the earlier fragment itself, so adding again
        // here would place a second copy in the container.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(binding.container.id, streamerGrowthFragment).commit()
        }
    }

    private fun initTitleBar() {
        binding.apply {
            label.text = getString(R.string.streamer_growth)
            // Automatic click logging is skipped; the tag is sent by hand instead
            icon.setOnClickListener @DeprecatedGenericLogEvent {
                // The tag is tracked before finish so the back click is still logged.
                GenericLogEventTag.TagBuilder("img_left").prefix("current").build().trackTag()
                finish()
            }
            badge.setOnClickListener @DeprecatedGenericLogEvent {
                GenericLogEventTag.TagBuilder("img_right").prefix("current").build().trackTag()
                // StreamerGrowthInfoActivity is started without finishing this one, so back
                // returns here.
                val intent = Intent(this@StreamerGrowthActivity, StreamerGrowthInfoActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the adapter's listener after destroy stops it from holding
        // dailyTaskAdapterListener, and with it this activity.
        dailyTaskAdapter.clearListener()
    }
}
