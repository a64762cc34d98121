/*
 * A dialog fragment with two variants. The confirm variant shows a money amount converted by a
 * currency rate, a point count, and cancel and confirm buttons. The fail variant shows only a
 * confirm button. The caller sets the type and listener through setters and passes the amounts in
 * the arguments bundle. The lifecycle then restores the type, reads the amounts, inflates the
 * layout for the type, and binds the texts and click handlers.
 */
package com.ixberel.media17.fragment

import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class RevenueDialogFragment : BaseDialogFragment() {

    /**
     * The chosen value picks both the inflated layout and which buttons get click handlers.
     */
    enum class TYPE {
        CONFIRM,
        FAIL_NO_ENOUGH
    }

    interface ActionListener {
        fun onCancel()
        fun onConfirm()
    }


    private var listener: ActionListener? = null
    /**
     * Null until setType runs or onCreate restores it; a null type inflates the confirm layout but
     * binds no views.
     */
    private var type: TYPE? = null
    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null

    private var arguments: Bundle? = null
    /**
     * Stays 0 when the arguments or the key are missing.
     */
    private var money = 0
    private var point = 0

    fun dismissIfAdded() {
        if (isAdded) {
            dismiss()
        }
    }

    /**
     * A key is read only when present. An exception is logged and leaves any unread value at 0.
     */
    private fun readArguments() {
        arguments = getArguments()
        if (arguments != null) {
            try {
                if (arguments!!.containsKey("BUNDLE_MONEY")) money = arguments!!.getInt(
                    "BUNDLE_MONEY", 0
                )
                if (arguments!!.containsKey("BUNDLE_POINT")) point = arguments!!.getInt(
                    "BUNDLE_POINT", 0
                )
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }

    fun setListener(listener: ActionListener?) {
        this.listener = listener
    }

    fun setType(type: TYPE?) {
        this.type = type
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (type === TYPE.CONFIRM) {
            cancelButton = (view!!.findViewById<View>(R.id.fragment_chat_top_button_cancel) as TextView)
            confirmButton = (view!!.findViewById<View>(R.id.fragment_drop_item_top_button_donate) as TextView)
            val moneyText = (view!!.findViewById<TextView>(R.id.dialog_buy_goods_money) as TextView)
            val pointText = (view!!.findViewById<View>(R.id.dialog_buy_goods_point) as TextView)
            val currencyCode: String = Singleton.getInstance().getCurrencyCode()
            // Example: money 100 at rate 0.032 formats as "3.2000". That number is wrapped in a
            // coloured font tag, passed with the currency code into the string resource, and the
            // result is parsed as HTML.
            moneyText.setText(
                Html.fromHtml(
                    StringCompact.format(
                        resources.getString(R.string.popup_revenue_exchange),
                        "<font color=\"#fc1957\">" + StringCompact.format(
                            "%.4f",
                            money.toDouble() * Singleton.getInstance().getCurrencyRate()
                        ) + "</font>",
                        currencyCode
                    )
                )
            )
            pointText.setText(
                StringCompact.format(
                    activity!!.getResources().getString(R.string.popup_revenue_exchange_2), point.toString()
                )
            )
            // Both handlers call the listener, when one is set, before dismissing.
            cancelButton!!.setOnClickListener { listener?.onCancel(); dismissIfAdded() }
            confirmButton!!.setOnClickListener { listener?.onConfirm(); dismissIfAdded() }
        } else if (type === TYPE.FAIL_NO_ENOUGH) {
            // The fail layout binds only the confirm button, so cancelButton stays null here.
            confirmButton = (view!!.findViewById<View>(R.id.fragment_drop_item_top_button_donate) as TextView)
            confirmButton!!.setOnClickListener { listener?.onConfirm(); dismissIfAdded() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle)
        // The saved type is used only when no type was set before creation, as happens when the
        // system recreates the fragment without the setter being called.
        if (savedInstanceState != null && type == null) {
            savedInstanceState.getString("BUNDLE_TYPE")?.let { type = TYPE.valueOf(it) }
        }
        readArguments()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the type is saved; the amounts come back from the arguments, and the listener is
        // not kept, so after recreation taps just dismiss.
        type?.let { outState.putString("BUNDLE_TYPE", it.name) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        if (type === TYPE.CONFIRM) {
            return inflater.inflate(R.layout.dialog_revenue, container, false)
        } else if (type === TYPE.FAIL_NO_ENOUGH) {
            return inflater.inflate(R.layout.dialog_revenue_fail, container, false)
        }
        // A null type falls back to the confirm layout.
        return inflater.inflate(R.layout.dialog_revenue, container, false)
    }

    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        if (dialog != null) {
            // Centers the dialog window each time the fragment starts.
            dialog.getWindow()!!.setGravity(Gravity.CENTER)
        }
    }
}
