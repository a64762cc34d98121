/*
 * Shows a full-screen dialog listing the user's growth plans, which GrowthPlanViewModel loads and
 * publishes through LiveData. onViewCreated wires the click and refresh actions first, then the
 * observers. The observers map loading, error and data states onto the views. bindGrowthPlans
 * fills two membership slots (D, E) and one points slot (p), and stores each plan's
 * GrowthPlansType in the slot's view tag. The click handlers read that tag back and pass it to
 * handlePlanClick, which sends a log tag and then opens an activity or a nested dialog.
 */
package com.ixberel.media17.modules.vipmembership.fragment

import android.content.Intent
import android.os.Bundle
import android.util.SizeF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.makeToastForFragment
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.DialogVipMembershipGrowthPlanBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.setViewClickEffect
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loyaltypoint.activity.LoyaltyPointActivity
import com.ixberel.media17.modules.mlevel.activity.MLevelInstructionActivity
import com.ixberel.media17.modules.vipmembership.model.GrowthPlanUiModel
import com.ixberel.media17.modules.vipmembership.model.GrowthPlansType
import com.ixberel.media17.modules.vipmembership.viewmodel.GrowthPlanViewModel
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage(page = "Profile_VIP")
class GrowthPlanDialog: BaseBindingDialogFragment<DialogVipMembershipGrowthPlanBinding>() {

