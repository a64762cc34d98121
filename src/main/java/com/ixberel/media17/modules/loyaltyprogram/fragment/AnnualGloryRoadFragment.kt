/*
 * Shows a loyalty level screen: the current and next level, the points toward the next level with
 * a gradient progress bar, and an expandable list of levels. The presenter is passed in through
 * create, onCreateView binds the views and the list adapter, and onActivityCreated then reads the
 * presenter's fields into those views, so views must be bound before that step. Level 50 is
 * treated as the top level, where the next-level details are hidden. Expand and collapse taps in
 * the list ask the presenter for a new level list and refresh the adapter.
 */
package com.ixberel.media17.modules.loyaltyprogram.fragment

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvolor.core.extension.floatDpToPixels
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.modules.loyaltyprogram.AnnualGloryRoadPresenterImpl
import com.ixberel.media17.modules.loyaltyprogram.adapter.AnnualGloryRoadLevelAdapter
import com.ixberel.media17.modules.loyaltyprogram.model.GloryRoadLevelModel
import com.ixberel.media17.utils.DevUtils
import com.ixberel.media17.utils.Logs

class AnnualGloryRoadFragment : BaseFragment() {

    /**
     * Set only by create; a fragment built through the no-argument constructor keeps null here, so
     * every presenter branch below is skipped and the views keep their layout defaults.
     */
    private var presenter: AnnualGloryRoadPresenterImpl? = null

    private lateinit var mGloryBigIconImgV: ImageView
    private lateinit var mLevelPointNowTV: TextView
    private lateinit var mLevelPointNextTV: TextView
    private lateinit var mGloryLevelNowTV: TextView
    private lateinit var mGloryLevelNextTV: TextView
    private lateinit var mGloryLevelNextInfoTV: TextView
    private lateinit var mPointBarTV: TextView
    private lateinit var mGloryPointProgressBar: ProgressBar
    private lateinit var mLevelInfoRecyclerView: RecyclerView
    private lateinit var mLevelInfoAdapter: AnnualGloryRoadLevelAdapter


