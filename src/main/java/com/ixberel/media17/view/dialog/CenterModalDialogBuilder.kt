package com.ixberel.media17.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ListAdapter
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixberel.media17.databinding.DialogCenterModelTitleBinding

class CenterModalDialogBuilder @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 2131952765
) : MaterialAlertDialogBuilder(context, themeResId) {

    /**
     * Stays null until a title is set; a() wires the close click only when it exists.
     */
    private var titleBinding: DialogCenterModelTitleBinding? = null

    override fun c(adapter: ListAdapter?, listener: DialogInterface.OnClickListener?): CenterModalDialogBuilder {
        return super.c(adapter, listener) as CenterModalDialogBuilder
    }

    /**
     * The icon is dropped and never reaches the base builder.
     */
    override fun f(icon: Drawable?): CenterModalDialogBuilder {
        return this
    }

    override fun A(cancelable: Boolean): CenterModalDialogBuilder {
        return super.A(cancelable) as CenterModalDialogBuilder
    }

    override fun e(view: View?): CenterModalDialogBuilder {
        return super.e(view) as CenterModalDialogBuilder
    }

    override fun g(items: Array<CharSequence?>?, listener: DialogInterface.OnClickListener?): CenterModalDialogBuilder {
        return super.g(items, listener) as CenterModalDialogBuilder
    }

    override fun h(resId: Int): CenterModalDialogBuilder {
        return super.h(resId) as CenterModalDialogBuilder
    }

    /**
     * Cancelable is forced off here, overriding any earlier A() call, which leaves the title image
     * click as this class's own way to close the dialog.
     */
    override fun a(): AlertDialog {
        val alertDialog = super.a()
        alertDialog.setCancelable(false)
        // Set after building because the listener needs the dialog instance; a title set after a()
        // gets no close click.
        titleBinding?.imageView?.setOnClickListener { dismissDialog(alertDialog, it) }
        return alertDialog
    }

    /**
     * cancel() rather than dismiss(), so any cancel listener also runs before the dialog goes
     * away.
     */
    private fun dismissDialog(alertDialog: AlertDialog, view: View) {
        alertDialog.cancel()
    }

    override fun i(message: CharSequence?): CenterModalDialogBuilder {
        return super.i(message) as CenterModalDialogBuilder
    }

    override fun j(items: Array<CharSequence?>?, checkedItems: BooleanArray?, listener: DialogInterface.OnMultiChoiceClickListener?): CenterModalDialogBuilder {
        return super.j(items, checkedItems, listener) as CenterModalDialogBuilder
    }

    override fun k(buttonTextResId: Int, listener: DialogInterface.OnClickListener?): CenterModalDialogBuilder {
        return super.k(buttonTextResId, listener) as CenterModalDialogBuilder
    }

    override fun l(text: CharSequence?, listener: DialogInterface.OnClickListener?): CenterModalDialogBuilder {
        return super.l(text, listener) as CenterModalDialogBuilder
    }

    override fun m(listener: DialogInterface.OnDismissListener?): CenterModalDialogBuilder {
        return super.m(listener) as CenterModalDialogBuilder
    }

    override fun n(listener: DialogInterface.OnKeyListener?): CenterModalDialogBuilder {
        return super.n(listener) as CenterModalDialogBuilder
    }

    override fun o(resId: Int, listener: DialogInterface.OnClickListener?): CenterModalDialogBuilder {
        return super.o(resId, listener) as CenterModalDialogBuilder
    }

    override fun p(text: CharSequence?, listener: DialogInterface.OnClickListener?): CenterModalDialogBuilder {
        return super.p(text, listener) as CenterModalDialogBuilder
    }

    override fun q(adapter: ListAdapter?, index: Int, listener: DialogInterface.OnClickListener?): CenterModalDialogBuilder {
        return super.q(adapter, index, listener) as CenterModalDialogBuilder
    }

    override fun r(items: Array<CharSequence?>?, index: Int, listener: DialogInterface.OnClickListener?): CenterModalDialogBuilder {
        return super.r(items, index, listener) as CenterModalDialogBuilder
    }

    override fun s(@StringRes resId: Int): CenterModalDialogBuilder {
        // Goes through t so resource titles also use the inflated title layout.
        return t(b().getString(resId))
    }

    override fun t(title: CharSequence?): CenterModalDialogBuilder {
        // Inflated once and reused, so repeated title calls only update the text.
        if (titleBinding == null) {
            titleBinding = DialogCenterModelTitleBinding.inflate(LayoutInflater.from(b()))
        }
        titleBinding?.textView?.text = title
        return e(titleBinding?.root)
    }

    override fun u(view: View?): CenterModalDialogBuilder {
        return super.u(view) as CenterModalDialogBuilder
    }
}
