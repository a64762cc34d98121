/*
 * A full-screen dialog fragment that shows a user's VIP membership from a Koin-provided
 * VipMembershipViewModel. onViewCreated first wires the click handlers and list adapters, then
 * subscribes to the view model's streams, and each stream's handler redraws one part of the layout
 * through the binding. loadingState and hasMembership drive the loading, error and pull-to-refresh
 * indicators. The active and inactive panels are view stubs inflated by showVipStatus, and the
 * active panel's binding is kept so showVipCurrentInfo can fill it. Link taps log an event where
 * the code builds one, then open HtmlActivity or an external viewer.
 */
package com.ixberel.media17.modules.vipmembership.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.SizeF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.makeToastForFragment
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogVipMembershipInfoBinding
import com.ixberel.media17.databinding.LayoutVipMembershipActiveBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.extensions.setViewClickEffect
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.vipmembership.adapter.VipEventAdapter
import com.ixberel.media17.modules.vipmembership.adapter.VipUnlockedRewardAdapter
import com.ixberel.media17.modules.vipmembership.model.VipCurrentInfo
import com.ixberel.media17.modules.vipmembership.model.VipEventInfo
import com.ixberel.media17.modules.vipmembership.model.VipRenewalInfo
import com.ixberel.media17.modules.vipmembership.model.VipRewardInfo
import com.ixberel.media17.modules.vipmembership.viewmodel.VipMembershipViewModel
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrl

/**
 * Page name used for generic log events. Every view update runs through the nullable binding, so
 * an emission that arrives after the view is gone is ignored.
 */
@GenericLogEventPage(page = "Profile_VIP.Membership")
class VipMembershipInfoDialog : BaseBindingDialogFragment<DialogVipMembershipInfoBinding>() {

    /**
     * Resolved lazily through Koin and scoped to this fragment, so retries, refreshes and
     * expand/collapse all act on the same state.
     */
    private val viewModel: VipMembershipViewModel by viewModel()

    /**
     * Null until showVipStatus inflates the active stub. While it is null, showVipCurrentInfo
     * skips the card fields and does not store them for later.
     */
    private var activeBinding: LayoutVipMembershipActiveBinding? = null

    /**
     * isAdded blocks a second show while this instance is already attached. The tag is the simple
     * class name.
     */
    fun showDialog(manager: FragmentManager) {
        if (!isAdded) {
            super.show(manager, VipMembershipInfoDialog::class.java.simpleName)
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogVipMembershipInfoBinding = DialogVipMembershipInfoBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, so it belongs in onCreate and not later.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialog)
    }

