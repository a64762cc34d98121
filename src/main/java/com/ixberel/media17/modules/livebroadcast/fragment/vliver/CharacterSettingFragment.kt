/*
 * Lets the broadcaster manage VLiver characters: a character list, an add button that imports a
 * zip file once storage permission is granted, and a remove mode that confirms each deletion in a
 * dialog. All state lives in the activity-scoped LiveBroadcastVLiverSettingViewModel. The fragment
 * observes its LiveData and maps it onto the adapter and the add, delete and cancel buttons, while
 * clicks and dialog answers call back into that view model. onViewCreated runs initView before
 * initViewModel, so isInitialLoad is already true when the list is first observed and loaded. A
 * newly selected character is forwarded to the broadcast presenter, and most user actions also
 * send generic log events.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.makeTextToastForFragment
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.databinding.FragmentCharacterSettingBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.common.utils.ZipSelectUtils
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.adapter.CharacterSettingAdapter
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.VLiverModeType
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.picasso.Media17Picasso
import com.ixberel.media17.view.SquareImageButtonView
import java.io.File
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Also serves as the PermissionListener for its own storage request, so the permission result
 * comes back through onPermissionAccepted or onPermissionDenied below.
 */
class CharacterSettingFragment : BaseBindingFragment<FragmentCharacterSettingBinding>(), PermissionLogic.PermissionListener {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentCharacterSettingBinding =
        FragmentCharacterSettingBinding::inflate

    /**
     * Scoped to the activity through activityViewModels, so the list, selection and loading flag
     * are shared with the activity and outlive this fragment's view.
     */
    private val vLiverSettingViewModel: LiveBroadcastVLiverSettingViewModel by activityViewModels()
    /**
     * Koin view model shared at activity scope; it is used here only to reach the presenter that
     * receives the chosen model.
     */
    private val liveBroadcastViewModel by sharedViewModel<LiveBroadcastViewModel>()
    /**
     * Created on first use in initView; the adapter gets the view model itself rather than a copy
     * of the list.
     */
    private val characterAdapter: CharacterSettingAdapter by lazy {
        CharacterSettingAdapter(vLiverSettingViewModel)
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed;
     * binding is read with safe calls because it can be null outside the view's lifetime.
     */
    private fun initViewModel() {
        vLiverSettingViewModel.switchStateLiveData.observe(viewLifecycleOwner) {
            binding?.optionsLayout?.setVisible(it)
        }

        // Each emission refreshes the adapter and then recomputes both button states from the same
        // list.
        vLiverSettingViewModel.characterListLiveData.observe(viewLifecycleOwner) {
            characterAdapter.submitList(it)
            updateButtons(it)

            // The scroll runs once per view creation: initView sets the flag and the first list
            // emission clears it, so later emissions such as deletes leave the position alone. For
            // example, a selected model at index 2 scrolls to 2; no match gives -1 and no scroll.
            if (vLiverSettingViewModel.isInitialLoad) {
                vLiverSettingViewModel.isInitialLoad = false
                fragmentScope.launch {
                    val modelIndex = it.indexOfFirst { currentModel ->
                        currentModel.model == vLiverSettingViewModel.selectedCharacterLiveData.value?.model
                    }
                    if (modelIndex >= 0) {
                        binding?.characterList?.smoothScrollToPosition(modelIndex)
                    }
                }
            }
        }

        // The VRM event carries no data here; it only triggers a reload of the list.
        vLiverSettingViewModel.vrmEnabledEvent.observe(viewLifecycleOwner) {
            loadCharacters()
        }

        // loadingLiveData works as the remove-mode flag: the delete button sets it true, and
        // cancel or updateDeleteButtonState set it false. While it is true, add is disabled and
        // delete is swapped for cancel.
        vLiverSettingViewModel.loadingLiveData.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                binding?.btnAdd?.state = SquareImageButtonView.State.Disable
                binding?.btnDelete?.setVisible(false)
                binding?.btnCancel?.setVisible(true)
            } else {
                binding?.btnAdd?.state = SquareImageButtonView.State.Enable
                binding?.btnDelete?.setVisible(true)
                binding?.btnCancel?.setVisible(false)
                // On leaving the mode, the buttons are recomputed from the current list, because
                // the plain Enable set just above ignores the saved-character limit.
                vLiverSettingViewModel.characterListLiveData.value?.let { updateButtons(it) }
            }
        }

