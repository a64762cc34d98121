/*
 * Shows recommended tabs as clickable text labels in a RecyclerView. The tabs are copied once at
 * construction. Binding sets each label's text from the tab's name and adds a click handler. When
 * a listener was supplied, the click sends a log tag that carries the tab's id and then hands the
 * tab to the listener.
 */
package com.ixberel.media17.modules.hotopt.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.hotopt.model.TabsModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.I18nTokenUtils

class RecommendTabLabelAdapter(private val context: Context, list: ArrayList<TabsModel>,
                               val listener: RecommendTabLabelListener?)
    : RecyclerView.Adapter<RecommendTabLabelAdapter.LabelViewHolder>() {
    /**
     * Holds the adapter's own copy, so later adds or removals on the caller's list do not change
     * what is shown.
     */
    private var tabs =ArrayList<TabsModel>()

    init {
        tabs.addAll(list)
        notifyDataSetChanged()
    }

    inner class LabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val context = view.context
        val label: TextView = view.findViewById(R.id.tv_label)
    }

    interface RecommendTabLabelListener {
        fun onTabClick(tab: TabsModel)
    }

    override fun getItemCount() = ArrayUtils.collectionSize(tabs)

    override fun onBindViewHolder(holder: RecommendTabLabelAdapter.LabelViewHolder, position: Int) {
        if (ArrayUtils.isCollectionEmpty(tabs) && tabs.size <= position)  return
        // The click listener captures this model. Rebinding a recycled holder replaces the
        // listener, so a click always reports the tab last bound to that row.
        val model = tabs[position]
        // An empty name clears the label's text.
        if (!TextUtils.isEmpty(I18nTokenUtils.toSpanned((tabs[position]).name))) {
            holder.label.text = I18nTokenUtils.toSpanned((tabs[position]).name)
        } else {
            holder.label.text = ""
        }
        holder.label.setOnClickListener(object : View.OnClickListener {
            // The tag is sent here, so the generic click logging skips this click
            @DeprecatedGenericLogEvent
            override fun onClick(view: View) {
                // With no listener, a click does nothing and no log tag is sent.
                if (listener != null) {
                    // The tag goes out before the callback. It carries the "recommend_btn_clicked"
                    // name, the "current" prefix and the recommend-topic component with this tab's
                    // id.
                    GenericLogEventUtils.sendViewTag(
                        view,
                        GenericLogEventTag.TagBuilder("recommend_btn_clicked")
                            .prefix("current")
                            .component(
                                ComponentType.RECOMMEND_TOPIC.value,
                                model.id
                            )
                            .build()
                    )
                    listener.onTabClick(model)
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        // Passing false for attachToRoot leaves attaching to the RecyclerView while still using
        // the parent's layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_recommend_tab_label, parent, false)
        return LabelViewHolder(view)
    }
}
