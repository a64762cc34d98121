/*
 * Shows glory-road levels as one flat list in which rows flagged isParent render as expandable
 * header rows and every other row renders as a point row. updateData supplies the list,
 * currentLevel and the Context used for colour lookups, while setLevelInfoList swaps only the
 * list. Any row whose levelNum is above currentLevel is drawn dimmed, with lower alpha and grey
 * text. Tapping a header flips the isExpand flag on its model and reports onExpand or onCollapse
 * to the listener. Nothing here notifies the RecyclerView, so the caller must supply the changed
 * list and trigger the rebind.
 */
package com.ixberel.media17.modules.loyaltyprogram.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.modules.loyaltyprogram.model.GloryRoadLevelModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.I18nTokenUtils

class AnnualGloryRoadLevelAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var specialList: List<Int> = ArrayList()
    private var levelInfoList: List<GloryRoadLevelModel.GloryRoadLevelInfoModel> = ArrayList()
    /**
     * View type constants: 0 selects the header layout and 1 selects the point-row layout.
     */
    private val parentViewType: Int = 0
    private val childViewType: Int = 1
    /**
     * Must be set through setOnItemClickListener before any header is tapped, because toggleExpand
     * reads it and the lateinit access throws if it is still unset.
     */
    private lateinit var onItemClickListener: OnItemClickListener
    /**
     * Threshold for reached levels: a row counts as not reached only when its levelNum is strictly
     * greater than this value.
     */
    private var currentLevel: Int = 0
    /**
     * Assigned only in updateData, yet onBindViewHolder passes it to ContextCompat.getColor, so
     * updateData must run before the first bind.
     */
    private lateinit var context: Context

    interface OnItemClickListener {
        fun onExpand(levelNum: Int, position: Int)

        fun onCollapse(levelNum: Int, position: Int)
    }

    /**
     * Header row holding the level icon, the level name text and the expand arrow; parentView is
     * the tap target.
     */
    class GloryRoadParentViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        val parentView = itemView.findViewById<ConstraintLayout>(R.id.parent_view)
        val iconImageView = itemView.findViewById<ImageView>(R.id.parent_icon_img_view)
        val infoTextView = itemView.findViewById<TextView>(R.id.info_txt_view)
        val openImageView = itemView.findViewById<ImageView>(R.id.open_img_view)

    }

    /**
     * Point row holding the level icon and the point text.
     */
    class GloryRoadChildViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        private val context: Context = itemView.context
        val iconImageView = itemView.findViewById<ImageView>(R.id.child_icon_img_view)
        val numTextView = itemView.findViewById<TextView>(R.id.num_txt_view)
    }

    /**
     * 是否為Parent item.
     */
    private fun isParentItem(position: Int): Boolean {
        // Positions outside the list, and rows whose isParent is false or null, return false and
        // therefore get the child view type.
        return levelInfoList.isNotEmpty() && levelInfoList.size > position &&
                levelInfoList.getOrNull(position)?.isParent == true
    }

    /**
     * Mutates the model in place, so the new isExpand value survives recycling. The arrow icon
     * changes only when the caller rebinds the row. The listener is read through the adapter
     * argument, which the click handler always passes as this.
     */
    private fun toggleExpand(item : GloryRoadLevelModel.GloryRoadLevelInfoModel, adapter: AnnualGloryRoadLevelAdapter, position: Int, view : View) {
        if (item.isExpand) {
            item.isExpand =
                false
            adapter.onItemClickListener.onCollapse(
                item.levelNum,
                position
            )
        } else {
            item.isExpand =
                true
            adapter.onItemClickListener.onExpand(
                item.levelNum,
                position
            )
        }
    }


    override fun getItemCount(): Int {
        return ArrayUtils.collectionSize(levelInfoList)
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            isParentItem(position) -> parentViewType
            else -> childViewType
        }
    }

    /**
     * 更新資料
     *
     * @param context
     * @param showLevelInfoList
     * @param specialList
     * @param currentLevel
     */
    fun updateData(context: Context, showLevelInfoList: List<GloryRoadLevelModel.GloryRoadLevelInfoModel>, specialList : List<Int>, currentLevel: Int) {
        levelInfoList = showLevelInfoList
        this.specialList = specialList
        this.currentLevel = currentLevel
        this.context = context
    }

    fun setOnItemClickListener(itemClick: OnItemClickListener) {
        onItemClickListener = itemClick
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position past the end yields null, and in that case the holder is left exactly as it
        // was last bound.
        val item = levelInfoList.getOrNull(position)
        when (holder) {
            is GloryRoadParentViewHolder -> {
                if (item != null) {
                    // The icon and its alpha are set only when specialIcon is non-empty. Otherwise
                    // a recycled holder keeps the image and alpha from its previous row.
                    item.specialIcon.let {
                        if (!it.isNullOrEmpty()) {
                            holder.loadUrlWithPlaceholderOnly(holder.iconImageView, it, R.drawable.im_st_fr_normal_n)
                            // For example, levelNum 5 with currentLevel 3 gives alpha 0.6, and
                            // levelNum 3 gives alpha 1.
                            holder.iconImageView?.alpha = if (item.levelNum > currentLevel) 0.6f else 1f
                        }
                    }
                    // If toSpanned returns null, the text falls back to an empty string.
                    holder.infoTextView?.text = I18nTokenUtils.toSpanned(item.specialLevelName) ?: ""
                    holder.infoTextView?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            if (item.levelNum > currentLevel) {
                                R.color.loyalty_program_text_color_level_gray
                            } else {
                                R.color.loyalty_program_text_color_level_white
                            }
                        )
                    )
                    holder.openImageView?.setImageResource(
                        if (item.isExpand) {
                            R.drawable.im_st_arrow_up
                        } else {
                            R.drawable.im_st_arrow_down
                        }
                    )
                    // The lambda captures the item and position at bind time, and those are the
                    // values passed on to onExpand or onCollapse.
                    holder.parentView?.setOnClickListener {
                        toggleExpand(item,this,position, it)
                    }
                }
            }

            is GloryRoadChildViewHolder -> {
                if (item != null) {
                    // Levels above currentLevel use normalIcon and reached levels use
                    // normalShadeIcon. For example, with currentLevel 2, level 4 loads normalIcon
                    // at alpha 0.4.
                    val showIcon = if (item.levelNum > currentLevel) item.normalIcon else item.normalShadeIcon
                    showIcon.let {
                        if (!it.isNullOrEmpty()) {
                            holder.loadUrlWithPlaceholderOnly(holder.iconImageView, it, R.drawable.im_st_fr_normal_small)
                        }
                    }
                    // Alpha is applied even when no icon URL was loaded.
                    holder.iconImageView?.alpha = if (item.levelNum > currentLevel) 0.4f else 1f
                    holder.numTextView?.text = item.levelPointInfo
                    holder.numTextView?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            if (item.levelNum > currentLevel) {
                                R.color.loyalty_program_text_color_level_point_gray
                            } else {
                                R.color.loyalty_program_text_color_level_point_white
                            }
                        )
                    )
                }
            }
        }

    }

    /**
     * Only parentViewType gets the expandable header layout; any other view type gets the plain
     * point-row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == parentViewType) {
            // 有展開縮合功能
            GloryRoadParentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gloryroad_level_with_parent, parent, false))
        } else {
            // 沒有展開縮合功能
            GloryRoadChildViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gloryroad_level, parent, false))
        }
    }

    /**
     * 設定榮耀之路等級資訊
     */
    fun setLevelInfoList(showLevelInfoList: List<GloryRoadLevelModel.GloryRoadLevelInfoModel>) {
        // Only the list changes here; currentLevel, specialList and context keep the values from
        // the last updateData call.
        levelInfoList = showLevelInfoList
    }


}
