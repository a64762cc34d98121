/*
 * Lets the user choose, add and remove virtual-stream backgrounds in a horizontal list, with
 * concrete subclasses supplying the list, the current selection and what selecting means. Tapping
 * an item selects it or, in delete mode, deletes it through the activity-scoped view model, and
 * each action logs a generic event tagged with the current model mode. Adding goes through a
 * storage permission request, the photo picker, a temp-file copy, a crop screen and finally an
 * upload of the cropped image. Each refresh sets the add and delete button states from the list
 * and then submits per-item copies stamped with the delete-mode flag.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.makeTextToastForFragment
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.databinding.FragmentVliverSettingBackgroundBinding
import com.ixberel.media17.databinding.ItemVliverBackgroundBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.audio.activity.AudioCropImageActivity
import com.ixberel.media17.modules.common.utils.PhotoSelectUtils
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.livebroadcast.model.VLiverBgModel
import com.ixberel.media17.modules.livebroadcast.utils.VliverBackgroundUtil
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.VLiverModeType
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.view.SquareImageButtonView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Subclasses supply the list and selection and set up their own observers in setupViewModel, which
 * onViewCreated calls only after the adapter exists, so those observers can call
 * refreshBackgrounds straight away.
 */
abstract class BaseBackgroundSettingFragment : BaseBindingFragment<FragmentVliverSettingBackgroundBinding>() {

    /**
     * Scoped to the host activity, so this fragment and its siblings read and change the same
     * background state.
     */
    protected val viewModel: LiveBroadcastVLiverSettingViewModel
        by activityViewModels()

    private var adapter: BackgroundAdapter? = null
    /**
     * Fragment-wide delete-mode flag; each item only sees it through the copy that
     * refreshBackgrounds stamps with isDeleteMode.
     */
    private var deleteMode = false

    abstract val backgroundList: List<VLiverBgModel>?
    abstract val selectedBackground: VLiverBgModel?

    abstract fun selectBackground(model: VLiverBgModel)

    abstract fun setupViewModel()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentVliverSettingBackgroundBinding
        get() = FragmentVliverSettingBackgroundBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All view wiring is skipped when the binding is null, but setupViewModel below still
        // runs.
        binding?.let { binding ->
            binding.backgroundList.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = BackgroundAdapter().apply {
                    setOnItemEventListener(object : BaseAdapter.OnItemEventListener {
                        override fun onItemEvent(position: Int, event: BaseAdapter.AdapterEvent) {
                            when (event) {
                                is VLiverBackgroundViewHolder.SelectBackground -> {
                                    selectBackground(event.data)

                                    // Falls back to the file name when the id is empty, so the
                                    // logged component id always names the scene.
                                    val scene = event.data.id.takeIf { it.isNotEmpty() }
                                        ?: event.data.fileName

                                    GenericLogEventTag.TagBuilder(
                                        viewId = "button_apply.scene"
                                    ).prefix("VirtualStreamSetting.Scene")
                                        .keyword(keyword = "1e585394-7b98-47ec-aad5-7f5b0cb75f02")
                                        .component(
                                            componentType = ComponentType.VLIVER_MODE_SCENE.componentName,
                                            componentID = "${getModeName()},$scene"
                                        )
                                        .build()
                                        .logGenericEvent()
                                }
                                is VLiverBackgroundViewHolder.DeleteBackground -> {
                                    viewModel.deleteCustomBackground(event.data.id)

                                    GenericLogEventTag.TagBuilder(
                                        viewId = "button_remove.scene"
                                    ).prefix("VirtualStreamSetting.Scene")
                                        .keyword(keyword = "c8870928-6964-4623-aea5-661354ebfe42")
                                        .component(
                                            componentType = ComponentType.VLIVER_MODE_SCENE.componentName,
                                            componentID = "${getModeName()},${event.data.id}"
                                        )
                                        .build()
                                        .logGenericEvent()
                                }
                            }
                        }
                    })
                }.also { this@BaseBackgroundSettingFragment.adapter = it }
            }

            // Fills the list once from the subclass's current data and scrolls to the current
            // selection.
            backgroundList?.let {
                refreshBackgrounds(it)
                scrollToSelected(it, selectedBackground)
            }

