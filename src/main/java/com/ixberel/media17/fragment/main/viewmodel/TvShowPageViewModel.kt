/*
 * Keeps a list of TV sub tabs and a cached page of cells for each tab, and loads each tab's data
 * only when it is first selected. The sub tabs are read from the user settings on an IO coroutine
 * at construction and published through subTabsLiveData. selectTab posts either the cached cells
 * or a loading placeholder. loadTabPage requests a page using that tab's stored cursor, through
 * one callback per position. The callback turns the response into cells and hands them to
 * tabListener, which merges them into tabCells and tabCursors and posts the resulting status.
 */
package com.ixberel.media17.fragment.main.viewmodel

import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.ApiManager
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel.PageStatus
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel.PageStatus.LoadFail
import com.ixberel.media17.model.CursorTabModel
import com.ixberel.media17.model.TVSubtabModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 1.管理tab
 * 2.管理當前選中的tab
 * 3.管理tab資料內容
 *      lazy (有選取到此tab才開始load資料)
 */
class TvShowPageViewModel : AbstractPageViewModel(), KoinComponent {

    companion object

    data class TvLoadingModel(val image: Any? = null)

    data class TvShowLoadComplete(val tabPosition: Int, val cellList: List<Any>,
                                  val isPullRefresh: Boolean, val isPagination: Boolean) : PageStatus.LoadComplete()
    data class TvTabCursorExpired(val errorCode: Int) : PageStatus.LoadFail()

    /**
     * Starts at 0, so a first call to selectTab(0) returns early and loads nothing.
     */
    private var currentTabPosition = 0
    private val subTabList = mutableListOf<TVSubtabModel>()
    private val subTabsData = MutableLiveData<List<TVSubtabModel>>()
    val subTabsLiveData: LiveData<List<TVSubtabModel>>
        get() = subTabsData
    /**
     * These arrays are keyed by tab position. A null cursor means no page is stored yet, and an
     * empty cursor means the last response returned no next cursor.
     */
    private val tabCells = SparseArray<MutableList<Any>>()
    private val tabCursors = SparseArray<String>()
    private val tabCallbacks = SparseArray<TvShowCallbackImpl>()

    private val apiManagerLazy = inject<ApiManager>()
    private val apiManager: ApiManager
        get() = apiManagerLazy.value

    init {
        viewModelScope.launch(Dispatchers.IO) {
            val items = fetchSubTabs()
            // Runs on the IO dispatcher, so subTabList is filled off the main thread. Until then,
            // selectTab and loadTabPage find no tabs and return.
            subTabList.addAll(items)
            subTabsData.postValue(items)
        }
    }

    private suspend fun fetchSubTabs(): List<TVSubtabModel> = withContext(Dispatchers.IO){
        Setting.userSetting.getTvSubtabList()
    }

    fun selectTab(position: Int){
        // Rejects positions outside the loaded sub tabs and reselection of the current tab.
        if(position < 0 || subTabList.size <= position || currentTabPosition == position){
            return
        }
        currentTabPosition = position

        val cells = mutableListOf<Any>()
        // load cache
        if (tabCells[position] != null) {
            cells.addAll(tabCells[position])
        }

        // With no cache, a first-page load starts and a single TvLoadingModel is posted as the
        // cell list to fill the page until the real result arrives.
        if(cells.isEmpty()){ // cell 為空用loading撐版面，不顯示loading
            loadTabPage(false, position, false)
            cells.add(TvLoadingModel())
            postStatus(TvShowLoadComplete(position, cells, true, false))
            return
        }
        postStatus(TvShowLoadComplete(position, cells, true, false))
    }

    fun loadTabPage(isPagination: Boolean, position: Int, isPullRefresh: Boolean = false) {
        val tabId = subTabList.getOrNull(position)?.id ?: return
        var cursor = tabCursors[position]

        // Stops pagination once the stored cursor is empty. A null cursor, meaning the tab was
        // never loaded, still goes through and is sent as an empty string.
        if (isPagination && "" == cursor) {
            return
        }
        if (isPullRefresh){
            // A pull refresh always restarts from the first page.
            cursor = ""
        }

        // The callback is created once per position and reused. It keeps the isPullRefresh value
        // from its first creation, while cursor and isPagination are refreshed on each call.
        var callback: TvShowCallbackImpl? = tabCallbacks[position]
        if (null == callback) {
            callback = TvShowCallbackImpl(isPullRefresh, isPagination, position, tabListener)
            tabCallbacks.put(position, callback)
        }
        // Stores the sent cursor so onResult can tell when pagination returned the same cursor.
        callback.cursor = cursor
        callback.isPagination = isPagination

        apiManager.getHomeTabDatasByRegion("", cursor?: "", "30", tabId, callback)
    }

