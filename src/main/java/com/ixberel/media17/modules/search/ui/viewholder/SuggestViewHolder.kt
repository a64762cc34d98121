/*
 * Shows a search suggestion with the typed keyword colored inside it. highlightKeyword builds a
 * new spannable from the suggestion on each call and colors only the first exact match of the
 * keyword.
 */
package com.ixberel.media17.modules.search.ui.viewholder

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.databinding.ItemSearchSuggestBinding
import com.ixberel.media17.extensions.setSpanSafely

class SuggestViewHolder(private val binding: ItemSearchSuggestBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun create(inflater: LayoutInflater, parent: ViewGroup?) =
            ItemSearchSuggestBinding.inflate(inflater, parent, false).run {
                SuggestViewHolder(this)
            }
    }

    private val keywordText: TextView = binding.etSuggest

    /**
     * Created once per holder and reused on every call.
     */
    private val highlightSpan = ForegroundColorSpan(binding.root.context.getColor(2131100835))

    fun highlightKeyword(keyword: String, suggest: String) {
        val sBuilder = SpannableStringBuilder(suggest)
        // Case-sensitive first match: keyword "ca" in "bocat" gives start 2 and colors indexes 2
        // up to 4, while no match leaves the text uncolored.
        val start = suggest.indexOf(keyword)

        if (start >= 0) {
            sBuilder.setSpanSafely(highlightSpan, start, start + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        keywordText.text = sBuilder
    }
}
