/*
 * Shows an entry-animation screen that hosts an entry-effect list as a child fragment and previews
 * the chosen role's animations in a pager. A role click from the child list either rebuilds the
 * pager with one preview page per animation info or falls back to the cover image and title. The
 * view binding lives only from onCreateView to onDestroyView, so every callback reads it nullably
 * and stops when it is gone. On view creation the screen shows or hides a tutorial stub, attaches
 * the child list once, wires the info badge and retry button, and shows a tutorial dialog when the
 * device setting is off; finishing that dialog turns the setting on.
 */
package com.ixberel.media17.modules.userstyle.fragment

import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentEntryAnimationBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.isFragmentActive
import com.ixberel.media17.modules.entryeffect.model.RoleSettingModel
import com.ixberel.media17.modules.entryeffect.ui.EntryEffectFragment
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.userstyle.dialog.UserStyleTutorialDialogFragment
import com.ixberel.media17.utils.I18nTokenUtils

class EntryAnimationFragment : BaseUserStyleFragment() {

    companion object {
        fun newInstance(): EntryAnimationFragment {
            return EntryAnimationFragment()
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so callbacks arriving without a view
     * return early instead of touching stale views.
     */
    private var binding: FragmentEntryAnimationBinding? = null

    /**
     * Lazy, so one child instance exists per fragment and it is reused when the view is recreated;
     * the listener is assigned before the child is ever added.
     */
    private val entryEffectFragment by lazy {
        EntryEffectFragment.newInstance().apply {
            itemClickListener = entryEffectItemClickListener
        }
    }

    /**
     * Also lazy, so it is built on first use even though entryEffectFragment's initializer reads
     * it first.
     */
    private val entryEffectItemClickListener by lazy {
        object : EntryEffectFragment.EntryEffectItemClickListener {
            override fun onItemClick(roleSetting: RoleSettingModel?, isRoleSelected: Boolean) {
                // A null role ignores the click and leaves the current preview as it is.
                roleSetting?.let { role ->
                    if (!isRoleSelected) {
                        // Logged only when the role was not already selected. It is sent before
                        // the binding check, so it goes out even when the view is gone.
                        GenericLogEventTag.TagBuilder("animation_preivew")
                                .prefix("StyleManagement.EntryAnimation")
                                .component(ComponentType.ROLE.value, role.identity.toString())
                                .build().sendLogEvent(requireContext())
                    }
                    val target = binding ?: return
                    // takeIf turns an empty list into null, so an empty list and a null list both
                    // reach the fallback branch.
                    role.animationInfos?.takeIf { it.isNotEmpty() }?.let { animationInfos ->
                        target.previewCardView.coverImage.visibility = View.GONE
                        target.previewCardView.titleText.visibility = View.GONE
                        val fragments = animationInfos
                                .map { animationInfo ->
                                    EntryAnimationPreviewFragment.newInstance(animationInfo, role.identity)
                                }
                        // A fresh adapter is set on every click. For example, three animation
                        // infos give three pages with visible tabs, while one info gives a single
                        // page with the tabs hidden.
                        target.previewCardView.animationViewpager.adapter = EntryAnimationPreviewAdapter(
                                fragments.toList(),
                                childFragmentManager
                        )
                        // Called after the adapter is set, so the tabs are built from the new
                        // pages.
                        target.previewCardView.amimationTablayout.setupWithViewPager(target.previewCardView.animationViewpager)
                        // Tabs are only shown when there is more than one preview page
                        target.previewCardView.amimationTablayout.visibility =
                                if (fragments.size >= 2) View.VISIBLE else View.GONE
                        target.previewCardView.animationViewpager.visibility = View.VISIBLE
                    } ?: run {
                        target.previewCardView.coverImage.visibility = View.VISIBLE
                        target.previewCardView.titleText.visibility = View.VISIBLE
                        // INVISIBLE keeps the pager's layout space, and the adapter is cleared
                        // below so the previous preview pages are dropped.
                        target.previewCardView.animationViewpager.visibility = View.INVISIBLE
                        target.previewCardView.amimationTablayout.visibility = View.INVISIBLE
                        target.previewCardView.animationViewpager.adapter = null
                    }
                }
            }

            override fun onLoadingChanged(isLoading: Boolean) {
                // The error layout is hidden while loading and shown whenever loading reports
                // false.
                binding?.layoutApiError?.root?.visibility = when (isLoading) {
                    true -> View.GONE
                    false -> View.VISIBLE
                }
            }
        }
    }

    private fun initTutorialFlow() {
        // Runs in the view lifecycle scope, so it is cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            if (!isEntryAnimationEnabled()) {
                showTutorialDialog()
            }
        }
    }

