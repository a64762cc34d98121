/*
 * Builds Material alert dialogs whose title is an inflated layout holding a text view and a
 * clickable icon, and which back press and outside taps cannot close. Each setTitle call writes
 * into one lazily inflated binding and installs its root as the custom title. create() then builds
 * the dialog, turns cancelling off and hooks the icon to cancel it. The other setters forward to
 * the parent and narrow the return type, so chains stay on this class.
 */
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
     * Stays null until a title is set; create() wires the close click only when it exists.
     */
    private var titleBinding: DialogCenterModelTitleBinding? = null

    /**
     * The parent returns this same builder, so the cast holds. Each forwarding setter below uses
     * the same pattern, which keeps chained calls typed as CenterModalDialogBuilder.
     */
    override fun setAdapter(adapter: ListAdapter?, listener: DialogInterface.OnClickListener?): CenterModalDialogBuilder {
        return super.setAdapter(adapter, listener) as CenterModalDialogBuilder
    }

    /**
     * Returns this without passing the drawable to the parent, so icons set through this method
     * never reach the dialog. The title layout's own icon view is left as inflated.
     */
    override fun setIcon(icon: Drawable?): CenterModalDialogBuilder {
        return this
    }

    override fun setCancelable(cancelable: Boolean): CenterModalDialogBuilder {
        return super.setCancelable(cancelable) as CenterModalDialogBuilder
    }

    /**
     * setTitle(CharSequence) routes through here. A later direct call replaces the inflated title
     * view, but titleBinding stays set, so create() still wires a click on an icon that is no
     * longer shown.
     */
    override fun setCustomTitle(view: View?): CenterModalDialogBuilder {
        return super.setCustomTitle(view) as CenterModalDialogBuilder
    }

    override fun setItems(items: Array<CharSequence?>?, listener: DialogInterface.OnClickListener?): CenterModalDialogBuilder {
        return super.setItems(items, listener) as CenterModalDialogBuilder
    }

    override fun setMessage(resId: Int): CenterModalDialogBuilder {
        return super.setMessage(resId) as CenterModalDialogBuilder
    }

    /**
     * Cancelable is forced off here, overriding any earlier setCancelable() call, which leaves the title image
     * click as this class's own way to close the dialog.
     */
    override fun create(): AlertDialog {
        val alertDialog = super.create()
        // Set on the built dialog rather than the builder, so back press and outside taps cannot
        // cancel it.
        alertDialog.setCancelable(false)
        // Set after building because the listener needs the dialog instance; a title set after create()
        // gets no close click.
        titleBinding?.icon?.setOnClickListener { dismissDialog(alertDialog, it) }
        return alertDialog
    }

    private fun dismissDialog(alertDialog: AlertDialog, view: View) {
        // cancel() fires any cancel listener and then dismisses the dialog.
        alertDialog.cancel()
    }

    override fun setMessage(message: CharSequence?): CenterModalDialogBuilder {
        return super.setMessage(message) as CenterModalDialogBuilder
    }

    override fun setMultiChoiceItems(items: Array<CharSequence?>?, checkedItems: BooleanArray?, listener: DialogInterface.OnMultiChoiceClickListener?): CenterModalDialogBuilder {
        return super.setMultiChoiceItems(items, checkedItems, listener) as CenterModalDialogBuilder
    }

    override fun setNegativeButton(buttonTextResId: Int, listener: DialogInterface.OnClickListener?): CenterModalDialogBuilder {
        return super.setNegativeButton(buttonTextResId, listener) as CenterModalDialogBuilder
    }

    override fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): CenterModalDialogBuilder {
        return super.setNegativeButton(text, listener) as CenterModalDialogBuilder
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?): CenterModalDialogBuilder {
        return super.setOnDismissListener(listener) as CenterModalDialogBuilder
    }

    override fun setOnKeyListener(listener: DialogInterface.OnKeyListener?): CenterModalDialogBuilder {
        return super.setOnKeyListener(listener) as CenterModalDialogBuilder
    }

    override fun setPositiveButton(resId: Int, listener: DialogInterface.OnClickListener?): CenterModalDialogBuilder {
        return super.setPositiveButton(resId, listener) as CenterModalDialogBuilder
    }

    override fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): CenterModalDialogBuilder {
        return super.setPositiveButton(text, listener) as CenterModalDialogBuilder
    }

    override fun setSingleChoiceItems(adapter: ListAdapter?, index: Int, listener: DialogInterface.OnClickListener?): CenterModalDialogBuilder {
        return super.setSingleChoiceItems(adapter, index, listener) as CenterModalDialogBuilder
    }

    override fun setSingleChoiceItems(items: Array<CharSequence?>?, index: Int, listener: DialogInterface.OnClickListener?): CenterModalDialogBuilder {
        return super.setSingleChoiceItems(items, index, listener) as CenterModalDialogBuilder
    }

    override fun setTitle(@StringRes resId: Int): CenterModalDialogBuilder {
        // Goes through setTitle(CharSequence) so resource titles also use the inflated title layout.
        return setTitle(context.getString(resId))
    }

    override fun setTitle(title: CharSequence?): CenterModalDialogBuilder {
        // Inflated once and then reused. For example, setTitle("A") followed by setTitle("B")
        // leaves a single title view reading B. A null title leaves the text empty.
        if (titleBinding == null) {
            titleBinding = DialogCenterModelTitleBinding.inflate(LayoutInflater.from(context))
        }
        titleBinding?.title?.text = title
        // Installs the same root view on every call, through this class's setCustomTitle.
        return setCustomTitle(titleBinding?.root)
    }

    override fun setView(view: View?): CenterModalDialogBuilder {
        return super.setView(view) as CenterModalDialogBuilder
    }
}
