/*
 * Shows a streamer's scheduled streams, lets them add, toggle and save entries, then sends the
 * host activity to its end screen. newInstance stores the user id and army type in the arguments.
 * onViewCreated builds the activity-scoped view model, wires the list and buttons in init, then
 * subscribes in observeViewModel. That order matters because the click handlers and observers use
 * viewModel and scheduleAdapter. User actions call view model methods, and LiveData observers turn
 * the results into button colours and clickability, the spinner and the list. A save result stores
 * the schedules and, on code 200, shows a toast and leaves; otherwise it shows an error.
 */
package com.ixberel.media17.modules.streamerschedule.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentLivebroadcastScheduleSettingBinding
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerschedule.adapter.StreamerScheduleAdapter
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel
import com.ixberel.media17.modules.streamerschedule.repository.ScheduleRepositoryImpl
import com.ixberel.media17.modules.streamerschedule.viewmodel.ScheduleResponseState
import com.ixberel.media17.modules.streamerschedule.viewmodel.StreamScheduleViewModelFactory
import com.ixberel.media17.modules.streamerschedule.viewmodel.StreamerScheduleViewModel
import kotlin.jvm.JvmStatic

@GenericLogEventPage(page = "Livestream_ScheduledStream.Setting")
class StreamerScheduleFragment : BaseBindingFragment<FragmentLivebroadcastScheduleSettingBinding>(),
    StreamerScheduleAdapter.ScheduleAdapterListener {

    /**
     * Created on first use, so apiClient from the base fragment is only read once the fragment
     * needs the repository.
     */
    private val scheduleRepository by lazy {
        ScheduleRepositoryImpl(apiClient)
    }

    /**
     * The user id is read from the arguments when the factory is first needed; a missing argument
     * gives an empty id.
     */
    private val viewModelFactory by lazy {
        val userId = arguments?.getString(KEY_USER_ID) ?: ""
        StreamScheduleViewModelFactory(userId, scheduleRepository)
    }

    private lateinit var viewModel: StreamerScheduleViewModel

    private lateinit var scheduleAdapter: StreamerScheduleAdapter

    companion object {
        private const val KEY_USER_ID = "arg_user_id"
        private const val KEY_ARMY_TYPE = "arg_army_type"
        /**
         * Once the list holds exactly this many schedules, the add button is turned off through
         * the progress-visibility observers.
         */
        private const val MAX_SCHEDULE_COUNT = 10

        @JvmStatic
        fun newInstance(userId: String, armyType: Int): StreamerScheduleFragment {
            // Values go into the arguments Bundle rather than fields, so the platform restores
            // them when it recreates the fragment.
            return StreamerScheduleFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_USER_ID, userId)
                    putInt(KEY_ARMY_TYPE, armyType)
                }
            }
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLivebroadcastScheduleSettingBinding =
        FragmentLivebroadcastScheduleSettingBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so the same view model instance, built once by the factory, is
        // shared across views of this fragment and others in that activity.
        viewModel =
            ViewModelProvider(requireActivity(), viewModelFactory).get(StreamerScheduleViewModel::class.java)
        // The spinner is shown from the start and is only hidden when a save response arrives,
        // whether Success or Failure.
        viewModel.setLoading(true)
        init()
        observeViewModel()
    }

    private fun init() {
        scheduleAdapter = StreamerScheduleAdapter().apply {
            listener = this@StreamerScheduleFragment
        }

        binding?.apply {
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            recyclerView.adapter = scheduleAdapter

            imageView.setOnClickListener { onHelpClick(it) }

            firstButton.text = StringCompact.format2("+ %s", getString(R.string.setting_add_schedules))
            firstButton.setOnClickListener { onAddScheduleClick(it) }

            secondButton.setOnClickListener { onSaveScheduleClick(it) }
            // Save stays off until refreshEvent emits true, which happens after the user changes
            // the list.
            secondButton.setClickable(false)

            thirdTextView.setOnClickListener { onSkipClick(it) }
        }
    }

    private fun observeViewModel() {
        viewModel.apply {
            schedules.observe(viewLifecycleOwner) {
                // Passes true unless the list has exactly MAX_SCHEDULE_COUNT entries: 9 entries
                // pass true, 10 pass false.
                setProgressVisible(MAX_SCHEDULE_COUNT != it.size)
                scheduleAdapter.setData(it)
                scheduleAdapter.notifyDataSetChanged()
            }

            scheduleCount.observe(viewLifecycleOwner) {
                // A second source for the same flag, so a count update can enable or disable add
                // without a new list.
                setProgressVisible(MAX_SCHEDULE_COUNT != it)
            }

            progressEvent.observe(viewLifecycleOwner) {
                // White and clickable when adding is allowed; grey and inert otherwise.
                binding?.firstButton?.setTextColor(if (it) Color.WHITE else Color.GRAY)
                binding?.firstButton?.isClickable = it
            }

            keyCount.observe(viewLifecycleOwner) {
                // Any nonzero count marks the list as changed; zero marks it unchanged.
                setRefreshing(it != 0)
            }
            refreshEvent.observe(viewLifecycleOwner) {
                binding?.secondButton?.setTextColor(if (it) Color.BLACK else Color.GRAY)
                binding?.secondButton?.isClickable = it
            }

            loadingEvent.observe(viewLifecycleOwner) {
                binding?.progressBar?.visibility = if (it) View.VISIBLE else View.GONE
            }

            responseState.observe(viewLifecycleOwner) {
                when (it) {
                    is ScheduleResponseState.Success -> {
                        // The returned list is stored in the user settings before the response
                        // code is checked, so a non-200 success still overwrites it.
                        Setting.getUserSetting().setScheduleArrayList(it.data as ArrayList<ScheduleModel>)

                        // Only code 200 shows the toast and leaves; other success codes just hide
                        // the spinner.
                        if (it.responseCode == 200) {

                            activity?.let { activity ->
                                ToastCompat.makeFromResource(
                                    activity,
                                    R.string.schedule_setting_success_server,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                            exitToBroadcast()
                        }
                        setLoading(false)
                    }
                    is ScheduleResponseState.Failure -> {
                        getErrorMessage(it.responseErrorCode)?.let { message ->
                            activity?.let { activity ->
                                ToastCompat.makeFromText(activity, message, Toast.LENGTH_SHORT).show()
                            }
                        }

                        // Codes from 19000 up also reload, e.g. 19002 shows the token-expired text
                        // and reloads, while 500 shows the generic failure text without reloading.
                        if (it.responseErrorCode >= 19000) reload()

                        setLoading(false)
                    }
                }
            }
        }
    }

    // Maps a schedule error code from the server to a message; unknown codes get the generic failure text
    private fun getErrorMessage(errorCode: Int): String? {
        // All four schedule codes and the default return null when the fragment has no context,
        // and the caller then skips the toast.
        return when (errorCode) {
            19000 -> context?.resources?.getString(R.string.schedule_setting_error_timeconflict)
            19001 -> context?.resources?.getString(R.string.schedule_setting_fail_server)
            19002 -> context?.resources?.getString(R.string.schedule_setting_error_token_expired)
            19003 -> context?.resources?.getString(R.string.schedule_setting_error_token_lose)
            else -> context?.resources?.getString(R.string.schedule_setting_fail_server)
        }
    }

    private fun onHelpClick(v: View) {
        showHelpDialog()
        sendGenericLogEvent("iv_help")
    }

    private fun onAddScheduleClick(v: View) {
        showScheduleSettingDialog()
        sendGenericLogEvent("btn_add_schedule")
    }

    /**
     * Reads the user id again from the arguments, not from the factory, with the same empty
     * fallback.
     */
    private fun onSaveScheduleClick(v: View) {
        val userId = arguments?.getString(KEY_USER_ID) ?: ""
        saveSchedule(userId)
        sendGenericLogEvent("btn_save_schedule")
    }

    /**
     * The event is sent before leaving, while the context is still available.
     */
    private fun onSkipClick(v: View) {
        sendGenericLogEvent("tv_skip")
        exitToBroadcast()
    }

    @SuppressLint
    @DeprecatedGenericLogEventField(
        resIds = [R.id.tv_skip, R.id.btn_save_schedule, R.id.btn_add_schedule, R.id.iv_help]
    )
    /**
     * requireContext throws if the fragment is detached, so this must only run from UI callbacks
     * while attached.
     */
    private fun sendGenericLogEvent(tag: String) {
        val genericLogEventTag = GenericLogEventTag.TagBuilder(tag)
            .prefix("current")
            .build()
        genericLogEventTag.sendLogEvent(requireContext())
    }

    private fun saveSchedule(userId: String) {
        // If the schedules LiveData has no value yet, nothing is sent.
        viewModel.schedules.value?.let {
            viewModel.saveSchedules(userId, it)
        }
    }

    private fun showHelpDialog() {
        DialogLogic.getInstance().showStreamScheduleHelpDialog(activity)
    }

    private fun showScheduleSettingDialog() {
        DialogLogic.getInstance().showScheduleSettingDialog(
            activity,
            arguments?.getString(KEY_USER_ID) ?: "",
            arguments?.getInt(KEY_ARMY_TYPE) ?: 1,
            object : ScheduleSettingBottomDialogFragment.SettingDoneListener {
                // Marks the list as changed, adds the new model, then pushes the current list to
                // the adapter and redraws it.
                override fun onSettingDone(model: ScheduleModel) {
                    viewModel.setRefreshing(true)
                    viewModel.addSchedule(model)
                    viewModel.schedules.value?.let {
                        scheduleAdapter.setData(it)
                    }
                    scheduleAdapter.notifyDataSetChanged()
                }
            })
    }

    private fun exitToBroadcast() {
        // Runs only while attached; the host context must implement
        // LiveBroadcastContract.ActivityView or the cast throws. The stream's summary follows.
        activity?.let {
            (context as LiveBroadcastContract.ActivityView).showEndFragment("")
        }
    }

    /**
     * Toggles the tapped entry, marks the list as changed, then redraws from the view model's
     * current list so the adapter never keeps its own copy out of step.
     */
    override fun onItemClicked(position: Int, model: ScheduleModel) {

        viewModel.setRefreshing(true)
        viewModel.toggleSchedule(position, model)
        viewModel.schedules.value?.let {
            scheduleAdapter.setData(it)
            scheduleAdapter.notifyDataSetChanged()
        }
    }
}