            binding.btnAdd.clicks {
                // Enable starts the permission, picker and crop chain, while DisableButClickable
                // only explains the limit; plain Disable (delete mode) does nothing but log.
                if (binding.btnAdd.state == SquareImageButtonView.State.Enable) {
                    PermissionLogic.getInstance().requestStorage(activity, permissionListener)
                }

                if (binding.btnAdd.state == SquareImageButtonView.State.DisableButClickable) {
                    // Example: if the limit is 5 and five items have a non-zero type, the button
                    // is DisableButClickable and this toast shows the limit instead of opening the
                    // picker.
                    makeTextToastForFragment(
                        text = getString(
                            R.string.vliver_background_limit_toast,
                            VLivePreference.getMaxSavedBackgrounds2()
                        )
                    ) {
                        setGravity(Gravity.CENTER)
                        setBeakColor(this@BaseBackgroundSettingFragment.resources.getColor(R.color.jxColorThree))
                    }
                }

                // Logged on every tap of the add button, whatever its state.
                GenericLogEventTag.TagBuilder(
                    viewId = "button_add.scene"
                ).prefix("VirtualStreamSetting.Scene")
                    .keyword(keyword = "44838c72-b8ae-4872-99c7-2c7db0a4624d")
                    .component(
                        componentType = ComponentType.VLIVER_MODE.componentName,
                        componentID = getModeName()
                    )
                    .build()
                    .logGenericEvent()
            }

            binding.btnDelete.clicks {
                updateDeleteMode(true)

                GenericLogEventTag.TagBuilder(
                    viewId = "button_enter.remove.scene.mode"
                ).prefix("VirtualStreamSetting.Scene")
                    .keyword(keyword = "5d9301bd-22aa-47c2-884e-5bf13f7ef513")
                    .component(
                        componentType = ComponentType.VLIVER_MODE.componentName,
                        componentID = getModeName()
                    )
                    .build()
                    .logGenericEvent()
            }

