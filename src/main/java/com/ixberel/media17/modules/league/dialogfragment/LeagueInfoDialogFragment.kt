/*
 * Three-page league introduction shown in a dialog, paged with ViewPager2 and a TabLayout that
 * TabLayoutMediator links to it. onCreateView inflates the binding and then wires the pager and
 * the buttons, so the binding must exist before setupViewPager and initAction run. The next button
 * moves the selected tab forward and dismisses on the last page, while a page-change callback
 * relabels it for that last page. onStart sets the window width once the dialog window is
 * available.
 */
package com.ixberel.media17.modules.league.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogLeagueInfoBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.league.fragment.LeagueInfoFragment
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class LeagueInfoDialogFragment : BaseDialogFragment() {

    companion object {

        fun newInstance() = LeagueInfoDialogFragment()
    }

    private lateinit var binding: DialogLeagueInfoBinding
    private lateinit var infoAdapter: LeagueInfoAdapter

    /**
     * The page count comes from the size of the three-element fragments list, while createFragment
     * builds each page from pages, so both arrays must keep the same length and order or a
     * position would fall outside pages.
     */
    class LeagueInfoAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        private var fragments: ArrayList<LeagueInfoFragment> = arrayListOf(
            LeagueInfoFragment.newInstance(LeagueInfoFragment.LeagueInfoPage.FIRST),
            LeagueInfoFragment.newInstance(LeagueInfoFragment.LeagueInfoPage.SECOND),
            LeagueInfoFragment.newInstance(LeagueInfoFragment.LeagueInfoPage.LAST)
        )

        private val pages = arrayOf(
            LeagueInfoFragment.LeagueInfoPage.FIRST,
            LeagueInfoFragment.LeagueInfoPage.SECOND,
            LeagueInfoFragment.LeagueInfoPage.LAST
        )

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            // Returns a new instance on every call, as FragmentStateAdapter expects, because it
            // may recreate pages it has destroyed.
            return LeagueInfoFragment.newInstance(pages[position])
        }
    }

    private fun setDialogSize() {
        // Touching outside does not cancel the dialog. For a 1080 px wide screen the window
        // becomes 1026 px wide, with wrapped height.
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            // 決定自訂 dialog 的顯示大小
            window?.setLayout((resources.displayMetrics.widthPixels * 0.95).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun setupViewPager() {

        infoAdapter = LeagueInfoAdapter(this@LeagueInfoDialogFragment)

        binding.viewPager.adapter = infoAdapter

        val tabLayout = binding.tabLayout
        val viewPager = binding.viewPager
        // The tab configuration callback is empty, so the tabs carry no text. The mediator creates
        // one tab per adapter item and keeps tab and page selection in sync.
        val tabLayoutMediator = TabLayoutMediator(
            tabLayout, viewPager
        ) { _, _ ->
        }
        tabLayoutMediator.attach()
    }

    private fun initAction() {
        binding.buttonNext.clicks {
            // With three pages the last index is 2. From tab 2 the button dismisses; otherwise
            // selecting tab n+1 makes the mediator scroll the pager to that page.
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
                // The label switches to the take-a-league text only on the last position and back
                // to next everywhere else, including after the user swipes.
                binding.buttonNext.text =
                    if (position == infoAdapter.itemCount - 1) getString(R.string.take_a_league) else getString(
                        R.string.next
                    )
                super.onPageSelected(position)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FullscreenTranslucentDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogLeagueInfoBinding.inflate(inflater, container, false)

        setupViewPager()
        initAction()

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        setDialogSize()
    }
}
