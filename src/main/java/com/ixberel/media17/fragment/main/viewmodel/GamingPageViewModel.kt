/*
 * Loads the gaming home tab page by page through the injected repository. Each reply becomes one
 * flat list of view items, posted as a GamingLoadComplete status. loadData sets or resets the
 * paging cursor and calls the repository, which passes the reply to apiCallback. The callback
 * updates the cursor, reorders the cells, maps each one to the object the list shows, puts one
 * separator before the first VOD, then stores and posts the result. The cursor, exhausted, cells
 * and separatorIndex fields are the state these two steps share.
 */
package com.ixberel.media17.fragment.main.viewmodel

import android.text.TextUtils
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.fragment.main.model.IHomeRepository
import com.ixberel.media17.model.CursorTabModel
import com.ixberel.media17.model.GamingLiveVodSeperationModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.modules.pk.utils.refreshStreamPkInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GamingPageViewModel : AbstractPageViewModel(), KoinComponent {

    companion object {
        private const val REGION = "gaming"
        private const val PAGE_SIZE = "51"
    }

    /**
     * Status holding the item list and the index of the live/VOD separator, or -1 when the page
     * has no VOD; equals and hashCode compare both fields by content.
     */
    class GamingLoadComplete(
        cellList: List<Any>,
        val separationPos: Int
    ) : PageStatus.LoadComplete() {
        val cells = cellList

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GamingLoadComplete) return false

            if (cells != other.cells) return false
            if (separationPos != other.separationPos) return false

            return true
        }

        override fun hashCode(): Int {
            var result = cells.hashCode()
            result = 31 * result + separationPos.hashCode()
            return result
        }

        override fun toString(): String {
            return "GamingLoadComplete(cellList=$cells, separationPos=$separationPos)"
        }
    }

    private val repository: IHomeRepository by inject()

    /**
     * Set when a successful reply has an empty cursor, and cleared only by a load with more =
     * false.
     */
    private var exhausted = false
    private var cursor = ""

    private var cells = mutableListOf<Any>()
    private var separatorIndex = -1

    /**
     * The cursor is updated before the list is built, so paging still advances on a reply whose
     * cells yield no items; when the reply's cursor is empty the old cursor is kept and only
     * exhausted changes.
     */
    private val apiCallback: (Boolean, CursorTabModel?) -> Unit = { success, data ->
        if (success && data != null) {
            if (!TextUtils.isEmpty(data.cursor)) {
                cursor = data.cursor
            } else {
                exhausted = true
            }

            // 新排列規則
            val tempList = mutableListOf<TabModel>()
            // Slot counter: 1x1 streams and VODs take one slot, and every other cell takes two;
            // null cells are skipped without using a slot.
            var index = 0
            data.cells?.forEach {
                if (null == it) {
                    return@forEach
                }

                when {
                    it.type == TabModel.StreamType.STREAM && it.streams.gridStyle == LiveModel.GridStyle.One_x_One -> {
                        tempList.add(it) // 1x1位置不變
                        index++
                    }
                    it.type == TabModel.StreamType.VOD -> {
                        tempList.add(it) // TODO VOD位置不變
                        index++
                    }
                    // A two-slot cell that arrives at an odd slot goes in front of the last added
                    // cell. For example, [1x1 A, banner B, 1x1 C] gives [A] with index 1, then [B,
                    // A] with index 3, then [B, A, C]; an odd index means a cell was already
                    // added, so size - 1 is never negative.
                    index % 2 == 1 -> {
                        tempList.add(tempList.size - 1, it)
                        index += 2 // 固定else case+2
                    } // 偶數丟前面
                    else -> {
                        tempList.add(it)
                        index += 2 // 固定else case+2
                    }
                }
            }

            // 依照固定格式整理
            val itemList = mutableListOf<Any>()
            var separatorAtIndex = -1
            var separated = false
            tempList.forEach { cell ->
                when (cell.type) {
                    TabModel.StreamType.STREAM -> {
                        cell.refreshStreamPkInfo()
                        itemList.add(cell.streams)
                    }
                    TabModel.StreamType.BANNER -> {
                        itemList.add(cell.banners)
                    }
                    TabModel.StreamType.BELT_BANNER -> {
                        itemList.add(cell) // TabModel
                    }
                    TabModel.StreamType.VOD -> {
                        // Only the first VOD gets a separator in front of it, and the separator's
                        // position in itemList is the one kept for the status.
                        if (!separated) {
                            itemList.add(GamingLiveVodSeperationModel())
                            separated = true
                            separatorAtIndex = itemList.size - 1
                        }
                        itemList.add(cell.vod)
                    }
                    else -> {}
                }
            }

            // post result
            if (itemList.isNotEmpty()) {
                // A non-empty reply replaces the stored list instead of adding to it.
                cells.clear()
                cells.addAll(itemList)
                separatorIndex = separatorAtIndex
                postStatus(GamingLoadComplete(itemList, separatorAtIndex))
            } else {
                // With no new items, an empty page posts LoadFail, while a page that has data
                // reposts its last GamingLoadComplete so observers keep it.
                if (cells.isEmpty()) {
                    postStatus(PageStatus.LoadFail()) // load more fail
                } else {
                    // load more fail but with current data
                    (status.value as? GamingLoadComplete)?.let(::postStatus)
                        ?: LogDog.warn("Gaming load fail with last pageStatus is not GamingLoadComplete!!! lastPageStatus:${status.value}")
                }
            }
        } else {
            // A failed reply after data was shown posts nothing, so the current status stays in
            // place.
            if (cells.isEmpty()) {
                postStatus(PageStatus.LoadFail()) // load more fail
            }
        }
    }

    /**
     * With more = false the load starts again from an empty cursor; with more = true it does
     * nothing once the last page has been reached.
     */
    fun loadData(more: Boolean) {
        if (more) {
            if (exhausted) {
                return
            }
        } else {
            cursor = ""
            exhausted = false
        }
        repository.getHomeTabData(Int.MAX_VALUE, cursor, PAGE_SIZE, REGION, apiCallback)
    }
}