    /**
     * The window exists once the dialog starts, so the full-screen size is applied here. Without
     * it the window would keep the theme's default size.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapters are attached before the observers subscribe. The list handlers cast the adapter
        // with as?, so data that arrived with no adapter attached would be dropped.
        initAction()
        initObserver()
    }

    private fun initAction() {
        binding?.let {
            // Retry shows the spinner at once, before the sync reports any loading state.
            it.errorStatus?.textView1?.clicks {
                binding?.let(::showLoading)
                viewModel.syncVipMembershipInfo()
            }
            it.imageView1?.clicks {
                dismiss()
            }
            it.imageView2?.clicks {
                it.setViewClickEffect()
                showAboutVipFaq()
            }
            it.imageView3?.clicks {
                it.setViewClickEffect()
                // The pair holds a string resource id for the title and a URL. A null result means
                // the tap does nothing.
                viewModel.getFaqInfo()?.let { faq ->
                    startActivity(Intent(requireContext(), HtmlActivity::class.java).apply {
                        putExtra("linkTitle", getString(faq.first))
                        putExtra("linkTitleSize", 16)
                        putExtra("linkUrl", faq.second)
                        putExtra("logPage", "Profile_VIP.Membership.Overview")
                    })
                }
            }
            // A pull only re-syncs. The spinner is stopped by the hasMembership observer and not
            // here.
            it.swipeRefreshLayout?.run {
                setOnRefreshListener {
                    viewModel.syncVipMembershipInfo()
                }
            }
            it.actVipChannel?.clicks {
                it.setViewClickEffect()
                // With no channel link, nothing is logged and nothing opens. Otherwise the event
                // is logged before the external view intent starts.
                viewModel.getChannelLink()?.let { link ->
                    GenericLogEventUtils.logEvent(
                        tag = GenericLogEventTag.TagBuilder("click_vip_channel")
                            .prefix("current")
                            .component(
                                componentType = ComponentType.LINK.value,
                                componentID = link
                            )
                            .keyword("5f4e9984-e631-466c-ac90-895bc10c23e1")
                            .build()
                    )
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                }
            }
            // Horizontal list whose items are supplied later by showRewardList.
            it.vipUnlockedRewardList?.run {
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                adapter = VipUnlockedRewardAdapter()
            }
            it.vipEventList?.run {
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                adapter = VipEventAdapter().apply {
                    setOnClickEventListener(object : VipEventAdapter.OnClickEventListener {
                        // Expand and collapse only tell the view model. The new list comes back
                        // through the events stream and showEventList.
                        override fun onSeeMore() {
                            viewModel.expandLimitedEvents()
                        }

                        override fun onSeeLess() {
                            viewModel.collapseLimitedEvents()
                        }

                        override fun onEventClick(model: VipEventInfo) {
                            GenericLogEventUtils.logEvent(
                                tag = GenericLogEventTag.TagBuilder("click_vip_event")
                                    .prefix("current")
                                    .component(
                                        componentType = ComponentType.LINK.value,
                                        componentID = model.link
                                    )
                                    .keyword("0519b729-cc01-4909-9782-12d364d0a2fc")
                                    .build()
                            )
                            // Opens the event's page. Unlike the FAQ screen, no logPage extra is
                            // passed, and the title is a string resource id.
                            startActivity(Intent(requireContext(), HtmlActivity::class.java).apply {
                                putExtra("linkTitle", getString(model.title))
                                putExtra("linkTitleSize", 16)
                                putExtra("linkUrl", model.link)
                            })
                        }
                    })
                }
            }
        }
    }

    private fun initObserver() {
        viewModel.loadingState.observerKt(viewLifecycleOwner) {
            if (it) {
                binding?.let(::showLoading)
            } else {
                binding?.let(::hideLoading)
            }
        }
        // Every hasMembership emission ends a pull-to-refresh, whichever state it reports. A
        // refresh whose sync never emits here keeps spinning.
        viewModel.hasMembership.observerKt(viewLifecycleOwner) {
            if (it) {
                binding?.let(::hideErrorState)
            } else {
                binding?.let(::showErrorState)
            }
            binding?.let(::stopRefreshing)
        }
        viewModel.isVip.observerKt(viewLifecycleOwner) {
            binding?.let { binding ->
                showVipStatus(binding, it)
            }
        }
        // The pair carries the currency symbol, which may be null, and the current membership
        // info.
        viewModel.currentInfo.observerKt(viewLifecycleOwner) {
            binding?.let { binding ->
                showVipCurrentInfo(binding, it.first, it.second)
            }
        }
        viewModel.renewalInfo.observerKt(viewLifecycleOwner) {
            binding?.let { binding ->
                showRenewalInfo(binding, it)
            }
        }
        viewModel.rewards.observerKt(viewLifecycleOwner) {
            binding?.let { binding ->
                showRewardList(binding, it)
            }
        }
        viewModel.events.observerKt(viewLifecycleOwner) {
            binding?.let { binding ->
                showEventList(binding, it)
            }
        }
        // The emitted level number is formatted into the title of a non-cancelable dialog.
        viewModel.levelUp.observerKt(viewLifecycleOwner) {
            showLevelEarnedDialog(it)
        }
        // Shows a generic error toast on each emission. The emitted value is ignored.
        viewModel.unitEvent.observerKt(viewLifecycleOwner) {
            makeToastForFragment(R.string.vipMembershipErrorText)
        }
    }

    /**
     * The current level icon shows only for a non-empty URL. A null nextLevel is treated as the
     * top level. For example, with a max of 100 the bar is set to 100, the next icon is hidden and
     * the next name is cleared.
     */
    private fun showRenewalInfo(binding: DialogVipMembershipInfoBinding, info: VipRenewalInfo) {
        binding.textView8.text = info.progressInfo
        binding.textView6.text = info.progressMsg
        binding.textView4.text = info.currentLevel.name
        info.currentLevel.icon.takeIf { it.isNotEmpty() }?.let { icon ->
            binding.vipCurrentLevelIcon.isVisible = true
            binding.vipCurrentLevelIcon.loadUrl(icon)
        } ?: run {
            binding.vipCurrentLevelIcon.isVisible = false
            // Clears any image loaded by an earlier emission, so a hidden icon keeps no stale
            // picture.
            binding.vipCurrentLevelIcon.setImageDrawable(null)
        }
        info.nextLevel?.let { nextLevel ->
            binding.progressBar2.progress = info.progress
            binding.vipNextLevelIcon.isVisible = true
            // Unlike the current icon, the next icon is loaded without checking for an empty URL.
            binding.vipNextLevelIcon.loadUrl(nextLevel.icon)
            binding.textView5.text = nextLevel.name
        } ?: run {
            binding.progressBar2.progress = binding.progressBar2.max
            binding.vipNextLevelIcon.isVisible = false
            binding.vipNextLevelIcon.setImageDrawable(null)
            binding.textView5.text = ""
        }
    }

    /**
     * An empty list hides the title and the list but does not call setItems, so the adapter keeps
     * its previous items.
     */
    private fun showRewardList(binding: DialogVipMembershipInfoBinding, list: List<VipRewardInfo>) {
        (list.takeIf { it.isNotEmpty() })?.let { rewardList ->
            binding.vipUnlockedRewardTitle.isVisible = true
            binding.vipUnlockedRewardList.isVisible = true
            binding.vipUnlockedRewardList.apply {
                (adapter as? VipUnlockedRewardAdapter)?.setItems(rewardList)
            }
        } ?: run {
            binding.vipUnlockedRewardTitle.isVisible = false
            binding.vipUnlockedRewardList.isVisible = false
        }
    }