        // A null emission is logged and dropped, so the presenter never gets a null model.
        vLiverSettingViewModel.selectedCharacterAndTransformationLiveData.observe(viewLifecycleOwner) { model ->
            if (model == null) {
                LogDog.instance.warn("vliver selectedCharacterAndTransformationLiveData model should not be null")
                return@observe
            } else {
                LogDog.instance.info("vliver selectedCharacterAndTransformationLiveData $model")
            }
            // If the presenter is null, the safe call skips the update.
            liveBroadcastViewModel.getPresenter()?.updateVLiverModel(model.toVLiverModel())
        }

        // Runs after every observer is registered, so the first loaded list reaches them.
        loadCharacters()
    }

    /**
     * Called for each list emission and when remove mode ends.
     */
    private fun updateButtons(list: List<VLiverCharacterModel>) {
        updateDeleteButtonState(list)
        updateAddButtonState(list)
    }

    /**
     * Only LOCAL models count toward the limit. With a limit of 3, three local models give
     * DisableButClickable, so a click shows the limit toast; two give Enable, or Disable while in
     * remove mode.
     */
    private fun updateAddButtonState(list: List<VLiverCharacterModel>) {
        val localSaveModels = list.count { it.storageType == VLiverDefine.StorageType.LOCAL.value }
        if (localSaveModels >= VLivePreference.getMaxSavedCharacters2()) {
            binding?.btnAdd?.state = SquareImageButtonView.State.DisableButClickable
        } else {
            if (vLiverSettingViewModel.loadingLiveData.value == true) {
                binding?.btnAdd?.state = SquareImageButtonView.State.Disable
            } else {
                binding?.btnAdd?.state = SquareImageButtonView.State.Enable
            }
        }
    }

    /**
     * Returns whether a delete is possible. One local model that is also the selected one gives
     * Disable; one local model with a non-local selection gives Enable. When deleting becomes
     * impossible during remove mode, the mode is ended.
     */
    private fun updateDeleteButtonState(list: List<VLiverCharacterModel>): Boolean {
        val localSaveModels = list.count { it.storageType == VLiverDefine.StorageType.LOCAL.value }
        val selectedModel = vLiverSettingViewModel.selectedCharacterLiveData.value

        // The only local model left is the selected one, so nothing can be removed
        val shouldDisable = localSaveModels == 0 ||
                (localSaveModels == 1 && (selectedModel?.storageType == VLiverDefine.StorageType.LOCAL.value))

        return if (shouldDisable) {
            binding?.btnDelete?.state = SquareImageButtonView.State.Disable
            if (vLiverSettingViewModel.loadingLiveData.value == true) {
                vLiverSettingViewModel.setLoading(false)
            }
            false
        } else {
            binding?.btnDelete?.state = SquareImageButtonView.State.Enable
            true
        }
    }

    /**
     * Does nothing while the fragment has no context.
     */
    private fun loadCharacters() {
        context?.let { vLiverSettingViewModel.loadLive2dModelList(it) }
    }

    /**
     * Builds a custom confirmation dialog that shows the character's thumbnail and routes both
     * buttons and the show and dismiss events to the handlers below.
     */
    private fun showRemoveDialog(vLiverModel: VLiverCharacterModel) {
        val confirmationDialog =
            AlertDialog.Builder(context, R.style.AlertDialogCustom)
        val promptsView =
            layoutInflater.inflate(R.layout.dialog_delete_confirm_layout, null)
        val confirmView =
            promptsView.findViewById<TextView>(R.id.dialog_confirm)
        confirmView.text = getString(R.string.vlive_remove_character_dialog_confirm)
        val cancelView =
            promptsView.findViewById<TextView>(R.id.dialog_cancel)
        cancelView.text = getString(R.string.vlive_remove_character_dialog_cancel)

        // The URL takes priority over the file path; if both are empty, the image view keeps what
        // the layout gives it.
        if (vLiverModel.thumbnailUrl.isNotEmpty() || vLiverModel.thumbnailFilePath.isNotEmpty()) {
            val request =
                if (vLiverModel.thumbnailUrl.isNotEmpty()) Media17Picasso.getPicasso()
                    .load(vLiverModel.thumbnailUrl) else Media17Picasso.getPicasso()
                    .load(File(vLiverModel.thumbnailFilePath))
            request.placeholder(R.drawable.placeholder_live17)
                .fit()
                .into(promptsView.findViewById<ImageView>(R.id.dialog_item_iv_img))
        }

        confirmationDialog.setView(promptsView)
        confirmationDialog.setCancelable(true)

        confirmationDialog.setPositiveButton(
            getString(R.string.game_btn_dialog_ok)
        ) { dialog, which ->
            onRemoveConfirmed(vLiverModel, dialog, which)
        }
        confirmationDialog.setNegativeButton(
            getString(R.string.game_btn_dialog_cancel)
        ) { dialog, which ->
            onRemoveCancelled(dialog, which)
        }

        // The show and dismiss listeners bracket the dialog as a logged page.
        val confirmDialog = confirmationDialog.create().also { dialog ->
            dialog.setOnShowListener { dlg ->
                onRemoveDialogShown(dialog, dlg)
            }
            dialog.setOnDismissListener { dlg ->
                onRemoveDialogDismissed(dialog, dlg)
            }
        }
        // AlertDialog creates its buttons only once shown, so getButton must come after show().
        confirmDialog.show()

        val buttonConfirm = confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val buttonCancel = confirmDialog.getButton(AlertDialog.BUTTON_NEGATIVE)

        // If the fragment has detached, the button colours stay at their default.
        val context = this.context ?: return
        buttonConfirm.setTextColor(ContextCompat.getColor(context, R.color.red_warning))
        buttonCancel.setTextColor(ContextCompat.getColor(context, R.color.red_warning))
    }

    /**
     * Hands the deletion to the view model, then logs the confirm action.
     */
    private fun onRemoveConfirmed(vLiverModel: VLiverCharacterModel, dialogInterface: DialogInterface, which: Int) {
        vLiverSettingViewModel.deleteModel(vLiverModel)

        GenericLogEventTag.TagBuilder("button_confirm.remove.character")
            .prefix("Dialogue_VirtualStreamRemoveModel")
            .keyword("e6528e53-ff4e-4f8d-88a4-d81cf68cb87a")
            .build()
            .logGenericEvent()
    }

    /**
     * Logs the cancel action, then closes the dialog.
     */
    private fun onRemoveCancelled(dialogInterface: DialogInterface, which: Int) {
        GenericLogEventTag.TagBuilder("button_cancel.remove.character")
            .prefix("Dialogue_VirtualStreamRemoveModel")
            .keyword("fd7102a9-1595-4e89-8402-bf3323b874d4")
            .build()
            .logGenericEvent()
        dialogInterface.dismiss()
    }

    /**
     * Logs the dialog as shown under its page key, then flushes the pending events.
     */
    private fun onRemoveDialogShown(dialog: AlertDialog, dlg: DialogInterface) {
        GenericLogEventUtils.logWithKey(dialog, "Dialogue_VirtualStreamRemoveModel")
        GenericLogEventUtils.flush()
    }

    /**
     * Pairs with onRemoveDialogShown to close the logged page.
     */
    private fun onRemoveDialogDismissed(dialog: AlertDialog, dlg: DialogInterface) {
        GenericLogEventUtils.onPageLeave(dialog, "Dialogue_VirtualStreamRemoveModel")
    }

    /**
     * Wires the adapter events and the three button clicks; the adapter is attached before any
     * list arrives.
     */
    private fun initView() {
        binding?.run {
            characterList.setAdapter(characterAdapter.also {
                it.setOnItemEventListener(object : BaseAdapter.OnItemEventListener {
                    override fun onItemEvent(position: Int, event: BaseAdapter.AdapterEvent) {
                        when(event) {
                            is CharacterSettingAdapter.CharacterDeleteEvent -> {
                                // The dialog opens first; the delete itself waits for the positive
                                // button.
                                showRemoveDialog(event.vLiverModel)
                                GenericLogEventTag.TagBuilder("button_remove.character")
                                    .prefix("VirtualStreamSetting.Character")
                                    .keyword("841277c9-e781-4631-bf29-a869c1839c0d")
                                    .component(ComponentType.MODEL_NAME.value, event.vLiverModel.model)
                                    .build()
                                    .logGenericEvent()
                            }
                            is CharacterSettingAdapter.CharacterSelectedEvent -> {
                                // Selection goes through the view model, whose combined selection
                                // LiveData feeds the presenter update in initViewModel.
                                vLiverSettingViewModel.selectVLiverCharacter(event.model)
                                GenericLogEventTag.TagBuilder("button_apply.character")
                                    .prefix("VirtualStreamSetting.Character")
                                    .keyword("b4b5348b-127d-42c8-b01b-dc4748234c36")
                                    .component(ComponentType.VLIVER_MODE_MODEL_NAME.value, "${VLiverModeType.LIVE2D.mode},${event.model}")
                                    .build()
                                    .logGenericEvent()
                            }
                        }
                    }

                })
            })
            // What a click does depends on the button state: Enable starts the permission flow,
            // DisableButClickable shows the limit toast, and Disable does neither, though the log
            // event is still sent.
            btnAdd.clicks {
                if (btnAdd.state == SquareImageButtonView.State.Enable) {
                    requestStoragePermission()
                }
                if (btnAdd.state == SquareImageButtonView.State.DisableButClickable) {
                    val msg = getString(R.string.vlive_character_select_model_message_reach_limit, VLivePreference.getMaxSavedCharacters2().toString())
                    this@CharacterSettingFragment.makeTextToastForFragment(msg) {
                        setGravity(Gravity.CENTER)
                        this.setBeakColor(this@CharacterSettingFragment.resources.getColor(R.color.red_warning))
                    }
                }
                GenericLogEventTag.TagBuilder("button_add.character")
                    .prefix("VirtualStreamSetting.Character")
                    .keyword("bd69d30f-1052-42c9-ab4a-0c2b4f30b38e")
                    .build()
                    .logGenericEvent()
            }

            btnDelete.clicks {
                // Enters remove mode; the loadingLiveData observer swaps the buttons.
                vLiverSettingViewModel.setLoading(true)
                GenericLogEventTag.TagBuilder("button_enter.remove.character.mode")
                    .prefix("VirtualStreamSetting.Character")
                    .keyword("3d143e07-9769-4475-b795-021c1fbc42b1")
                    .build()
                    .logGenericEvent()
            }

            btnCancel.clicks {
                vLiverSettingViewModel.setLoading(false)
            }

            // Set here so the first list emission in initViewModel scrolls to the selected
            // character.
            vLiverSettingViewModel.isInitialLoad = true
        }
    }

    /**
     * The result comes back through this fragment's PermissionListener callbacks.
     */
    private fun requestStoragePermission() {
        PermissionLogic.getInstance().requestStorage(activity, this)
    }

    override fun onPermissionAccepted(action: PermissionAction, isPermissionLimited: Boolean) {
        // Opens the zip picker with request code 700, which onActivityResult matches.
        ZipSelectUtils.startZipPickIntent(this, 700)
    }

    override fun onPermissionDenied(action: PermissionAction, isPermissionLimited: Boolean) {
        // Not handled
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_CANCELED -> {

            }
            else -> {
                when(requestCode) {
                    // Zip file picked after the permission was granted
                    700 -> {
                        // Returns early if the fragment is detached or the picker returned no URI.
                        val context = context ?: return
                        val uri = data?.data ?: return
                        vLiverSettingViewModel.addLocalLive2dModel(context, uri)
                    }
                    // Request code 63 runs the storage permission request again.
                    63 -> {
                        requestStoragePermission()
                    }
                }
            }
        }
    }

    /**
     * initView must come before initViewModel so that the flag and adapter are ready when the
     * observers first fire.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViewModel()
    }
}
