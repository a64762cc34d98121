/*
 * Shows a purchase button above a quota line that reads currency, remaining balance over total
 * amount, and a formatted reset date, all configurable from XML attributes. Currency, amount,
 * balance and highlight colour are delegated to an observable property, so assigning any of them
 * rebuilds the quota text at once. Setting resetDate, in epoch seconds, rewrites the date label.
 * Tapping the info icon shows a toast-styled Snackbar about the averaged quota, and callers attach
 * the purchase action through setPurchaseButtonClickListener.
 */
package com.ixberel.media17.modules.birthdayverification.ui

import android.content.Context
import android.graphics.Color
import android.icu.text.NumberFormat
import android.icu.text.SimpleDateFormat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.getColorOrThrow
import com.google.android.material.snackbar.Snackbar
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.layoutInflater
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.databinding.PrimaryBlackBackgroundToastBinding
import com.ixberel.media17.databinding.PurchaseButtonViewBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.setSpanSafely
import java.util.Locale
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PurchaseButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = R.style.PurchaseButtonViewStyle
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Each assignment rebuilds the quota text through updateText; a null amount or balance renders
     * as the placeholder.
     */
    var currencyCode: String? by QuotaProperty(null)
    var amount: Int? by QuotaProperty(null)
    var balance: Int? by QuotaProperty(null)

    private val binding: PurchaseButtonViewBinding =
        PurchaseButtonViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Null means no colour span is applied to the balance part.
     */
    private var balanceHighlightColor by QuotaProperty<Int?>(null)

    /**
     * Uses the default locale's grouping; its fraction digits come from the styled attributes in
     * init.
     */
    private val currencyFormat = NumberFormat.getNumberInstance()

    private val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())

    // Read from the styled attributes; still unset while the first attribute values are applied
    private var emptyQuotaPlaceholder: String? = null

    /**
     * Holds epoch seconds, not milliseconds, and a null value clears the date label.
     */
    var resetDate: Long? = null
        set(value) {
            field = value
            setResetDateText(value)
        }

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.PurchaseButtonView,
            defStyleAttr,
            defStyleRes
        ).apply {
            currencyCode = getString(R.styleable.PurchaseButtonView_currency_code)
            // A missing attribute yields 0, not null, so the quota shows 0 rather than the
            // placeholder.
            amount = getInteger(R.styleable.PurchaseButtonView_purchase_quota_amount, 0)
            balance = getInteger(R.styleable.PurchaseButtonView_purchase_balance, 0)
            if (hasValue(R.styleable.PurchaseButtonView_balance_highlight_color)) {
                balanceHighlightColor =
                    getColorOrThrow(R.styleable.PurchaseButtonView_balance_highlight_color)
            }
            // The reset date attribute is parsed into epoch seconds
            resetDate = getString(R.styleable.PurchaseButtonView_reset_date)?.let {
                // Date.time is in milliseconds, so dividing by 1000 stores seconds to match
                // setResetDateText.
                dateFormat.parse(it)?.time?.div(1000)
            }
            emptyQuotaPlaceholder = getString(R.styleable.PurchaseButtonView_empty_quota_placeholder) ?: "-"
            currencyFormat.maximumFractionDigits =
                getInteger(R.styleable.PurchaseButtonView_maximumFractionDigits, 0)
            val quotaVisible = getBoolean(R.styleable.PurchaseButtonView_quota_visible, true)
            val buttonText = getString(R.styleable.PurchaseButtonView_purchase_button_text)
            binding.labelText2.setTextAppearance(
                getResourceId(R.styleable.PurchaseButtonView_purchase_balance_style, 0)
            )
            binding.labelText3.setTextAppearance(
                getResourceId(R.styleable.PurchaseButtonView_reset_date_style, 0)
            )
            binding.quotaGroup.setVisible(quotaVisible)
            binding.tvPurchase.text = buttonText
            // The typed array must not be read after this call, so all attribute reads come before
            // it.
            recycle()
        }
        binding.ivInfo.clicks {
            val toastBinding =
                PrimaryBlackBackgroundToastBinding.inflate(layoutInflater, null, false)
            // The comma flag groups digits, so an amount of 5000 reads as 5,000 after the currency
            // code.
            val quotaText = String.format(Locale.getDefault(), "%s $%,d", currencyCode, amount)
            toastBinding.messageText.text = StringCompact.format(
                context.getString(R.string.averaged_quota_hint_android),
                quotaText
            )
            val snackbar = Snackbar.make(this, "", Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.view
            val params = snackbarView.layoutParams as FrameLayout.LayoutParams
            // Raises the bar from the bottom of its host by this view's height minus 20 dp.
            params.bottomMargin = height - 20.intDpToPixels()
            snackbarView.layoutParams = params

            (snackbarView as Snackbar.SnackbarLayout).apply {
                // A transparent background leaves only the inflated toast layout visible; index 0
                // puts it beneath the Snackbar's own views.
                setBackgroundColor(Color.parseColor("#00000000"))
                addView(toastBinding.root, 0)
            }
            ToastCompat(snackbar, null, context).show()
        }
    }

    /**
     * With currencyFormat allowing no fraction digits, 1234 becomes "1,234" in a locale that
     * groups with commas; null falls back to emptyQuotaPlaceholder.
     */
    private fun formatAmount(amount: Int?): String? =
        amount?.let { currencyFormat.format(it) } ?: emptyQuotaPlaceholder

    private fun updateText() {
        val amountText = formatAmount(amount)
        val balanceText = formatAmount(balance)
        // For currencyCode "TWD", balance 1200 and amount 5000 this gives "TWD $1,200/5,000".
        val text = SpannableString("$currencyCode $$balanceText/$amountText")
        balanceHighlightColor?.let {
            // The span runs from index 0 up to, but not including, the first slash, so the
            // currency code, dollar sign and balance are coloured while the amount is not.
            text.setSpanSafely(
                ForegroundColorSpan(it), 0, text.indexOf("/"),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        binding.labelText2.text = text
    }

    private fun setResetDateText(resetDate: Long?) {
        binding.labelText3.text = resetDate?.let {
            // Multiplies by 1000 because resetDate holds seconds and the formatter expects
            // milliseconds.
            context.getString(R.string.verified_at, dateFormat.format(it * 1000))
        }
    }

    fun setPurchaseButtonClickListener(listener: () -> Unit) {
        binding.tvPurchase.clicks {
            listener.invoke()
        }
    }

    fun setPurchaseText(text: String) {
        binding.tvPurchase.text = text
    }

    fun setQuotaVisible(visible: Boolean) {
        binding.quotaGroup.setVisible(visible)
    }

    /**
     * Declared inner so afterChange can reach the outer view's updateText; it runs on every
     * assignment, even when the value does not change.
     */
    private inner class QuotaProperty<T>(initialValue: T) :
        ObservableProperty<T>(initialValue) {

        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
            updateText()
        }
    }
}