    /**
     * Same rule as the rewards: an empty list hides the section and leaves the adapter's old
     * events in place.
     */
    private fun showEventList(binding: DialogVipMembershipInfoBinding, list: List<VipEventInfo>) {
        (list.takeIf { it.isNotEmpty() })?.let { eventList ->
            binding.vipCardEventTitle.isVisible = true
            binding.vipEventList.isVisible = true
            binding.vipEventList.apply {
                (adapter as? VipEventAdapter)?.setEvents(eventList)
            }
        } ?: run {
            binding.vipCardEventTitle.isVisible = false
            binding.vipEventList.isVisible = false
        }
    }

    /**
     * Using the child fragment manager ties the FAQ dialog's lifetime to this dialog.
     */
    private fun showAboutVipFaq() =
        AboutVipFaqDialog().showDialog(childFragmentManager)

    private fun showLevelEarnedDialog(currentLevel: Int) {
        SimpleDialog().apply {
            isCancelable = false
            dimRatio = 0.9F
            // 48 dp is converted to pixels for the modal style, with an opaque ARGB colour
            // literal.
            setModalStyle(false, 48.intDpToPixels(), 0xFF333333.toInt())
            setTitle(
                text = this@VipMembershipInfoDialog.getString(R.string.vip_level_earned, currentLevel.toString()),
                textSize = 16f
            )
            setContent(R.string.vip_now_you_own, textSize = 16f)
            // The same drawable is shown whatever the earned level.
            setImagePicture(R.drawable.user_title_lv_27, size = SizeF(28F, 10F))
            // OK only closes the dialog. It has an empty action and there is no other way out,
            // because the dialog is not cancelable.
            setOnBottomClicks(R.string.ok) { }
        }.showDialog(childFragmentManager)
    }

    private fun showVipCurrentInfo(
        binding: DialogVipMembershipInfoBinding,
        currencySymbol: String?,
        currentInfo: VipCurrentInfo
    ) {
        // The card fields are written only once the active panel exists. If this info arrives
        // before isVip is true, the card stays empty until currentInfo emits again.
        activeBinding?.let {
            it.vipCardImage.loadUrl(currentInfo.currentLevel.cardImage)
            it.priceText.text = currentInfo.currentLevel.name
            it.unitText.text = currencySymbol
            it.dayText.text = getString(R.string.vipDays, currentInfo.period)
        }
        // The channel button shows only when the current level has a non-empty channel link,
        // matching the null check on getChannelLink in the click handler.
        binding.actVipChannel.isVisible = currentInfo.currentLevel.channelLink.isNotEmpty()
    }

    // The view stubs are inflated on first use and only toggled afterwards.
    private fun showVipStatus(
        binding: DialogVipMembershipInfoBinding,
        isVipActivate: Boolean
    ) {
        if (isVipActivate) {
            // A stub that has a parent has not been inflated yet. inflate() replaces the stub in
            // the hierarchy, so afterwards its parent is null.
            if (binding.vipActiveView.parent != null) {
                binding.vipActiveView.inflate()
                // Binds from the dialog root, which works because the inflated layout is now part
                // of that hierarchy. The reward click handler is registered only once, at
                // inflation.
                LayoutVipMembershipActiveBinding.bind(binding.root).also {
                    it.actCheckReward.clicks {
                        it.setViewClickEffect()
                        RewardInfoDialog().showDialog(childFragmentManager)
                    }
                }.also {
                    activeBinding = it
                }
            } else {
                // After inflation, a ViewStub forwards visibility changes to the view it inflated.
                binding.vipActiveView.isVisible = true
            }
            // The other panel is hidden only if it was inflated. A stub that was never inflated
            // shows nothing.
            if (binding.vipInactiveView.parent == null) {
                binding.vipInactiveView.isVisible = false
            }
        } else {
            if (binding.vipInactiveView.parent != null) {
                binding.vipInactiveView.inflate()
            } else {
                binding.vipInactiveView.isVisible = true
            }
            if (binding.vipActiveView.parent == null) {
                binding.vipActiveView.isVisible = false
            }
        }
        // The content stays hidden until the first isVip emission.
        binding.contentLayout.isVisible = true
    }

    private fun showErrorState(binding: DialogVipMembershipInfoBinding) {
        // An error also stops the loading spinner, so the two never show together.
        binding.let(::hideLoading)
        binding.errorStatus.textView2.setText(R.string.vipMembershipErrorText)
        binding.errorBgLayout.isVisible = true
        binding.errorStatus.root.isVisible = true
    }

    private fun showLoading(binding: DialogVipMembershipInfoBinding) {
        binding.loadingProgress.isVisible = true
    }

    private fun hideLoading(binding: DialogVipMembershipInfoBinding) {
        binding.loadingProgress.isVisible = false
    }

    private fun stopRefreshing(binding: DialogVipMembershipInfoBinding) {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    private fun hideErrorState(binding: DialogVipMembershipInfoBinding) {
        binding.errorBgLayout.isVisible = false
        binding.errorStatus.root.isVisible = false
    }
}
