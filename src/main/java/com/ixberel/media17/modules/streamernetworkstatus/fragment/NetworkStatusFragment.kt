/*
 * Shows a streamer's network status as a colored status label, a warning line, a spline chart of
 * recent values, and recommendation labels. Data comes from a Koin view model shared with the host
 * activity. onViewCreated resets the chart flag, paints any model already present, then observes
 * the LiveData so each later model repaints the label and the chart. The chart is built in full
 * once per view, and later updates only swap its series. Tapping the top image asks the view model
 * to refresh. Recommendation labels are decided once per view creation, not on each update.
 */
package com.ixberel.media17.modules.streamernetworkstatus.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartLineDashStyleType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAOptions
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.github.aachartmodel.aainfographics.aachartcreator.aa_toAAOptions
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAPlotLinesElement
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AATitle
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentNetworkStatusBinding
import com.ixberel.media17.modules.streamernetworkstatus.model.NetworkStatusModel
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusRecommendType
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusType
import com.ixberel.media17.modules.streamernetworkstatus.viewmodel.NetworkStatusViewModel
import com.ixberel.media17.utils.NetworkUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class NetworkStatusFragment : BaseBindingFragment<FragmentNetworkStatusBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(): NetworkStatusFragment = NetworkStatusFragment()
        /**
         * Fixes the y axis range for the chart; like every axis option, it is applied only in the
         * first full build of a view.
         */
        private const val CHART_MAX_VALUE = 2.5f
        private const val CHART_MIN_VALUE = -1.5f
        /**
         * Despite the name, this is used on the x axis: ticks every 60 units, matching the
         * division by 60 in the label formatter.
         */
        private const val Y_AXIS_TICK_INTERVAL = 60
        /**
         * One value serves three roles: the zone boundary in the series, the dashed plot line, and
         * the view model check that gates the recommendation labels.
         */
        private const val POOR_THRESHOLD = 0.67f
    }

    /**
     * sharedViewModel scopes the instance to the activity, so other screens of that activity see
     * the same model and refresh events.
     */
    private val viewModel: NetworkStatusViewModel by sharedViewModel()

    /**
     * The mask drops the alpha byte, e.g. 0xFF33AA00 and 0xFFFFFF gives 0x33AA00, which becomes
     * "#33aa00".
     */
    private fun getStatusColorHex(type: NetworkStatusType): String {
        // Color as "#rrggbb" without alpha, or empty when detached
        val colorHex = context?.let {
            Integer.toHexString(0xFFFFFF and ContextCompat.getColor(it, getStatusColorRes(type)))
        } ?: return ""
        return "#$colorHex"
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentNetworkStatusBinding get() {
        return FragmentNetworkStatusBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment can outlive its view, so a newly inflated chart view must take the full
        // draw path rather than a data refresh.
        chartInitialized = false
        setupViews()
        observeViewModel()
    }

    private fun setupViews() {
        binding?.topImage?.setOnClickListener { onRefreshClick(it) }
        // Paints the current value at once. The observer added next also receives that value when
        // it starts, so the second render goes through the refresh path.
        viewModel.getModelLiveData().value?.let {
            showStatusType(it.iconStatus)
            renderChart(it)
        }
        // Runs only here, so recommendations reflect the state at view creation and do not follow
        // later model updates.
        updateRecommendViews()
    }

    private fun onRefreshClick(view: View) = viewModel.emitRefresh()

    private fun observeViewModel() {
        viewModel.getModelLiveData().observe(viewLifecycleOwner) {
            showStatusType(it.iconStatus)
            renderChart(it)
        }
    }

    private var chartInitialized = false

    private fun renderChart(model: NetworkStatusModel) {
        // Returns silently when the view is gone, e.g. after onDestroyView.
        val chartView = binding?.chartView ?: return
        val series = arrayOf(
            AASeriesElement()
                .data(model.valueList)
                .enableMouseTracking(false)
                .zones(
                    arrayOf<Any>(
                        mapOf(
                            "value" to POOR_THRESHOLD,
                            "color" to getStatusColorHex(NetworkStatusType.POOR)
                        ),
                        mapOf("color" to getStatusColorHex(NetworkStatusType.GOOD))
                    )
                )
        )
        // Only the first render builds axes, plot line and range. Later calls swap the series data
        // without animation, so those options are never rebuilt for this view.
        if (chartInitialized) {
            // Chart already drawn: refresh only the series data
            chartView.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(
                series,
                false
            )
        } else {
            // Full init — first render
            chartInitialized = true
            // Clears the chart's background so the layout behind shows through.
            chartView.setClearBackgroundColor(true)
            chartView.aa_drawChartWithChartOptions(buildChartOptions(series))
        }
    }

    /**
     * Builds a bare chart with no legend, tooltip, touch, markers, y labels, grid or animation,
     * then edits the converted options directly for settings the model builder does not set.
     */
    private fun buildChartOptions(series: Array<AASeriesElement>): AAOptions {
        return AAChartModel()
            .chartType(AAChartType.Spline)
            .dataLabelsEnabled(false)
            .legendEnabled(false)
            .touchEventEnabled(false)
            .tooltipEnabled(false)
            .markerRadius(0f)
            .yAxisLabelsEnabled(false)
            .yAxisGridLineWidth(0f)
            .series(series)
            .apply { animationType = null; animationDuration = 0 }
            .aa_toAAOptions()
            .also { options ->
                options.yAxis?.apply {
                    // Draws a dashed line in the poor color at the threshold, the same height at
                    // which the series changes color.
                    plotLines = arrayOf(
                        AAPlotLinesElement()
                            .color(getStatusColorHex(NetworkStatusType.POOR))
                            .dashStyle(AAChartLineDashStyleType.DashDot)
                            .value(POOR_THRESHOLD)
                    )
                    max = CHART_MAX_VALUE
                    min = CHART_MIN_VALUE
                    // Empty text keeps the y axis title blank.
                    title = AATitle().text("")
                }
                options.xAxis?.apply {
                    startOnTick = true
                    min = 0f
                    tickLength = 5f
                    tickInterval = Y_AXIS_TICK_INTERVAL
                    // Labels count down from 5, one step per 60 units: value 0 shows 5, 60 shows
                    // 4, 300 shows 0.
                    labels?.formatter("function () {return 5 - (Math.abs(this.value) / 60);}")
                }
            }
    }

    private fun updateRecommendViews() {
        val isPoor = viewModel.hasIconValueAtLeast(POOR_THRESHOLD)
        val recommendTypes = viewModel.getDistinctRecommendTypes()
        // Labels are only ever made visible here, never hidden. Without the poor check passing and
        // at least one recommendation type, the row keeps its layout visibility.
        if (!isPoor || recommendTypes.isEmpty()) {
            return
        }

        binding?.buttonRow?.visibility = View.VISIBLE

        val hasPing = recommendTypes.contains(NetworkStatusRecommendType.PING)
        val hasBitrate = recommendTypes.contains(NetworkStatusRecommendType.BITRATE)
        val hasBandwidth = recommendTypes.contains(NetworkStatusRecommendType.BANDWIDTH)
        // The connection type picks between the Wi-Fi and non-Wi-Fi label for both the ping and
        // the bandwidth advice.
        val networkType = NetworkUtils.getNetworkType(context)

        // Only the first matching branch runs, so ping outranks bitrate and bitrate outranks
        // bandwidth. With both ping and bandwidth, only the ping labels appear.
        when {
            hasPing -> {
                if (networkType == NetworkUtils.NETWORK_WIFI) {
                    binding?.label11?.visibility = View.VISIBLE
                } else {
                    binding?.label8?.visibility = View.VISIBLE
                }

                binding?.label9?.visibility = View.VISIBLE
                binding?.label10?.visibility = View.VISIBLE
            }

            hasBitrate -> {
                binding?.label10?.visibility = View.VISIBLE
            }

            hasBandwidth -> {
                if (networkType == NetworkUtils.NETWORK_WIFI) {
                    binding?.label7?.visibility = View.VISIBLE
                } else {
                    binding?.label6?.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun showStatusType(type: NetworkStatusType) {
        binding?.label13?.let {
            // Each status type carries its own string resource. It is colored by the same mapping
            // used for the chart.
            it.text = it.resources.getString(type.strResId)
            it.setTextColor(ContextCompat.getColor(it.context, getStatusColorRes(type)))
        }
        // The extra label shows for every status except GOOD, so UNSTABLE shows it too.
        binding?.label14?.visibility = if (type != NetworkStatusType.GOOD) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * The else branch gives POOR, and any other type, the poor color.
     */
    private fun getStatusColorRes(type: NetworkStatusType): Int = when (type) {
        NetworkStatusType.GOOD -> R.color.network_status_good
        NetworkStatusType.UNSTABLE -> R.color.network_status_unstable
        else -> R.color.network_status_poor
    }
}
