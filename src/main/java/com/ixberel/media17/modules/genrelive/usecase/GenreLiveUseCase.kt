/*
 * Loads live stream pages and promotion configs from the repository and turns them into the list
 * the live-by-category page shows. A page cursor, the cursor before it and a loading flag are
 * shared between getGenreLiveAsync and mapSection: the first sets the flag and calls the
 * repository, the second stores the new cursor and clears the flag. filterConfigs narrows
 * promotion configs to the current filter, and buildGenreLiveList then places the matching
 * promotion models between stream entries by counted rows. insertRow places one extra model by
 * class order, and the subcategory and interest calls pass repository data through with little
 * change.
 */
package com.ixberel.media17.modules.genrelive.usecase

import com.ixberel.media17.base.dataOrNull
import com.ixberel.media17.modules.genrelive.component.SubcategoryEngageUtil
import com.ixberel.media17.modules.genrelive.model.CategoryTabModel
import com.ixberel.media17.modules.genrelive.model.GenreLiveFilterModel
import com.ixberel.media17.modules.genrelive.model.GenreLiveModel
import com.ixberel.media17.modules.genrelive.model.GenreLiveSectionModel
import com.ixberel.media17.modules.genrelive.model.PromotionConfig
import com.ixberel.media17.modules.genrelive.model.PromotionConfigModel
import com.ixberel.media17.modules.genrelive.model.PromotionType
import com.ixberel.media17.modules.genrelive.model.SimpleLiveEntranceInfo
import com.ixberel.media17.modules.genrelive.model.toGenreLiveModel
import com.ixberel.media17.modules.genrelive.model.toGenreLiveModelList
import com.ixberel.media17.modules.genrelive.repository.IGenreLiveRepository
import com.ixberel.media17.modules.genrelive.util.PromotionConfigMapper
import com.ixberel.media17.modules.genrelive.util.SectionModelMapper
import com.ixberel.media17.modules.genrelive.util.SimpleLiveEntranceInfoMapper
import com.ixberel.media17.modules.genrelive.util.SuperPromotionModelMapper
import com.ixberel.media17.modules.imagetitletabs.SubcategoryInfoListMapper
import com.ixberel.media17.modules.pk.utils.refreshStreamPkInfo
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.I18nTokenUtils
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * 現在類別直播列表資料的 use-case
 */
