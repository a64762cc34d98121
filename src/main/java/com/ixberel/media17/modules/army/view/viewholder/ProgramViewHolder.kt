/*
 * Renders one subscription program row: a period label, a price and discount that depend on the
 * currency, and a struck-through original price when the discount is below the threshold.
 * Assigning the program property stores it and calls bind at once. When the program or its
 * currency type is null, bind makes the content fully transparent and returns, leaving the views'
 * earlier texts in place. TWD and JPY rows need a non-null price; without one they fall into the
 * branch that clears the texts.
 */
package com.ixberel.media17.modules.army.view.viewholder

import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemArmyProgramBinding
import com.ixberel.media17.modules.army.extension.ArmyExt
import com.ixberel.media17.modules.army.model.data.ArmySubscription
import com.ixberel.media17.utils.getLocalizedString
import java.text.DecimalFormat
import java.util.Locale

class ProgramViewHolder(
    private val viewBinding: ItemArmyProgramBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    /** Setting a program rebinds the item. */
    var program: ArmySubscription.Program? = null
        set(value) {
            // The field is assigned before bind runs, so the getter already returns the new
            // program during binding.
            field = value
            bind(value)
        }

    /**
     * Prints at most one decimal and drops a trailing zero, so 8.5 becomes "8.5" and 8.0 becomes
     * "8".
     */
    private val decimalFormat = DecimalFormat("#.#")

    /**
     * Groups digits by thousands, so 1500 becomes "1,500".
     */
    private val priceFormat = DecimalFormat("###,###,###")

    /**
     * A discount at or above this value hides the original-price container. A lower one shows it.
     */
    private val discountThreshold = 10

    fun bind(program: ArmySubscription.Program?) {
        // An alpha of 0 hides the content but keeps the row's size, so the list layout stays
        // stable.
        viewBinding.content.alpha = when (program?.currencyType) {
            null -> 0f
            else -> 1f
        }

        if (program == null || program.currencyType == null) return

        val currencyType = program.currencyType

        viewBinding.levelText.text = ArmyExt.getPeriodLabel(program.duration)

        // Branches are tested in order. A TWD or JPY program whose price is null matches neither
        // of the first two branches and reaches else.
        when {
            currencyType == ArmySubscription.Program.CurrencyType.TWD
                && program.price != null -> {
                viewBinding.nameText.text = currencyType.name
                viewBinding.nameText.setBackgroundResource(0)
                viewBinding.statusText.text =
                    program.price?.twd?.toInt()?.let { priceFormat.format(it) }
                bindTwdDiscount(program)
            }
            currencyType == ArmySubscription.Program.CurrencyType.JPY
                && program.price != null -> {
                viewBinding.nameText.text = currencyType.name
                viewBinding.nameText.setBackgroundResource(0)
                viewBinding.statusText.text =
                    program.price?.jpy?.toInt()?.let { priceFormat.format(it) }
                bindJpyDiscount(program)
            }
            currencyType == ArmySubscription.Program.CurrencyType.BABY_COIN -> {
                viewBinding.nameText.text = null
                viewBinding.nameText.setBackgroundResource(R.drawable.ic_icon_subscribe)
                viewBinding.statusText.text =
                    if (program.babyCoin != 0.0) priceFormat.format(program.babyCoin) else null
                // The discount block below can make dateText visible again, so this only holds
                // when the discount is at or above the threshold.
                viewBinding.dateText.visibility = View.INVISIBLE
                bindJpyDiscount(program)
            }
            else -> {
                viewBinding.nameText.text = null
                viewBinding.nameText.setBackgroundResource(0)
                viewBinding.statusText.text = null
                viewBinding.rankText.text = null
                viewBinding.scoreText.text = null
                viewBinding.dateText.visibility = View.INVISIBLE
            }
        }

        // This runs after every branch and decides dateText visibility last. For example, a
        // discount of 8 shows "TWD 1,500" struck through, while a discount of 10 hides it.
        if (program.discount >= discountThreshold) {
            viewBinding.container.visibility = View.INVISIBLE
            viewBinding.dateText.visibility = View.INVISIBLE
        } else {
            viewBinding.container.visibility = View.VISIBLE
            viewBinding.dateText.visibility = View.VISIBLE
            viewBinding.dateText.text = StringCompact.format2(
                "%s %s",
                currencyType!!.name,
                priceFormat.format(program.originalPrice)
            )
            // Original price is shown struck through
            viewBinding.dateText.paintFlags =
                viewBinding.dateText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    /**
     * Discount text and unit label in the Japanese style.
     */
    private fun bindJpyDiscount(program: ArmySubscription.Program) {
        // Computes (discount − 10) × 10. For example, a discount of 7.5 gives −25, which is
        // formatted as "-25".
        val jpyDiscount = program.discount.minus(discountThreshold).times(10)
        viewBinding.rankText.text = decimalFormat.format(jpyDiscount)
        viewBinding.scoreText.text =
            viewBinding.root.context.getLocalizedString(
                Locale("ja"),
                R.string.JDOOR2020v2_0078_quantitywithbracket
            )
    }

    /**
     * Discount text and unit label in the Taiwanese style.
     */
    private fun bindTwdDiscount(program: ArmySubscription.Program) {
        // The discount is shown as is. For example, 8.5 is formatted as "8.5".
        viewBinding.rankText.text = decimalFormat.format(program.discount)
        viewBinding.scoreText.text =
            viewBinding.root.context.getLocalizedString(
                Locale("zh", "TW"),
                R.string.JDOOR2020v2_0078_quantitywithbracket
            )
    }

    companion object
}
