/*
 * Holds the state of the streamer's effect panel: stickers, style filters, beautify menus and
 * features, makeup menus and features, and green-screen backgrounds, each exposed as LiveData that
 * the views observe. Public click and change handlers post the new choice and then call a private
 * set…List helper. That helper runs on Dispatchers.Default, marks the chosen item on the existing
 * model list in place, and posts the list and the chosen index back. Sticker, green-screen and
 * makeup downloads run in shared singletons; listeners registered in init feed their results back
 * into those same lists, and onCleared unregisters them. Tab selections and clicks are also turned
 * into log-event tags through GenericLogEventUtils.
 */
package com.ixberel.media17.modules.streamereffect

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.api.error.handlers.GenericApiErrorImpl
import com.ixberel.media17.api.error.handlers.HostError
import com.ixberel.media17.api.error.handlers.ServerOverloadApiErrorImpl
import com.ixberel.media17.api.error.handlers.UnAuthorizedApiErrorImpl
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.streamereffect.datastore.StreamerStickerDataStore
import com.ixberel.media17.modules.streamereffect.model.BeautifyFeatureModel
import com.ixberel.media17.modules.streamereffect.model.BeautifyMenuModel
import com.ixberel.media17.modules.streamereffect.model.FilterModel
import com.ixberel.media17.modules.streamereffect.model.GreenScreenModel
import com.ixberel.media17.modules.streamereffect.model.MakeupFeatureModel
import com.ixberel.media17.modules.streamereffect.model.MakeupMenuModel
import com.ixberel.media17.modules.streamereffect.model.StickerModel
import com.ixberel.media17.modules.streamereffect.model.StreamerBeautifyModel
import com.ixberel.media17.modules.streamereffect.model.StreamerMakeupModel
import com.ixberel.media17.modules.streamereffect.model.enums.EffectClickType
import com.ixberel.media17.modules.streamereffect.model.enums.EffectIconType
import com.ixberel.media17.modules.streamereffect.model.enums.EffectTabType
import com.ixberel.media17.modules.streamereffect.utils.GreenScreenDownloadManager
import com.ixberel.media17.modules.streamereffect.utils.MakeupDownloadManager
import com.ixberel.media17.modules.streamereffect.utils.StickerDownloadLogic
import com.ixberel.media17.modules.streamereffect.utils.StreamerGreenScreenUtil
import com.ixberel.media17.modules.visualeffect.sensetime.model.SenseTimeMakeupModel
import com.ixberel.media17.modules.visualeffect.sensetime.model.enums.STMobileMakeupType
import com.ixberel.media17.modules.visualeffect.sensetime.utils.SenseTimeUtils
import com.ixberel.media17.utils.Magic17FilterType
import kotlinx.coroutines.Dispatchers.Default
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

/**
 * Property initializers and the init block run in declaration order, so every field the init block
 * reads, including mIsGreenScreenSupported and the four listener objects, must stay declared above
 * it.
 */