    private fun isEntryAnimationEnabled(): Boolean {
        val setting = Setting
        return setting.deviceSetting.isEntryAnimationEnabled()
    }

    private fun updateEntryStubVisibility(isTutorialNeeded: Boolean) {
        // A ViewStub removes itself after inflation, so on later calls findViewById returns null
        // and the safe calls do nothing.
        if (!isFragmentActive()) return

        binding?.root?.let { layout ->
            val stub = layout.findViewById<ViewStub>(R.id.view_entry_stub)
            if (isTutorialNeeded) {
                stub?.inflate()?.visibility = View.VISIBLE
            } else {
                stub?.visibility = View.GONE
            }
        }
    }

    private fun setEntryAnimationEnabled(enabled: Boolean) {
        Setting.deviceSetting.setEntryAnimationEnabled(enabled)
    }

    private fun showInfoDialog() {
        // Without a rule definition from the child, no dialog is shown.
        val ruleDefinition = entryEffectFragment.getRuleDefinition() ?: return

        // The i18n tokens are turned into spanned text and then plain strings, so any styling is
        // dropped.
        val titleText = I18nTokenUtils.toSpanned(ruleDefinition.title).toString()
        val descriptionText = I18nTokenUtils.toSpanned(ruleDefinition.description).toString()
        DialogLogic.getInstance().showNoteDialog(
                activity,
                titleText,
                descriptionText,
                "StyleManagement.EntryAnimation.Info"
        )
    }

    private fun showTutorialDialog() {
        // No dialog is shown when forFragment returns null.
        val dialogFragment = UserStyleTutorialDialogFragment.forFragment(this) ?: return
        val fragmentManager = childFragmentManager
        try {
            dialogFragment.apply {
                // Finishing the tutorial enables the device setting, so the next initTutorialFlow
                // does not show the dialog again.
                setCompletionListener { setEntryAnimationEnabled(true) }
            }.show(fragmentManager, null)
        } catch (ignored: Throwable) {
            // Failures while showing the tutorial are ignored
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Not attached to the container; the fragment framework adds the returned root itself.
        return FragmentEntryAnimationBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isTutorialNeeded = Setting.appSetting.isEntryAnimationTutorialNeeded()
        // Activity.runOnUiThread runs at once when it is already on the main thread. The stub is
        // left untouched when there is no activity.
        activity?.runOnUiThread {
            updateEntryStubVisibility(isTutorialNeeded)
        }

        val target = binding ?: return
        // The child manager keeps the child across view recreation, so the child is added only
        // once.
        if (!entryEffectFragment.isAdded) {
            childFragmentManager.beginTransaction().apply {
                add(target.previewContainer.id, entryEffectFragment)
            }.commit()
        }
        target.previewCardView.badgeImage.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(it: View?) {
                showInfoDialog()
                // The log event is sent against the fragment's root view, not the clicked badge.
                GenericLogEventTag.TagBuilder("info_click")
                        .prefix("StyleManagement.EntryAnimation")
                        .build().sendViewLogEvent(view)
            }
        })
        // Retry asks the child list to reload, and its loading callback then hides the error
        // layout again.
        target.layoutApiError.btnRetry.clicks {
            entryEffectFragment.refresh()
        }
        initTutorialFlow()
    }

    /**
     * Serves a prebuilt list of pages. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
     * visible page reaches the resumed state.
     */
    class EntryAnimationPreviewAdapter(
            private val fragments: List<Fragment>,
            fm: FragmentManager
    ) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount() = fragments.size

        /**
         * Returns the prebuilt instance for the position rather than creating a new one.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

    }

}
