/*
 * Shows a sign-in prompt whose layout depends on an is_profile flag passed through the arguments.
 * The flag is read in onCreate. In onViewCreated, a true flag shows a divider and centers the top
 * row, while a false flag hides the divider and aligns the row to the start. Both clickable
 * elements lead to launchSignIn, which opens whatever activity class NavigationUtils returns.
 */
package com.ixberel.media17.modules.guestmode.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.utils.NavigationUtils

@GenericLogEventPage(page = "Signup_Guide")
class SignInIntroFragment : BaseFragment() {

    private var isProfile = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to false when there are no arguments or the key is absent, for example when the
        // fragment is built without newInstance.
        isProfile = arguments?.getBoolean("is_profile", false) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_signin_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skips all view setup, including click listeners, when the fragment has no context.
        val context = context ?: return
        view.findViewById<View>(R.id.viewLine).visibility = if (isProfile) View.VISIBLE else View.GONE
        view.findViewById<LinearLayout>(R.id.linearTop).gravity = if (isProfile) Gravity.CENTER else Gravity.START
        view.findViewById<View>(R.id.btnFacebook).setOnClickListener {
            onFirstActionClick(context, it)
        }
        val textGuest = view.findViewById<TextView>(R.id.textGuest)
        textGuest.run {
            // Assigning replaces every flag the paint had with the underline flag alone.
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                onSecondActionClick(context, it)
            }
        }
    }

    /**
     * Ignores the clicked view, so this handler and onSecondActionClick behave identically.
     */
    private fun onFirstActionClick(context: Context, view: View) {
        launchSignIn(context)
    }

    private fun onSecondActionClick(context: Context, view: View) {
        launchSignIn(context)
    }

    private fun launchSignIn(context: Context) {
        val intent = Intent().setClass(context, NavigationUtils.getGuestModeActivityClass())
        startActivity(intent)
    }

    companion object {
        fun newInstance(isProfile: Boolean): SignInIntroFragment = SignInIntroFragment().apply {
            arguments = Bundle().apply {
                // Stored under the same key that onCreate reads back.
                putBoolean("is_profile", isProfile)
            }
        }
    }
}
