/*
 * Shows the screen a viewer sees after a live stream ends. It turns the end reason from the
 * arguments into a status, fills the message texts from that status, and may run a countdown that
 * closes the activity. parseEndStatus runs in onCreate, so endStatus is already set when
 * onViewCreated calls updateEndUi. Observers started after that fill in the streamer's info and a
 * replay-date notice from the fragment view model. They also switch between the picture-in-picture
 * layout and the normal layout as the pip flag from the activity-scoped view model changes.
 */
package com.ixberel.media17.modules.liveroom.ui.fragment

import com.ixberel.media17.modules.liveroom.viewmodel.liveModelLiveData
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.extension.formatTimestamp
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.FragmentLiveroomEndBinding
import com.ixberel.media17.databinding.LayoutLiveEndAnimationBinding
import com.ixberel.media17.di.fragmentviewmodel.SharedViewModelKey
import com.ixberel.media17.di.fragmentviewmodel.getSharedViewModelRegistry
import com.ixberel.media17.di.fragmentviewmodel.getFragmentViewModel
import com.ixberel.media17.extensions.setSpanSafely
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerFragmentViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerPipViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.Logs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveRoomEndFragment : BaseBindingFragment<FragmentLiveroomEndBinding>() {
    companion object {
        /**
         * Stores the end reason and an optional i18n key under the two keys that parseEndStatus
         * reads back; only the concert region case uses msgKey.
         */
        fun newInstance(endType: LiveStreamFragment.EndedType, msgKey: String?): LiveRoomEndFragment {
            val fragment = LiveRoomEndFragment()
            val bundle = Bundle()
            bundle.putSerializable("ARG_END_TYPE", endType)
            bundle.putString("ARG_END_MSG_KEY", msgKey)

            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Looks up the implementation class registered for this key and builds it through
     * getFragmentViewModel. If nothing was registered, the first access throws
     * IllegalArgumentException, which happens in startObserve.
     */
    private val fragmentViewModelLazy: LiveRoomViewerFragmentViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val viewModelClass = LiveRoomViewerFragmentViewModel::class
        val key = SharedViewModelKey("", viewModelClass, viewModelClass)
        val implClass = getSharedViewModelRegistry()[key]
            ?: throw IllegalArgumentException("not registerSharedFeatureViewModel first!! key: $key")
        getFragmentViewModel(viewModelClass, implClass, null)
    }

    /**
     * Scoped to the host activity, so this fragment sees the same pip flag as the rest of that
     * activity.
     */
    private val pipViewModelLazy by activityViewModels<LiveRoomViewerPipViewModel>()

    /**
     * Bindings for the two ViewStub layouts, null until their stub is inflated; a non-null
     * redirectBinding stops showRedirectAnimation from running again.
     */
    private var countdownBinding: LayoutLiveEndAnimationBinding? = null
    private var redirectBinding: LayoutLiveEndAnimationBinding? = null
    private var countdownJob: Job? = null

    /**
     * duration is the countdown length in seconds taken from the user setting; progress is the bar
     * value the countdown job counts past 100.
     */
    private var duration: Int = 0
    private var progress: Int = 0

    /**
     * Stays Unknown when the arguments or the end type are missing.
     */
    private var endStatus: LiveEndStatus = LiveEndStatus.Unknown

    private val fragmentViewModel: LiveRoomViewerFragmentViewModel
        get() = fragmentViewModelLazy

    private val pipViewModel: LiveRoomViewerPipViewModel
        get() = pipViewModelLazy

    override val bindingInflater: (
        LayoutInflater, ViewGroup?, Boolean
    ) -> FragmentLiveroomEndBinding = FragmentLiveroomEndBinding::inflate

    // ========  內部 Status 定義  ========

    sealed class LiveEndStatus {
        object BlockByStreamer : LiveEndStatus()

        object KillByAdmin : LiveEndStatus()

        /**
         * Only these two cases carry text, and NoPass covers three different end types.
         */
        data class IpRegionNoPass(val msg: String) : LiveEndStatus()
        data class NoPass(val msg: String) : LiveEndStatus()

        object NetworkUnstable : LiveEndStatus()

        object Unknown : LiveEndStatus()

        object RoomNotExist : LiveEndStatus()
    }

    // ========  Lifecycle  ========

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before onViewCreated, because updateEndUi chooses its texts from endStatus.
        parseEndStatus()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rechecks only the countdown image: it is hidden in landscape and its frame animation is
        // restarted in portrait; before the countdown is inflated it receives null and nothing
        // changes.
        updateAnimationForOrientation(countdownBinding?.statusImage)
    }

    /**
     * In pip the constraintLayout shows and relativeLayout hides, the reverse otherwise; it
     * returns without effect once the view binding is gone.
     */
    private fun setEndViewsVisible(isPip: Boolean) {
        val binding = binding ?: return
        binding.constraintLayout.visibility = if (isPip) View.VISIBLE else View.GONE
        binding.relativeLayout.visibility = if (isPip) View.GONE else View.VISIBLE

        if (isPip) showRedirectAnimation()
    }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Texts are set before observers start, so the replay-date observer can later override
        // textView's text and visibility.
        binding?.apply { updateEndUi() }
        startObserve()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消動畫
        countdownJob?.cancel()
        countdownJob = null
    }

    // ========  Transform (Logic / Data) ========

    /** 從參數解析出對應的 LiveEndStatus */
    private fun parseEndStatus() {
        // Any end type not listed, and a missing one, leaves or makes the status Unknown. When an
        // i18n lookup throws, the error is logged and the status is still built with an empty
        // message.
        arguments?.apply {
            (getSerializable("ARG_END_TYPE"))?.apply {
                val msgKey = getString("ARG_END_MSG_KEY")

                endStatus = when (this) {
                    LiveStreamFragment.EndedType.BLOCKED -> LiveEndStatus.BlockByStreamer
                    LiveStreamFragment.EndedType.LIVE_KILLED -> LiveEndStatus.KillByAdmin
                    LiveStreamFragment.EndedType.REPLAY_NO_PASS -> {
                        var msg = ""
                        try {
                            msg = AppLogic.getInstance()
                                .getI18nString("streamer_live_replay_version", ArrayList<com.ixberel.media17.model.I18ParamModel>())
                        } catch (e: Exception) {
                            LogDog.logThrowable(e)
                            Logs.e(e)
                        }
                        LiveEndStatus.NoPass(msg)
                    }

                    LiveStreamFragment.EndedType.NO_PASS -> {
                        var msg = ""
                        try {
                            msg = AppLogic.getInstance()
                                .getI18nString("stream_not_yet_approved_error_msg", ArrayList<com.ixberel.media17.model.I18ParamModel>())
                        } catch (e: Exception) {
                            LogDog.logThrowable(e)
                            Logs.e(e)
                        }
                        LiveEndStatus.NoPass(msg)
                    }
                    LiveStreamFragment.EndedType.IP_NO_PASS -> {
                        var msg = ""
                        try {
                            msg = AppLogic.getInstance().getI18nString("view_ip_access_alert", ArrayList<com.ixberel.media17.model.I18ParamModel>())
                        } catch (e: Exception) {
                            LogDog.logThrowable(e)
                            Logs.e(e)
                        }
                        LiveEndStatus.NoPass(msg)
                    }

                    // A null msgKey skips the lookup and gives IpRegionNoPass with an empty
                    // message.
                    LiveStreamFragment.EndedType.CONCERT_IP_REGION_NO_PASS -> {
                        var msg = ""
                        if (msgKey != null) {
                            try {
                                msg = AppLogic.getInstance().getI18nString(msgKey, ArrayList<com.ixberel.media17.model.I18ParamModel>())
                            } catch (e: Exception) {
                                LogDog.logThrowable(e)
                                Logs.e(e)
                            }
                        }
                        LiveEndStatus.IpRegionNoPass(msg)
                    }
                    LiveStreamFragment.EndedType.NETWORK_UNSTABLE -> LiveEndStatus.NetworkUnstable
                    LiveStreamFragment.EndedType.ROOM_NOT_EXIST -> LiveEndStatus.RoomNotExist
                    else -> LiveEndStatus.Unknown
                }
            }
        }
    }

    // ========  Action (UI Side Effects) ========

    private fun updateEndUi() {
        // Both views are hidden first; only NoPass and IpRegionNoPass show textView again, and
        // bindUserInfo shows contentFrameLayout once a user arrives.
        binding?.apply {
            contentFrameLayout.setVisible(false)
            textView.setVisible(false)

            when (endStatus) {
                is LiveEndStatus.BlockByStreamer -> {
                    thirdTextView.setText(R.string.str_live_has_been_blocked)
                }
                is LiveEndStatus.KillByAdmin -> {
                    thirdTextView.setText(R.string.txt_hint)
                }

                is LiveEndStatus.NoPass -> {
                    // Needs an explicit cast because endStatus is a mutable property, so the when
                    // branch does not smart-cast it.
                    thirdTextView.text = (endStatus as LiveEndStatus.NoPass).msg
                    textView.setVisible(true)
                    textView.setText(R.string.str_noPassSwitchTip)
                }

                is LiveEndStatus.IpRegionNoPass -> {
                    thirdTextView.setText(R.string.live_region_room_not_available)
                    textView.setVisible(true)
                    textView.text = (endStatus as LiveEndStatus.IpRegionNoPass).msg
                }

                LiveEndStatus.NetworkUnstable -> {
                    thirdTextView.setText(R.string.strLiveEndNetworkUnstable)
                }

                LiveEndStatus.Unknown -> {
                    thirdTextView.setText(R.string.strLiveEndUnknown)
                }

                LiveEndStatus.RoomNotExist -> {
                    thirdTextView.setText(R.string.strLiveEndNetworkUnstable)
                }
            }

            // The countdown starts only with a positive duration, a status other than
            // NetworkUnstable or NoPass, and isDensityModified returning false. For example,
            // duration 5 with KillByAdmin starts it, while duration 0 or any NoPass status never
            // does.
            duration = Setting.getUserSetting().getLiveEndCountdown()
            val status = endStatus
            val canStartAnimation =
                duration > 0
                        && status != LiveEndStatus.NetworkUnstable
                        && status !is LiveEndStatus.NoPass
                        && !isDensityModified()

            if (canStartAnimation) {
                startLiveEndAnimation()
            }

            // A pip flag that has no value yet counts as not in pip.
            setEndViewsVisible(pipViewModel.pipActiveData.value ?: false)
        }
    }

    /** 直播結束倒數動畫 */
    private fun startLiveEndAnimation() {
        // Inflating replaces the stub in the hierarchy, so a second lookup finds no stub and
        // returns null, and countdownBinding keeps its earlier value.
        val view = (binding?.root?.findViewById<ViewStub>(R.id.liveEndAnimationStub))?.inflate()

        if (view != null) {
            countdownBinding = LayoutLiveEndAnimationBinding.bind(view)
        }
        countdownBinding?.apply {
            // Shows the countdown length in seconds in the title.
            titleText.text = getString(R.string.strLiveEndAutoExit, duration.toString())
            updateAnimationForOrientation(statusImage)

            // Cancels any earlier job so that only one countdown drives progress.
            countdownJob?.cancel()
            countdownJob = null
            // Each step waits duration*10 ms, so 100 steps take about duration seconds. With
            // duration 5, each wait is 50 ms, and the 101st step, about 5 s in, finishes the
            // activity. The repeat count of duration*1000 is at least 1000, so the progress check
            // always ends the loop first.
            countdownJob = lifecycleScope.launch(Dispatchers.Main) {
                val max = duration * 1000
                repeat(max) {
                    progress++
                    // 若超過 100%，結束
                    if (progress > 100) {
                        activity?.finish()
                        return@launch
                    }
                    progressBar.progress = progress
                    delay(duration * 10L)
                }
            }
        }
    }

    private fun showRedirectAnimation() {
        // Runs once; later pip changes only swap the layouts.
        if (redirectBinding != null) return

        val view = (binding?.root?.findViewById<ViewStub>(R.id.walletRedirectAnimationStub))?.inflate()

        if (view != null) {
            redirectBinding = LayoutLiveEndAnimationBinding.bind(view)
        }

        redirectBinding?.apply {
            titleText.visibility = View.GONE
            statusImage.visibility = View.VISIBLE

            // The safe cast means a drawable that is not an AnimationDrawable simply gets no
            // animation.
            val animation = statusImage.drawable as? android.graphics.drawable.AnimationDrawable
            if (animation != null && !animation.isRunning) {
                animation.start()
            }
        }
    }

    private fun updateAnimationForOrientation(
        statusImage: ImageView?
    ) {
        // currentOrientation comes from the base fragment.
        val isPortrait = currentOrientation == Configuration.ORIENTATION_PORTRAIT
        if (isPortrait) {
            statusImage?.setVisible(true)
            // 啟動動畫
            val animation = statusImage?.drawable as android.graphics.drawable.AnimationDrawable?
            if (animation != null && !animation.isRunning) {
                animation.start()
            }
        } else {
            statusImage?.setVisible(false)
        }
    }

    /** 顯示主播資訊 */
    private fun bindUserInfo(user: UserModel?) {
        binding?.apply {
            // A null user clears the name and hides the streamer block and the badge.
            if (user == null) {
                contentFrameLayout.setVisible(false)
                secondTextView.text = ""
                secondImageView.setVisible(false)
                return@apply
            } else {
                contentFrameLayout.setVisible(true)
                // Prefixes the picture name with "THUMBNAIL_" and resolves it through getCdnUrl;
                // default_pic is passed as the fallback image.
                val imageUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + user.picture)
                imageView.loadCircle(imageUrl, R.drawable.default_pic)
                secondTextView.text = user.openID
                // The badge shows only when isVerified equals 1.
                secondImageView.setVisible(user.isVerified == 1)
            }
        }
    }

    private fun startObserve() {
        // A null live model or a null userInfo both reach bindUserInfo as null and clear the
        // streamer fields.
        fragmentViewModel.liveModelLiveData.observe(viewLifecycleOwner) {
            bindUserInfo(it?.userInfo)
        }

        fragmentViewModel.getEnterLiveLiveDataValue().observe(viewLifecycleOwner) {
            val vodStartTimestamp = it.concertVodStartTimestamp
            // Only a positive timestamp shows the notice, and then it replaces whatever
            // updateEndUi put into textView.
            if (vodStartTimestamp > 0) {
                binding?.textView?.setVisible(true)

                val date = vodStartTimestamp.formatTimestamp("yyyy/MM/dd")
                val fullText = resources.getString(R.string.str_againstTimeAnnounce, date)

                val spannableString = SpannableStringBuilder(fullText)

                // 找到日期在全段文字中的起始位置
                val start = fullText.indexOf(date)
                // The format always gives a 10-character date, so if the date is found at index 7,
                // the span runs from 7 to 17.
                val end = start + date.length

                spannableString.setSpanSafely(
                    what = ForegroundColorSpan(Color.WHITE),
                    start = start,
                    end = end,
                    flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannableString.setSpanSafely(
                    what = StyleSpan(Typeface.BOLD),
                    start = start,
                    end = end,
                    flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                binding?.textView?.text = spannableString
            }
        }

        // LiveData also delivers its current value when observation starts, so this sets the
        // layout once more at start, as updateEndUi did.
        pipViewModel.pipActiveData.observe(viewLifecycleOwner, Observer { isPip ->
            setEndViewsVisible(isPip)
        })
    }
}
