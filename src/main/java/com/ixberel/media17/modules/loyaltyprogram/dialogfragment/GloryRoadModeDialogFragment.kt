/*
 * Shows a bottom sheet listing three challenge mode titles, highlights the selected one with a
 * colour and check icon, and reports a tapped row to a listener before closing. onCreateDialog
 * inflates the layout and keeps the list view; onStart then reads an optional preselected mode
 * from arguments, reloads the titles and attaches a new adapter. The adapter reads the fragment's
 * title list and selected index directly.
 */
package com.ixberel.media17.modules.loyaltyprogram.dialogfragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixberel.media17.R
import com.ixberel.media17.utils.ArrayUtils

import kotlin.properties.Delegates.notNull

class GloryRoadModeDialogFragment : BottomSheetDialogFragment() {

    private val modeTitles : ArrayList<String> = ArrayList()

    var modeSelectedListener: onModeSelectedListener? = null
    /**
     * Index into modeTitles of the highlighted row. An argument under "GLORY_ROAD_MODE" replaces
     * any value given through setSelectedMode.
     */
    private var selectedMode = 0

    /**
     * Set in onCreateDialog; reading it before then throws.
     */
    private var recyclerView: RecyclerView by notNull()
    private var adapter: GloryRoadModeAdapter? = null

    fun setOnModeSelectedListener(listener: onModeSelectedListener) {
        this.modeSelectedListener = listener
    }

    fun setSelectedMode(mode: Int) {
        selectedMode = mode
    }

    private fun loadModeTitles() {
        // Clearing first keeps the list at three entries when onStart runs again, such as after
        // returning from the background.
        modeTitles.clear()
        modeTitles.add(requireContext().getString(R.string.loyalty_program_challenge_mode_warehouse))
        modeTitles.add(requireContext().getString(R.string.loyalty_program_challenge_mode_story))
        modeTitles.add(requireContext().getString(R.string.loyalty_program_challenge_mode_daily_express))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val view = View.inflate(requireContext(), R.layout.fragment_loyaltyprogram_glory_mode, null)
        recyclerView = view.findViewById(R.id.recyclerView)
        dialog.setContentView(view)
        return dialog
    }

    override fun onStart() {
        super.onStart()

        // Without the key, a value set through setSelectedMode is kept.
        if (arguments != null && (arguments?.containsKey("GLORY_ROAD_MODE")!!)) {
            selectedMode = arguments?.getInt("GLORY_ROAD_MODE", 0)!!
        }

        loadModeTitles()

        val linearLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        adapter = GloryRoadModeAdapter()
        recyclerView.adapter = adapter
    }

    private inner class GloryRoadModeAdapter : RecyclerView.Adapter<ModeViewHolder>() {

        override fun getItemCount(): Int {
            return modeTitles.size
        }

        override fun onBindViewHolder(holder: ModeViewHolder, position: Int) {
            if (ArrayUtils.isCollectionEmpty(modeTitles)) {
                return
            }

            holder.titleView.text = modeTitles[position]

            // With selectedMode 1, the second row (story) is coloured and checked. Other rows use
            // INVISIBLE, which keeps the icon's space in the layout.
            if (selectedMode == position) {
                holder.titleView.setTextColor(Color.parseColor("#7483d6"))
                holder.checkIcon.visibility = View.VISIBLE
            }
            else {
                holder.titleView.setTextColor(Color.parseColor("#28232d"))
                holder.checkIcon.visibility = View.INVISIBLE
            }

            holder.rowView.setOnClickListener {
                // The row position is passed as the mode index. The non-null assertion throws if
                // no listener was set before the tap.
                modeSelectedListener!!.onModeSelected(position, holder.titleView.text.toString())
                dismiss()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModeViewHolder {
            val rowView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_mode_dialog, null)
            return ModeViewHolder(rowView)
        }

    }

    class ModeViewHolder(rowView: View) : RecyclerView.ViewHolder(rowView) {
        /**
         * Looked up by id inside the inflated item; clicks attach to this view, not the
         * constructor parameter.
         */
        val rowView: View = itemView.findViewById(R.id.rowView)
        val titleView: TextView = itemView.findViewById(R.id.titleView)
        val checkIcon: ImageView = itemView.findViewById(R.id.checkIcon)
    }

    /**
     * Receives the chosen index and its displayed title.
     */
    interface onModeSelectedListener {
        fun onModeSelected(mode: Int, modeDesc: String)
    }

}
