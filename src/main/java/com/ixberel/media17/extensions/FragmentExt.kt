/*
 * Fragment helpers that push a fragment onto the activity's back stack, check that a fragment is
 * attached and has a view, and show a centred custom toast.
 */
package com.ixberel.media17.extensions

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R

fun Fragment.replaceFragment(@IdRes containerViewId: Int,
                             fragment: Fragment,
                             backStackName: String? = null,
                             allowStateLoss: Boolean = true) {
    // The fragment is added, not replaced, so the previous fragment stays beneath it; with no
    // activity, nothing happens.
    activity?.supportFragmentManager?.beginTransaction()?.apply {
        add(containerViewId, fragment)
        addToBackStack(backStackName)
        if (allowStateLoss) {
            commitAllowingStateLoss()
        } else {
            commit()
        }
    }
    // Runs the commit at once rather than later, so the new fragment exists when this returns.
    activity?.supportFragmentManager?.executePendingTransactions()
}

fun Fragment.isFragmentActive(): Boolean {
    return (!isRemoving && activity != null && !isDetached && isAdded && view != null)
}

fun Fragment.showToast(toastText: String, duration: Int) {
    try {
        // The parent is used only for layout params during inflate; a fragment with no view or no
        // parent shows no toast.
        val parent = (view?.parent as? ViewGroup) ?: return
        val itemView = layoutInflater.inflate(R.layout.toast_follow_view_mycontor, parent, false)
        Toast(context).apply {
            setGravity(Gravity.CENTER, 0, 0)
            this.duration = duration
            view = itemView
            itemView.findViewById<TextView>(R.id.txtContent).text = toastText
            show()
        }
    } catch (ex: Exception) {
        LogDog.instance.logThrowable(ex)
    }
}

/**
 * Callers also reach these through the FragmentExt name.
 */
object FragmentExt {
    @JvmStatic
    fun isFragmentActive(fragment: Fragment): Boolean = fragment.isFragmentActive()
}