    companion object {
        fun create(presenter: AnnualGloryRoadPresenterImpl?): AnnualGloryRoadFragment {
            val fragment = AnnualGloryRoadFragment()
            fragment.presenter = presenter
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val r = inflater.inflate(R.layout.fragment_annual_glory_road_info, container, false)
        mGloryBigIconImgV = r.findViewById(R.id.glory_big_icon_imgV)
        mLevelPointNowTV = r.findViewById(R.id.level_point_now_tv)
        mLevelPointNextTV = r.findViewById(R.id.level_point_next_tv)
        mGloryLevelNowTV = r.findViewById(R.id.glory_road_level_now_tv)
        mGloryLevelNextTV = r.findViewById(R.id.glory_road_level_next_tv)
        mGloryPointProgressBar = r.findViewById(R.id.glory_road_point_progressBar)
        mGloryLevelNextInfoTV = r.findViewById(R.id.glory_road_score_next_tv)
        mPointBarTV = r.findViewById(R.id.point_bar_tv)


        mLevelInfoRecyclerView = r.findViewById(R.id.levelInfoRecyclerView)
        // The listener is an inner class so its callbacks can reach this fragment's presenter and
        // adapter.
        mLevelInfoAdapter = AnnualGloryRoadLevelAdapter().apply {
            setOnItemClickListener(mOnItemClick())
        }
        mLevelInfoRecyclerView.adapter = mLevelInfoAdapter
        mLevelInfoRecyclerView.layoutManager = LinearLayoutManager(mLevelInfoRecyclerView.context)
        mLevelInfoRecyclerView.setHasFixedSize(true)
        return r
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Any exception stops the remaining steps, so views after the failing one stay unfilled;
        // the error is printed and logged rather than rethrown.
        try {
            presenter?.bigIcon2?.let {
                if (it.isNotEmpty()) {
                    mGloryBigIconImgV.load(it, R.drawable.family17_ddz_icon_100)
                }
            }

            // The level list is filled only when both the level infos and the special levels are
            // non-empty; otherwise the RecyclerView keeps its layout visibility.
            presenter?.specialLevelInfos?.let { allLevelList ->
                if (allLevelList.isNotEmpty()) {
                    presenter?.specialLevels?.let {
                        if (it.isNotEmpty()) {
                            updateLevelList(allLevelList, it)
                        }
                    }
                }
            }

            presenter?.maxPoints?.let {
                mLevelPointNowTV.text = DevUtils.formatNumericString(it.toString())
            }
            presenter?.levelEndThreshold?.let {
                val l = presenter
                // At level 50 the next threshold text is cleared and the point bar hidden, since
                // there is no further level.
                val t = if (l?.level == 50) "" else DevUtils.formatNumericString(it.toString())
                mLevelPointNextTV.text = t

                val v = if (l?.level == 50) View.GONE else View.VISIBLE
                mPointBarTV.visibility = v

            }
            // The maximum is set before the progress below because ProgressBar clamps progress to
            // the current max; with the default max of 100, a progress of 250 set first would be
            // cut to 100.
            presenter?.levelRange?.let {
                mGloryPointProgressBar.max = it
            }
            presenter?.progressRange?.let {
                updateGloryProgress(it)
            }

            presenter?.level?.let {
                // Level 50 is displayed as 49, while any other level shows unchanged, e.g. 12
                // stays 12.
                val l = if (it == 50) { it - 1 } else { it }
                mGloryLevelNowTV.text = requireContext().getString(R.string.act_annual_glory_road_level_2, l.toString())
            }
            presenter?.nextLevel?.let {
                // A next level above 50 is shown one lower, e.g. 51 becomes 50, which keeps the
                // displayed next level at 50 or less when the current level is 50.
                val l = if (it > 50) { it - 1 } else { it }
                mGloryLevelNextTV.text = requireContext().getString(R.string.act_annual_glory_road_level_next_2, l.toString())
            }
            presenter?.remainingText?.let {
                mGloryLevelNextInfoTV.text = requireContext().getString(R.string.act_annual_glory_road_level_info_2, it)
                // The remaining text is hidden at level 50 but still assigned.
                mGloryLevelNextInfoTV.visibility = if (presenter?.level == 50) View.GONE else View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logs.e(e)
        }

    }

    /*
    * 票圈進度條變色
    * */
    private fun updateGloryProgress(level: Int) {
        // When the colors are null or empty, the bar keeps its existing drawable and the progress
        // value is not set at all.
        val gradientColors = presenter?.gradientColors
        if (gradientColors != null && gradientColors.isNotEmpty()) {

            //background 部分繪製
            val border = GradientDrawable()
            // Both layers use the same 10dp radius so the filled part lines up with the rounded
            // background.
            border.cornerRadius = 10f.floatDpToPixels()
            border.setColor(ContextCompat.getColor(requireContext(), R.color.live17_color_setting_red_bg))

            //progress 部分繪製
            val sgd = GradientDrawable()
            sgd.gradientType = GradientDrawable.LINEAR_GRADIENT
            sgd.cornerRadius = 10f.floatDpToPixels()
            sgd.orientation = GradientDrawable.Orientation.LEFT_RIGHT

            sgd.colors = gradientColors

            //建立drawable 陣列
            val drawableArray  = arrayOfNulls<Drawable>(2)
            drawableArray[0] = border
            // ProgressBar drives this ScaleDrawable's level with the progress, so the gradient is
            // revealed from the start edge in proportion to progress/max; a height scale of -1
            // leaves the height unscaled.
            drawableArray[1] = ScaleDrawable(sgd, Gravity.START, 1.0f, -1.0f)

            val ld = LayerDrawable(drawableArray)
            // These ids let ProgressBar find which layer is the track and which one it scales.
            ld.setId(0, android.R.id.background)
            ld.setId(1, android.R.id.progress)

            //drawable 放入 progressBar
            mGloryPointProgressBar.progressDrawable = ld
            mGloryPointProgressBar.progress = level
        }
    }

    /**
     * A null info list becomes an empty list; the presenter's current level is passed so the
     * adapter can relate each entry to it.
     */
    private fun updateLevelList(levelInfoList: List<GloryRoadLevelModel.GloryRoadLevelInfoModel>?, level: List<Int>) {
        presenter?.let {
            mLevelInfoRecyclerView.visibility = View.VISIBLE

            mLevelInfoAdapter.updateData(requireContext(), levelInfoList.orEmpty(), level, it.level)
            mLevelInfoAdapter.notifyDataSetChanged()
        }

    }

    /*
    * item down/up
    * */
    private inner class mOnItemClick : AnnualGloryRoadLevelAdapter.OnItemClickListener {

        /**
         * If insertLevels returns null, the adapter keeps its old list, yet it is still refreshed.
         */
        override fun onExpand(parentPosition: Int, childPosition: Int) {
            presenter?.let { p ->
                p.insertLevels(parentPosition, childPosition)?.let {
                    mLevelInfoAdapter.setLevelInfoList(it)
                }
            }
            mLevelInfoAdapter.notifyDataSetChanged()
        }

        /**
         * Mirrors onExpand, using removeLevels to get the shortened list.
         */
        override fun onCollapse(parentPosition: Int, childPosition: Int) {
            presenter?.let { p ->
                p.removeLevels(parentPosition, childPosition)?.let {
                    mLevelInfoAdapter.setLevelInfoList(it)
                }
            }
            mLevelInfoAdapter.notifyDataSetChanged()
        }
    }
}