class GenreLiveUseCase(
    /**
     * 資料來源
     */
    private val genreLiveRepo: IGenreLiveRepository
) {

    /**
     * 活動廣告設定(cache data)
     */
    private var promotionConfig: PromotionConfigModel? = null

    /**
     * 是否正在從 server 端取資料
     */
    private var loading: Boolean = false

    /** 因 function 內要比對前後兩次的 cursor, 故增一個上一次的(previous) cursor */
    private var cursor: String = ""
    /**
     * Holds the cursor from the page before the last one; when a new page brings back the same
     * cursor as before, later loads without refresh return null.
     */
    private var previousCursor: String = ""

    /**
     * 資料 mapping
     */
    private val promotionConfigMapper by lazy { PromotionConfigMapper() }
        private val sectionModelMapper by lazy { SectionModelMapper() }
    private val simpleLiveEntranceInfoMapper by lazy { SimpleLiveEntranceInfoMapper() }
    private val superPromotionModelMapper by lazy { SuperPromotionModelMapper() }
        private val subcategoryInfoMapper by lazy { SubcategoryInfoListMapper() }

    /**
     * Read lazily, so the setting is taken once for the life of this instance and later changes to
     * it are not seen here.
     */
    val isPromotionAreaShow by lazy { Setting.userSetting.isPromotionAreaShown() }

    /**
     * 依據(類別直播頁)的條件, 過濾活動頁廣告
     */
    private fun filterConfigs(model: GenreLiveFilterModel?, configs: List<PromotionConfig>?): List<PromotionConfig> {
        // A null configs list gives an empty result, and without a category or an applied filter
        // every config passes through unchanged.
        val filteredConfigs = mutableListOf<PromotionConfig>()

        if ((model?.category == null || !model.isFilterSet)) {
            filteredConfigs.addAll(configs ?: emptyList())
        } else {
            // Under an active filter only banner and subcategory configs can survive; every other
            // type is dropped, and each kept config is rebuilt with the same type and skipRow but
            // a category-specific second argument.
            configs?.forEach {
                // banner tab
                if (it.type == PromotionType.BANNER.type && model?.category?.bannerTab != null) {
                    filteredConfigs.add(
                        PromotionConfig(
                            it.type,
                            model?.category?.bannerTab ?: "",
                            it.skipRow
                        )
                    )
                }
                // subcategory in thumbnail card
                // 檢查當前頁是否還可以帶入 subcategory entry in thumbnail card
                if (SubcategoryEngageUtil.hasReachedLimit() && it.type == PromotionType.SUBCATEGORY.type) {
                    // subcategory id:
                    if (model?.category?.withSubcategory == true) {
                        // Added only when hasReachedLimit() returns true and the category has
                        // subcategories; the category id becomes the second argument.
                        filteredConfigs.add(
                            PromotionConfig(
                                it.type,
                                model?.category?.categoryId ?: "",
                                it.skipRow
                            )
                        )
                    }
                }
            }
        }

        return filteredConfigs
    }

    /**
     * 解析 api 資料
     */
    private fun mapSection(
        model: GenreLiveSectionModel,
        isPromotionShown: Boolean
    ): Pair<ArrayList<SimpleLiveEntranceInfo>, Any?> {
        // 記錄前一個 cursor, 用於比對是否重複
        previousCursor = cursor
        // The response cursor becomes the one used by the next getGenreLiveAsync call.
        cursor = model.cursor

        // 解析 api data
        val listOfLive = arrayListOf<SimpleLiveEntranceInfo>()
        // PK info is refreshed on every element, but only elements with a non-null inner stream
        // produce an entry, so the list can be shorter than the response.
        model.streams.forEach { streamElementModel ->
            // 重新整理 PK 資訊
            streamElementModel.refreshStreamPkInfo()

            // 產生給 ui layer 的資料
            streamElementModel.streams?.let {
                val data = simpleLiveEntranceInfoMapper(liveModel = it)
                listOfLive.add(data)
            }
        }

        // 賦值給 model
        model.liveStreams = listOfLive

        // Typed Any? because the mapper picked below depends on the promotion setting, so callers
        // must check which model they got back.
        var promotionData: Any? = null

        // 解析 banners
        model.banners.let { bannersResponseData ->
            if (isPromotionShown) {
                // 顯示 GMV 廣告
                promotionData = superPromotionModelMapper(bannersResponseData)
            } else {
                promotionData = sectionModelMapper(bannersResponseData)
            }
        }

        // Clears the lock set in getGenreLiveAsync; this is the only place it is released after a
        // successful response.
        loading = false

        return Pair(listOfLive, promotionData)
    }

    /**
     * 將類別直播列表資料與廣告列表資料混合, 用於建立現在類別直播列表
     */
    fun buildGenreLiveList(
        config: List<PromotionConfig>,
        promotionDataMap: Map<String, GenreLiveModel>,
        streamList: List<SimpleLiveEntranceInfo>
    ): List<GenreLiveModel> {
        val configList = ArrayList<PromotionConfig>()
        configList.addAll(config)
        var firstConfig = configList.firstOrNull()

        // With no configs or no streams, only streams are mapped, so promotions never appear on an
        // empty stream list.
        if (configList.isEmpty() || streamList.isEmpty()) {
            return streamList.toGenreLiveModelList()
        }

        val resultList = arrayListOf<GenreLiveModel>()

        // Each stream counts as half a row, so two streams make one row of the grid.
        var currentRow = 0.0f

        // 以 streamList 的資料筆數為主(= 以 stream list 當作 root, 將其他型別資料塞入). 利用一個變數 currentRow 去記錄已處理幾行.
        var i = 0
        while (i < streamList.size) {
            // A null config never equals a number, so once configs run out only streams are added.
            // Example: skipRow 2 and six streams give four streams (0.5, 1, 1.5, 2.0), then the
            // promotion, then the last two streams.
            if (currentRow == firstConfig?.skipRow?.toFloat()) {
                // The config is removed even when the map has no model for its type; then the
                // count is not reset, and the next config's skipRow is compared with the running
                // count.
                promotionDataMap[firstConfig?.type!!]?.let {
                    resultList.add(it)
                    // 將目前 row num 歸零, 重新開始計數
                    currentRow = 0.0f
                }
                // 將已加入的列表移除
                configList.removeAt(0)
                // 取得下一個要塞的廣告內容
                firstConfig = configList.firstOrNull()
            } else {
                // 主要資料
                resultList.add(streamList[i].toGenreLiveModel()!!)
                // 0.5 列
                currentRow += 0.5f
                // The index advances only on stream rows, so several promotions can be placed at
                // the same position in turn.
                i++
            }
        }

        // 用 configList 過後, 剩餘的 config 資料, 加入列表
        while (configList.size > 0) {
            // Configs whose skipRow was never reached are appended after the last stream, in their
            // original order, if the map holds their type.
            configList.removeAt(0)?.let { promotionDataMap[it.type]?.let { item -> resultList.add(item) } }
        }

        for (config in configList) {
            promotionDataMap[config.type]?.let { resultList.add(it) }
        }

        return resultList
    }

    /**
     * 插入 top 版 GMV entry
     * @param classPriority: 資料類別順序
     * @param currentList: 現在參與排序的資料列表
     * @param rowData: 要插入的資料
     */
    fun insertRow(
        classPriority: List<Any>,
        currentList: MutableList<GenreLiveModel>,
        rowData: Any
    ) {
        // Only the first min(list size, priority size) items are searched, both for an item to
        // replace and for the reference item.
        var listSize: Int = currentList.size

        if (listSize > classPriority.size)
            listSize = classPriority.size

        // 起始位置
        var startPosition = 0

        // 以類別順序中前一個類別當參考點, 插在其後
        var currentPosition = classPriority.indexOf(rowData::class.java)

        // 從現在資料列表
        for (i in 0 until listSize) {
            // 取代目標已存在的資料
            if (currentList[i]::class.java == rowData::class.java) {
                // 取代動作
                val addingItem = rowData.toGenreLiveModel()
                // When an item of the same class is already in range it is replaced in place; if
                // conversion returns null nothing changes but the method still returns.
                if (addingItem != null) {
                    currentList[i] = addingItem
                }
                return
            }
        }

        // Index 0 (first in priority) or -1 (class not listed) skips this step and falls through
        // to insertion at the top. Example: priority [A, B, C], row of class C, list [A, B, X]
        // gives B at index 1, so the row is inserted at 2.
        if (currentPosition > 0) {
            currentPosition -= 1
            val referencePoint = classPriority[currentPosition]
                // 從現在資料列表
                for (i in 0 until listSize) {
                    if (currentList[i]::class.java == referencePoint) {
                        // 取得參考點後插入動作
                        val addingItem = rowData.toGenreLiveModel()
                        if (addingItem != null) {
                            startPosition = i + 1
                            currentList.add(startPosition, addingItem)
                        }
                        return
                    }
                }
        }

        // 完全找不到參考點, 給一個固定插在頂端
        val addingItem = rowData.toGenreLiveModel()
        // Reached when the previous class is not found in range; a null conversion adds nothing.
        if (addingItem != null) {
            currentList.add(0, addingItem)
        }

    }

    /**
     * 取得活動版位
     * 優先從 cache 取, cache 空則從 repository 取資料
     * 再依狀況切分版位
     *
     * @param filter 目前直播類別頁的條件(類別 id / 子類別 id / 類別名稱 / tab)
     * @return 活動廣告用對應版位模型的切換列表
     */
    suspend fun getConfigAsync(filter: GenreLiveFilterModel?) = coroutineScope<Deferred<List<PromotionConfig>>> {
        // coroutineScope waits for this child, so the returned Deferred is already complete when
        // the call returns.
        async {
            // 先看是否有 cache data
            promotionConfig?.let { return@async filterConfigs(filter, promotionConfigMapper(it)) }
            // 沒有 cache data, 從 repository 取得
            return@async genreLiveRepo.getConfigs().dataOrNull()?.let { it -> filterConfigs(filter, promotionConfigMapper(it)) } ?: emptyList()
        }
    }

    /**
     * 取得現在直播列表
     * @param refresh: 取得資料之前是否先刷新
     * @param categoryId: 類別 id
     * @param subcategoryId: 子頻道 id
     * @param tab: livestream type
     *
     * @return 會回傳 null, 代表正上鎖, 或是處理資料缺頁問題, 等待下一次呼叫, 配合下一次 cursor
     */
    suspend fun getGenreLiveAsync(
        refresh: Boolean,
        categoryId: String?,
        subcategoryId: String?,
        tab: String?
    ) = coroutineScope<Deferred<Pair<ArrayList<SimpleLiveEntranceInfo>, Any?>?>> {
        async {
            // 鎖定, 等目前處理完, 才進行下面的流程
            if (loading || ((cursor.isEmpty() || previousCursor == cursor) && !refresh)) {
                return@async null
            }

            if (refresh) {
                // Refresh restarts from the first page; previousCursor is left as is and gets this
                // empty value in mapSection.
                cursor = ""
            }
            // 先上鎖
            loading = true
            // 取 api
            return@async genreLiveRepo
                .getGenreLive(
                    cursor,
                    categoryId,
                    subcategoryId,
                    tab,
                    30)
                .dataOrNull()
                ?.let {
                    // Each page requests 30 items; the promotion flag decides which banner mapper
                    // mapSection uses.
                    val isPromotionShown = isPromotionAreaShow
                    mapSection(
                        model = it,
                        isPromotionShown = isPromotionShown
                    )
                    // 結束後解鎖 ↓
                } ?: run {
                    // On failure the lock is released and an empty list with null promotion data
                    // is returned, which callers can tell apart from the null that means the call
                    // was skipped.
                    loading = false
                // 等待下次觸發動作
                Pair<ArrayList<SimpleLiveEntranceInfo>, String?>(
                    ArrayList(),
                    null
                )
            }
        }
    }

    /**
     * 以 api 取得用戶可訂閱的興趣類別列表
     * @param categoryUniqueName 類別列表
     * @return 興趣類別列表的 model
     */
    suspend fun getInterestCategory(
        categoryUniqueName: List<String>
    ) = genreLiveRepo.getInterestCategory(categoryUniqueName).dataOrNull()

    /**
     *取得指定類別的子類別列表
     *
     * @param list parent category id array
     */
    suspend fun getSubcategory(list: List<String>): CategoryTabModel? {
        // Only the first category in the response is used; a failed call, no categories, or null
        // or empty subcategories all yield null.
        val subcategoryList = genreLiveRepo.getSubcategories(list).dataOrNull()

        return subcategoryList
            ?.genreLiveCategories
            ?.firstOrNull()
            ?.let { category ->
                category.subcategories
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        // The category name goes through I18nTokenUtils.toSpanned and then
                        // toString, so the tab keeps plain text only.
                        CategoryTabModel(
                            categoryId = category.categoryId,
                            name = I18nTokenUtils.toSpanned(category.name).toString(),
                            imageTitleInfos = subcategoryInfoMapper(it),
                            categoryDetails = category.subcategories
                        )
                    }
            }
    }

    companion object
}