    /**
     * Koin resolves the view model lazily, on first access.
     */
    private val viewModel: GrowthPlanViewModel by viewModel()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogVipMembershipGrowthPlanBinding =
        DialogVipMembershipGrowthPlanBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.vip_membership_growth_plan_dialog)
    }

    override fun onStart() {
        super.onStart()
        // The window is reached through dialog, which can be null. In that case the safe calls
        // skip the full-screen sizing.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both methods reach binding through safe calls, so any listener or observer whose binding
        // is null at this point is skipped.
        initAction()
        initObserver()
    }

    private fun showLoading(binding: DialogVipMembershipGrowthPlanBinding) {
        binding.h.visibility = View.VISIBLE
    }

    private fun hideLoading(binding: DialogVipMembershipGrowthPlanBinding) {
        binding.h.visibility = View.GONE
    }

    private fun stopRefreshing(binding: DialogVipMembershipGrowthPlanBinding) {
        binding.F.isRefreshing = false
    }

    private fun hideErrorViews(binding: DialogVipMembershipGrowthPlanBinding) {
        binding.e.visibility = View.GONE
        binding.f.root.visibility = View.GONE
    }

    /**
     * The loading view is hidden before the error text and views are shown, so the two states
     * never appear together.
     */
    private fun showErrorState(binding: DialogVipMembershipGrowthPlanBinding) {
        hideLoading(binding)
        binding.f.d.setText(R.string.vip_guide_data_error)
        binding.e.visibility = View.VISIBLE
        binding.f.root.visibility = View.VISIBLE
    }

    private fun initAction() {
        binding?.F?.setOnRefreshListener {
            viewModel.syncGrowthPlansInfo()
        }
        // Retry shows h at once instead of waiting for loadingStateLive to emit, then asks the
        // view model to sync again.
        binding?.f?.c?.clicks {
            binding?.let { showLoading(it) }
            viewModel.syncGrowthPlansInfo()
        }
        binding?.c?.clicks {
            dismiss()
        }
        binding?.D?.clicks @DeprecatedGenericLogEvent { view ->
            view.setViewClickEffect()
            // The tag holds the GrowthPlansType that bindGrowthPlans stored for the first
            // membership slot.
            val type = view.tag as GrowthPlansType
            handlePlanClick(type)
        }
        binding?.E?.clicks @DeprecatedGenericLogEvent { view ->
            view.setViewClickEffect()
            // A tag that is not a GrowthPlansType, such as a slot that was never bound, ends the
            // handler with no action.
            val type = view.tag as? GrowthPlansType ?: return@clicks
            handlePlanClick(type)
        }
        binding?.p?.clicks @DeprecatedGenericLogEvent { view ->
            view.setViewClickEffect()
            val type = view.tag as GrowthPlansType
            handlePlanClick(type)
        }
    }

    private fun initObserver() {
        viewModel.loadingStateLive.observe(viewLifecycleOwner) { loading ->
            binding?.let {
                if (loading) showLoading(it) else hideLoading(it)
            }
        }
        // The value is true when there is no error. stopRefreshing runs in both branches, so a
        // pull-to-refresh ends whether or not the sync succeeded.
        viewModel.loadErrorStateLive.observe(viewLifecycleOwner) {
                noError -> binding?.let {
                if (noError) hideErrorViews(it)
                else showErrorState(it)
            }
            binding?.let { stopRefreshing(it) }
        }
        viewModel.growthPlans.observe(viewLifecycleOwner) { growthPlans ->
            binding?.let { bindGrowthPlans(it, growthPlans) }
        }
        // Every emission opens a new tutorial dialog, so showing it only once depends on how often
        // the view model emits.
        viewModel.firstVisitEventLive.observe(viewLifecycleOwner) {
            showTutorialDialog()
        }
        // This toast uses the same error text that showErrorState puts in the error views.
        viewModel.refreshFailedEventLive.observe(viewLifecycleOwner) {
            makeToastForFragment(R.string.vip_guide_data_error)
        }
    }

    private fun bindGrowthPlans(binding: DialogVipMembershipGrowthPlanBinding, growthPlans: GrowthPlanUiModel) {
        binding.F.isVisible = true

        // The region is localized first, and the result fills the placeholder in the year title.
        binding.r.text = getString(
            R.string.vip_plan_growth_plan_year_title,
            AppLogic.getLocalizedString(requireContext(), growthPlans.region)
        )
        binding.s.setText(growthPlans.title)
        binding.d.text = growthPlans.history

        // All three slots are hidden before binding, so a slot shown by an earlier bind disappears
        // when the new model no longer has a plan for it.
        binding.D.isGone = true
        binding.E.isGone = true
        binding.p.isGone = true

        // takeIf turns an empty list into null, which hides section i instead of showing it with
        // no slots.
        val memberships = growthPlans.memberships.takeIf { it.isNotEmpty() }
        if (memberships != null) {
            binding.i.isGone = false
            // Only indexes 0 and 1 fill slots D and E. With three memberships the third is
            // ignored. A NONE entry at index 0 leaves D hidden while E can still show.
            memberships.forEachIndexed { index, model ->
                when (index) {
                    0 -> {
                        if (model.type != GrowthPlansType.NONE) {
                            binding.D.isVisible = true
                            binding.B.setText(model.title)
                            binding.x.setText(model.intro)
                            binding.v.setImageResource(model.icon)
                            binding.z.setText(model.status)
                            binding.D.tag = model.type
                        }
                    }
                    1 -> {
                        if (model.type != GrowthPlansType.NONE) {
                            binding.E.isVisible = true
                            binding.C.setText(model.title)
                            binding.y.setText(model.intro)
                            binding.w.setImageResource(model.icon)
                            binding.A.setText(model.status)
                            binding.E.tag = model.type
                        }
                    }
                }
            }
        } else binding.i.isGone = true

        val points = growthPlans.points.takeIf { it.isNotEmpty() }
        if (points != null) {
            binding.q.isGone = false
            // Every non-NONE entry writes into the same slot p. With two valid points, the second
            // overwrites the first's texts, icon and tag.
            points.forEach { model ->
                if (model.type != GrowthPlansType.NONE) {
                    binding.p.isVisible = true
                    binding.o.setText(model.title)
                    binding.m.setText(model.intro)
                    binding.l.setImageResource(model.icon)
                    binding.n.setText(model.status)
                    binding.p.tag = model.type
                }
            }
        } else binding.q.isGone = true
    }

    private fun showTutorialDialog() {
        // The tutorial is shown through childFragmentManager, so it belongs to this dialog rather
        // than to the hosting activity.
        SimpleDialog().apply {
            setDimRatio(0.9f)
            setModalStyle(
                false,
                48.intDpToPixels(),
                0xFF333333.toInt()
            )
            setTitle(R.string.vip_popup_first_growth_plan_description_title, textSize = 16f)
            setContent(R.string.vip_popup_first_growth_plan_description, textSize = 16f)
            setImagePicture(R.drawable.ic_option_arrow_down_primary, size = SizeF(28f, 10f))
            setOnBottomClicks(R.string.vip_popup_first_growth_plan_description_positive) {
            }
        }.showDialog(childFragmentManager)
    }

    /**
     * Each of the three handled types sends its click tag before it navigates. NONE and any other
     * value do nothing.
     */
    private fun handlePlanClick(type: GrowthPlansType) {
        when (type) {
            GrowthPlansType.V_LEVEL -> {
                GenericLogEventUtils.sendTagWithObject(
                    GenericLogEventTag.TagBuilder("click_vLevel")
                        .prefix("current")
                        .keyword("3c9a8e01-f3bd-4bbb-abe7-6e4573699d0e")
                        .build()
                )
                // MLevelInstructionActivity is started from the hosting activity. This dialog
                // stays added underneath it.
                startActivity(
                    Intent().setClass(requireActivity(), MLevelInstructionActivity::class.java)
                )
            }
            GrowthPlansType.LOYALTY_POINTS -> {
                GenericLogEventUtils.sendTagWithObject(
                    GenericLogEventTag.TagBuilder("click_points")
                        .prefix("current")
                        .keyword("756a2221-dd4b-48bc-9612-9666d825c04d")
                        .build()
                )
                startActivity(
                    Intent().setClass(requireActivity(), LoyaltyPointActivity::class.java)
                )
            }
            GrowthPlansType.VIP_MEMBERSHIP -> {
                GenericLogEventUtils.sendTagWithObject(
                    GenericLogEventTag.TagBuilder("click_VipMembership")
                        .prefix("current")
                        .keyword("fc5230e0-cefa-49a9-bc7b-9be3d3eb559c")
                        .build()
                )
                // The membership info opens as a child dialog on top of this one, instead of as a
                // new activity like the other two types.
                VipMembershipInfoDialog().showDialog(childFragmentManager)
            }
            else -> {}
        }
    }

    fun showIfNotAdded(manager: FragmentManager) {
        // The isAdded check stops the same instance from being added twice. The class's simple
        // name serves as the fragment tag.
        if (!isAdded) {
            super.show(manager, GrowthPlanDialog::class.java.simpleName)
        }
    }
}
