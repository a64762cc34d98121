/*
 * Shows a frameless three-page tutorial dialog whose ViewPager2 is linked to a TabLayout, with a
 * Next button that steps through the tabs. A page-change callback switches the buttons, so the
 * last page shows confirm and more instead of Next. Next and every cancel path mark the tutorial
 * as shown in VLivePreference. The more button reads the activity-scoped view model's model type
 * to choose between the VRM and Live2D introduction dialogs after cancelling this one.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.DialogCharacterFileTutorialBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

class CharacterFileTutorialDialogFragment :
    BaseBindingDialogFragment<DialogCharacterFileTutorialBinding>() {

    /**
     * Scoped to the hosting activity, so the model type and isModelTypeSwitched are shared with
     * that activity's other users of this view model.
     */
    private val viewModel by activityViewModels<LiveBroadcastVLiverSettingViewModel>()

    /**
     * Assigned in setupViewPager; the Next click and the page callback read itemCount from it, so
     * they rely on that setup having run first.
     */
    private lateinit var infoAdapter: VLiveTutorialCarouselAdapter

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogCharacterFileTutorialBinding
        get() = DialogCharacterFileTutorialBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.dawLiveStyleDialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            setCanceledOnTouchOutside(true)
            // Every dialog?.cancel() in this class ends up here, so each close path records the
            // tutorial as shown.
            setOnCancelListener { onDialogCancelled(it) }
        }
        // Done in onStart because the dialog window exists by then.
        applyDialogLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        initAction()
    }

    private fun applyDialogLayout() {
        val window = dialog?.window ?: return
        val metrics = resources.displayMetrics
        // For example, a 1080 px wide screen gives a 1026 px wide dialog, while the height wraps
        // its content.
        val width = (metrics.widthPixels * 0.95).toInt()
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun setupViewPager() {
        val binding = binding ?: return
        infoAdapter = VLiveTutorialCarouselAdapter(this@CharacterFileTutorialDialogFragment)
        with(binding.viewPager) {
            adapter = infoAdapter
        }
        // The configure lambda is empty, so tabs get no text and only track the pager position;
        // this lets Next change pages by selecting tabs.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ ->
        }.attach()
    }

    private fun initAction() {
        val binding = binding ?: return
        binding.buttonMore.clicks {
            // Resets the shared flag before this dialog closes.
            viewModel.isModelTypeSwitched = false
            dialog?.cancel()
            // Any type other than VRM, including a null value, falls back to the Live2D
            // introduction.
            if (viewModel.modelTypeEvent.value == VLiverDefine.VLiverModelType.VRM) {
                DialogLogic.showVLiverIntroductionDialog(activity, TutorialEntryType.VRM)
            } else {
                DialogLogic.showVLiverIntroductionDialog(activity, TutorialEntryType.LIVE2D)
            }
        }

        binding.buttonPositive.clicks {
            dialog?.cancel()
        }

        binding.closeBtn.clicks {
            dialog?.cancel()
        }

        binding.buttonNext.clicks {
            // Set on every Next press, not only when the last page is reached.
            VLivePreference.isVliverTutorialShowed = true
            // On the last tab (index 2 of 3) Next closes the dialog; otherwise selecting the
            // following tab makes the mediator move the pager.
            if (binding.tabLayout.selectedTabPosition == infoAdapter.itemCount - 1) {
                dialog?.cancel()
            } else {
                val tab = binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition + 1)
                tab?.select()
            }
        }

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position == infoAdapter.itemCount - 1) {
                    binding.buttonPositive.setVisible(true)
                    binding.buttonMore.setVisible(true)
                    // INVISIBLE keeps Next's layout space, so the surrounding buttons do not shift
                    // between pages.
                    binding.buttonNext.visibility = View.INVISIBLE
                } else {
                    binding.buttonPositive.setVisible(false)
                    binding.buttonMore.setVisible(false)
                    binding.buttonNext.visibility = View.VISIBLE
                }
                super.onPageSelected(position)
            }
        })
    }

    private fun onDialogCancelled(dialogInterface: DialogInterface?) {
        // Runs for outside touches, back presses and every cancel() call alike.
        VLivePreference.isVliverTutorialShowed = true
    }

    /**
     * Holds three prebuilt pages (FIRST, SECOND, LAST), so itemCount is always 3.
     */
    class VLiveTutorialCarouselAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        private val fragments = arrayListOf(
            VLiveTutorialCarouselInfoFragment.newInstance(VLiveTutorialCarouselInfoFragment.VLiverTutorialInfoPage.FIRST),
            VLiveTutorialCarouselInfoFragment.newInstance(VLiveTutorialCarouselInfoFragment.VLiverTutorialInfoPage.SECOND),
            VLiveTutorialCarouselInfoFragment.newInstance(VLiveTutorialCarouselInfoFragment.VLiverTutorialInfoPage.LAST)
        )

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            // Returns the prebuilt instance for the position rather than creating a fragment.
            return fragments[position]
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): CharacterFileTutorialDialogFragment {
            val fragment = CharacterFileTutorialDialogFragment()
            return fragment
        }
    }

}
