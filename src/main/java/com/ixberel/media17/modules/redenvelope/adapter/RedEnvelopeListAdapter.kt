/*
 * Shows a list of red envelope models in a RecyclerView and passes a tapped item to the presenter.
 * The items are copied once, at construction. Each bound row keeps its model in its view's tag.
 * The one click listener reads that tag back, sends a log event, then calls pickRedEnvelope, so it
 * relies on the tag set during binding.
 */
package com.ixberel.media17.modules.redenvelope.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel
import com.ixberel.media17.utils.ArrayUtils

/**
 * 紅包Adapter
 */
class RedEnvelopeListAdapter(context: Context, items: List<RedEnvelopeModel>, presenter: RedEnvelopeContract.RedEnvelopePresenter) :
    RecyclerView.Adapter<RedEnvelopeListAdapter.EnvelopeViewHolder>(), View.OnClickListener {
    /**
     * The adapter's own list: the given items are added here, so later changes to the caller's
     * list don't show in the rows.
     */
    private val data = mutableListOf<RedEnvelopeModel>()
    private val context: Context = context
    private val presenter: RedEnvelopeContract.RedEnvelopePresenter = presenter

    init {
        // When the helper reports the items as empty, nothing is added and getItemCount returns 0.
        if (ArrayUtils.isCollectionNotEmpty(items)) {
            data.addAll(items)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(vh: EnvelopeViewHolder, position: Int) {
        val envelope = data[position]
        vh.loadUrlOnly(vh.icon, envelope.imgURL)
        vh.title.text = AppLogic.getInstance().getI18nString(envelope.nameToken?.key, envelope.nameToken?.params)
        if (envelope.type == 2 || envelope.type == 4) {
            // 類型2和4顯示固定文字,不顯示點數
            vh.points.text = context.getString(R.string.Redeem_BoxSkin_Desc)
        } else {
            // Every other type, such as 1, shows the raw point value, e.g. a point of 50 shows
            // "50".
            vh.points.text = envelope.point.toString()
        }
        // Stores the model on the row so the shared click listener can tell which item was tapped.
        vh.itemView.tag = envelope
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): EnvelopeViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_red_envelope, viewGroup, false)
        // This adapter is the listener for every row and tells the rows apart by the view tag.
        v.setOnClickListener(this)
        return EnvelopeViewHolder(v)
    }

    /**
     * Type 1 envelopes add the postRedEnvelope trace name to the log tag, and other types add
     * none; the presenter is called only after the log event is sent.
     */
    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        // 日誌
        GenericLogEventUtils.sendViewTag(
            v,
            GenericLogEventTag.TagBuilder("redenvelope_item")
                .prefix("current")
                .traceApiName(if ((v?.tag as RedEnvelopeModel).type == 1) "postRedEnvelope" else null)
                .component(
                    ComponentType.REDENVELOPE.value,
                    (v?.tag as RedEnvelopeModel).redEnvelopeID
                )
                .build()
        )
        presenter.pickRedEnvelope((v?.tag) as RedEnvelopeModel)
    }

    /**
     * Looks up the icon, title and points views once, when the row is created, for reuse on each
     * bind.
     */
    class EnvelopeViewHolder(v: View) : AbstractViewHolder(v) {
        val icon = v.findViewById<ImageView>(R.id.imgEnvelope)
        val title = v.findViewById<TextView>(R.id.tvTitle)
        val points = v.findViewById<TextView>(R.id.tvPoints)
    }
}
