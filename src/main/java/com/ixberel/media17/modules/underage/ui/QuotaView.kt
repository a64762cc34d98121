/*
 * Shows a quota as one line (the currency code, a literal dollar sign, the balance, a slash and
 * the amount) plus a separate reset-date line. Styled attributes read once in init seed the values
 * and the label text appearances. The currency code, amount, balance and highlight color are
 * delegated to QuotaProperty, so each assignment rebuilds the quota line through updateText. The
 * reset date has its own setter, which rewrites only the date label.
 */
package com.ixberel.media17.modules.underage.ui

import android.content.Context
import android.icu.text.NumberFormat
import android.icu.text.SimpleDateFormat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.getColorOrThrow
import com.ixberel.media17.R
import com.ixberel.media17.databinding.QuotaViewBinding
import com.ixberel.media17.extensions.setSpanSafely
import java.util.Locale
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * This view displays user's quota info.
 */
class QuotaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = R.style.Widget_Quota
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Display currency code.
     *
     * e.g. USD
     */
    var currencyCode: String? by QuotaProperty(null)

    /**
     * Display amount.
     *
     * This value will be auto formatted following current locale.
     */
    var amount: Int? by QuotaProperty(null)

    /**
     * Display balance.
     *
     * This value will be auto formatted following current locale.
     */
    var balance: Int? by QuotaProperty(null)

    private val binding = QuotaViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Color for the currency-and-balance part of the quota line; null leaves that part uncolored.
     */
    private var balanceHighlightColor by QuotaProperty<Int?>(null)

    /**
     * Number format for the default locale at construction; init sets its maximum fraction digits
     * from an attribute.
     */
    private val currencyFormat = NumberFormat.getNumberInstance()

    /**
     * Used both to parse the reset-date attribute and to format the label, in the default locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())

    /**
     * Display reset date in Unix epoch timestamp (seconds).
     */
    var resetDate: Long? = null
        set(value) {
            field = value
            setResetDateText(value)
        }

    /**
     * Shown in place of a null amount or balance.
     */
    private val placeholder: String

    init {
        // Attributes are read by their index within the QuotaView styleable.
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.QuotaView,
            defStyleAttr,
            defStyleRes
        ).also {
            currencyCode = it.getString(3)
            // A missing amount or balance attribute becomes 0, not null, so the placeholder
            // appears only after a later null assignment.
            amount = it.getInteger(0, 0)
            balance = it.getInteger(1, 0)
            if (it.hasValue(2)) {
                balanceHighlightColor = it.getColorOrThrow(2)
            }
            // Parses the attribute with dateFormat and divides the milliseconds by 1000 to get the
            // seconds this property expects.
            resetDate =
                it.getString(7)
                    ?.let { dateString -> dateFormat.parse(dateString)?.time?.div(1000) }
            placeholder = it.getString(5) ?: "-"
            currencyFormat.maximumFractionDigits = it.getInteger(
                4, 0
            )
            binding.labelText3.setTextAppearance(
                it.getResourceId(
                    9,
                    0
                )
            )
            binding.labelText1.setTextAppearance(
                it.getResourceId(
                    6,
                    0
                )
            )
            binding.labelText2.setTextAppearance(
                it.getResourceId(
                    8,
                    0
                )
            )
        }
        // Recycled once after the block; the array must not be read after this.
        array.recycle()
    }

    private fun formatAmount(amount: Int?) = amount?.let {
        currencyFormat.format(it)
    } ?: placeholder

    private fun updateText() {
        val amountString = formatAmount(amount)
        val balanceString = formatAmount(balance)
        val currencyCode = currencyCode
        // With USD, balance 1200 and amount 5000 in an English locale, this reads "USD
        // $1,200/5,000"; the doubled dollar sign yields a literal dollar sign before the balance.
        val text = SpannableString(
            "$currencyCode $$balanceString/$amountString"
        )
        balanceHighlightColor?.let {
            // The span ends just before the first slash, coloring "USD $1,200" in that example.
            text.setSpanSafely(
                ForegroundColorSpan(it),
                0,
                text.indexOf("/"),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        binding.labelText1.text = text
    }

    private fun setResetDateText(resetDate: Long?) {
        binding.labelText2.text =
            if (resetDate != null) {
                context.getString(
                    R.string.quota_view_quota_reset_date,
                    dateFormat.format(resetDate * 1000)
                    /* Long is ms */
                )
            } else {
                null
            }
    }

    /**
     * Inner so afterChange can call updateText; ObservableProperty calls it after every
     * assignment, even when the new value equals the old one.
     */
    private inner class QuotaProperty<T>(
        initialValue: T
    ) : ObservableProperty<T>(initialValue) {

        override fun afterChange(
            property: KProperty<*>,
            oldValue: T,
            newValue: T
        ) {
            updateText()
        }
    }
}
