/*
 * Lists the current user's stream archives and lets the user watch one, cancel its auto-publish,
 * or publish it to the profile. The activity attaches a RecyclerView adapter whose item events go
 * to ArchiveManagementViewModel. It observes the view model's LiveData to fill the list, toggle
 * the progress and empty views, and show toasts and dialogs. Choosing an item's more menu sets
 * selectedMetadata, whose observer opens a report-style dialog; its publish option leads, through
 * an optional rule dialog, to an edit dialog. Returning from the player with result 101 removes
 * that archive and shows a toast with a shortcut to the profile archive.
 */
package com.ixberel.media17.modules.archive.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.ActivityArchiveManagementBinding
import com.ixberel.media17.modules.archive.adapter.ArchiveManagementAdapter
import com.ixberel.media17.modules.archive.adapter.viewholder.ArchiveManagementViewHolder
import com.ixberel.media17.modules.archive.fragment.ArchiveRuleDialogFragment
import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.modules.archive.ui.fragment.ArchiveEditDialogFragment
import com.ixberel.media17.modules.archive.ui.fragment.ArchiveEditDialogListener
import com.ixberel.media17.modules.archive.viewmodel.ArchiveManagementViewModel
import com.ixberel.media17.modules.clip.args.ReportDialogListUtil
import com.ixberel.media17.modules.clip.dialog.ReportDialogFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.NotifyProvider
import com.ixberel.media17.view.ActionToast
import kotlinx.coroutines.Job
import org.koin.androidx.viewmodel.ext.android.viewModel

