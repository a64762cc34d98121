/*
 * Shows a frameless dialog listing sign-in options and reports which one the user tapped to a
 * listener. The host sets showTwitterOnly, hidePhoneRegistration and listener before the view is
 * built, because onCreateView reads the flags once to decide which rows are visible. All five rows
 * share one click path: onClick passes the view to handleLoginClick, which maps the view id to a
 * ClickView value, calls the listener and then dismisses. onStart sizes the window to 80% of the
 * screen width and centres it.
 */
package com.ixberel.media17.fragment.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

@GenericLogEventPage(page = "Signup.More")
class LoginListDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private lateinit var loginFbLayout: LinearLayout
    private lateinit var registrationPhoneLayout: LinearLayout
    private lateinit var loginTwitterLayout: LinearLayout
    private lateinit var loginLineLayout: LinearLayout
    private lateinit var login17Layout: LinearLayout

    /**
     * Assigned by the host; it is read on each tap in handleLoginClick.
     */
    var listener: LoginListListener? = null
    /**
     * Read only in onCreateView, so changing it after the view exists has no effect until the view
     * is rebuilt.
     */
    var showTwitterOnly = false
    var hidePhoneRegistration = false
    private var isSimplifiedLayout = false

    /**
     * Each ClickView constant matches one row id in handleLoginClick.
     */
    interface LoginListListener {

        enum class ClickView {
            LOGIN_FB,
            REGISTRATION_PHONE,
            LOGIN_TWITTER,
            LOGIN_LINE,
            LOGIN_17
        }

        fun onLoginTypeSelected(clickView: ClickView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the default dialog frame, so the custom style and layout set the
        // look.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.LoginListDialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_dialog_login_list, container, false)

        loginFbLayout = rootView.findViewById(R.id.loginFbLayout)
        registrationPhoneLayout = rootView.findViewById(R.id.registrationPhoneLayout)
        loginTwitterLayout = rootView.findViewById(R.id.loginTwitterLayout)
        loginLineLayout = rootView.findViewById(R.id.loginLineLayout)
        login17Layout = rootView.findViewById(R.id.login17Layout)

        // Every row uses this fragment as its listener, and onClick routes by view id.
        loginFbLayout.setOnClickListener(this)
        registrationPhoneLayout.setOnClickListener(this)
        loginTwitterLayout.setOnClickListener(this)
        loginLineLayout.setOnClickListener(this)
        login17Layout.setOnClickListener(this)

        // Example: showTwitterOnly = true and hidePhoneRegistration = false leave the Twitter and
        // phone rows visible, while the FB, LINE and 17 rows are gone.
        if (!isSimplifiedLayout) {
            loginFbLayout.visibility = if (showTwitterOnly) View.GONE else View.VISIBLE
            registrationPhoneLayout.visibility = if (hidePhoneRegistration) View.GONE else View.VISIBLE
            loginTwitterLayout.visibility = if (showTwitterOnly) View.VISIBLE else View.GONE
            loginLineLayout.visibility = if (showTwitterOnly) View.GONE else View.VISIBLE
            login17Layout.visibility = if (showTwitterOnly) View.GONE else View.VISIBLE
        } else {
            loginFbLayout.visibility = View.GONE
            registrationPhoneLayout.visibility = View.VISIBLE
            loginTwitterLayout.visibility = View.GONE
            loginLineLayout.visibility = View.VISIBLE
            login17Layout.visibility = View.GONE
        }

        return rootView
    }

    override fun onStart() {
        super.onStart()

        dialog?.let { dialog ->
            val width = (resources.displayMetrics.widthPixels * 0.8).toInt()
            val height = ViewGroup.LayoutParams.WRAP_CONTENT

            // The window is sized here rather than in onCreateView because the dialog and its
            // window exist by onStart.
            val window = dialog.window!!
            window.setLayout(width, height)
            window.setGravity(Gravity.CENTER)
        }
    }

    private fun handleLoginClick(clickView: View) {
        // Without a listener the dialog stays open
        val listener = listener ?: return

        // An id outside these five matches no branch, yet the dialog is still dismissed below.
        when (clickView.id) {
            R.id.registrationPhoneLayout ->
                listener.onLoginTypeSelected(LoginListListener.ClickView.REGISTRATION_PHONE)
            R.id.loginFbLayout -> listener.onLoginTypeSelected(LoginListListener.ClickView.LOGIN_FB)
            R.id.login17Layout -> listener.onLoginTypeSelected(LoginListListener.ClickView.LOGIN_17)
            R.id.loginLineLayout -> listener.onLoginTypeSelected(LoginListListener.ClickView.LOGIN_LINE)
            R.id.loginTwitterLayout -> listener.onLoginTypeSelected(LoginListListener.ClickView.LOGIN_TWITTER)
        }

        // Dismissal runs after the callback for every click that reaches it.
        dismiss()
    }

    override fun onClick(v: View) {
        handleLoginClick(v)
    }
}
