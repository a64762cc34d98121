/*
 * Wraps either a Material Snackbar or a platform Toast behind one Toast-like API, and each setter
 * acts only on whichever of the two is present. All companion factories end in create, which picks
 * by style: 1 gives a plain snackbar, 2 a transparent snackbar holding an inflated custom layout,
 * and any other value a Toast with a custom view. A snackbar needs an anchor view, so the Activity
 * factories use the activity's content view; with no Activity or view, the wrapper holds nothing
 * and every call does nothing. show keeps the newest snackbar in a static field until it is
 * dismissed.
 */
package com.fenvolor.core.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.ixberel.media17.R
import com.google.android.material.snackbar.Snackbar

import kotlin.jvm.internal.Ref

@Deprecated("Use SimpleToast instead ")
class ToastCompat (
    private val snackBar: Snackbar?,
    private val toast: Toast? = null,
    private val context: Context? = null

    ) {

    /**
     * Resolved once at construction: the Material snackbar_text view for a snackbar, or the
     * android message view inside the toast's view; it is null when the toast has no view. The
     * alignment, colour, padding and size setters all work through it.
     */
    private val messageView = when{
        snackBar != null -> {
            snackBar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        }

        toast != null -> {
            toast.view?.findViewById<TextView>(android.R.id.message)


        }
        else -> null
    }

    fun dismiss() {
        snackBar?.dismiss()
        toast?.cancel()

    }

    fun getView():View? {
        return snackBar?.view
    }

    fun setBackgroundColor2(@ColorInt color:Int) {
        snackBar?.view?.setBackgroundColor(color)
    }

    fun setBackgroundResource(@DrawableRes res: Int) {
        snackBar?.view?.setBackgroundResource(res)
    }

    fun setDuration(duration: Int) {
        // The two enums differ: Toast.LENGTH_SHORT is 0 but Snackbar.LENGTH_SHORT is -1, and 0
        // means LENGTH_LONG to a Snackbar, so without this mapping a short toast duration would
        // show a long snackbar. Other values, such as a length in milliseconds, pass through
        // unchanged.
        snackBar?.setDuration(when (duration) {
            Toast.LENGTH_LONG -> Snackbar.LENGTH_LONG
            Toast.LENGTH_SHORT -> Snackbar.LENGTH_SHORT
            else -> duration
        })
        toast?.setDuration(duration)
    }

    fun setGravity(gravity: Int, xoff:Int, yoff:Int) {
        if (snackBar != null) {
            val view = snackBar.view
            // Requires the snackbar view's params to be FrameLayout params; null params leave the
            // gravity unchanged. xoff and yoff are used only by the toast.
            val params = view.layoutParams as FrameLayout.LayoutParams?
            params?.gravity = gravity
            // Assigning the params back makes the view lay out again with the new gravity.
            view.layoutParams = params
        }
        toast?.setGravity(gravity,xoff,yoff)

    }

    /** The same margin, in px, on every side of the Snackbar. */
    fun setMargin(margin: Int) {
        // Margins apply only to a snackbar; with a toast this returns at once.
        val view = snackBar?.view ?: return
        (view.layoutParams as ViewGroup.MarginLayoutParams?)?.let {
            it.setMargins(margin, margin, margin, margin)
            view.layoutParams = it
        }
    }

    fun setText(s:CharSequence) {
        snackBar?.setText(s)
        // Looks the message view up again instead of using messageView, so it finds whatever
        // message view the toast holds now.
        toast?.view?.findViewById<TextView>(android.R.id.message)?.text = s;
    }

    fun setTextAlignment(i: Int) {
        messageView?.textAlignment = i
    }

    fun setTextColor(color:Int) {
        messageView?.setTextColor(color)
    }

    fun setPadding(l:Int,t:Int,r:Int,b:Int) {
        messageView?.setPadding(l,t,r,b)
    }

    fun setTextSize(size:Float) {
        messageView?.textSize = size
    }

    /**
     * Replaces every child of the snackbar layout with the given view; it has no effect on a
     * toast.
     */
    fun addView(view: View) {
        (snackBar?.view as Snackbar.SnackbarLayout?)?.apply {
            removeAllViews()
            addView(view)
        }
    }

    fun show() {
        // The snackbar manager holds one waiting behind the shown one only weakly: the last one asked
        // for is held here until it is dismissed, or a collection drops it before its turn.
        snackBar?.let { bar ->
            lastShown = bar
            bar.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    // Clears the field only if it still holds this bar, so dismissing an older
                    // snackbar never drops the reference to a newer one.
                    if (lastShown === bar) lastShown = null
                }
            })
        }
        snackBar?.show()
        toast?.show()
    }

    companion object {
        /**
         * Static and shared by every instance; holds at most one snackbar, the one most recently
         * shown.
         */
        private var lastShown: Snackbar? = null


        /**
         * Toast-style entry points: the toast shows on the activity the context is; any other
         * context shows nothing.
         */
        @JvmStatic
        fun makeText(context: Context?, text: CharSequence?, duration: Int): ToastCompat =
            makeFromText(context as? Activity, text ?: "", duration)

        /**
         * Same rule as the text overload: the resource text is read only from an Activity context.
         */
        @JvmStatic
        fun makeText(context: Context?, @StringRes resId: Int, duration: Int): ToastCompat =
            makeFromResource(context as? Activity, resId, duration)

        /**
         * Like makeText, but the caller picks the style passed on to create.
         */
        @JvmStatic
        fun makeTextWithType(context: Context?, text: CharSequence?, duration: Int, toastStyle: Int): ToastCompat =
            makeFromTextStyled(context as? Activity, text ?: "", duration, toastStyle)

        @JvmStatic
        fun makeFromResource(activityContext: Activity?, @StringRes resId: Int, duration: Int):ToastCompat {
            // With no activity the text is empty, and create then gets a null anchor too.
            val text = activityContext?.getText(resId) ?: ""
            return makeFromText(activityContext, text, duration)

        }

        @JvmStatic
        fun makeCustomView(activityContext: Activity?, view:View, duration:Int):ToastCompat {
            // Starts from a style-2 snackbar, makes its background transparent (0 is fully
            // transparent ARGB), and swaps the inflated layout for the caller's view.
            return makeFromText(activityContext, "", duration).apply {
                setBackgroundColor2(0)
                addView(view)
            }
        }

        @JvmStatic
        fun makeFromText(
            activityContext: Activity?,
            text: CharSequence,
            duration: Int
        ): ToastCompat {
            // style 2: animated snackbar with custom layout
            return create(activityContext?.findViewById<View>(android.R.id.content), text, duration,
                2
            )
        }

        @JvmStatic
        fun makeFromTextStyled(
            activityContext: Activity?,
            text: CharSequence,
            duration: Int,
            toastStyle:Int
        ): ToastCompat {
            // Anchors on the activity's content view, as makeFromText does, but passes the
            // caller's style through.
            return create(activityContext?.findViewById<View>(android.R.id.content), text, duration,
                toastStyle
            )
        }

        @JvmStatic
        fun makeFromView(
            view: View?,
            text: CharSequence,
            duration: Int
        ): ToastCompat {
            // Uses the given view as the snackbar anchor directly, so no Activity is needed.
            return create(view, text, duration, 2)
        }

        /**
         * Style 1 shows a plain snackbar, style 2 a snackbar with a custom layout,
         * any other style a toast.
         */
        @JvmStatic
        fun create(view: View?,
                   text: CharSequence,
                   duration: Int,
                   style:Int):ToastCompat {
            // The context comes from the anchor view; a null view leaves the context and inflater
            // null, so every branch returns a wrapper with neither a snackbar nor a toast.
            val context = view?.context
            val inflater = context?.let { LayoutInflater.from(it) }
            // Toast.LENGTH_SHORT (0) gives a short Snackbar, any other duration a long one.
            val snackbarDuration = when {
                duration == 0 -> {
                    Snackbar.LENGTH_SHORT
                }
                else -> {
                    Snackbar.LENGTH_LONG
                }
            }
            return when(style) {
                1 -> {
                    ToastCompat(snackBar = view?.let {
                        Snackbar.make(it,
                            text,
                            snackbarDuration
                        )
                    }).apply {
                        // Centres the default snackbar message.
                        setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    }
                }
                2 -> {
                    // Inflated with no parent; the snackbar layout becomes its parent below.
                    val viewTxt = inflater?.inflate(R.layout.view_toast_animated, null)
                    // The click listener below reaches the snackbar through this holder in order
                    // to dismiss it.
                    val snackBar = Ref.ObjectRef<Snackbar?>()
                    snackBar.element = view?.let{ Snackbar.make(it, "", snackbarDuration) }
                    // Transparent, so only the inflated custom layout is visible.
                    snackBar.element?.view?.setBackgroundColor(Color.TRANSPARENT)
                    (snackBar.element?.view as Snackbar.SnackbarLayout?)?.addView(viewTxt)
                    viewTxt?.findViewById<TextView>(R.id.toast_text)?.apply {
                        setText(text)
                        textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                        // Tapping the message dismisses the snackbar before its duration runs out.
                        setOnClickListener {
                            snackBar.element?.dismiss()
                        }
                    }
                    ToastCompat(snackBar = snackBar.element)
                }
                else -> {
                    ToastCompat(
                        snackBar = null,
                        toast = context?.let {
                            Toast.makeText(
                                it,
                                text,
                                if (duration == Toast.LENGTH_LONG) Toast.LENGTH_LONG else {
                                    Toast.LENGTH_SHORT
                                }
                            ).apply {
                                // Replaces the default toast view with the view_toast layout;
                                // messageView and setText then find android.R.id.message inside
                                // that layout.
                                setView(inflater?.inflate(R.layout.view_toast, null))
                                setDuration(if (duration == Toast.LENGTH_LONG) Toast.LENGTH_LONG else {
                                    Toast.LENGTH_SHORT
                                })
                            }
                        },
                        context = context
                    ).apply {
                        // Writes the text into the custom layout, since the default view holding
                        // the text from makeText was replaced.
                        setText(text)
                        setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    }
                }
            }
        }
    }
}
