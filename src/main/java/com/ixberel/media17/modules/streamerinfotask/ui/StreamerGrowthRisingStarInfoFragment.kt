/*
 * Shows the rising-star growth info as a read-only screen. Once the view is created, it fetches
 * the activity-scoped StreamerGrowthInfoViewModel and copies the current state into the footer, a
 * reward grid, a fixed five-level metrics table and a list of rule blocks. Each bind step reads
 * viewModel.state.value once, so later state changes do not show unless bindContent runs again.
 * The repository and factory are built lazily, so apiClient is first touched when the ViewModel is
 * requested. Reads are null-safe: a missing field sets a null text or skips a block rather than
 * failing.
 */
package com.ixberel.media17.modules.streamerinfotask.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentStreamerRisingStarInfoBinding
import com.ixberel.media17.modules.streamerinfotask.repository.StreamerTaskGrowthRepositoryImpl
import com.ixberel.media17.modules.streamerinfotask.viewmodel.StreamerGrowthInfoViewModel
import com.ixberel.media17.modules.streamerinfotask.viewmodel.StreamerGrowthInfoViewModelFactory

class StreamerGrowthRisingStarInfoFragment :
  BaseBindingFragment<FragmentStreamerRisingStarInfoBinding>() {

  override val bindingInflater: (
    LayoutInflater,
    ViewGroup?,
    Boolean
  ) -> FragmentStreamerRisingStarInfoBinding
    get() = FragmentStreamerRisingStarInfoBinding::inflate
  /**
   * Assigned in onViewCreated; reading it before then throws because it is lateinit.
   */
  lateinit var viewModel: StreamerGrowthInfoViewModel

  /**
   * Built on first access, which happens through viewModelFactory when onViewCreated asks the
   * provider for the ViewModel.
   */
  private val repository: StreamerTaskGrowthRepositoryImpl by lazy {
    StreamerTaskGrowthRepositoryImpl(apiClient)
  }

  private val viewModelFactory: StreamerGrowthInfoViewModelFactory by lazy {
    StreamerGrowthInfoViewModelFactory(repository)
  }

  companion object {
    fun newInstance(): StreamerGrowthRisingStarInfoFragment {
      return StreamerGrowthRisingStarInfoFragment()
    }
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Keeps this fragment instance across configuration changes instead of recreating it.
    retainInstance = true

  }

  // 畫面建立後初始化 ViewModel
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Scoped to the activity, so fragments under the same activity that ask for this ViewModel
    // class share one instance and its state; the factory is used only if no instance exists yet.
    viewModel = ViewModelProvider(requireActivity(), viewModelFactory)
      .get(StreamerGrowthInfoViewModel::class.java)

    bindContent()
  }


  /**
   * Fills every section from the same state snapshot; the footer shows the rising-star title.
   */
  private fun bindContent() {
    binding?.footerText?.text = viewModel.state.value?.growthInfo?.risingStar?.title

    bindRewards()
    bindRisingStarMetrics()
    bindRules()
  }

  private fun bindRewards() {
    // A new adapter is created on each call and replaces any previous one on the list.
    val rewardAdapter = StreamerGrowthRisingStarRewardsAdapter()

    binding?.layoutReward?.awardsRcv?.apply {
      // The layout manager must be set before the adapter, because the adapter's
      // onAttachedToRecyclerView casts it to GridLayoutManager to install its span lookup; five
      // columns match the header span of 5.
      layoutManager = GridLayoutManager(this@StreamerGrowthRisingStarInfoFragment.context, 5)
      adapter = rewardAdapter
    }

    binding?.layoutReward?.rewardNameText?.text =
      viewModel.state.value?.growthInfo?.risingStar?.rewards?.title ?: ""

    // Flattens levels into one list in which each level header is followed by its prizes. For
    // example, level A with two prizes and level B with one give [A, prize, prize, B, prize]. Each
    // header then takes a full row and prizes fill up to five cells per row.
    val allUiModelList = mutableListOf<UiModel>().apply {
      viewModel.state.value?.growthInfo?.risingStar?.rewards?.level?.forEach {
        add(UiModel.LevelUiModel(levelTitle = it.title, levelIcon = it.icon))
        it.prizes.forEach { item ->
          add(UiModel.PrizeUiModel(itemName = item.itemName, itemImageURL = item.itemImageURL))
        }
      }
    }
    rewardAdapter.setItems(allUiModelList)
  }

  private fun bindRisingStarMetrics() {
    // Skipped entirely when the metrics binding is absent.
    binding?.metricsBinding?.let {
      val title = viewModel.state.value?.growthInfo?.risingStar?.metrics
      // Column names come from displayName; a null metrics object leaves these texts empty.
      it.metricsTitle.text = title?.title
      it.validStreamedHoursName.text = title?.displayName?.validStreamedHours
      it.timeScheduleName.text = title?.displayName?.timeSchedule
      it.uniqueGiftSendersName.text = title?.displayName?.uniqueGiftSenders
      it.accumulatedFollowersName.text = title?.displayName?.accumulatedFollowers
      it.receivedBabyCoinsName.text = title?.displayName?.receivedBabyCoins
      it.newPostCountName.text = title?.displayName?.newPostCount

      title?.level?.let { items ->
        if (items.size == 5) {
          // Index 0 fills row 1, and so on up to index 4 in row 5.
          val item = items[0]
          it.level1Title.text = item.title
          it.level1ValidStreamedHours.text = item.metrics.validStreamedHours
          it.level1TimeSchedule.text = item.metrics.timeSchedule
          it.level1UniqueGiftSenders.text = item.metrics.uniqueGiftSenders
          it.level1AccumulatedFollowers.text = item.metrics.accumulatedFollowers
          it.level1ReceivedBabyCoins.text = item.metrics.receivedBabyCoins
          it.level1NewPostCount.text = item.metrics.newPostCount

          val item2 = items[1]
          it.level2Title.text = item2.title
          it.level2ValidStreamedHours.text = item2.metrics.validStreamedHours
          it.level2TimeSchedule.text = item2.metrics.timeSchedule
          it.level2UniqueGiftSenders.text = item2.metrics.uniqueGiftSenders
          it.level2AccumulatedFollowers.text = item2.metrics.accumulatedFollowers
          it.level2ReceivedBabyCoins.text = item2.metrics.receivedBabyCoins
          it.level2NewPostCount.text = item2.metrics.newPostCount

          val item3 = items[2]
          it.level3Title.text = item3.title
          it.level3ValidStreamedHours.text = item3.metrics.validStreamedHours
          it.level3TimeSchedule.text = item3.metrics.timeSchedule
          it.level3UniqueGiftSenders.text = item3.metrics.uniqueGiftSenders
          it.level3AccumulatedFollowers.text = item3.metrics.accumulatedFollowers
          it.level3ReceivedBabyCoins.text = item3.metrics.receivedBabyCoins
          it.level3NewPostCount.text = item3.metrics.newPostCount

          val item4 = items[3]
          it.level4Title.text = item4.title
          it.level4ValidStreamedHours.text = item4.metrics.validStreamedHours
          it.level4TimeSchedule.text = item4.metrics.timeSchedule
          it.level4UniqueGiftSenders.text = item4.metrics.uniqueGiftSenders
          it.level4AccumulatedFollowers.text = item4.metrics.accumulatedFollowers
          it.level4ReceivedBabyCoins.text = item4.metrics.receivedBabyCoins
          it.level4NewPostCount.text = item4.metrics.newPostCount

          val item5 = items[4]
          it.level5Title.text = item5.title
          it.level5ValidStreamedHours.text = item5.metrics.validStreamedHours
          it.level5TimeSchedule.text = item5.metrics.timeSchedule
          it.level5UniqueGiftSenders.text = item5.metrics.uniqueGiftSenders
          it.level5AccumulatedFollowers.text = item5.metrics.accumulatedFollowers
          it.level5ReceivedBabyCoins.text = item5.metrics.receivedBabyCoins
          it.level5NewPostCount.text = item5.metrics.newPostCount

        }
      }
    }
  }

  private fun bindRules() {
    val data = viewModel.state.value?.growthInfo?.risingStar?.rules
    binding?.contentLayout?.let { viewgroup ->
      viewgroup.removeAllViews()
      data?.forEach {
        // Inflated without a parent, so the XML root's layout params are not applied; the title
        // gets explicit params below.
        val rowView = LayoutInflater.from(context)
          .inflate(R.layout.grid_item_streamer_growth_rule_text, null, false)
        val titleView = rowView.findViewById<TextView>(R.id.titleView)
        val layoutParams = LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Margins here are in pixels, so the 36 px top gap varies in size with screen density.
        layoutParams.setMargins(0, 36, 0, 0)
        titleView.text = it.title
        titleView.layoutParams = layoutParams

        val tableLayout = rowView.findViewById<TableLayout>(R.id.tableRules)
        // Each description string becomes one table row of two cells, a blue bullet and the grey
        // text; three descriptions give three rows.
        for (i in it.description.indices) {
          val tableRow = TableRow(context)
          tableRow.layoutParams = TableRow.LayoutParams(
            TableRow.LayoutParams.MATCH_PARENT,
            TableRow.LayoutParams.WRAP_CONTENT
          )
          for (j in 0 until 2) {
            val textView = TextView(context)
            if (j == 0) {
              textView.setTextColor(
                ContextCompat.getColor(
                  textView.context,
                  R.color.color_1D8CFD
                )
              )
              textView.text = "•"
              textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            } else {
              textView.text = it.description[i]
              // Padding values are pixels: 20 on the left separates the text from the bullet, and
              // 20 at the bottom spaces the rows.
              textView.setPadding(20, 0, 10, 20)
              textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
              textView.setTextColor(
                ContextCompat.getColor(
                  textView.context,
                  R.color.color_999999
                )
              )
            }
            textView.includeFontPadding = false
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.layoutParams = TableRow.LayoutParams(
              TableRow.LayoutParams.WRAP_CONTENT,
              TableRow.LayoutParams.WRAP_CONTENT
            )
            tableRow.addView(textView)
          }
          tableLayout.addView(tableRow)
        }
        // Rule blocks are appended in the order of the rules list.
        viewgroup.addView(rowView)
      }
    }
  }
}
