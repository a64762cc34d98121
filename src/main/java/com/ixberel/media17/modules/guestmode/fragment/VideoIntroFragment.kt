/*
 * Shows an intro page whose region argument goes to a Koin-created view model, and whose two
 * LiveData streams drive the screen. When the view is created, it logs a page impression, observes
 * the video URL and avatar for the lifetime of the view, and animates the title and description.
 * Each non-empty URL builds a new player that replaces whatever the container held. The logo image
 * acts as a placeholder and is hidden once playback starts.
 */
package com.ixberel.media17.modules.guestmode.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.FragmentVideoIntroBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.common.ui.LiveModelVideoView
import com.ixberel.media17.modules.guestmode.args.VideoIntroFragmentArgs
import com.ixberel.media17.modules.guestmode.util.animateIntro
import com.ixberel.media17.modules.guestmode.viewmodel.VideoIntroViewModel
import com.ixberel.media17.utils.LogEventUtil

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@GenericLogEventPage(
    isRootPage = true,
    page = "IntroPage_Intro2",
)
class VideoIntroFragment : BaseFragment() {
    companion object {
        /**
         * @param region region stored in the fragment arguments.
         */
        fun newInstance(region: String): VideoIntroFragment =
            VideoIntroFragment().apply { setArgs(VideoIntroFragmentArgs(region)) }
    }

    /**
     * The view model below is built from these args, so the region passed to newInstance reaches
     * it.
     */
    private val args: VideoIntroFragmentArgs by BundleArgsCreator(VideoIntroFragmentArgs::class.java)
    /**
     * Created lazily by Koin on first access, receiving the args as its constructor parameter.
     */
    private val viewModel by viewModel<VideoIntroViewModel> { parametersOf(args) }
    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentVideoIntroBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentVideoIntroBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LogEventUtil.logUiPageImpression("onboarding_intro_2")

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed; every
        // new URL emission rebuilds the player.
        viewModel.videoUrl.observe(
            viewLifecycleOwner,
            observerKt {
                playVideo(it)
            },
        )
        viewModel.avatar.observe(
            viewLifecycleOwner,
            observerKt {
                // The avatar value is a drawable resource id shown in the logo slot.
                binding.logoImage.setImageResource(it)
            },
        )

        binding.apply {
            animateIntro(title, desc)
        }
    }

    private fun playVideo(url: String) {
        // An empty URL does nothing, so the current player (if any) and the logo stay as they are.
        if (url.isNotEmpty()) {
            val liveModelVideoView =
                LiveModelVideoView(this.context).apply {
                    setAndroidMediaPlayer(true)
                    setToggleFinalizeRelease(AppLogic.getInstance().isIjkPlayerToggleFinalizeReleased)
                    setVideoPath(url)
                    setLiveModelVideoViewListener(
                        object : LiveModelVideoView.LiveModelVideoViewListener {
                            override fun onPlaybackStarted() {
                                // The logo is hidden only when frames actually play, so it stays
                                // visible while the video loads.
                                binding.logoImage.visibility = View.GONE
                            }

                            override fun onPlaybackPaused() {
                            }

                            override fun onError(
                                errorCode: Int,
                                errorMessage: String,
                            ) {
                                // On error only the player is hidden; the logo stays visible
                                // unless playback had already started.
                                this@apply.visibility = View.GONE
                            }
                        },
                    )
                }
            binding.container.apply {
                // Clearing first makes a new URL replace the previous player instead of stacking
                // players on top of each other.
                removeAllViews()
                addView(
                    liveModelVideoView,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                    ),
                )
            }
        }
    }
}
