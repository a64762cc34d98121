/*
 * Shows a vertical list of rules, each with a coloured bullet, a line of text and an optional
 * icon, in a RecyclerView inflated into this frame. Both constructors first read up to six rule
 * texts, a text colour and up to three bullet colours from styled attributes, and only then build
 * the adapter, which copies those lists when it is created. Rules added later through addRule go
 * straight to the adapter, while setBulletPointColors updates both this layout's list and the
 * adapter's copy. Int.MAX_VALUE marks a colour that was not set, and bullet colours repeat when
 * there are more rules than colours.
 */
package com.ixberel.media17.modules.common.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.AdapterRuleItemBinding
import com.ixberel.media17.databinding.LayoutRuleContentBinding
import com.ixberel.media17.utils.ArrayUtils

class RuleLayout : FrameLayout {

    /**
     * Rule texts and subtexts grow together, so index i in each list belongs to the same rule.
     */
    private val texts = ArrayList<String>(4)
    private val subtexts = ArrayList<String>(4)
    private val bulletColors = ArrayList<Int>(3)
    /**
     * Int.MAX_VALUE means no text colour was given, and the adapter then leaves the text view's
     * colour unchanged.
     */
    private var textColor = Int.MAX_VALUE
    private var adapter: RuleAdapter? = null
    private var recyclerView: RecyclerView? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Attributes must be read before setupViews, because the adapter is built from the lists
        // and colour filled in here.
        readAttributes(context, attrs, 0, 0)
        setupViews()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readAttributes(context, attrs, defStyleAttr, 0)
        setupViews()
    }

    private fun setupViews() {
        LayoutRuleContentBinding.inflate(LayoutInflater.from(context), this, true)
        // The adapter takes the lists and textColor now and copies them, so this must come after
        // readAttributes.
        adapter = RuleAdapter(texts, subtexts, bulletColors, textColor)
        recyclerView = findViewById(R.id.ruleContentRecyclerView)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    private fun readAttributes(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) {
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.W2,
            defStyleAttr,
            defStyleRes
        )

        try {
            // Indices 3..8: rule texts
            var text = a.getString(3)
            // Only non-empty strings become rules, each with an empty subtext, so rules from XML
            // show no icon; unset indices are skipped, e.g. strings only at 3 and 6 give two
            // rules.
            if (!TextUtils.isEmpty(text)) {
                texts.add(text!!)
                subtexts.add("")
            }

            text = a.getString(4)
            if (!TextUtils.isEmpty(text)) {
                texts.add(text!!)
                subtexts.add("")
            }

            text = a.getString(5)
            if (!TextUtils.isEmpty(text)) {
                texts.add(text!!)
                subtexts.add("")
            }

            text = a.getString(6)
            if (!TextUtils.isEmpty(text)) {
                texts.add(text!!)
                subtexts.add("")
            }

            text = a.getString(7)
            if (!TextUtils.isEmpty(text)) {
                texts.add(text!!)
                subtexts.add("")
            }

            text = a.getString(8)
            if (!TextUtils.isEmpty(text)) {
                texts.add(text!!)
                subtexts.add("")
            }

            // Index 9: text color
            textColor =
                a.getColor(9, Int.MAX_VALUE)

            // Indices 0..2: bullet colors
            var bulletColor =
                a.getColor(0, Int.MAX_VALUE)
            // Only colours that were actually set are kept, so colours given at indices 0 and 2
            // give a list of two.
            if (bulletColor != Int.MAX_VALUE) bulletColors.add(bulletColor)

            bulletColor =
                a.getColor(1, Int.MAX_VALUE)
            if (bulletColor != Int.MAX_VALUE) bulletColors.add(bulletColor)

            bulletColor =
                a.getColor(2, Int.MAX_VALUE)
            if (bulletColor != Int.MAX_VALUE) bulletColors.add(bulletColor)
        } finally {
            // Recycling in finally releases the TypedArray even if reading an attribute throws.
            a.recycle()
        }
    }

    fun addRule(text: String) {
        addRule(text, "")
    }

    fun addRule(text: String, subtext: String) {
        addRule(text, subtext, null)
    }

    /**
     * Empty text is ignored; the rule is added only to the adapter's lists, not to this layout's
     * texts.
     */
    fun addRule(text: String, subtext: String, listener: View.OnClickListener?) {
        if (!TextUtils.isEmpty(text)) {
            adapter?.addRule(text, subtext, listener)
        }
    }

    fun setBulletPointColors(bulletPointColors: List<Int>) {
        // An empty list is ignored and the current colours stay; otherwise both copies are
        // replaced and the adapter rebinds.
        if (!ArrayUtils.isCollectionEmpty(bulletPointColors)) {
            bulletColors.clear()
            bulletColors.addAll(bulletPointColors)
            adapter?.setBulletColors(bulletPointColors)
        }
    }

    /**
     * Keeps its own copies of texts, subtexts, bullet colours and click listeners, all indexed by
     * list position.
     */
    private class RuleAdapter(texts: List<String>, subtexts: List<String>, bulletColors: List<Int>, private val textColor: Int) : RecyclerView.Adapter<RuleAdapter.RuleViewHolder>() {

        private val texts = ArrayList<String>(texts.size).apply { addAll(texts) }
        private val bulletColors = ArrayList<Int>(bulletColors.size).apply { addAll(bulletColors) }
        private val subtexts = ArrayList<String>(texts.size).apply { addAll(subtexts) }
        private val listeners = ArrayList<View.OnClickListener>().apply { repeat(texts.size) { add(View.OnClickListener { }) } }

        fun addRule(text: String, subtext: String, listener: View.OnClickListener?) {
            if (!TextUtils.isEmpty(text)) {
                texts.add(text)
                subtexts.add(subtext)
                if (listener != null) {
                    listeners.add(listener)
                } else {
                    // Default listener does nothing
                    listeners.add(View.OnClickListener { view ->

                    })
                }
            }
            // This runs even when the text was empty and nothing was added, rebinding every row.
            notifyDataSetChanged()
        }

        fun getBulletColor(position: Int): Int {
            // Colours cycle by position: with three colours, position 4 takes bulletColors[1];
            // with none, Int.MAX_VALUE tells onBindViewHolder to leave the bullet alone.
            return if (bulletColors.isEmpty()) Int.MAX_VALUE else bulletColors[position % bulletColors.size]
        }

        fun getText(position: Int): String {
            return texts[position]
        }

        override fun getItemCount(): Int {
            return texts.size
        }

        override fun onBindViewHolder(holder: RuleViewHolder, position: Int) {
            holder.textView.text = getText(position)

            val bulletColor = getBulletColor(position)
            if (bulletColor != Int.MAX_VALUE) {
                holder.bulletView.setFillColor(bulletColor)
            }
            if (textColor != Int.MAX_VALUE) {
                holder.textView.setTextColor(textColor)
            }

            if (position < subtexts.size) {
                val iconUrl = subtexts[position]

                // The subtext is used as an icon URL: empty hides the icon, and any other value
                // shows it and loads it through the view holder.
                if (TextUtils.isEmpty(iconUrl)) {
                    holder.iconView.visibility = View.GONE
                } else {
                    holder.iconView.visibility = View.VISIBLE
                    holder.loadUrlSizedPlaceholder(holder.iconView, iconUrl, null, null, null, 11)
                }
            }

            // Rules read from attributes get a do-nothing listener, so each index has its own
            // listener to bind.
            if (position < listeners.size) {
                val listener = listeners[position]
                holder.itemView.setOnClickListener(listener)
            }
        }

        /**
         * Rows are inflated without being attached to the parent, since RecyclerView attaches them
         * itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RuleViewHolder {
            val binding = AdapterRuleItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return RuleViewHolder(binding.root)
        }

        /**
         * Replaces all colours and rebinds every row; setBulletPointColors calls this only with a
         * non-empty list.
         */
        fun setBulletColors(bulletColors: List<Int>) {
            this.bulletColors.clear()
            this.bulletColors.addAll(bulletColors)
            notifyDataSetChanged()
        }

        /**
         * Looks up the bullet, text and icon views once per row, so binding does not search the
         * view hierarchy again.
         */
        class RuleViewHolder(itemView: View) : AbstractViewHolder(itemView) {
            val bulletView: CircleView
            val textView: TextView
            val iconView: ImageView

            init {
                bulletView = itemView.findViewById(R.id.rule_bullet_image)
                textView = itemView.findViewById(R.id.rule_text_view)
                iconView = itemView.findViewById(R.id.rule_icon_image)
            }
        }
    }
}
