/*
 * Pages through the home tab's latest-live data, accumulating cells across requests and posting
 * them as page statuses. loadLatest picks the cursor and calls the repository, which answers
 * through latestLiveApiCallback. The callback stores the next cursor, or marks the end when it is
 * blank. It then reorders the page so no full-width cell starts mid-row, flattens each cell to
 * what the list shows, and appends the result to cells.
 */
package com.ixberel.media17.fragment.main.viewmodel

import android.text.TextUtils
import com.ixberel.media17.fragment.main.model.IHomeRepository
import com.ixberel.media17.model.CursorTabModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.modules.pk.utils.refreshStreamPkInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LatestLivePageViewModel: AbstractPageViewModel(), KoinComponent {

    companion object {
        private const val tabId = "51"
        private const val subTabId = "latest"

        /**
         * Passed as the first argument of every getHomeTabData request.
         */
        private const val cellSize = Int.MAX_VALUE
    }

    /**
     * Cursor for the next request; empty means start from the first page.
     */
    private var cursor = ""

    /**
     * Set once a response comes back with a blank cursor; it stops further paging until a reset.
     */
    private var cursorEnd = false

    private val homeRepository: IHomeRepository by inject()

    /**
     * Cells gathered from every page since the last reset.
     */
    private var cells = mutableListOf<Any>()

    private val latestLiveApiCallback: (Boolean, CursorTabModel?) -> Unit = { isSuccessful: Boolean, tabTemp: CursorTabModel? ->
        when {
            (isSuccessful && tabTemp != null) -> {
                tabTemp.cursor.let { cursorStr ->
                    if (!TextUtils.isEmpty(cursorStr)) {
                        cursor = cursorStr
                    } else {
                        cursorEnd = true
                    }
                }

                // A full-width cell that would start in the middle of a row of 1x1 cells is moved one slot earlier.
                var count = 0
                for (i in 0 until tabTemp.cells.size) {
                    val item = tabTemp.cells[i]

                    if (item.type == TabModel.StreamType.STREAM &&  item.streams.gridStyle == LiveModel.GridStyle.One_x_One) {
                        count++
                    } else {
                        if (i > 0 && count % 2 == 1) {
                            tabTemp.cells.add(i - 1, tabTemp.cells.removeAt(i))
                        }
                        count += 2
                    }
                }

                val pageData = tabTemp.cells
                val cellList2Add = mutableListOf<Any>()
                // Streams get their PK info refreshed and are reduced to their stream model, and
                // banners to their banner list. Belt and carousel banners stay as the whole cell,
                // and other types are dropped.
                for (tab in pageData) {
                    when (tab.type) {
                        TabModel.StreamType.STREAM -> {
                            tab.refreshStreamPkInfo()
                            cellList2Add.add(tab.streams)
                        }
                        TabModel.StreamType.BANNER -> {
                            cellList2Add.add(tab.banners)
                        }
                        TabModel.StreamType.BELT_BANNER -> {
                            cellList2Add.add(tab)
                        }
                        TabModel.StreamType.CAROUSEL_BANNER -> {
                            cellList2Add.add(tab)
                        }
                        else -> {}
                    }
                }

                if (cellList2Add.isNotEmpty()) cells.addAll(cellList2Add)

                if (cells.isNotEmpty()) {
                    // Posts the accumulated list itself, not a copy.
                    postStatus(LatestLiveLoadComplete(cells))
                } else {
                    postStatus(PageStatus.LoadFail())
                }
            }
            else -> {
                // A failed or empty response shows the failure state only when nothing was loaded
                // before; otherwise the status already shown stays.
                if (cells.isEmpty()) {
                    postStatus(PageStatus.LoadFail())
                }
            }
        }
    }

    /**
     * true continues from the stored cursor and does nothing once the end is reached. false clears
     * the cursor, end flag and cells and loads from the start.
     */
    fun loadLatest(isRefresh: Boolean) {
        val next = when {
            (isRefresh && cursorEnd) -> {
                return
            }
            (isRefresh) -> {
                cursor
            }
            else -> {
                cursor = ""
                cursorEnd = false
                cells.clear()
                cursor
            }
        }
        homeRepository.getHomeTabData(
            cellSize,
            next,
            tabId,
            subTabId,
            latestLiveApiCallback
        )
    }

    data class LatestLiveLoadComplete(
        val cellList: List<Any>
    ): PageStatus.LoadComplete()

}
