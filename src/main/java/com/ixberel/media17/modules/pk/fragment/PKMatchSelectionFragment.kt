/*
 * Shows the PK match options from a view model shared with other screens, and turns a tapped
 * option into a custom-topic, default-match or match-request call on that view model. When the
 * view is created, the list is set up, the menu is requested, and observers switch between the
 * list, a progress view and an error view. When stream archiving is on and its warning is still
 * due, a tapped option waits behind a warning dialog. Event-detail links open in HtmlActivity, and
 * a log event is sent first.
 */
package com.ixberel.media17.modules.pk.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.extensions.sendLog
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.FragmentPkMatchSelectionBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.archive.dialog.ArchiveWarningDialog
import com.ixberel.media17.modules.pk.adapter.PKMatchSelectionNewAdapter
import com.ixberel.media17.modules.pk.viewmodel.PKStreamerDialogViewModel
import com.ixberel.media17.modules.setting.Setting
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * 配對選擇畫面
 */
class PKMatchSelectionFragment : BaseBindingFragment<FragmentPkMatchSelectionBinding>() {

    companion object {
        fun newInstance() = PKMatchSelectionFragment()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPkMatchSelectionBinding
        get() = FragmentPkMatchSelectionBinding::inflate

    /**
     * Koin's sharedViewModel gives the activity-scoped instance, so the match index and other
     * calls here reach the same view model that other screens use.
     */
    private val viewModel: PKStreamerDialogViewModel by sharedViewModel()

    /**
     * Built lazily on first use in initLayout. An option goes straight to handleMatchSelection
     * unless all three archive checks pass.
     */
    private val adapter: PKMatchSelectionNewAdapter by lazy {
        PKMatchSelectionNewAdapter(
            listener = { matchType, matchTime ->
                if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE)
                    && Setting.getInstance().isStreamArchiveOn() && Setting.getInstance().shouldShowArchiveWarning()
                ) {
                    // On that path, handleMatchSelection runs only from the dialog's confirm
                    // listener.
                    ArchiveWarningDialog.newInstance().apply {
                        setOnConfirmListener {
                            handleMatchSelection(matchType, matchTime)
                        }
                    }.showPkStart(parentFragmentManager)
                } else {
                    handleMatchSelection(matchType, matchTime)
                }
            },
            eventDetailClickListener = { linkUrl ->
                openHtmlPage(linkUrl)
            }
        )
    }

    // PK 自訂主題開關
    private fun isCustomTopicEnabled(): Boolean =
        AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.PK_CUSTOMIZE_TOPIC_AND_DURATION)

    /**
     * initLayout attaches the adapter before any observer can call submitList. The LiveData
     * observers get the latest value even though loadPkMenu is called first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
        initAction()
        initObserver()
    }

    private fun initLayout() {
        binding?.list?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PKMatchSelectionFragment.adapter
            // Turns off item animations when a new list is submitted.
            itemAnimator = null
        }
        // Puts the menu title string into the shared view model.
        viewModel.setString(getString(R.string.pk_menu_title))
    }

    private fun initAction() {
        viewModel.loadPkMenu()
        // Retry repeats the same menu load that initAction started.
        binding?.apiError?.retryButton?.setOnClickListener {
            viewModel.loadPkMenu()
        }
    }

    private fun initObserver() {
        // While loading, the list is hidden and the progress view is shown. After loading, the
        // list is shown and the progress view is hidden.
        viewModel.loading.observe(viewLifecycleOwner, observerKt { isLoading ->
            binding?.list?.setVisible(!isLoading)
            binding?.progress?.setVisible(isLoading)
        })
        // A failed result shows the error view, and null data submits an empty list, so old items
        // are cleared.
        viewModel.pkMenu.observe(viewLifecycleOwner, observerKt { (isSuccess, data) ->
            binding?.apiError?.root?.isVisible = !isSuccess
            adapter.submitList(data ?: emptyList())
        })
    }

    private fun openHtmlPage(linkUrl: String?) {
        // If the fragment is detached and context is null, neither the log event nor the activity
        // start happens.
        context?.let { context ->
            val intent = Intent().apply {
                setClass(context, HtmlActivity::class.java)
                // The link is passed as given, even when it is null.
                putExtra("linkUrl", linkUrl)
            }
            GenericLogEventTag.TagBuilder("btn_details")
                .prefix("Livestream_PKmatch")
                .keyword("61742704-441c-48bc-8a48-25715c8a63f7")
                .build()
                .sendLog(context)
            startActivity(intent)
        }
    }

    private fun handleMatchSelection(matchType: Int?, duration: Int?) {
        // A null duration becomes 1. A null matchType stores matchIndex 1 but matches no branch,
        // so nothing else happens. A type such as 4 is stored as-is and also does nothing.
        val safeDuration = duration ?: 1
        viewModel.matchIndex = matchType ?: 1
        when (matchType) {
            // For type 1, the log is sent whether the custom-topic path or the default path is
            // taken.
            1 -> {
                if (isCustomTopicEnabled()) {
                    viewModel.toCustomTopic()
                } else {
                    viewModel.selectMatchDefault(matchType, safeDuration)
                }
                logMatchButton(matchType)
            }

            // Type 2 never sends a match-button log. With custom topics off, it requests a match
            // using only the duration.
            2 -> {
                if (isCustomTopicEnabled()) {
                    viewModel.toCustomTopic()
                } else {
                    viewModel.requestMatch(safeDuration)
                }
            }

            3 -> {
                viewModel.selectMatchDefault(matchType, safeDuration)
                logMatchButton(matchType)
            }
        }
    }

    /**
     * Only types 1 and 3 send a log event. Any other type sends nothing.
     */
    private fun logMatchButton(matchType: Int) {
        context?.let { context ->
            when (matchType) {
                1 -> {
                    GenericLogEventTag.TagBuilder("pk_match_btn")
                        .traceApiName("createPK")
                        .build()
                        .sendLog(context)
                }

                3 -> {
                    GenericLogEventTag.TagBuilder("pk_match_btn_schedule")
                        .prefix("Livestream_PKmatch")
                        .keyword("87284169-14e9-4897-914f-fe0c996df400")
                        .build()
                        .sendLog(context)
                }
            }
        }
    }

}