class StreamerEffectViewModel(
    internal val repository: IStreamerEffectRepository,
    private val greenScreenUtil: StreamerGreenScreenUtil,
) : ViewModel() {

    /**
     * Read through .value in onEffectTabSelected to choose the log key set; it is written with
     * postValue, so a tab selected before the post lands still sees the previous broadcast type.
     */
    private val mTagLiveBroadcastType = MutableLiveData<LiveBroadcastType>()
    private val mLiveBroadcastType: LiveData<LiveBroadcastType> = mTagLiveBroadcastType

    private val mTagBeautifyEnableLiveData = MutableLiveData(true)
    val beautifyEnabled: LiveData<Boolean> = mTagBeautifyEnableLiveData

    private val mTagBeautifyPanelVisibleLiveData = MutableLiveData(false)
    val beautifyPanelVisible: LiveData<Boolean> = mTagBeautifyPanelVisibleLiveData

    private val mTagStickerFeatures = MutableLiveData<List<StickerModel>>()
    val stickerList: LiveData<List<StickerModel>> = mTagStickerFeatures

    private val mTagStickerSelected = MutableLiveData<String>()
    val stickerSelectedTexture: LiveData<String> = mTagStickerSelected

    private val mTagStickerSelectedIndex = SingleEventLiveData<Int?>()
    val stickerSelectedIndex: LiveData<Int?> = mTagStickerSelectedIndex

    private val mTagFilterLiveData = MutableLiveData<List<FilterModel>>()
    val filterList: LiveData<List<FilterModel>> = mTagFilterLiveData

    /**
     * Holds the filter to apply to the stream; null maps to NONE in setFilterType.
     * mTagFilterSelect below holds the filter marked in the list, and its value is what
     * fetchFilterModels restores.
     */
    private val mTagFilterType = SingleEventLiveData<Magic17FilterType>()
    val filterType: LiveData<Magic17FilterType> = mTagFilterType

    private val mTagFilterSelect = SingleEventLiveData<Magic17FilterType>()
    private val filterSelect: LiveData<Magic17FilterType> = mTagFilterSelect

    private val mTagFilterIndexLiveData = SingleEventLiveData<Int?>()
    val filterIndex: LiveData<Int?> = mTagFilterIndexLiveData

    /**
     * Starts from repository.getStreamerBeautify() in initBeautifyState; its features are the
     * fallback menu list in setBeautifyMenuList before any menu list has been posted.
     */
    internal val mTagBeautifyModel = MutableLiveData<StreamerBeautifyModel>()
    val beautifyModel: LiveData<StreamerBeautifyModel> = mTagBeautifyModel

    private val mTagBeautifyResetEnableLiveData = MutableLiveData(false)
    val beautifyResetEnabled: LiveData<Boolean> = mTagBeautifyResetEnableLiveData

    private val mTagBeautifyMenuFeatures = MutableLiveData<List<BeautifyMenuModel>>()
    val beautifyMenuList: LiveData<List<BeautifyMenuModel>> = mTagBeautifyMenuFeatures

    private val mTagBeautifyMenuClick = SingleEventLiveData<BeautifyMenuModel>()
    val beautifyMenuClick: LiveData<BeautifyMenuModel> = mTagBeautifyMenuClick

    private val mTagBeautifyMenuIndex = SingleEventLiveData<Int>()
    val beautifyMenuIndex: LiveData<Int> = mTagBeautifyMenuIndex

    /**
     * The feature list of the open beautify menu; it is filled from inside
     * updateBeautifyModelList, not directly in this class.
     */
    internal val mTagBeautify = MutableLiveData<List<BeautifyFeatureModel>>()
    val beautifyFeatures: LiveData<List<BeautifyFeatureModel>> get() = mTagBeautify

    private val mTagBeautifyFeatureSelected = SingleEventLiveData<BeautifyFeatureModel>()
    private val beautifyFeatureClick: LiveData<BeautifyFeatureModel> = mTagBeautifyFeatureSelected

    internal val mTagBeautifyFeatureChange = SingleEventLiveData<BeautifyFeatureModel>()
    val beautifyFeatureChange: LiveData<BeautifyFeatureModel> = mTagBeautifyFeatureChange

    internal val mTagBeautifyItemIndex = SingleEventLiveData<Int>()
    val beautifyItemIndex: LiveData<Int> = mTagBeautifyItemIndex

    /**
     * Two separate streams of (feature, level) pairs: this one is fed by onBeautifyItemChanged and
     * by every reset emission, and beautifyValueChange only by setBeautifyValueChange.
     */
    internal val mTagBeautifyValue = MutableLiveData<Pair<BeautifyFeatureModel, Float>>()
    val beautifyValue: LiveData<Pair<BeautifyFeatureModel, Float>> = mTagBeautifyValue

    private val mTagBeautifyValueChange = MutableLiveData<Pair<BeautifyFeatureModel, Float>>()
    val beautifyValueChange: LiveData<Pair<BeautifyFeatureModel, Float>> = mTagBeautifyValueChange

    /**
     * Null means no background; updateSelectedGreenScreenItem also posts null when the selected
     * row is of type None.
     */
    internal val mTagGreenScreen = MutableLiveData<GreenScreenModel?>(null)
    val greenScreenLive: LiveData<GreenScreenModel?> = mTagGreenScreen
    /**
     * Evaluated once at construction; when false, fetchGreenScreenModels returns at once and the
     * green-screen list stays the empty initial list.
     */
    private val mIsGreenScreenSupported: Boolean = repository.isEffectSupported()
    val isGreenScreenSupported: Boolean get() = mIsGreenScreenSupported
    /**
     * Index of the selected background row; updateSelectedGreenScreenItem only posts it when a row
     * is selected, but onGreenScreenItemDownloadFinish can post -1.
     */
    internal val mTagSelectModel = MutableLiveData<Int?>(null)
    val greenScreenIndex: LiveData<Int?> = mTagSelectModel

    /**
     * Starts as an empty list, not null, so updateSelectedGreenScreenItem and
     * onGreenScreenItemDownloadFinish run even before the server list arrives.
     */
    internal val mTagGreenScreenList = MutableLiveData<List<GreenScreenModel>>(emptyList())
    val greenScreenList: LiveData<List<GreenScreenModel>> = mTagGreenScreenList

    /**
     * The custom background most recently returned by the upload API.
     * onGreenScreenItemDownloadFinish matches ready items against it by md5 and treats its
     * presence as an active streamer choice.
     */
    private var streamerSelectedGreenScreen: GreenScreenModel? = null
    private val mTagUploadError = SingleEventLiveData<Unit>()
    val uploadError: LiveData<Unit> = mTagUploadError

    private val mTagEffectIcon = SingleEventLiveData<EffectIconType>()
    val effectIcon: LiveData<EffectIconType> = mTagEffectIcon

    private val mTagEffectTab = SingleEventLiveData<EffectTabType>()
    val effectTab: LiveData<EffectTabType> = mTagEffectTab

    private val mTagMakeupMenu = MutableLiveData<List<MakeupMenuModel>>()
    val makeupMenuList: LiveData<List<MakeupMenuModel>> = mTagMakeupMenu

    private val mTagMakeupMenuClick = SingleEventLiveData<MakeupMenuModel>()
    val makeupMenuClick: LiveData<MakeupMenuModel> = mTagMakeupMenuClick

    private val mTagMakeupReset = SingleEventLiveData<Unit>()
    val makeupReset: LiveData<Unit> = mTagMakeupReset

    internal val mTagMakeupFeatures = MutableLiveData<List<MakeupFeatureModel>>()
    val makeupFeatureList: LiveData<List<MakeupFeatureModel>> = mTagMakeupFeatures

    /**
     * Remembers, per makeup type, the feature the streamer picked; a present key with a null value
     * records an explicit empty choice. setMakeupMenuList passes these to
     * repository.selectMakeupFeature on every refresh, and onMakeupResetClicked clears the map.
     */
    private val mMakeUpEventListener = mutableMapOf<STMobileMakeupType, MakeupFeatureModel?>()

    /**
     * Plain field, not LiveData. It is written from the Default dispatcher inside
     * setMakeupMenuList, and only when a menu id matches the clicked menu, so it keeps its old
     * index when nothing matches.
     */
    private var mStreamerMakeupMenuSelectedIndex: Int? = null
    val selectedMakeupIndex: Int? get() = mStreamerMakeupMenuSelectedIndex

    internal val mTagMakeupFeatureClick = SingleEventLiveData<MakeupFeatureModel>()
    val makeupFeatureClick: LiveData<MakeupFeatureModel> = mTagMakeupFeatureClick

    internal val mTagMakeupItemIndex = SingleEventLiveData<Int?>()
    val makeupItemIndex: LiveData<Int?> = mTagMakeupItemIndex

    private val mTagSenseTime = MutableLiveData<SenseTimeMakeupModel>()
    val senseTimeMakeup: LiveData<SenseTimeMakeupModel> = mTagSenseTime
    /**
     * The log key logged by the last onEffectTabSelected call, kept so the next tab change or
     * hideBeautifyPanel can remove it before anything else is logged.
     */
    private var lastSettingPage: String? = null

    /**
     * False until fetchStreamerMakeupModel succeeds with a non-null model; it also stays false
     * when the request fails.
     */
    var makeupSupported = false
        private set

    /**
     * Only skipped and finished downloads matter here; both mark the sticker row as downloaded
     * through onItemDownloadFinish, and start, progress and completion are ignored.
     */
    private val mDownloadStickerListener = object : StickerDownloadLogic.DownloadStickerListener {
        override fun onStart(item: String) {

        }

        override fun onSkipped(item: String) = onItemDownloadFinish(item)

        override fun onProgress(item: String, progress: Long) {

        }

        override fun onFinished(item: String) = onItemDownloadFinish(item)

        override fun onAllComplete(hasError: Boolean) {

        }
    }

    /**
     * Called by GreenScreenDownloadManager each time one background file is ready, including the
     * custom one started in handleUploadGreenScreenResult.
     */
    private val mLiveGreenScreenLoaderEvent = object : GreenScreenDownloadManager.Listener {
        override fun onItemReady(item: GreenScreenModel) {
            onGreenScreenItemDownloadFinish(item)
        }
    }

    /**
     * Loading textures both starts their downloads (applyStickerList) and refreshes the sticker
     * list. When no sticker list has been posted yet, that refresh falls back to
     * StreamerStickerDataStore.cachedTextures.
     */
    private val mStickerDataStoreListener = object : StreamerStickerDataStore.StickerDataStoreListener {

        override fun onTexturesLoaded(texturesList: MutableList<StickerModel>?) {
            applyStickerList(texturesList)
            fetchStickerFeatureModels() // the sticker page may be open already
        }
    }

    /**
     * The updated model is ignored; any makeup download update simply re-runs the menu refresh for
     * the currently clicked menu.
     */
    private val mLiverMakeUpEvent = object : MakeupDownloadManager.Listener {
        override fun onMakeupUpdated(model: MakeupFeatureModel) {
            onMakeDownloadFinish()
        }
    }

    /**
     * Registers with the singletons first, so that download results for the items requested by the
     * fetches below reach this instance.
     */
    init {
        StreamerStickerDataStore.fetchTextures(mStickerDataStoreListener)
        StickerDownloadLogic.getInstance().addListener(mDownloadStickerListener)
        GreenScreenDownloadManager.getInstance().addListener(mLiveGreenScreenLoaderEvent)
        MakeupDownloadManager.instance.addListener(mLiverMakeUpEvent)
        initBeautifyState()
        fetchGreenScreenModels()
        fetchStreamerMakeupModel()
    }

    /**
     * Runs on viewModelScope's main dispatcher, so mTagMakeupMenu.value is set synchronously and
     * setMakeupMenuList can read it right away.
     */
    private fun fetchStreamerMakeupModel() {
        viewModelScope.launch {
            val result = repository.fetchStreamerMakeup()
            if (result is ApiResult.Success) {
                val model = result.data
                if (model != null) {
                    // Computed before any download starts; a model that is incompatible still
                    // fills the menus, and only this flag records the result.
                    makeupSupported = isMakeupCompatible(model)
                    mTagMakeupMenu.value = model.features.filter { it.enable }
                    MakeupDownloadManager.instance.startDownloadMakeup(model.getAllSupportFeatures())
                    // Passes the menu already clicked, if any, so a panel opened before the
                    // response keeps its selection; with no click yet no menu matches.
                    setMakeupMenuList(mTagMakeupMenuClick.value)
                }
            }
        }
    }

    /**
     * Selection goes by id. A null clickedModel matches no item unless an item's own id is null,
     * so every menu is synced but no feature list is posted.
     */
    internal suspend fun setBeautifyMenuList(clickedModel: BeautifyMenuModel?) = withContext(Default) {
        // The first call uses the beautify model's features; after the first post the posted list
        // itself is reused, so the same item instances are updated each time.
        val list = mTagBeautifyMenuFeatures.value ?: mTagBeautifyModel.value?.features ?: return@withContext
        list.forEachIndexed { index, item ->
            val select = item.id == clickedModel?.id
            // Every menu's features are re-synced with the repository, not only the selected
            // menu's, so levels saved elsewhere show up in each category.
            item.beautifyFeatureModels = item.beautifyFeatureModels?.let { repository.syncBeautifyFeatures(it) }
            if (select) {
                mTagBeautifyMenuIndex.postValue(index)
                setBeautifyModelList(item.beautifyFeatureModels, null)
            }
        }
        // Posts the same list instance whose items were changed in place above.
        mTagBeautifyMenuFeatures.postValue(list)
    }

    private suspend fun setBeautifyModelList(
        list: List<BeautifyFeatureModel>? = mTagBeautify.value,
        model: BeautifyFeatureModel? = mTagBeautifyFeatureSelected.value,
        value: Float? = null,
    ) = withContext(Default) {
        // the features are posted with the chosen one and its level (a percent, put into the feature's range)
        updateBeautifyModelList(list, model, value)
    }

    /**
     * The first call builds one FilterModel per Magic17FilterType except NONE; later calls only
     * flip isSelected on those same objects.
     */
    private suspend fun setFilterModelList(type: Magic17FilterType?) = withContext(Default) {
        var list = mTagFilterLiveData.value
        if (list != null) {
            list.forEach { it.isSelected = it.type == type }
        } else {
            list = Magic17FilterType.values()
                .filter { it != Magic17FilterType.NONE }
                .map { FilterModel(it, type == it) }
        }
        mTagFilterLiveData.postValue(list)

        // Example: with NONE, null or an unlisted type nothing is selected, indexOfFirst returns
        // -1 and null is posted; a type at the third position posts 2.
        val filterIndex = list.indexOfFirst { it.isSelected }
        mTagFilterIndexLiveData.postValue(filterIndex.takeIf { it >= 0 })
    }

    /**
     * Returns without posting while the makeup model has not arrived, because mTagMakeupMenu is
     * then still null.
     */
    private suspend fun setMakeupMenuList(clickedModel: MakeupMenuModel?) = withContext(Default) {
        val list = mTagMakeupMenu.value ?: return@withContext
        list.forEachIndexed { index, item ->
            val select = item.id == clickedModel?.id
            // Each menu's features are re-selected using the streamer's remembered choice for that
            // menu's makeup type, so switching categories keeps earlier picks.
            item.makeupFeatureModels = item.makeupFeatureModels?.let {
                repository.selectMakeupFeature(
                    it,
                    mMakeUpEventListener[item.type],
                )
            }

            if (select) {
                // The remembered feature is passed as the selection, with no level, when the
                // clicked menu's features are posted.
                mStreamerMakeupMenuSelectedIndex = index
                setMakeupModelList(item.makeupFeatureModels, mMakeUpEventListener[item.type])
            }
        }
        mTagMakeupMenu.postValue(list)
    }

    private suspend fun setMakeupModelList(
        list: List<MakeupFeatureModel>? = mTagMakeupFeatures.value,
        setModel: MakeupFeatureModel? = null,
        value: Float? = null,
    ) = withContext(Default) {
        updateMakeupModelList(list, setModel, value) // the category's makeups, with the choice and its level
    }

    /**
     * Marks every row whose texture file name equals the finished name. Results that arrive before
     * the sticker list is posted change nothing here.
     */
    private suspend fun setStickerDownloadFinished(name: String) = withContext(Default) {
        val list = mTagStickerFeatures.value ?: return@withContext
        list.forEach {
            if (it.textureFilename == name) it.isDownloadingFinish = true
        }
        mTagStickerFeatures.postValue(list)
    }

    /**
     * A null or non-matching name clears every row's selection and posts a null index.
     */
    private suspend fun setStickerModelList(name: String?) = withContext(Default) {
        val list = mTagStickerFeatures.value ?: StreamerStickerDataStore.cachedTextures ?: return@withContext
        list.forEach {
            it.isSelected = it.textureFilename == name
        }
        mTagStickerFeatures.postValue(list)
        val index = list.indexOfFirst { it.isSelected }
        // The index is -1 when nothing matches, and is posted as null in that case.
        mTagStickerSelectedIndex.postValue(index.takeIf { it >= 0 })
    }

    /**
     * A null list starts no downloads.
     */
    private fun applyStickerList(list: List<StickerModel>?) {
        list?.let(StickerDownloadLogic.getInstance()::downloadStickers)
    }

    /**
     * Listener callbacks may arrive on any thread; launching moves the work into the ViewModel's
     * scope, which is cancelled in onCleared.
     */
    private fun onItemDownloadFinish(item: String) {
        viewModelScope.launch { setStickerDownloadFinished(item) }
    }

    /**
     * Re-applies the current texture selection to the list; the texture LiveData holds an empty
     * string after a null sticker click.
     */
    fun fetchStickerFeatureModels() {
        viewModelScope.launch {
            setStickerModelList(mTagStickerSelected.value)
        }
    }

    /**
     * Re-posts the open menu's features with the feature selected earlier.
     */
    fun fetchEnabledBeautifyFeatures() {
        viewModelScope.launch {
            setBeautifyModelList(mTagBeautify.value, mTagBeautifyFeatureSelected.value)
        }
    }

    /**
     * postValue is used, so the beautify model is not yet readable through .value when init
     * continues with the other fetches.
     */
    private fun initBeautifyState() {
        mTagBeautifyModel.postValue(repository.getStreamerBeautify())
    }

    /**
     * Restores the menu list using the last clicked beautify menu, or none if none was clicked.
     */
    fun fetchEnabledBeautifyMenus() {
        viewModelScope.launch {
            setBeautifyMenuList(mTagBeautifyMenuClick.value)
        }
    }

    fun fetchEnabledMakeupMenus() {
        viewModelScope.launch {
            setMakeupMenuList(mTagMakeupMenuClick.value)
        }
    }

    /**
     * Rebuilds or refreshes the filter list using the last selected filter.
     */
    fun fetchFilterModels() {
        viewModelScope.launch {
            setFilterModelList(mTagFilterSelect.value)
        }
    }

    /**
     * Resets every supported feature through the repository flow. Each emitted (feature, level)
     * pair re-posts the same model, clears the menu and feature selection, and then refreshes both
     * lists.
     */
    fun onBeautifyResetClicked() {
        viewModelScope.launch {
            val model = mTagBeautifyModel.value
            // flowOn only moves the repository flow upstream of it to Default; the onEach and
            // collect blocks run in the launching main context.
            repository.observeBeautifyFeatures(model?.getAllSupportFeatures())
                .flowOn(Default).onEach {
                    // The reset writes each feature's default into the model itself, so the same
                    // model is posted again.
                    model?.let { mTagBeautifyModel.postValue(it) }
                    mTagBeautifyMenuClick.postValue(null)
                    mTagBeautifyFeatureSelected.postValue(null)
                }.collect { currentState ->
                    mTagBeautifyValue.postValue(currentState)
                    // Reads mTagBeautifyMenuClick.value while the null posted in onEach may not
                    // have been applied yet, so this refresh can still use the previously clicked
                    // menu.
                    setBeautifyMenuList(mTagBeautifyMenuClick.value)
                    setBeautifyModelList(mTagBeautify.value, mTagBeautifyFeatureSelected.value)
                }
        }
    }

    fun showBeautifyPanel() {
        mTagBeautifyPanelVisibleLiveData.postValue(true)
    }

    /**
     * Clears the feature selection so the next opening starts with none, and ends the setting-page
     * log key that onEffectTabSelected started.
     */
    fun hideBeautifyPanel() {
        mTagBeautifyPanelVisibleLiveData.postValue(false)
        mTagBeautifyFeatureSelected.postValue(null)

        GenericLogEventUtils.removeWithKey(this,lastSettingPage)
        lastSettingPage = null
    }

    /**
     * Only writes the level through the repository; the panel's LiveData is updated separately by
     * onBeautifyItemChanged.
     */
    fun saveBeautifyFeature(beautifyFeatureModel: BeautifyFeatureModel, value: Float) {
        repository.setBeautifyFeatureLevel(beautifyFeatureModel, value)
    }

    /**
     * Posts the filter to apply; a null model turns into NONE, and the list's isSelected flags are
     * left as they are.
     */
    fun setFilterType(filterType: FilterModel?) {
        mTagFilterType.postValue(filterType?.type ?: Magic17FilterType.NONE)
    }

    /**
     * The selected type is passed straight to setFilterModelList because the value posted just
     * before it is not yet readable.
     */
    fun selectFilterType(filterType: Magic17FilterType) {
        viewModelScope.launch {
            mTagFilterSelect.postValue(filterType)
            setFilterModelList(filterType)
        }
    }

    /**
     * A null model clears the selection on every row and posts a null background.
     */
    fun selectGreenScreen(model: GreenScreenModel?) {
        updateSelectedGreenScreenItem(model)
    }
    /**
     * On a failed request or null data, nothing is posted and the list stays empty.
     */
    private fun fetchGreenScreenModels() {
        if (!mIsGreenScreenSupported) return
        viewModelScope.launch {
            val result = repository.fetchGreenScreenList()
            if (result is ApiResult.Success) {
                val models = result.data
                if (models != null) {
                    // Set directly because this runs on the main dispatcher; the next call reads
                    // the list straight away.
                    mTagGreenScreenList.value = models
                    GreenScreenDownloadManager.getInstance().startDownloadItems(models)
                    // With null, every row ends up unselected, so the background is posted as null
                    // and no index is posted.
                    updateSelectedGreenScreenItem(null)
                }
            }
        }
    }

    /**
     * Runs on Default and changes the selected flags of the stored rows in place, so observers and
     * later readers see the same instances.
     */
    private fun updateSelectedGreenScreenItem(model: GreenScreenModel?) {
        val list = mTagGreenScreenList.value ?: return
        viewModelScope.launch(Default) {
            list.forEach {
                // The sheet's rows hold copies, so the tapped item is found by its file's address.
                it.selected = model != null && it.url == model.url
            }
            mTagGreenScreenList.postValue(list)
            val selectItem = list.firstOrNull(GreenScreenModel::selected)

            // Both a None-type row and no selection post null, so choosing the None row removes
            // the background.
            if (selectItem?.type == GreenScreenModel.Type.None || selectItem == null) mTagGreenScreen.postValue(null)
            else mTagGreenScreen.postValue(selectItem)

            val index = list.indexOfFirst(GreenScreenModel::selected)
            // No index is posted when nothing is selected, so greenScreenIndex keeps its previous
            // value.
            if (index >= 0) mTagSelectModel.postValue(index)
        }
    }

    /**
     * Copies the picked image into the media folder, zips it under the same uuid, uploads both,
     * and deletes the two local files however the upload ends.
     */
    fun uploadCustomGreenScreen(imagePath: String) {
        viewModelScope.launch(Default) {
            // Read once so that the copied image and the zip share the same uuid and folder.
            val uuid = greenScreenUtil.uuid
            val folderPath = greenScreenUtil.externalMediaFolderPath

            val copiedImage = greenScreenUtil.copyImageToMediaFolder(imagePath, uuid, folderPath)
            val zipFile = greenScreenUtil.zipImageToMediaFolder(uuid, folderPath)

            // If either local file could not be created, the API is not called and only the upload
            // error event is posted.
            if (copiedImage == null || zipFile == null) {
                mTagUploadError.postValue(Unit)
            } else {
                // call API
                handleUploadGreenScreenResult(repository.createGreenScreen(copiedImage, zipFile))
            }

            // Cleanup local files
            copiedImage?.let(greenScreenUtil::deleteFile)
            // Deletion also runs after a failed API call; each file is deleted only if it was
            // created.
            zipFile?.let(greenScreenUtil::deleteFile)
        }
    }

    /**
     * On success, puts the returned background at the front of the list and starts its download;
     * its selection is settled later in onGreenScreenItemDownloadFinish.
     */
    private suspend fun handleUploadGreenScreenResult(result: ApiResult<GreenScreenModel>) {
        if (result is ApiResult.Success) {
            val data: GreenScreenModel? = result.data
            // A success response without a body is reported as an upload error.
            if (data == null) {
                mTagUploadError.postValue(Unit)
                return
            }

            // back to Main thread
            val list = withContext(Main) {
                // Setting streamerSelectedGreenScreen before the download starts means the ready
                // callback can already match it by md5.
                streamerSelectedGreenScreen = data
                GreenScreenDownloadManager.getInstance().startDownloadItem(data)
                mTagGreenScreenList.value?.toMutableList()
            }

            // toMutableList copies the list, so the posted list is a new instance. Example:
            // [Custom, Add, A] becomes [new, Add, A]; [Add, A] becomes [new, Add, A].
            if (list != null) {
                // adjust if first item is Custom type
                if (list.firstOrNull()?.type == GreenScreenModel.Type.Custom) {
                    list.removeAt(0)
                }
                list.add(0, data)
                mTagGreenScreenList.postValue(list)
            }
        } else if (result is ApiResult.Failure) {
            // These four error types post no upload error here; any other failure posts one.
            when (result.error) {
                is HostError,
                is UnAuthorizedApiErrorImpl.UnAuthorized,
                is ServerOverloadApiErrorImpl.ServerOverload,
                is GenericApiErrorImpl.GenericError -> {
                }
                else -> {
                    mTagUploadError.postValue(Unit)
                }
            }
        }
    }

    /**
     * Runs for every ready background. It moves the selection onto the ready instance when it
     * matches the uploaded choice, then decides whether the shown background and index change.
     */
    private fun onGreenScreenItemDownloadFinish(item: GreenScreenModel) {
        val list = mTagGreenScreenList.value ?: return
        viewModelScope.launch(Default) {
            mTagGreenScreenList.postValue(list) // the ready item's row shows it downloaded
            // tempUpdate is null only when streamerSelectedGreenScreen is null. When a selection
            // exists, the lambda yields Unit whether or not the md5s match, so a non-null
            // tempUpdate means a streamer selection exists, not that it matched.
            val tempUpdate = streamerSelectedGreenScreen?.let {
                // A ready item with the same md5 as the streamer selection replaces it. The flag
                // moves from the old instance to the new one, and the list is reposted so
                // observers see the change.
                if (item.md5 == it.md5) {
                    item.selected = true
                    it.selected = false
                    mTagGreenScreenList.postValue(list)
                    streamerSelectedGreenScreen = item
                }
            }
            // The first selected row after any md5 swap above; an Add-type row stops the method
            // here.
            val select = list.firstOrNull(GreenScreenModel::selected)
            if (select?.type == GreenScreenModel.Type.Add
                || (tempUpdate == null && select != null && select !== item)
            ) return@launch
            // With no streamer selection, execution only gets past here when no row is selected.
            // The same instance as item would compare true with true and return.
            if (tempUpdate == null && select?.selected == item.selected) return@launch
            // Example: with no selected row, indexOfFirst gives -1, and -1 is posted as the index.
            mTagSelectModel.postValue(list.indexOfFirst(GreenScreenModel::selected))
            // The None comparison only applies while no streamer selection exists; otherwise the
            // type is compared with null. In both cases a missing selected row posts a null
            // background and stops.
            list.firstOrNull(GreenScreenModel::selected).takeIf { it?.type == GreenScreenModel.Type.None.takeIf { _ -> streamerSelectedGreenScreen == null } || it == null }?.let { _ ->
                mTagGreenScreen.postValue(null)
                return@launch
            }
            // Reached only with a selected row present, so the ready item becomes the streamer
            // selection and the shown background.
            streamerSelectedGreenScreen = item
            mTagGreenScreen.postValue(item)
        }
    }

    /**
     * Removes the three addListener registrations made in init, so the download singletons stop
     * calling into this instance.
     */
    override fun onCleared() {
        StickerDownloadLogic.getInstance().removeListener(mDownloadStickerListener)
        GreenScreenDownloadManager.getInstance().removeListener(mLiveGreenScreenLoaderEvent)
        MakeupDownloadManager.instance.removeListener(mLiverMakeUpEvent)
        super.onCleared()
    }

    /**
     * The clicked feature is passed directly, since the value posted on the line before is not yet
     * readable.
     */
    fun onBeautifyItemClicked(beautifyFeatureModel: BeautifyFeatureModel) {
        viewModelScope.launch {
            mTagBeautifyFeatureSelected.postValue(beautifyFeatureModel)
            setBeautifyModelList(mTagBeautify.value, beautifyFeatureModel)
        }
    }

    /**
     * Posts the new level for the effect and re-posts the feature list with that level; it does
     * not persist it (see saveBeautifyFeature).
     */
    fun onBeautifyItemChanged(beautifyFeatureModel: BeautifyFeatureModel, level: Float) {
        viewModelScope.launch {
            mTagBeautifyValue.postValue(Pair(beautifyFeatureModel, level))
            setBeautifyModelList(mTagBeautify.value, beautifyFeatureModel, level)
        }
    }

    /**
     * Only posts the pair; neither the lists nor the repository change.
     */
    fun setBeautifyValueChange(beautifyFeatureModel: BeautifyFeatureModel, value: Float) {
        mTagBeautifyValueChange.postValue(Pair(beautifyFeatureModel, value))
    }

    /**
     * Needs a clicked menu with a non-null makeup type; otherwise nothing is recorded or posted.
     */
    fun onMakeupItemChanged(makeupFeatureModel: MakeupFeatureModel?, level: Float) {
        viewModelScope.launch {
            val clickMenu = mTagMakeupMenuClick.value ?: return@launch
            val type = clickMenu.type ?: return@launch
            // Recorded per type so that later menu refreshes and category switches keep this
            // choice.
            mMakeUpEventListener[type] = makeupFeatureModel
            mTagSenseTime.postValue(
                SenseTimeMakeupModel(type, makeupFeatureModel?.fileName()?.let {
                    SenseTimeUtils.getMakeupFilePath(it)
                }, level)
            )
            // The level is applied to the open category's list along with the chosen feature.
            setMakeupModelList(mTagMakeupFeatures.value, makeupFeatureModel, level)
        }
    }

    /**
     * A null sticker posts an empty texture name and clears every row's selection.
     */
    fun onStickerItemClick(sticker: StickerModel?) {
        viewModelScope.launch {
            mTagStickerSelected.postValue(sticker?.textureFilename ?: "")
            setStickerModelList(sticker?.textureFilename)
        }
    }

    /**
     * Posts the clicked menu, then builds the lists from the argument, because the posted value is
     * not yet readable.
     */
    fun onBeautifyMenuClicked(beautifyMenuModel: BeautifyMenuModel?) {
        viewModelScope.launch {
            mTagBeautifyMenuClick.postValue(beautifyMenuModel)
            setBeautifyMenuList(beautifyMenuModel)
        }
    }

    /**
     * Same flow as the beautify menu: the argument, not the posted value, drives the refresh.
     */
    fun onMakeupMenuClicked(makeupMenuModel: MakeupMenuModel?) {
        viewModelScope.launch {
            mTagMakeupMenuClick.postValue(makeupMenuModel)
            setMakeupMenuList(makeupMenuModel)
        }
    }

    /**
     * Order matters: the current menus are saved before the remembered choices are cleared, and
     * the refresh then runs with no menu selected, so selectMakeupFeature receives null for every
     * type.
     */
    fun onMakeupResetClicked() {
        viewModelScope.launch {
            mTagMakeupReset.postValue(Unit)
            repository.saveMakeupMenus(mTagMakeupMenu.value)
            mMakeUpEventListener.clear()
            setMakeupMenuList(null)
        }
    }

    // Requires a known app version and OS version not above the current ones, and a device model outside the block list
    private fun isMakeupCompatible(model: StreamerMakeupModel): Boolean =
        (model.appVersion?.let { 17013124 >= it.toInt() } ?: false) &&
                (model.osVersion?.let { Build.VERSION.SDK_INT >= it.toInt() } ?: false) &&
                model.blackList?.contains(Build.MODEL) != true

    /**
     * Re-runs the refresh for the clicked menu so download changes appear in its features.
     */
    private fun onMakeDownloadFinish() {
        viewModelScope.launch(Default) {
            setMakeupMenuList(mTagMakeupMenuClick.value)
        }
    }

    /**
     * Must be set before onEffectTabSelected, or that method logs a null key.
     */
    fun setLiveBroadcastType(type: LiveBroadcastType) {
        mTagLiveBroadcastType.postValue(type)
    }

    // false where the flavor or the setting disables screen rotation (set by LiveBroadcastActivity).
    private val mTagRotationEnabled = MutableLiveData(true)
    /**
     * Declared after the init block, so it is still unset while init runs; init code must not read
     * it.
     */
    val rotationEnabled: LiveData<Boolean> = mTagRotationEnabled

    fun setRotationEnabled(enabled: Boolean) {
        mTagRotationEnabled.postValue(enabled)
    }

    /**
     * Posts the tab, then swaps the log key: the previous page's key is removed, the new one is
     * logged and remembered, and the queue is flushed.
     */
    fun onEffectTabSelected(type: EffectTabType) {
        // Each branch maps every EffectTabType, since a when used as a value must be exhaustive; a
        // new tab value needs a key in both Single and Group. Any other or unset broadcast type
        // gives null.
        val log = when(mTagLiveBroadcastType.value){
            LiveBroadcastType.Single -> {
                when(type) {
                    EffectTabType.STICKER -> "Livestream_MotionSticker.Setting"
                    EffectTabType.STYLE -> "Livestream_StyleFilters.Setting"
                    EffectTabType.GREEN_SCREEN -> "Livestream_BackgroundFilter.Setting"
                    EffectTabType.BEAUTIFY -> "Livestream_Beautify.Setting"
                    EffectTabType.BEAUTIFY_FACE -> "LiveStream_Beautify.Face.Setting"
                    EffectTabType.BEAUTIFY_EYES -> "LiveStream_Beautify.Eyes.Setting"
                    EffectTabType.BEAUTIFY_NOSE -> "LiveStream_Beautify.Nose.Setting"
                    EffectTabType.BEAUTIFY_LIPS -> "LiveStream_Beautify.Lips.Setting"
                    EffectTabType.BEAUTIFY_SKIN -> "LiveStream_Beautify.Skin.Setting"
                    EffectTabType.BEAUTIFY_IMAGE -> "LiveStream_Beautify.Image.Setting"
                    EffectTabType.MAKEUP -> "LiveStream_Makeup.Setting"
                    EffectTabType.MAKEUP_CHEEK -> "LiveStream_Makeup.Blush.Setting"
                    EffectTabType.MAKEUP_NOSE -> "LiveStream_Makeup.Contour.Setting"
                    EffectTabType.MAKEUP_EYE_BROW -> "LiveStream_Makeup.Brow.Setting"
                    EffectTabType.MAKEUP_EYE_LINE -> "LiveStream_Makeup.Eyeliner.Setting"
                    EffectTabType.MAKEUP_EYE_SHADOW -> "LiveStream_Makeup.Eyeshadow.Setting"
                    EffectTabType.MAKEUP_LIPS -> "LiveStream_Makeup.Lips.Setting"
                }
            }
            LiveBroadcastType.Group -> {
                when(type) {
                    EffectTabType.STICKER -> "GroupStream_MotionSticker.Setting"
                    EffectTabType.STYLE -> "GroupStream_StyleFilters.Setting"
                    EffectTabType.GREEN_SCREEN -> "GroupStream_BackgroundFilter.Setting"
                    EffectTabType.BEAUTIFY -> "GroupStream_Beautify.Setting"
                    EffectTabType.BEAUTIFY_FACE -> "GroupStream_Beautify.Face.Setting"
                    EffectTabType.BEAUTIFY_EYES -> "GroupStream_Beautify.Eyes.Setting"
                    EffectTabType.BEAUTIFY_NOSE -> "GroupStream_Beautify.Nose.Setting"
                    EffectTabType.BEAUTIFY_LIPS -> "GroupStream_Beautify.Lips.Setting"
                    EffectTabType.BEAUTIFY_SKIN -> "GroupStream_Beautify.Skin.Setting"
                    EffectTabType.BEAUTIFY_IMAGE -> "GroupStream_Beautify.Image.Setting"
                    EffectTabType.MAKEUP -> "GroupStream_Makeup.Setting"
                    EffectTabType.MAKEUP_CHEEK -> "GroupStream_Makeup.Blush.Setting"
                    EffectTabType.MAKEUP_NOSE -> "GroupStream_Makeup.Contour.Setting"
                    EffectTabType.MAKEUP_EYE_BROW -> "GroupStream_Makeup.Brow.Setting"
                    EffectTabType.MAKEUP_EYE_LINE -> "GroupStream_Makeup.Eyeliner.Setting"
                    EffectTabType.MAKEUP_EYE_SHADOW -> "GroupStream_Makeup.Eyeshadow.Setting"
                    EffectTabType.MAKEUP_LIPS -> "GroupStream_Makeup.Lips.Setting"
                }
            }
            else -> null
        }
        mTagEffectTab.postValue(type)
        // Removing before logging keeps only one setting-page key active at a time.
        GenericLogEventUtils.removeWithKey(this,lastSettingPage)
        GenericLogEventUtils.logWithKey(this,log)
        lastSettingPage = log
        GenericLogEventUtils.flush()
    }

    /**
     * Only posts the icon type; nothing else reads it here.
     */
    fun setEffectIcon(type: EffectIconType) {
        mTagEffectIcon.postValue(type)
    }

    /**
     * Only reflects the enabled state of the reset control; the reset logic itself is
     * onBeautifyResetClicked.
     */
    fun setBeautifyResetEnabled(enable:Boolean) {
        mTagBeautifyResetEnableLiveData.postValue(enable)
    }

    fun setBeautifyEnabled(enabled:Boolean) {
        mTagBeautifyEnableLiveData.postValue(enabled)
    }

    /**
     * Lets views report upload failures that happen outside uploadCustomGreenScreen, on the same
     * event stream.
     */
    fun emitUploadError() {
        mTagUploadError.postValue(Unit)
    }

    /**
     * Every branch sets a key and a log id. Item-level types also carry a component type and the
     * id taken from the click.
     */
    fun logEffectClick(type:EffectClickType) {
        var key = ""
        var logId = ""
        var componentTypeKey: String? = null
        var componentId: String? = null
        when(type) {
            is EffectClickType.StickerIcon -> {
                key = "button_effect.MotionSticker"
                logId = "80522927-ab32-4703-a0ba-763758878604"
            }
            is EffectClickType.FilterIcon -> {
                key = "button_effect.Filter"
                logId = "e8a8f97b-16ab-45ba-ac5b-b4c380eb1e7b"
            }
            is EffectClickType.BeautifyIcon -> {
                key = "button_effect.Beautify"
                logId = "575b429f-d080-4061-be5a-bb41106c49d8"
            }
            is EffectClickType.StyleTab -> {
                key = "button_effect.StyleFilter"
                logId = "2dcccd35-99d6-4236-937b-6492b5214033"
            }
            is EffectClickType.GreenScreenTab -> {
                key = "button_effect.BackgroundFilter"
                logId = "33d73595-3a71-401e-8d92-39a7d0721d8a"
            }
            is EffectClickType.MakeupTab -> {
                key = "button_effect.Beautify.Makeup"
                logId = "fe37f602-4118-46ea-ac5d-ca20d60c06f7"
            }
            is EffectClickType.BeautifyTab -> {
                key = "button_effect.Beautify.Beautify"
                logId = "a37ed7df-a953-407b-b998-d8f39845a2fc"
            }
            is EffectClickType.StickerItem -> {
                key = "button_MotionSticker.item.name"
                logId = "4bd8dd7b-5bd3-45f7-9ae9-9d1d57ca83c2"
                componentTypeKey = ComponentType.MOTION_STICKER.key
                componentId = type.componentId
            }
            is EffectClickType.StyleItem -> {
                key = "button_StyleFilter.item.name"
                logId = "8b3f6b4e-d922-4013-8c66-69ba35d694a6"
                componentTypeKey = ComponentType.STYLE_FILTER.key
                componentId = type.componentId
            }
            is EffectClickType.GreenScreenAddItem -> {
                key = "button_BackgroundFilter.add.item"
                logId = "25c4e486-ba58-4a72-a77e-25af7d612f04"
            }
            is EffectClickType.GreenScreenItem -> {
                key = "button_BackgroundFilter.item.name"
                logId = "1537954b-4d70-4ad0-8f25-b997fe79c466"
                componentTypeKey = ComponentType.BACKGROUND_FILTER.key
                componentId = type.componentId
            }
            is EffectClickType.BeautifyResetItem -> {
                key = "button_Beautify.reset.all"
                logId = "6b808d5d-db4d-4363-87b8-b98727436aea"
            }
            is EffectClickType.BeautifyMenuItem -> {
                key = "button_Beautify.category.name"
                logId = "9262b5e3-4bf2-42d4-bba1-4e7fc6bc5fe6"
                componentTypeKey = ComponentType.BEAUTIFY_FILTER.key
                componentId = type.componentId
            }
            is EffectClickType.BeautifyItem -> {
                key = "button_Beautify.item.name"
                logId = "2902fad7-ff84-4c61-89a1-5bd327184c18"
                componentTypeKey = ComponentType.BEAUTIFY_FILTER.key
                componentId = type.componentId
            }
            is EffectClickType.BeautifyItemSetValue -> {
                key = "button_Beautify.item.value"
                logId = "b0c8ffe6-8b1c-489c-ba97-7e8d7f9b0bf9"
                componentTypeKey = ComponentType.BEAUTIFY_FILTER.key
                componentId = type.componentId
            }
            is EffectClickType.BeautifyClose -> {
                key = "button_back"
                logId = "abb818bc-322f-4349-bc2e-67b830377fd3"
            }
            is EffectClickType.MakeupResetItem -> {
                key = "button_Makeup.reset.all"
                logId = "d16c27da-cc0b-4e26-a957-df5e300f52a1"
            }
            is EffectClickType.MakeupMenuItem -> {
                key = "button_Makeup.category.name"
                logId = "ed4dcad6-8e7b-4457-9197-e8d8c8eb747f"
                componentTypeKey = ComponentType.MAKEUP_FILTER.key
                componentId = type.componentId
            }
            is EffectClickType.MakeupItem -> {
                key = "button_Makeup.item.name"
                logId = "cd838aee-66e8-4e0b-a815-6eff53fa6815"
                componentTypeKey = ComponentType.MAKEUP_FILTER.key
                componentId = type.componentId
            }
            is EffectClickType.MakeupItemSetValue -> {
                key = "button_Makeup.item.value"
                logId = "a0497e21-1129-4bec-bacc-8e9d262e84d5"
                componentTypeKey = ComponentType.MAKEUP_FILTER.key
                componentId = type.componentId
            }
            EffectClickType.OpenDialog -> {
                key = "button_effect"
                logId = "2189c9a0-e21b-47ce-b61d-88cffac0004e"
            }
            EffectClickType.CloseDialog -> {
                key = "button_close"
                logId = "66a6457c-457e-4799-9ec5-ac0253332897"
            }
        }
        // An empty key falls back to the log id, so the tag always gets a key whenever a log id is
        // set.
        key = key.takeIf { it.isNotEmpty() } ?: logId
        // Every tag uses the fixed prefix "none" and the branch's log id as its keyword.
        val tag = GenericLogEventTag.TagBuilder(key)
            .prefix(
                "none"
            ).keyword(logId)
        // Component details are added only when both the type key and the id are set; the
        // empty-string defaults are never used on that path.
        tag.takeIf { componentTypeKey != null && componentId != null }?.component(
            componentTypeKey ?: "",
            componentId ?: ""
        )
        GenericLogEventUtils.sendTag(tag.build())
    }

    /**
     * Persists the makeup level through the repository in the ViewModel scope; the SenseTime
     * effect and the lists are updated separately by onMakeupItemChanged.
     */
    fun saveStreamerMakeupEffect(model: MakeupFeatureModel, value: Float) {
            viewModelScope.launch {
                repository.setMakeupFeatureLevel(model, value)
            }
    }
}
