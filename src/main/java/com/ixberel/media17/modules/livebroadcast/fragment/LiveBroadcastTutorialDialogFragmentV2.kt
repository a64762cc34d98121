/*
 * Shows a full-screen tutorial dialog that splits the supplied tutorial items into one page per
 * type and steps through them with a next button. newInstance stores the list as arguments.
 * onViewCreated groups the items and hands one TutorialV2Args per group to the pager adapter. It
 * then wires the tab strip, the next button and the page callback to that adapter's item count.
 * Swiping is turned off, and the next button dismisses the dialog once it is pressed on the last
 * page.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.databinding.FragmentLiveBroadcastTutorialV2Binding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.livebroadcast.adapter.LiveBroadcastTutorialV2PagerAdapter
import com.ixberel.media17.modules.livebroadcast.args.TutorialV2Args
import com.ixberel.media17.modules.livebroadcast.model.TutorialItemModelV2
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

class LiveBroadcastTutorialDialogFragmentV2 : BaseBindingDialogFragment<FragmentLiveBroadcastTutorialV2Binding>() {

  companion object {

    private val TAG = LiveBroadcastTutorialDialogFragmentV2::class.java.simpleName

    fun getTag(): String {
      return TAG
    }

    @JvmStatic fun newInstance(tutorialList: List<TutorialItemModelV2>) = LiveBroadcastTutorialDialogFragmentV2().apply {
      setArgs(TutorialV2Args(tutorialList))
    }
  }
  
  /**
   * args is read through this creator from the bundle that setArgs fills in newInstance.
   */
  private val argsCreator = BundleArgsCreator(TutorialV2Args::class.java)

  private val args: TutorialV2Args by argsCreator

  override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveBroadcastTutorialV2Binding
    get() = FragmentLiveBroadcastTutorialV2Binding::inflate

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // setStyle only takes effect if called before the dialog is built, which is why it runs here
    // in onCreate rather than with the window setup in onViewCreated.
    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialog)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    configureWindow()

    // With no binding the method returns before any pager, tab or button is wired.
    val binding = binding ?: return

    // One page per tutorial type, ordered by type
    val pageArgs = args.tutorialList.groupBy(keySelector = TutorialItemModelV2::type)
      .map { TutorialV2Args(it.value) }
      .sortedBy { it.tutorialList.firstOrNull()?.type }

    // Example: items typed B, A, B become the pages [A] and [B, B]. Items keep their relative
    // order within a group, and groups are ordered by their first item's type, which is never null
    // because each group has at least one item.
    val adapter = LiveBroadcastTutorialV2PagerAdapter(requireActivity(), pageArgs)
    binding.viewPager.adapter = adapter
    // Swiping is disabled, so moving forward by gesture is not possible.
    binding.viewPager.isUserInputEnabled = false

    // The mediator creates one tab per adapter page, and configureTab leaves each tab blank.
    TabLayoutMediator(binding.tabLayout, binding.viewPager, this::configureTab).attach()

    binding.tutorialNextButton.clicks {
      // With three pages, pressing on index 1 moves to index 2. Pressing on index 2 gives 3, which
      // is not below 3, so the dialog is dismissed. Passing false jumps without the smooth-scroll
      // animation.
      val currentItem = binding.viewPager.currentItem + 1

      if (currentItem < adapter.itemCount) {
        binding.viewPager.setCurrentItem(currentItem, false)
      } else {
        dismiss()
      }
    }

    binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

      override fun onPageSelected(position: Int) {
        // The last page shows the end label instead of next. With a single page, position 0 equals
        // itemCount - 1, so that page gets the end label.
        if (position == adapter.itemCount - 1) {
          binding.tutorialNextButton.text = getString(R.string.text_tutorial_v2_end)
        } else {
          binding.tutorialNextButton.text = getString(R.string.text_next_page)
        }
      }
    })

    // Closes the dialog from any page, not only the last.
    binding.tutorialCloseButton.clicks { dismiss() }
  }

  /**
   * Returns early and changes nothing if the dialog or its window is not available. Otherwise it
   * blocks cancelling by outside touch, sets the window to fullscreen, keeps the screen on, and
   * sizes the window to fill the parent.
   */
  private fun configureWindow() {
    val dialog = dialog ?: return
    dialog.setCanceledOnTouchOutside(false)
    val window = dialog.window ?: return
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN)
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    window.setGravity(Gravity.BOTTOM)
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
  }

  private fun configureTab(tab: TabLayout.Tab, position: Int) {
    // Tabs carry no text
  }
}
