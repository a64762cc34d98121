/*
 * Renders one tutorial page from a TutorialV2Args whose items are passed whole to the highlight
 * view. The title, subtitle, description and icon are chosen from the first item's type. If the
 * list is empty or the type matches no branch, those views keep whatever the layout defines. Once
 * the title is laid out, its line limit is derived from its measured height.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentLiveBroadcastTutorialPageBinding
import com.ixberel.media17.modules.livebroadcast.args.TutorialV2Args
import com.ixberel.media17.modules.livebroadcast.model.TutorialV2Types

class LiveBroadcastTutorialPagerFragment : BaseBindingFragment<FragmentLiveBroadcastTutorialPageBinding>() {

  companion object {
    /**
     * The stored args are read back through the args delegate in onViewCreated.
     */
    @JvmStatic fun newInstance(tutorial: TutorialV2Args) = LiveBroadcastTutorialPagerFragment().apply {
      setArgs(tutorial)
    }
  }

  override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveBroadcastTutorialPageBinding
    get() = FragmentLiveBroadcastTutorialPageBinding::inflate

  private val argsCreator = BundleArgsCreator(TutorialV2Args::class.java)

  private val args: TutorialV2Args by argsCreator

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val binding = binding ?: return
    val tutorial = args.tutorialList

    binding.heightLightView.setHighlightItems(tutorial)
    // Posting defers the line limit until titleView has been laid out, because its height is not
    // yet measured at this point. The text set below is applied before the posted block runs.
    binding.titleView.post { limitLines(binding) }

    // Only the first item's type is checked, since every item on a page built by the tutorial
    // dialog shares one type.
    when (tutorial.firstOrNull()?.type) {
      TutorialV2Types.ENERGY_RANK -> {
        binding.descriptionView.text = getString(R.string.text_tutorial_v2_rank_description)
        binding.subtitleView.text = getString(R.string.text_tutorial_v2_rank_subtitle)
        binding.titleView.text = getString(R.string.text_tutorial_v2_rank_title)
        binding.iconView.setImageResource(R.drawable.ic_tutorial_v2_rank)
      }
      TutorialV2Types.EXPOSURE_EVENT -> {
        binding.descriptionView.text = getString(R.string.text_tutorial_v2_exposure_event_description)
        binding.subtitleView.text = getString(R.string.text_tutorial_v2_exposure_event_subtitle)
        binding.titleView.text = getString(R.string.text_tutorial_v2_exposure_event_title)
        binding.iconView.setImageResource(R.drawable.ic_tutorial_v2_exposure_event)
      }
      TutorialV2Types.MULTI_PLAYER -> {
        binding.descriptionView.text = getString(R.string.text_tutorial_v2_multi_player_description)
        binding.subtitleView.text = getString(R.string.text_tutorial_v2_multi_player_subtitle)
        binding.titleView.text = getString(R.string.text_tutorial_v2_multi_player_title)
        binding.iconView.setImageResource(R.drawable.ic_tutorial_v2_multi_player)
      }
      TutorialV2Types.POKE_AND_POLL -> {
        binding.descriptionView.text = getString(R.string.text_tutorial_v2_poke_and_poll_description)
        binding.subtitleView.text = getString(R.string.text_tutorial_v2_poke_and_poll_subtitle)
        binding.titleView.text = getString(R.string.text_tutorial_v2_poke_and_poll_title)
        binding.iconView.setImageResource(R.drawable.ic_tutorial_v2_poke_and_poll)
      }
      else -> Unit
    }
  }

  // Fit as many lines as the laid-out height allows
  private fun limitLines(binding: FragmentLiveBroadcastTutorialPageBinding) {
    // Integer division drops the partial line. For example, a 130 px tall title with a 40 px line
    // height gets 3 lines.
    val maxLines = binding.titleView.height / binding.titleView.lineHeight
    binding.titleView.maxLines = maxLines
  }
}
