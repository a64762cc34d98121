/*
 * Shows preset comment strings in a RecyclerView, copied once from the presenter when the adapter
 * is built. Each row stores its text as the item view's tag. The adapter listens for row clicks,
 * logs them and passes that text to the presenter's showMessage. Each holder keeps the layout's
 * own colours so a reused row can be reset before the model's colours are applied.
 */
package com.ixberel.media17.modules.defaultcomment.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.AdapterDefaulltCommentItemBinding
import com.ixberel.media17.extensions.ContextExt
import com.ixberel.media17.modules.defaultcomment.interfaces.DefaultCommentContract
import com.ixberel.media17.modules.defaultcomment.model.DefaultCommentModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.Logs

open class DefaultCommentAdapter(
    private var presenter: DefaultCommentContract.DefaultCommentPresenter?
) : RecyclerView.Adapter<DefaultCommentAdapter.DefaultCommentViewHolder>(),
    View.OnClickListener {

    /**
     * Stays empty when there is no presenter or it returns no items, and nothing in this class
     * replaces it after init.
     */
    private var comments: MutableList<DefaultCommentModel> = mutableListOf()
    /**
     * When true, each click also sends the tutorial log event.
     */
    private var showTutorial = false

    init {
        presenter?.let {
            val list = it.getComments()
            if (ArrayUtils.isCollectionNotEmpty(list)) {
                comments = ArrayList<DefaultCommentModel>(list)
            }
        }
    }

    override fun onBindViewHolder(holder: DefaultCommentViewHolder, position: Int) {
        try {
            val item = comments[position]
            item?.let {
                it.content?.let { text ->
                    holder.contentView.text = text
                    // onClick reads this tag back and sends it to the presenter, so it must match
                    // the shown text.
                    holder.itemView.tag = text

                    // Holders are reused, so restore the layout defaults first; otherwise a row
                    // without colours would keep the previous item's colours.
                    holder.contentView.setTextColor(holder.defaultTextColors)
                    holder.contentView.background = holder.defaultBackground
                    // Color.parseColor throws on a string it cannot read; the catch logs it and
                    // keeps the row, possibly with the text colour applied but the default
                    // background.
                    try {
                        if (!TextUtils.isEmpty(it.contentColor)) {
                            holder.contentView.setTextColor(Color.parseColor(it.contentColor))
                        }
                        if (!TextUtils.isEmpty(it.backgroundColor)) {
                            val shape = GradientDrawable()
                            shape.setColor(Color.parseColor(it.backgroundColor))
                            shape.cornerRadius = 10.intDpToPixels().toFloat()
                            holder.contentView.background = shape
                        }
                    } catch (e: Exception) {
                        LogDog.instance.logThrowable(e)
                        Logs.recordException(e)
                    }
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultCommentViewHolder {
        val viewBinding = AdapterDefaulltCommentItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Every row shares this adapter as its click listener; the root is the holder's itemView,
        // which carries the tag.
        viewBinding.root.setOnClickListener(this)
        return DefaultCommentViewHolder(viewBinding.root)
    }

    override fun getItemCount(): Int {
        return comments.size
    }

    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        if (showTutorial) {
            ContextExt.sendGenericLogEvent(
                view.context,
                GenericLogEventTag.TagBuilder("commentTutorial_root_view") // key
                    .prefix("current") // prefix
                    .build()
            )
        }
        GenericLogEventUtils.sendViewTag(
            view,
            GenericLogEventTag.TagBuilder(view)
                .traceApiName("postComment")
                .build()
        )
        // A row whose item had null content never got a tag, so the presenter can receive null.
        presenter?.showMessage(view.tag as String?)
    }

    fun setShowTutorial(show: Boolean) {
        showTutorial = show
    }

    class DefaultCommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentView: TextView = itemView.findViewById(R.id.cv_content)
        /**
         * Captured once at inflation; these are the defaults onBindViewHolder restores.
         */
        val defaultTextColors = contentView.textColors
        val defaultBackground = contentView.background
    }
}