            binding.btnCancel.clicks {
                updateDeleteMode(false)
            }
        }

        setupViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100: image picked from the gallery, 300: image cropped
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 300) {
            openPhotoPicker()
        }
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            100 -> {
                // The image copy runs on an IO coroutine, and the crop screen is launched back on
                // the UI thread only after the copy has finished.
                data?.data?.also { selectedImageUri ->
                    launchIO {
                        // If the fragment has already left its activity, the chain stops here with
                        // nothing copied.
                        val activity = activity ?: return@launchIO
                        VliverBackgroundUtil.copyTempImageToFile(selectedImageUri, activity)
                        launchUI {
                            startActivityForResult(
                                Intent().setClass(activity, AudioCropImageActivity::class.java),
                                300
                            )
                        }
                    }
                }
            }
            300 -> {
                // The crop screen's output is read from the shared temp path, not from the result
                // intent.
                val path = Singleton.getInstance().tempImagePath
                viewModel.uploadCustomBackground(path)
            }
        }
    }

    /**
     * Turns a new list into UI state and, if the view model holds a pending background, resolves
     * it once the matching item (by md5) shows up as downloaded.
     */
    protected fun refreshBackgrounds(list: List<VLiverBgModel>) {
        // Delete state must be worked out first: it may leave delete mode, which resets deleteMode
        // and the add button, and the add state computed next then sees the new flag.
        updateDeleteButtonState(list)
        updateAddButtonState(list)

        // The flag is set on a copy of each item, so the caller's list stays unchanged and the
        // adapter's diff sees the old and new delete-mode values.
        val newList = list.map {
            it.copy().apply { isDeleteMode = deleteMode }
        }
        adapter?.submitList(newList)

        // With no pending background, or none in this list, the refresh ends here.
        val selectedImage = viewModel.pendingBackground ?: return
        val matchedImage = list.firstOrNull { it.md5 == selectedImage.md5 } ?: return

        // A pending background is only applied once it is downloaded; until then the list scrolls
        // to it and a later refresh, after the download, selects it and clears the pending value.
        if (matchedImage.isDownloaded) {
            viewModel.pendingBackground = null
            selectBackground(matchedImage)
        } else {
            scrollToSelected(list, matchedImage)
        }
    }

    /**
     * Any model type other than VRM is logged as LIVE2D.
     */
    private fun getModeName(): String {
        return if (viewModel.currentModelType() == VLiverDefine.VLiverModelType.VRM) {
            VLiverModeType.VRM.mode
        } else {
            VLiverModeType.LIVE2D.mode
        }
    }

    /**
     * Only items whose type is not 0 count toward the saved-background limit; reaching the limit
     * beats delete mode, so the toast hint stays reachable.
     */
    private fun updateAddButtonState(list: List<VLiverBgModel>) {
        val count = list.count { it.type != 0 }
        if (count >= VLivePreference.getMaxSavedBackgrounds2()) {
            binding?.btnAdd?.state = SquareImageButtonView.State.DisableButClickable
        } else if (deleteMode) {
            binding?.btnAdd?.state = SquareImageButtonView.State.Disable
        } else {
            binding?.btnAdd?.state = SquareImageButtonView.State.Enable
        }
    }

    /**
     * Deletion is turned off when no item has a non-zero type, or when exactly one does and the
     * current selection's type is not 0 (a null selection counts too), since a selected item can't
     * be deleted and nothing else would be left to delete.
     */
    private fun updateDeleteButtonState(list: List<VLiverBgModel>): Boolean {
        val count = list.count { it.type != 0 }

        if (count == 0 ||
            (count == 1 && selectedBackground?.type != 0)) {
            binding?.btnDelete?.state = SquareImageButtonView.State.Disable
            // If the last deletable item disappears while in delete mode, delete mode is left so
            // the cancel button doesn't stay up over an empty action.
            if (deleteMode) {
                exitDeleteMode()
            }
            return false
        }

        binding?.btnDelete?.state = SquareImageButtonView.State.Enable
        return true
    }

    private fun openPhotoPicker() {
        PhotoSelectUtils.startPickImageIntent(
            this,
            100
        )
    }

    /**
     * The md5 search runs on IO and the scroll runs on Main; when no item matches (index -1)
     * nothing scrolls.
     */
    private fun scrollToSelected(list: List<VLiverBgModel>, selectedImage: VLiverBgModel?) {
        fragmentScope.launch(Dispatchers.IO) {
            val index = list.indexOfFirst { it.md5 == selectedImage?.md5 }
            if (index >= 0) {
                launch(Dispatchers.Main) {
                    binding?.backgroundList?.scrollToPosition(index)
                }
            }
        }
    }

    /**
     * Switching mode changes the buttons right away, and the refresh then re-stamps every item so
     * the adapter rebinds them in the new mode.
     */
    private fun updateDeleteMode(enabled: Boolean) {
        if (enabled) enterDeleteMode() else exitDeleteMode()
        backgroundList?.let { refreshBackgrounds(it) }
    }

    private fun enterDeleteMode() {
        deleteMode = true
        // Later overwritten by updateAddButtonState during the following refresh, which may choose
        // DisableButClickable when the limit is reached.
        binding?.btnAdd?.state = SquareImageButtonView.State.Disable
        binding?.btnDelete?.setVisible(false)
        binding?.btnCancel?.setVisible(true)
    }

    private fun exitDeleteMode() {
        deleteMode = false
        binding?.btnAdd?.state = SquareImageButtonView.State.Enable
        binding?.btnDelete?.setVisible(true)
        binding?.btnCancel?.setVisible(false)
    }

    /**
     * Once storage access is granted, the gallery picker opens with request code 100; a denial
     * leaves the screen as it is.
     */
    private val permissionListener = object : PermissionLogic.PermissionListener {
        override fun onPermissionAccepted(action: PermissionAction, fromUser: Boolean) {
            openPhotoPicker()
        }

        override fun onPermissionDenied(action: PermissionAction, fromUser: Boolean) {}
    }

    class BackgroundAdapter : BaseAdapter<AdapterData>() {

        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return VLiverBackgroundViewHolder(
                ItemVliverBackgroundBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        /**
         * Selection and delete-mode changes make items count as different, not just changed. Only
         * md5 and download state are compared for content.
         */
        override fun areItemsTheSame(oldItem: AdapterData, newItem: AdapterData): Boolean {
            // Because selection and delete mode are part of identity, those changes reach the list
            // as remove and insert rather than as a payload update.
            return if (oldItem is VLiverBgModel && newItem is VLiverBgModel) {
                (oldItem.md5 == newItem.md5 &&
                        oldItem.selected == newItem.selected &&
                        oldItem.isDeleteMode == newItem.isDeleteMode)
            } else {
                super.areItemsTheSame(oldItem, newItem)
            }
        }

        /**
         * Two items that are the same but differ in download state trigger a payload bind, which
         * updates overlays without reloading the thumbnail.
         */
        override fun areContentsTheSame(oldItem: AdapterData, newItem: AdapterData): Boolean {
            return if (oldItem is VLiverBgModel && newItem is VLiverBgModel) {
                oldItem.md5 == newItem.md5 &&
                        oldItem.isDownloaded == newItem.isDownloaded
            } else {
                super.areContentsTheSame(oldItem, newItem)
            }
        }

        override fun getChangePayload(oldItem: AdapterData, newItem: AdapterData): Any {
            // Passing the new item gives a non-empty payload, which sends the bind to the partial
            // path in onBindDataWithPayloads.
            return newItem
        }
    }

    class VLiverBackgroundViewHolder(
        private val binding: ItemVliverBackgroundBinding
    ) : BaseAdapter.AdapterDataViewHolder<VLiverBgModel>(binding.root) {

        /**
         * A full bind sets every overlay and click handler and also loads the thumbnail, which
         * partial binds skip.
         */
        override fun onBindData(data: VLiverBgModel) {
            LogDog.info("vliver VLiverBackgroundViewHolder  ${data.thumbnail} isDownloade=${data.isDownloaded}")
            updateSelectedBorder(data)
            updateLoadingState(data)
            updateStateViews(data)
            setClickListener(data)
            loadThumbnail(data)
        }

        override fun onBindDataWithPayloads(data: VLiverBgModel, payloads: MutableList<Any>) {
            // An empty payload list means a full rebind, so the base handling is used; otherwise
            // only the state views and click handler are refreshed.
            if (payloads.isEmpty()) {
                super.onBindDataWithPayloads(data, payloads)
            } else {
                updateSelectedBorder(data)
                updateLoadingState(data)
                updateStateViews(data)
                setClickListener(data)
            }
        }

        private fun updateLoadingState(data: VLiverBgModel) {
            // Items not yet downloaded show the loading image and progress bar; the same flag also
            // blocks selecting them in setClickListener.
            binding.imgLoading.setVisible(!data.isDownloaded)
            binding.progressBar.setVisible(!data.isDownloaded)
        }

        private fun updateSelectedBorder(data: VLiverBgModel) {
            binding.selectedBorder.setVisible(data.selected)
        }

        private fun updateStateViews(data: VLiverBgModel) {
            // In delete mode, deletable items show the delete overlay and items that can't be
            // deleted are greyed out and disabled; outside delete mode every overlay is cleared
            // and the item is enabled.
            if (data.isDeleteMode) {
                if (isDeletable(data)) {
                    binding.deleteState.setVisible(true)
                    binding.disableState.setVisible(false)
                    binding.itemBackground.isEnabled = true
                } else {
                    binding.deleteState.setVisible(false)
                    binding.disableState.setVisible(true)
                    binding.itemBackground.isEnabled = false
                }
            }
            else {
                binding.disableState.setVisible(false)
                binding.itemBackground.isEnabled = true
                binding.deleteState.setVisible(false)
            }
        }

        /**
         * Only downloaded, unselected items with a non-zero type can be deleted; the same check
         * guards both the overlay and the delete event.
         */
        private fun isDeletable(data: VLiverBgModel): Boolean {
            return (
                    data.type != 0 &&
                            !data.selected &&
                            data.isDownloaded
                    )
        }

        private fun loadThumbnail(data: VLiverBgModel) {
            // An empty thumbnail shows the bundled background icon, and the same icon is the
            // placeholder while a URL loads.
            if (data.thumbnail.isEmpty()) LoadImageExt.run { binding.imgBackground.loadResource(R.drawable.icon_vliver_background) }
            else LoadImageExt.run { binding.imgBackground.loadUrlWithPlaceholder(data.thumbnail, R.drawable.icon_vliver_background) }
        }

        /**
         * The handler is set again on each bind so it captures this bind's item and mode; taps on
         * items that can't be deleted, or aren't downloaded, send no event.
         */
        private fun setClickListener(data: VLiverBgModel) {
            binding.itemBackground.apply {
                if (data.isDeleteMode) {
                    clicks {
                        if (isDeletable(data)) dispatchEvent(DeleteBackground(data))
                    }
                } else {
                    clicks {
                        if (data.isDownloaded) dispatchEvent(SelectBackground(data))
                    }
                }
            }
        }

        /**
         * Sent to the fragment's item listener, which selects the item and logs the apply event.
         */
        class SelectBackground(val data: VLiverBgModel) : BaseAdapter.AdapterEvent()

        /**
         * Sent to the fragment's item listener, which deletes the background by id through the
         * view model and logs the remove event.
         */
        class DeleteBackground(val data: VLiverBgModel) : BaseAdapter.AdapterEvent()
    }

    companion object
}
