/*
 * Shows a nullable list of server entries in a RecyclerView, one row per entry with its name, type
 * and URL, and passes row taps to an optional ServerSelectedListener. onCreateViewHolder inflates
 * the row layout, and ViewHolder looks up its four views once. onBindViewHolder then fills those
 * views for each position.
 */
package com.ixberel.media17.modules.serverlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.modules.serverlist.model.ServerListModel

class ServerListAdapter(private var models: List<ServerListModel?>?, listener: ServerSelectedListener?) : RecyclerView.Adapter<ServerListAdapter.ViewHolder>() {
    var listener: ServerSelectedListener?

    override fun getItemCount(): Int {
        // A null list gives zero rows, so onBindViewHolder is never reached while models is null.
        return if (models != null) models!!.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model: ServerListModel? = models!![position]
        // Null entries still count as rows and are shown blank with no click action.
        if (model != null) {
            holder.nameText.setText(model.getName())
            holder.typeText.setText("type : " + model.getType())
            holder.urlText.setText(model.getUrl())
            holder.container.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The listener is read when the tap happens, so a listener assigned after
                    // binding still receives the event.
                    listener?.onServerSelected(model)
                }
            })
        } else {
            // Rows are recycled, so a null entry must clear the text and the click handler left
            // over from an earlier binding.
            holder.nameText.setText("")
            holder.typeText.setText("")
            holder.urlText.setText("")
            holder.container.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_list, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameText: TextView
        var typeText: TextView
        var urlText: TextView
        var container: LinearLayout

        init {
            nameText = itemView.findViewById<TextView>(R.id.name)
            typeText = itemView.findViewById<TextView>(R.id.type)
            urlText = itemView.findViewById<TextView>(R.id.url)
            container = itemView.findViewById<LinearLayout>(R.id.layout)
        }
    }

    interface ServerSelectedListener {
        fun onServerSelected(model: ServerListModel)
    }

    init {
        this.listener = listener
    }
}
