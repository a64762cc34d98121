/*
 * Provides a stepper control: an EditText between increase and decrease buttons that keeps
 * currentAmount within the range given to setAmountRange. Button clicks and programmatic updates
 * only write text. The TextWatcher then parses that text, clamps it and notifies the
 * AmountChangeListener, so all validation runs in one place. When the watcher rewrites the text
 * itself, it sets ignoreTextChange first so that the nested callback is skipped instead of parsed
 * again.
 */
package com.ixberel.media17.modules.common.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import java.math.BigInteger

class AmountEditTextView : LinearLayout, View.OnClickListener {
    var currentAmount: Long = 1
        private set
    private var maxAmount: Long = 0
    private var minAmount: Long = 0
    private var defaultAmount: Long = 0
    private var listener: AmountChangeListener? = null

    private lateinit var increaseButton: ImageView
    private lateinit var decreaseButton: ImageView
    private lateinit var amountEditText: EditText
    /**
     * Set just before the view rewrites its own text; the next non-empty onTextChanged clears it
     * and returns, which stops the clamp from recursing.
     */
    private var ignoreTextChange = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    interface AmountChangeListener {
        fun onAmountChanged()
        fun onMaxReached()
        fun onMinReached()
    }

    /**
     * Pulls currentAmount to the nearest bound and reports which bound was hit; for range 1..10,
     * typing 25 yields 10 and calls onMaxReached. In-range values are left untouched and the text
     * is not rewritten.
     */
    private fun clampAmount() {
        if (currentAmount > maxAmount) {
            currentAmount = maxAmount
            listener?.onMaxReached()
            ignoreTextChange = true
            amountEditText!!.setText("" + currentAmount)
        } else if (currentAmount < minAmount) {
            currentAmount = minAmount
            listener?.onMinReached()
            ignoreTextChange = true
            amountEditText!!.setText("" + currentAmount)
        }
    }

    private fun setupListeners() {
        addTextWatcher()
        decreaseButton.setOnClickListener(this)
        increaseButton.setOnClickListener(this)
    }

    private fun bindViews() {
        val view = inflate(getContext(), R.layout.view_edit_amount, this)
        increaseButton = view.findViewById(R.id.amount_increase)
        decreaseButton = view.findViewById(R.id.amount_decrease)
        amountEditText = view.findViewById(R.id.amount_edit_text)
    }

    private fun initView(context: Context) {
        bindViews()
        setupListeners()
    }

    private fun addTextWatcher() {
        amountEditText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                // Empty text means 0 without clamping, so a cleared field reports 0 even when the
                // minimum is higher.
                if (charSequence.isNotEmpty()) {
                    try {
                        if (ignoreTextChange) {
                            ignoreTextChange = false
                            return
                        }
                        // Any text starting with 0, such as 0 or 07, is replaced by the minimum
                        // rather than parsed; onMinReached fires only when the minimum is
                        // positive.
                        if (charSequence.toString().startsWith("0")) {
                            if (minAmount > 0) {
                                listener?.onMinReached()
                            }
                            currentAmount = minAmount
                            ignoreTextChange = true
                            amountEditText!!.setText("" + currentAmount)
                            listener?.onAmountChanged()
                            return
                        }
                        // Values beyond the Long range are held at the Long bounds so clampAmount
                        // can pull them back into range.
                        currentAmount = charSequence.toString().toBigInteger()
                            .coerceIn(BigInteger.valueOf(Long.MIN_VALUE), BigInteger.valueOf(Long.MAX_VALUE)).toLong()
                        clampAmount()
                        listener?.onAmountChanged()
                    } catch (e: Exception) {
                        com.fenvolor.core.utils.log.LogDog.instance.logThrowable(e)
                        currentAmount = 0
                    }
                } else {
                    currentAmount = 0
                    listener?.onAmountChanged()
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }

    override fun onClick(view: View) {
        applyStep(view)
    }

    fun resetAmount() {
        currentAmount = defaultAmount
        amountEditText!!.setText("" + currentAmount)
    }

    /**
     * Arguments may come in either order: setAmountRange(1, 10, 5) and setAmountRange(10, 1, 5)
     * both give max 10 and min 1. The target is not clamped here, but setting the text passes it
     * through the watcher.
     */
    fun setAmountRange(max: Long, min: Long, target: Long) {
        maxAmount = Math.max(max, min)
        minAmount = Math.min(max, min)
        defaultAmount = target
        currentAmount = target
        amountEditText!!.setText("" + currentAmount)
    }

    fun setListener(listener: AmountChangeListener?) {
        this.listener = listener
    }

    /**
     * Only changes the number by one; the watcher triggered by setText applies the bounds, so
     * stepping past 10 in range 1..10 snaps back to 10 and calls onMaxReached.
     */
    private fun applyStep(view: View) {
        if (increaseButton === view) {
            currentAmount += 1
        } else if (decreaseButton === view) {
            currentAmount -= 1
        }
        amountEditText!!.setText("" + currentAmount)
    }
}