class ArchiveManagementActivity : BaseBindingActivity<ActivityArchiveManagementBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActivityArchiveManagementBinding
        get() = ActivityArchiveManagementBinding::inflate

    private val archiveViewModel: ArchiveManagementViewModel by viewModel()
    /**
     * Read once, on the first fetch, and reused for every later fetch in this activity instance.
     */
    private val userId by lazy { Setting.getUserSetting().getUserId() }
    private var adapter: ArchiveManagementAdapter? = null
    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the Activity Result API requires. Only result code 101 is handled; any other code leaves the
     * list unchanged.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 101) {
                // The success toast below is shown even when the result carries no archive id, in
                // which case nothing is removed.
                result.data?.getStringExtra("key_archive_id")
                    ?.let { archiveId ->
                        archiveViewModel.removeArchive(archiveId)
                    }
                publishSuccessToast()
            }
        }

    /**
     * Results reach the screen through the archiveList and loading observers, not through the
     * returned Job.
     */
    private fun fetchArchives(): Job {
        return archiveViewModel.getArchiveManagementData(userId)
    }

    /**
     * Posts a GoToArchiveInSelfProfile notify through NotifyProvider and then finishes. It serves
     * as the profile button's action, the toast button's action and a replacement for a normal
     * back.
     */
    private fun goToProfileArchive() {
        NotifyProvider.getInstance().post(ActivityNotify(ActivityNotify.NotifyStatus.GoToArchiveInSelfProfile))
        finish()
    }

    private fun setupAdapter() {
        adapter = ArchiveManagementAdapter().apply {
            // Events are routed by type. ShowMoreDialogEvent only stores the selection; the dialog
            // itself appears when selectedMetadata emits.
            setOnItemEventListener { _, event ->
                when (event) {
                    is ArchiveManagementViewHolder.ShowMoreDialogEvent -> {
                        archiveViewModel.selectArchiveMetadata(event.archiveMetadata)
                    }
                    is ArchiveManagementViewHolder.CancelAutoPublishEvent -> {
                        archiveViewModel.cancelAutoPublish(event.archiveId)
                    }
                    is ArchiveManagementViewHolder.GoArchiveVideoEvent -> {
                        val intent = ArchivePlayerActivity.createIntent(
                            context = this@ArchiveManagementActivity,
                            archiveId = event.archiveId
                        )
                        // Launched through resultLauncher so the player's result can remove the
                        // archive from this list.
                        resultLauncher.launch(intent)
                    }
                }
            }
        }
        // Each bind-end signal triggers another fetch for the same user. What that request adds to
        // the list is decided by the view model.
        adapter?.setOnItemBindEndListener {
            fetchArchives()
        }
    }

    private fun init() {
        setupAdapter()
        // The adapter is attached before onCreate registers the observers, so the first submitted
        // list has a target.
        binding.rvArchive.adapter = adapter
        binding.btnBack.setOnClickListener { onBackPressed() }
        binding.btnGoToProfile.setOnClickListener { goToProfileArchive() }
        // Example: 259200 seconds gives 3, which becomes the format argument of the description
        // string.
        val s = Setting.getUserSetting().getArchiveKeepSeconds()
        val days = getString(2131886158)
        // seconds to whole days
        binding.tvDescription.text = StringCompact.format2(days, s / 86400)
    }

    /**
     * && binds tighter than ||, so a RECORDING archive shows whatever its duration. A SUCCESS
     * archive needs a duration above 0, and every other state is hidden.
     */
    private fun isArchiveVisible(metadata: ArchiveMetadata) =
        metadata.duration > 0 && metadata.state == ArchiveMetadata.ArchiveState.SUCCESS ||
                metadata.state == ArchiveMetadata.ArchiveState.RECORDING

    private fun observeArchiveViewModel() {
        archiveViewModel.archiveList.observe(
            this,
            Observer { archives ->
                val filteredList = archives?.filter {
                    isArchiveVisible(it.archive)
                }
                binding.emptyView.setVisible(filteredList.isNullOrEmpty())
                filteredList?.let { adapter?.submitList(it) }
            }
        )

        archiveViewModel.loading.observe(
            this,
            Observer { loading ->
                binding.progressArchive.setVisible(loading)
            }
        )

        // Only shows a toast; this observer does not refetch the list.
        archiveViewModel.publishCancelled.observe(
            this,
            Observer {
                val text = getString(2131886154)
                ToastCompat.makeFromText(this, text, Toast.LENGTH_SHORT).show()
            }
        )

        // Every error emission shows the same connection-error toast, whichever request failed.
        archiveViewModel.error.observe(
            this,
            Observer {
                ToastCompat.makeFromText(this, getString(R.string.connet_erroe), Toast.LENGTH_SHORT).show()
            }
        )

        archiveViewModel.selectedMetadata.observe(
            this,
            Observer { metadata ->
                // the owner's delete row is shown (isOwner), the hide rows are not (canReportAsArchive)
                val items = ReportDialogListUtil.getReportTexts(
                    visible = metadata.visibility,
                    canReportAsArchive = false,
                    isOwner = true
                )
                DialogLogic.getInstance()
                    .showReportDialog(
                        this,
                        items,
                        "Profile_StreamArchive.moresetting",
                        object : ReportDialogFragment.OnReportDialogEventListener {
                            // Only option 11 is acted on; any other option id chosen in the dialog
                            // does nothing here.
                            override fun onReportDialogEvent(optionId: Int, reason: String) {
                                // 11: publish-to-profile option
                                when (optionId) {
                                    11 -> {
                                        GenericLogEventTag.TagBuilder("button_publishtoprofile")
                                            .keyword("button_publishtoprofile")
                                            .prefix("Profile_StreamArchive.moresetting")
                                            .build()
                                            .trackTag()
                                        // When the rule must be shown, the publish dialog opens
                                        // only through the rule dialog's callback.
                                        if (Setting.getUserSetting().shouldShowArchiveRule()) {
                                            ArchiveRuleDialogFragment.newInstance { showPublishDialog(metadata) }.show(
                                                supportFragmentManager,
                                                ""
                                            )
                                        } else {
                                            showPublishDialog(metadata)
                                        }
                                    }
                                }
                            }
                        },
                        {}
                    )
            }
        )
    }

    /**
     * The toast's button calls goToProfileArchive, which also finishes this activity.
     */
    private fun publishSuccessToast() {
        ActionToast.Builder()
            .setActivity(this)
            .setContentText(getString(2131886170))
            .setButtonText(getString(2131886171))
            .setCheckListener {
                goToProfileArchive()
            }
            .build()
            .show()
    }

    private fun showPublishDialog(metadata: ArchiveMetadata) {
        ArchiveEditDialogFragment.create(ArchiveEditDialogFragment.DialogType.PUBLISH, metadata, object : ArchiveEditDialogListener {
            override fun onEditFinished() {
                // Refetches this archive's metadata by id after the edit; with a null archiveID
                // only the toast is shown.
                metadata.archiveID?.let {
                    archiveViewModel.fetchArchiveMetadata(it)
                }
                publishSuccessToast()
            }
        }).show(supportFragmentManager, "")
    }

    override fun onBackPressed() {
        // When started with KEY_IS_FROM_BROADCAST_END true, back goes to the profile archive
        // instead of the previous screen. The on-screen back button takes the same path.
        if (intent.getBooleanExtra("KEY_IS_FROM_BROADCAST_END", false)) {
            goToProfileArchive()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * init runs first so the binding and adapter exist before the observers write to them, and the
     * first fetch starts only after the observers are registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        observeArchiveViewModel()
        fetchArchives()
    }

    companion object
}
