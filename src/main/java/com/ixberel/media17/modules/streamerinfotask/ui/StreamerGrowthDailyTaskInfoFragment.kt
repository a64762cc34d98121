/*
 * Shows the daily task section: its title plus, for each rule, an inflated block holding the rule
 * title and a table of bulleted description lines. The fragment shares the activity-scoped
 * StreamerGrowthInfoViewModel. It builds every view by hand in onViewCreated from the state value
 * present at that moment.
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
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentStreamerDailyTaskBinding
import com.ixberel.media17.modules.streamerinfotask.repository.StreamerTaskGrowthRepositoryImpl
import com.ixberel.media17.modules.streamerinfotask.viewmodel.StreamerGrowthInfoViewModel
import com.ixberel.media17.modules.streamerinfotask.viewmodel.StreamerGrowthInfoViewModelFactory

class StreamerGrowthDailyTaskInfoFragment :
    BaseBindingFragment<FragmentStreamerDailyTaskBinding>() {

    /**
     * Assigned in onViewCreated. renderTaskInfo must run after that assignment, or lateinit access
     * throws.
     */
    private lateinit var viewModel: StreamerGrowthInfoViewModel

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentStreamerDailyTaskBinding =
        FragmentStreamerDailyTaskBinding::inflate

    /**
     * Lazy, so apiClient is read only when onViewCreated first needs the factory.
     */
    private val repository by lazy { StreamerTaskGrowthRepositoryImpl(apiClient) }
    private val viewModelFactory by lazy { StreamerGrowthInfoViewModelFactory(repository) }

    companion object {
        fun newInstance() = StreamerGrowthDailyTaskInfoFragment()
    }

    /**
     * Reads a snapshot of the state. A null state, growth info or dailyTask sets an empty title
     * and adds no rule blocks.
     */
    private fun renderTaskInfo() {
        binding?.taskText?.text = viewModel.state.value?.growthInfo?.dailyTask?.title

        val taskList = viewModel.state.value?.growthInfo?.dailyTask?.rules
        // Clearing first makes each call rebuild the rule blocks instead of appending to ones
        // added earlier.
        binding?.taskContainer?.removeAllViews()
        // map is used only for its side effects, and the resulting list is discarded.
        taskList?.map {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.include_streamer_growth_task, null, false)
            view.findViewById<TextView>(R.id.tv_text).let { tv ->
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // setMargins takes raw pixels, so this 36 px top gap is not scaled by screen
                // density.
                layoutParams.setMargins(0, 36, 0, 0)
                tv.text = it.title
                tv.layoutParams = layoutParams
            }

            view.findViewById<TableLayout>(R.id.description_table).let { tableLayout ->
                for (i in 0 until it.description.size) {
                    val row = TableRow(context)
                    row.layoutParams = TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT
                    )
                    // Every row gets two cells, which makes the TableLayout line up all
                    // description texts in a second column after the bullets.
                    for (k in 0 until 2) {
                        val textView =
                            TextView(context) //Creating a textView dynamically.
                        // Add a bullet before the description text
                        if (k ==  0) {
                            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.gray20))
                            textView.setText("•")
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        } else {
                            textView.setText(it.description[i])
                            // Padding is in pixels: 20 on the left separates the text from the
                            // bullet, and 20 at the bottom spaces consecutive rows.
                            textView.setPadding(20, 0, 10, 20)
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.GR4))
                        }
                        textView.setIncludeFontPadding(false)
                        textView.setGravity(Gravity.CENTER_VERTICAL)
                        textView.layoutParams = TableRow.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        row.addView(textView)
                    }
                    tableLayout.addView(row)
                }
            }
            // Blocks are appended in list order, so rules appear in the order the model holds
            // them.
            binding?.taskContainer?.addView(view)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so this returns the instance the host activity already created.
        // The factory here is used only if the store has none yet.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(
            StreamerGrowthInfoViewModel::class.java
        )

        // Renders a single time. Nothing in this fragment subscribes to the state.
        renderTaskInfo()
    }

}
