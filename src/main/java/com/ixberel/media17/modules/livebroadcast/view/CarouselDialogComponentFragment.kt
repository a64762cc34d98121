/*
 * Shows a frameless full-screen dialog that pages through the DialogContent list from its bundle
 * arguments, one CarouselDialogContentFragment per page in a ViewPager2 linked to a TabLayout.
 * onCreateView sets up the pager and adapter before the click and page listeners, because those
 * listeners read infoAdapter.itemCount. The next button selects the following tab, the mediator
 * turns that into a page change, and the page callback relabels the button on the last page.
 */
package com.ixberel.media17.modules.livebroadcast.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.databinding.DialogCarouselComponentBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class CarouselDialogComponentFragment : BaseDialogFragment() {

    /**
     * Arguments are read lazily from the fragment bundle; dialogContentList supplies the pages.
     */
    private var args by BundleArgsCreator(CarouselDialogComponentFragmentArgs::class.java)

    private lateinit var binding: DialogCarouselComponentBinding

    private lateinit var infoAdapter: CarouselAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.full_screen_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogCarouselComponentBinding.inflate(inflater, container, false)
        setupViewPager()
        initAction()
        return binding.root
    }

    private fun setDialogSize() {
        dialog?.run {
            setCanceledOnTouchOutside(false)
            // The window takes 95% of the screen width and wraps its content height; for example,
            // a 1080 px wide screen gives 1026 px.
            val width = (resources.displayMetrics.widthPixels * 0.95).toInt()
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.setLayout(width, height)
        }
    }

    private fun setupViewPager() {
        val contentList = args.dialogContentList

        infoAdapter = CarouselAdapter(this, contentList)
        binding.viewPager.adapter = infoAdapter

        val tabLayout = binding.tabLayout
        // The empty configurator leaves the tabs without text, but attaching still makes one tab
        // per page and keeps the tab selection and pager position in sync.
        TabLayoutMediator(tabLayout, binding.viewPager) { _, _ ->
        }.attach()
    }

    private fun initAction() {

        binding.buttonNext.clicks {
            // On the last index (index 2 of 3 items, for example), a press dismisses the dialog;
            // otherwise it selects the next tab.
            if (binding.tabLayout.selectedTabPosition == infoAdapter.itemCount - 1) {
                dismiss()
            } else {
                binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition + 1)?.select()
            }
        }

        binding.clostBtn.clicks {
            dismiss()
        }

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.buttonNext.text = if (position == infoAdapter.itemCount - 1) {
                    getString(R.string.livestream_create_dialog_button_done)
                } else {
                    getString(R.string.livestream_create_dialog_button_next)
                }
                super.onPageSelected(position)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Sizing waits until onStart, when the dialog's window exists and can be resized.
        setDialogSize()
    }

    /**
     * Builds each page on demand from the list position, so an empty list shows no pages.
     */
    class CarouselAdapter(fragment: Fragment, private val list: List<DialogContent>) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return list.size
        }
        override fun createFragment(position: Int): Fragment {
            val item = list[position]
            return CarouselDialogContentFragment.newInstance(item)
        }
    }

    companion object
}
