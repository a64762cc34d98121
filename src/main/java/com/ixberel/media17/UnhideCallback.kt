/*
 * Handles the server's answer to an unhide request from ToggleHiddenClickListener. It always hides
 * the activity's progress bar and shows a success or failure toast. On success it sets the label
 * back to "Hide", so the next click sends a hide request again.
 */
package com.ixberel.media17

import android.view.View
import android.widget.Toast
import com.fenvolor.core.ui.view.ToastCompat

class UnhideCallback(val clickListener: ToggleHiddenClickListener) : ApiManager.RequestCallback {

    override fun onResult(success: Boolean) {
        clickListener.adapter.mActivity!!.progressBar.visibility = View.GONE

        if (success) {
            // A toast failure is caught, so the label change below is not skipped.
            try {
                ToastCompat.makeFromText(clickListener.adapter.mActivity!!, clickListener.adapter.mActivity!!.getString(R.string.skyeye_added), Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
            }

            clickListener.textView.setText("Hide")
        } else {
            try {
                ToastCompat.makeFromText(clickListener.adapter.mActivity!!, clickListener.adapter.mActivity!!.getString(R.string.connect_failded_tips), Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
            }

        }
    }
}
