/*
 * Works out how one to nine video tiles in a group call are laid out, in two matching forms.
 * applyGroupCallLayout edits a ConstraintSet for one view. It anchors the view to all four parent
 * edges at match-constraint size, then a helper for that count sets percent width and height plus
 * horizontal and vertical bias to move it into its cell. getItemRect returns the same cell as a
 * rectangle of unit fractions scaled by the given pixel size, and each count uses the same grid in
 * both forms. sortUserIdsByDisplayOrder puts user ids into a given display order.
 */
package com.ixberel.media17.modules.videochatstream.utils

import androidx.constraintlayout.widget.ConstraintSet
import com.ixberel.media17.modules.videochatstream.model.VideoChatGroupCallRectF

object VideoChatGroupCallUtil {

    @JvmStatic
    fun applyGroupCallLayout(
        constraintSet: ConstraintSet,
        viewId: Int,
        index: Int,
        count: Int
    ): ConstraintSet {
        // A size of 0 means match-constraint, which the helpers' percent sizes need in order to
        // take effect; count 1 sets no percent, so the view is sized only by its four parent
        // connections.
        constraintSet.constrainWidth(viewId, 0)
        constraintSet.constrainHeight(viewId, 0)

        // Old connections are cleared first so that a set reused for a new count or index keeps no
        // earlier anchors.
        constraintSet.clear(viewId, ConstraintSet.BOTTOM)
        constraintSet.clear(viewId, ConstraintSet.TOP)
        constraintSet.clear(viewId, ConstraintSet.START)
        constraintSet.clear(viewId, ConstraintSet.END)

        // Target id 0 is the parent (ConstraintSet.PARENT_ID). With all four sides anchored, bias
        // alone picks the cell: a view of percent width w with bias b starts at b * (1 - w) of the
        // parent width.
        constraintSet.connect(viewId, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
        constraintSet.connect(viewId, ConstraintSet.TOP, 0, ConstraintSet.TOP)
        constraintSet.connect(viewId, ConstraintSet.START, 0, ConstraintSet.START)
        constraintSet.connect(viewId, ConstraintSet.END, 0, ConstraintSet.END)

        // 排列roi
        when (count) {
            // index is the tile's position within count and is not range-checked; any count
            // outside 1 to 9 returns the set with only the steps above.
            1 -> {
                // do nothing
            }
            2 -> {
                layoutTwoItems(constraintSet, viewId, index)
            }
            3 -> {
                layoutThreeItems(constraintSet, viewId, index)
            }
            4 -> {
                layoutFourItems(constraintSet, viewId, index)
            }
            5 -> {
                layoutFiveItems(constraintSet, viewId, index)
            }
            6 -> {
                layoutSixItems(constraintSet, viewId, index)
            }
            7 -> {
                layoutSevenItems(constraintSet, viewId, index)
            }
            8 -> {
                layoutEightItems(constraintSet, viewId, index)
            }
            9 -> {
                layoutNineItems(constraintSet, viewId, index)
            }
            else -> {
                val c = ConstraintSet()
                c.constrainWidth(viewId, 0)
                c.constrainHeight(viewId, 0)
            }
        }
        return constraintSet
    }

    /**
     * Two half-width, full-height columns: index 0 is biased to the left and any other index to
     * the right.
     */
    private fun layoutTwoItems(constraintSet: ConstraintSet, viewId: Int, index: Int): ConstraintSet {
        constraintSet.constrainPercentWidth(viewId,0.5f)
        constraintSet.constrainPercentHeight(viewId,1f)
        if (index == 0) {
            constraintSet.setHorizontalBias(viewId, 0f)
        } else {
            constraintSet.setHorizontalBias(viewId, 1f)
        }
        return constraintSet
    }

    /**
     * Index 0 takes the full-height left half; indexes 1 and 2 stack in the right half.
     */
    private fun layoutThreeItems(constraintSet: ConstraintSet, viewId: Int, index: Int): ConstraintSet {
        if (index == 0) {
            constraintSet.constrainPercentWidth(viewId,0.5f)
            constraintSet.constrainPercentHeight(viewId,1f)
            constraintSet.setHorizontalBias(viewId, 0f)
            constraintSet.setVerticalBias(viewId, 0f)
        } else {
            // index / 2 gives vertical bias 0 (top) for index 1 and 1 (bottom) for index 2.
            val idx = (index / 2).toFloat()
            constraintSet.constrainPercentWidth(viewId,0.5f)
            constraintSet.constrainPercentHeight(viewId,0.5f)
            constraintSet.setHorizontalBias(viewId, 1f)
            constraintSet.setVerticalBias(viewId, idx)
        }
        return constraintSet
    }

    /**
     * A 2 x 2 grid of quarters: index % 2 is the column bias and index / 2 the row bias, so index
     * 3 gets (1, 1), the bottom-right quarter.
     */
    private fun layoutFourItems(constraintSet: ConstraintSet, viewId: Int, index: Int): ConstraintSet {
        constraintSet.constrainPercentWidth(viewId,0.5f)
        constraintSet.constrainPercentHeight(viewId,0.5f)

        val i1 = (index % 2).toFloat()
        val i2 = (index / 2).toFloat()

        constraintSet.setHorizontalBias(viewId, i1)
        constraintSet.setVerticalBias(viewId, i2)
        return constraintSet
    }

    /**
     * Two half-width tiles fill the top half, then three third-width tiles fill the bottom half.
     */
    private fun layoutFiveItems(constraintSet: ConstraintSet, viewId: Int, index: Int): ConstraintSet {
        if (index < 2) {
            constraintSet.constrainPercentWidth(viewId,0.5f)
            constraintSet.constrainPercentHeight(viewId,0.5f)
            val i1 = (index % 2).toFloat()
            val i2 = 0f
            constraintSet.setHorizontalBias(viewId, i1)
            constraintSet.setVerticalBias(viewId, i2)
        } else {
            constraintSet.constrainPercentWidth(viewId,1f / 3f)
            constraintSet.constrainPercentHeight(viewId,0.5f)
            // Indexes 2, 3 and 4 map to bias 0, 0.5 and 1; at width 1/3, bias 0.5 puts the tile at
            // 0.5 * (1 - 1/3) = 1/3, the middle third.
            val i1 = (index - 2) / 2f
            val i2 = 1f
            constraintSet.setHorizontalBias(viewId, i1)
            constraintSet.setVerticalBias(viewId, i2)
        }
        return constraintSet
    }

    /**
     * Two rows of three: the column bias (index % 3) / 2 is 0, 0.5 or 1 and the row bias is index
     * / 3, so index 4 lands in the middle of the bottom row.
     */
    private fun layoutSixItems(constraintSet: ConstraintSet, viewId: Int, index: Int): ConstraintSet {
        constraintSet.constrainPercentWidth(viewId,1f / 3f)
        constraintSet.constrainPercentHeight(viewId,0.5f)

        val i1 = (index % 3) / 2f
        val i2 = (index / 3).toFloat()
        constraintSet.setHorizontalBias(viewId, i1)
        constraintSet.setVerticalBias(viewId, i2)
        return constraintSet
    }

    /**
     * Indexes 0 to 3 form a 2 x 2 block of third-width, half-height tiles in the left two columns;
     * indexes 4 to 6 stack in thirds down the right column.
     */
    private fun layoutSevenItems(constraintSet: ConstraintSet, viewId: Int, index: Int): ConstraintSet {
        if (index < 4) {
            constraintSet.constrainPercentWidth(viewId,1f / 3f)
            constraintSet.constrainPercentHeight(viewId,0.5f)

            // Column bias 0 or 0.5 puts the tile at 0 or 1/3 of the width, so the block fills the
            // left two thirds.
            val i1 = ((index % 2) / 2f) / 1
            val i2 = (index / 2).toFloat()
            constraintSet.setHorizontalBias(viewId, i1)
            constraintSet.setVerticalBias(viewId, i2)
        } else {
            constraintSet.constrainPercentWidth(viewId,1f / 3f)
            constraintSet.constrainPercentHeight(viewId,1f / 3f)

            // In this branch i1 is the vertical bias, giving 0, 0.5 and 1 for indexes 4, 5 and 6,
            // while i2 is the horizontal bias that pins the tile to the right column.
            val i1 = ((index - 4) / 2f).toFloat()
            val i2 = 1f
            constraintSet.setHorizontalBias(viewId, i2)
            constraintSet.setVerticalBias(viewId, i1)
        }
        return constraintSet
    }

    /**
     * Indexes 0 and 1 fill the left column as two half-height tiles; indexes 2 to 7 fill the
     * middle and right columns as a grid of thirds.
     */
    private fun layoutEightItems(constraintSet: ConstraintSet, viewId: Int, index: Int): ConstraintSet {
        if (index < 2) {
            constraintSet.constrainPercentWidth(viewId,1f / 3f)
            constraintSet.constrainPercentHeight(viewId,0.5f)

            val i1 = 0f
            val i2 = (index % 2).toFloat()
            constraintSet.setHorizontalBias(viewId, i1)
            constraintSet.setVerticalBias(viewId, i2)
        } else {
            constraintSet.constrainPercentWidth(viewId,1f / 3f)
            constraintSet.constrainPercentHeight(viewId,1f / 3f)

            // For index 5, (5 - 2) % 2 + 1 = 2 gives horizontal bias 1 (the right column), and (5
            // - 2) / 2 = 1 gives vertical bias 0.5 (the middle row).
            val i1 = (((index - 2) % 2 + 1) / 2f).toFloat()
            val i2 = (((index - 2) / 2)/2f).toFloat()

            constraintSet.setHorizontalBias(viewId, i1)
            constraintSet.setVerticalBias(viewId, i2)
        }
        return constraintSet
    }

    private fun layoutNineItems(constraintSet: ConstraintSet, viewId: Int, index: Int): ConstraintSet {
        constraintSet.constrainPercentWidth(viewId,1f / 3f)
        constraintSet.constrainPercentHeight(viewId,1f / 3f)

        // The column and row of index each map to bias 0, 0.5 or 1; index 7 gets (0.5, 1), the
        // bottom middle.
        val i1 = (index % 3) / 2f
        val i2 = (index / 3) / 2f

        constraintSet.setHorizontalBias(viewId, i1)
        constraintSet.setVerticalBias(viewId, i2)
        return constraintSet
    }

    /**
     * 获取位置排列大小
     *
     * @param index      位置
     * @param totalCount 总个数
     * @param width      view宽度
     * @param height     view高度
     */
    @JvmStatic
    fun getItemRect(index: Int, totalCount: Int, width: Int, height: Int): VideoChatGroupCallRectF {
        // Each helper returns the cell as unit fractions of the container, using the same grid as
        // the bias layout for that count; any other totalCount gives an all-zero rect.
        val rect =  when (totalCount) {
            1 -> getOneItemRect()
            2 -> getTwoItemRect(index)
            3 -> getThreeItemRect(index)
            4 -> getFourItemRect(index)
            5 -> getFiveItemRect(index)
            6 -> getSixItemRect(index)
            7 -> getSevenItemRect(index)
            8 -> getEightItemRect(index)
            9 -> getNineItemRect(index)
            else -> VideoChatGroupCallRectF(0f, 0f, 0f, 0f)
        }

        // Fractions are scaled to pixels: with totalCount 5, index 3, width 900 and height 600,
        // the cell (1/3, 0.5, 1/3, 0.5) becomes (300, 300, 300, 300).
        return VideoChatGroupCallRectF(
            rect.x * width,
            rect.y * height,
            rect.width * width,
            rect.height * height
        )
    }

    private fun getOneItemRect() : VideoChatGroupCallRectF {
        return VideoChatGroupCallRectF(0f,0f,1f,1f)
    }

    private fun getTwoItemRect(index: Int) : VideoChatGroupCallRectF {
        // Index 0 gives x 0 and index 1 gives x 0.5.
        return VideoChatGroupCallRectF(0.5f * index,0f,0.5f,1f)
    }


    private fun getThreeItemRect(index: Int) : VideoChatGroupCallRectF {

        return if(index==0){
            VideoChatGroupCallRectF(0f,0f,0.5f,1f)
        }else{
            // Using index - 1 puts index 1 at y 0 and index 2 at y 0.5 in the right half.
            VideoChatGroupCallRectF(0.5f,0.5f*(index-1),0.5f,0.5f)
        }
    }

    private fun getFourItemRect(index: Int) : VideoChatGroupCallRectF {
        return VideoChatGroupCallRectF(0.5f*(index%2),0.5f*(index/2),0.5f,0.5f)
    }

    private fun getFiveItemRect(index: Int) : VideoChatGroupCallRectF {

        return if(index<2){
            VideoChatGroupCallRectF(0.5f*index,0f,0.5f,0.5f)
        }else{
            // Indexes 2, 3 and 4 get x 0, 1/3 and 2/3 along the bottom half.
            VideoChatGroupCallRectF((1f/3f)*(index-2),0.5f,1f/3f,0.5f)
        }
    }

    private fun getSixItemRect(index: Int) : VideoChatGroupCallRectF {
        return VideoChatGroupCallRectF((1f/3f)*(index%3),0.5f*(index/3),1f/3f,1f/2f)
    }


    private fun getSevenItemRect(index: Int) : VideoChatGroupCallRectF {

        return if(index<4){
            VideoChatGroupCallRectF((1f/3f)*(index%2),0.5f*(index/2),1f/3f,1f/2f)
        }else{
            // Indexes 4, 5 and 6 stack at y 0, 1/3 and 2/3 in the right column, at x 2/3.
            VideoChatGroupCallRectF(2f/3f,(1f/3f)*(index-4),1f/3f,1f/3f)
        }
    }

    private fun getEightItemRect(index: Int) : VideoChatGroupCallRectF {

        return if(index<2){
            VideoChatGroupCallRectF(0f,0.5f*index,1f/3f,0.5f)
        }else{
            // 1 + (index - 2) % 2 picks column 1 or 2 and (index - 2) / 2 picks the row, so index
            // 2 gives (1/3, 0).
            VideoChatGroupCallRectF((1f/3f)*(1+(index-2)%2),(1f/3f)*((index-2)/2),1f/3f,1f/3f)
        }
    }

    private fun getNineItemRect(index: Int) : VideoChatGroupCallRectF {
        return VideoChatGroupCallRectF((1f/3f)*(index%3),(1f/3f)*(index/3),1f/3f,1f/3f)
    }

    /**
     *
     * 对传过来的用户按照oder顺序排序
     */
    @JvmStatic
    fun sortUserIdsByDisplayOrder(userIds: List<Int>, usersIdsByDisplayOrder: List<Int>): List<Int> {
        // intersect keeps only ids found in both lists, drops duplicates and keeps the first-seen
        // order of userIds; each id is then sorted by its position in usersIdsByDisplayOrder. For
        // example, userIds [5, 3, 9] with order [3, 7, 5] gives [3, 5].
        return userIds.intersect(usersIdsByDisplayOrder).sortedBy {
            // associate keeps the last index when an id repeats in the order list; every id being
            // sorted is in that list, so the key is never null.
            usersIdsByDisplayOrder.withIndex().associate { it.value to it.index }[it]
        }
    }
}
