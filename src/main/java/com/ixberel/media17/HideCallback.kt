/*
 * Handles the server's answer to a hide request sent by ToggleHiddenClickListener. It always hides
 * the activity's progress bar and shows a success or failure toast. On success it relabels the
 * button, so the next click sends an unhide request.
 */
package com.ixberel.media17

import android.view.View
import android.widget.Toast
import com.fenvolor.core.ui.view.ToastCompat

class HideCallback(val clickListener: ToggleHiddenClickListener) : ApiManager.RequestCallback {

    override fun onResult(success: Boolean) {
        clickListener.adapter.mActivity!!.progressBar.visibility = View.GONE

        if (success) {
            // A toast failure is swallowed so that the label update below still runs.
            try {
                ToastCompat.makeFromText(clickListener.adapter.mActivity!!, clickListener.adapter.mActivity!!.getString(R.string.skyeye_added), Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
            }

            clickListener.textView.setText("unHide")
        } else {
            try {
                ToastCompat.makeFromText(clickListener.adapter.mActivity!!, clickListener.adapter.mActivity!!.getString(R.string.connect_failded_tips), Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
            }

        }
    }
}
