/*
 * Shows guardian information received through fragment arguments as a two-page instruction pager
 * with tabs and, when the info has an overview, a vertical list of subscribers. Tapping the title
 * runs a callback set by the caller and sends log events. onViewCreated runs initIntent, init,
 * initLayout and initAction in that order. The info must be read before the list is built, and the
 * pager manager must exist before pages are added, because calls on a null manager are skipped
 * without error.
 */
package com.ixberel.media17.modules.iap.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.fenvolor.core.extension.OnPageChangeListener
import com.fenvolor.core.extension.addSpacingDecoration
import com.fenvolor.core.extension.setVerticalLayoutManager
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentGuardianBinding
import com.ixberel.media17.databinding.LayoutGuardianDescriptionBinding
import com.ixberel.media17.databinding.LayoutGuardianPrivilegeBinding
import com.ixberel.media17.modules.common.model.GuardianInfoModel
import com.ixberel.media17.modules.iap.adapter.SubscribersAdapter
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.util.ViewPagerManager
import org.koin.android.ext.android.inject

class GuardianFragment : BaseBindingFragment<FragmentGuardianBinding>() {
    private var viewPagerManager: ViewPagerManager? = null
    private var guardianInfo: GuardianInfoModel? = null
    private var listener: (() -> Unit)? = null
    private val logEventManager by inject<LogEventManager>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentGuardianBinding =
        FragmentGuardianBinding::inflate

    companion object {
        private const val ARG_GUARDIAN_INFO = "intent_guardian_info"
        /**
         * A null model is allowed; the fragment then shows the pager but not the subscriber list.
         */
        fun newInstance(guardianInfo: GuardianInfoModel?): GuardianFragment {

            val fragment = GuardianFragment()
            val bundle = bundleOf(ARG_GUARDIAN_INFO to guardianInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    fun init() {
        // If the binding is null, null views are passed on and the manager is created anyway.
        viewPagerManager = ViewPagerManager(binding?.vpGuardianInstruction, binding?.tabLayout)
    }

    fun initIntent() {
        // The nullable cast means a missing key or absent arguments leaves guardianInfo null
        // instead of throwing.
        guardianInfo = arguments?.let { it.getSerializable(ARG_GUARDIAN_INFO) as GuardianInfoModel? }
    }

    private fun initLayout() {
        initViewPagers()
        initSubscribers()
    }

    /**
     * Only one callback is kept; a later call replaces the earlier one.
     */
    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    private fun initViewPagers() {
        // The privilege page is added first and the description page second, both with empty
        // titles, so tab order follows this order.
        viewPagerManager?.addPage(
            LayoutGuardianPrivilegeBinding.inflate(layoutInflater).root,
            ""
        )
        viewPagerManager?.addPage(
            LayoutGuardianDescriptionBinding.inflate(layoutInflater).root,
            ""
        )
        // This must come after both addPage calls so the tab layout sees every page.
        viewPagerManager?.setupWithTabLayout()
    }

    private fun initSubscribers() {
        // The list is only made visible when both the binding and the overview exist; otherwise it
        // keeps its layout's default visibility.
        binding?.let { binding->
            guardianInfo?.overview?.let { it ->
                binding.rvGuardians.apply {
                    setVisible(true)
                    setVerticalLayoutManager()
                    addSpacingDecoration(startDp = 20)
                    adapter = SubscribersAdapter(it)
                }
            }
        }
    }

    private fun initAction() {
        binding?.let { binding->
            val viewPager = binding.vpGuardianInstruction
            val listener = OnPageChangeListener()
            // Every page selection sends the same tag whichever page was chosen, and nothing is
            // logged once the fragment has no context.
            listener.setOnPageSelectedListener {
                context?.let { context ->
                    GenericLogEventTag.TagBuilder("info_pageSelected").prefix("current").build().sendLogEvent(
                        context
                    )
                }
            }
            viewPager.addOnPageChangeListener(listener)
            binding.titleText.setOnClickListener { onButtonClick(it) }
        }
    }

    /**
     * The caller's callback runs before the view log event and the tracking call.
     */
    private fun onButtonClick(it: View) {
        listener?.invoke()
        GenericLogEventTag.TagBuilder(it).prefix("current").build().sendViewLogEvent(it)
        logEventManager.trackGuardianButtonClick()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initIntent()
        init()
        initLayout()
        initAction()
    }
}