    class TvShowCallbackImpl(private var isPullRefresh: Boolean, var isPagination: Boolean, private val tabPosition: Int,
                             private val resultListener: (Int, PageStatus, String) -> Unit) : ApiManager.GetTabDatasCallback {
        var cursor: String? = null

        override fun onResult(success: Boolean, cursorTabModel: CursorTabModel?, errorCode: Int) {
            // A missing cursor is normalised to an empty string, which then marks the tab as
            // having no further pages.
            val returnedCursor = if (cursorTabModel?.cursor == null) "" else cursorTabModel.cursor
            if (success && cursorTabModel != null) {
                // On pagination, a returned cursor equal to the one sent means no new page, so the
                // result is dropped and nothing is posted.
                if (isPagination && returnedCursor == cursor) {
                    return
                }

                val cellList = ArrayList<Any>()
                // Each cell is replaced by its payload for its type. Null cells, null payloads and
                // unlisted types are dropped.
                cursorTabModel.cells?.forEach {
                    when(it?.type) {
                        TabModel.StreamType.STREAM -> {
                            it.streams?.let { stream -> cellList.add(stream) }
                        }
                        TabModel.StreamType.BANNER -> {
                            it.banners?.let { banner -> cellList.add(banner) }
                        }
                        TabModel.StreamType.VOD -> {
                            it.vod?.let { vod -> cellList.add(vod) }
                        }
                        TabModel.StreamType.CAROUSEL_BANNER -> {
                            it.carouselBanners?.let { carouselBanner -> cellList.add(carouselBanner) }
                        }
                        else -> {}
                    }
                }
                resultListener(tabPosition, TvShowLoadComplete(tabPosition, cellList, false, isPagination), returnedCursor)
                return
            } else if (errorCode == 19) {
                resultListener(tabPosition, TvTabCursorExpired(errorCode), "")
                return
            } else {
                resultListener(tabPosition, LoadFail(), "")
                return
            }
        }
    }

    /**
     * Runs on the callback's thread and is the only place that writes tabCells and tabCursors
     * after a response.
     */
    private val tabListener: (Int, PageStatus, String) -> Unit = { tabPosition: Int, pageStatus: PageStatus, returnedCursor: String ->
        when (pageStatus) {
            is TvShowLoadComplete -> {
                // A first-page or refresh result for a tab that already has cells clears both
                // cache entries, so the new page replaces the old one instead of being appended.
                if (!pageStatus.isPagination) {
                    if(tabCells[tabPosition]?.isNotEmpty() == true){
                        tabCursors.put(tabPosition, null)
                        tabCells.put(tabPosition, null)
                    }
                }

                val cursor = tabCursors[tabPosition]
                // Example: a tab holds 30 cells with cursor "abc", and a pagination response
                // brings 30 more. The cursor is non-null, so 60 cells are stored and posted with
                // isPullRefresh false. After a refresh clears the cache, the cursor is null, so
                // only the new 30 are stored and isPullRefresh is true.
                val cells = if (null == cursor) {
                    pageStatus.cellList.toMutableList()
                } else {
                    (tabCells[tabPosition]?.toMutableList() ?: mutableListOf()).also { it.addAll(pageStatus.cellList) }
                }

                tabCells.put(tabPosition, cells)
                tabCursors.put(tabPosition, returnedCursor)

                // The stored list was just put and is non-null here, so this posts LoadFail only
                // when the tab holds no cells and no next cursor came back.
                if(tabCells[tabPosition]?.isNullOrEmpty() != false && returnedCursor.isNullOrBlank()){
                    postStatus(LoadFail())
                }else{
                    postStatus(TvShowLoadComplete(tabPosition, cells, null == cursor, pageStatus.isPagination))
                }
            }
            is TvTabCursorExpired -> {
                // Cursor expiry reaches the UI only when this tab still has cached cells to show.
                // Otherwise it is reported as a plain failure.
                if (tabCells.size() != 0 && tabCells[tabPosition]?.isNotEmpty() == true) {
                    // 其中任何一個tab的cursor失敗而且有cache，會回傳回去
                    postStatus(pageStatus)
                }else{
                    postStatus(LoadFail())
                }
            }
            is LoadFail -> {
                postStatus(pageStatus)
            }
            else -> {}
        }
    }
}
