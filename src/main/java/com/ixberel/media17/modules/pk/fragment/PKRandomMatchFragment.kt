/*
 * Shows a random-match waiting screen where an image switcher cycles avatar frames while a
 * countdown from the shared view model drives a visible timer. onViewCreated registers the
 * countdown observer and then runs setupViews, which binds topic info, wires the interrupt button,
 * installs the switcher factory and starts the frame loop. One Handler carries that loop;
 * stopMatching clears it, hides the controls and sets the countdown to -1, and it runs both on
 * interrupt and in onDestroy.
 */
package com.ixberel.media17.modules.pk.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentPkRandomMatchBinding
import com.ixberel.media17.modules.pk.utils.PKAnimation
import com.ixberel.media17.modules.pk.utils.PKConfiguration
import com.ixberel.media17.modules.pk.viewmodel.PKStreamerDialogViewModel
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.media17.view.CircleImageView
import kotlin.Pair
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PKRandomMatchFragment : BaseBindingFragment<FragmentPkRandomMatchBinding>() {
    private val delayMillis = 500L
    /**
     * Every animation post goes through this one handler, so removeCallbacksAndMessages(null) in
     * stopMatching ends the loop in one call.
     */
    private val handler = Handler()

    /**
     * Koin's sharedViewModel gives the activity-scoped instance, so topics, duration and countdown
     * are shared with other fragments of the same activity.
     */
    private val viewModel: PKStreamerDialogViewModel by sharedViewModel()

    companion object {
        fun newInstance() = PKRandomMatchFragment()
    }

    /**
     * Both animations are cut to 100 ms, so each swap ends well before the next frame is posted
     * 500 ms later.
     */
    private fun createSwitchAnimations(): Pair<Animation, Animation> {
        val anim0 = AnimationUtils.loadAnimation(context, R.anim.slide_in_down).apply {
            duration = 100
        }
        val anim1 = AnimationUtils.loadAnimation(context, R.anim.slide_out_up).apply {
            duration = 100
        }
        return Pair(anim0, anim1)

    }

    private fun createRandomHeadRunnable(handler: Handler): Runnable {
        // The configured display mode picks the frame set, and any value that matches none of the
        // three states falls back to frames3.
        val frames = when (PKConfiguration.instance.pkConfig.displayInvitationPictures) {
            PKConfiguration.instance.secondState -> {
                PKAnimation.frames1
            }

            PKConfiguration.instance.thirdState -> {
                PKAnimation.frames4
            }

            PKConfiguration.instance.fourthState -> {
                PKAnimation.frames2
            }

            else -> {
                PKAnimation.frames3
            }
        }

        // The runnable captures count, so it persists across runs and increments before use. With
        // four frames the images shown are indices 1, 2, 3, 0, 1 and so on. An empty frame array
        // would make the modulo divide by zero.
        var count = 0
        return object : Runnable {
            override fun run() {
                count = (count + 1) % frames.size
                binding?.switcher?.setImageResource(frames[count])
                // 每 500 毫秒重新执行此 Runnable
                handler.postDelayed(this, delayMillis)
            }
        }
    }

    private fun setupViews() {
        binding?.let { binding ->
            binding.topicDuration.apply {
                bindTopicInfo(
                    viewModel.selectedTopics.value?.toMutableSet(),
                    viewModel.duration.value
                )
            }
            binding.interruptMatching.setOnClickListener {
                viewModel.interruptMatching()
                stopMatching()
            }

            // The factory must be set before the first setImageResource call. Each child is a
            // circular image with a border that fills the switcher.
            binding.switcher.setFactory {
                CircleImageView(requireContext()).apply {
                    // 设置边框颜色
                    setBorderColorResource(R.color.color6_1)  // 设置边框颜色
                    // 设置边框宽度
                    borderWidth = 1
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                }
            }
            // This runs only inside binding?.let, after the factory is installed.
            startRandomHeadAnimation()
        }
        viewModel.updateMenuTitle()
    }

    private fun observeTimer() {
        // Observing with viewLifecycleOwner stops updates when the view is destroyed. Negative
        // values, such as the -1 set by stopMatching, leave the views unchanged.
        viewModel.countdown.observe(viewLifecycleOwner) {
            if (it >= 0) {
                showMatchingViews()
                binding?.apply {
                    matchingTimer.text = TimeUtil.formatMinutesSecondsPadded(it)
                }
            }
        }
    }

    private fun stopMatching() {
        binding?.let {
            handler.removeCallbacksAndMessages(null)
            it.interruptMatching.visibility = View.INVISIBLE
            it.matchingTimer.visibility = View.INVISIBLE
            // The value -1 tells the countdown observer that matching has stopped.
            viewModel.setCountdown(-1)
        }
    }


    private fun startRandomHeadAnimation() {
        val animPair = createSwitchAnimations()
        val runnable = createRandomHeadRunnable(handler)
        binding?.switcher?.apply {
            setInAnimation(animPair.first)
            setOutAnimation(animPair.second)
        }
        // The first frame change happens after 100 ms. After that, the runnable reposts itself
        // every 500 ms.
        handler.postDelayed(runnable, 100)
    }

    private fun showMatchingViews() {
        binding?.let {
            if (it.matchingTimer.visibility == View.INVISIBLE) {
                it.matchingTimer.visibility = View.VISIBLE
            }
            if (it.interruptMatching.visibility != View.INVISIBLE) {
                it.interruptMatching.visibility = View.VISIBLE
            }
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPkRandomMatchBinding get() {
        return FragmentPkRandomMatchBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeTimer()
        setupViews()
    }

    override fun onDestroy() {
        // Stopping here cancels any posts still pending when the fragment is destroyed.
        stopMatching()
        super.onDestroy()
    }


}
