/*
 * A registration screen variant that leaves out the create-user step and lays the progress dots
 * out for three steps. The base class picks its first fragment from registerSteps[0], so this flow
 * starts at password setup, or at email opt-in when a SignupInfo was supplied.
 */
package com.ixberel.media17.activity

import android.view.View
import android.widget.FrameLayout
import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.R
import com.ixberel.media17.fragment.register.model.RegisterSteps
import java.util.ArrayList

class RegisterGroupBActivity: RegisterActivity() {


    /**
     * With signup info the dots are hidden. Otherwise the view narrows to 74dp, dots 1 and 3 sit
     * 37dp either side of dot 2, and dot 4 is hidden.
     */
    override fun findStepViews() {
        super.findStepViews()
        if (this.hasSignupInfo) {
            stepProgressLayout.visibility = View.GONE
        } else {
            val layout = findViewById<View>(R.id.register_progress_view)
            layout.layoutParams.width = 74.intDpToPixels()

            val dot1 = stepDot1
            val params1 = dot1.layoutParams as FrameLayout.LayoutParams
            params1.setMarginEnd(37.intDpToPixels())

            val dot2 = stepDot2
            val params2 = dot2.layoutParams as FrameLayout.LayoutParams
            params2.setMarginEnd(0)

            val dot3 = stepDot3
            val params3 = dot3.layoutParams as FrameLayout.LayoutParams
            params3.setMarginStart(37.intDpToPixels())

            stepDot4.visibility = View.GONE
        }
    }

    /**
     * Cached like the base list: SETUP_PASSWORD, BIND_PHONE, EMAIL_OPT_IN without signup info, and
     * EMAIL_OPT_IN alone with it.
     */
    override val registerSteps: List<RegisterSteps> get() = registerStepList ?: ArrayList<RegisterSteps>().also {
        registerStepList = it

        if (!hasSignupInfo) {
            registerStepList!!.add(RegisterSteps.SETUP_PASSWORD)
            registerStepList!!.add(RegisterSteps.BIND_PHONE)
        }

        registerStepList!!.add(RegisterSteps.EMAIL_OPT_IN)
    }

    companion object

}
