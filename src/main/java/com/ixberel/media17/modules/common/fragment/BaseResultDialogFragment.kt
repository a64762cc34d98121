/*
 * Centred result dialog that shows a success or failure icon with a title and description.
 * newInstance packs the three values into arguments, onCreate reads them back, and onCreateView
 * binds the views. Each onStart then sizes the window, wires the confirm button and fills in the
 * content. The lateinit views are therefore safe to use only after onCreateView.
 */
package com.ixberel.media17.modules.common.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

open class BaseResultDialogFragment : BaseDialogFragment() {

    private lateinit var iconView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var confirmButton: TextView

    private var isSuccess: Boolean = false
    private var titleText: String? = null
    private var descriptionText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless so that the window size and dim set in setupWindow control the look.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme)

        // Without arguments the fields keep their defaults, so the failure icon shows with empty
        // text.
        arguments?.let {
            isSuccess = it.getBoolean(ARGS_IS_SUCCESS)
            titleText = it.getString(ARGS_TITLE)
            descriptionText = it.getString(ARGS_DESCRIPTION)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_fragment_result, container, false)
        iconView = view.findViewById(R.id.ivFragmentPaid)
        titleView = view.findViewById(R.id.tvTitle)
        descriptionView = view.findViewById(R.id.tvDescription)
        confirmButton = view.findViewById(R.id.tvConfirm)
        return view
    }

    override fun onStart() {
        super.onStart()
        setupWindow()
        initLayout()
        updateContent()
    }

    private fun setupWindow() {
        val dialog = dialog ?: return
        val window = dialog.window ?: return

        // Takes 80% of the screen width. For example, 1080 px becomes 864 px, and the height wraps
        // the content.
        val width = (resources.displayMetrics.widthPixels * 0.8).toInt()

        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setDimAmount(0.5f)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setGravity(Gravity.CENTER)
    }

    private fun updateContent() {
        iconView.setImageResource(
            if (isSuccess) R.drawable.icon_payment_success
            else R.drawable.icon_payment_failed
        )
        titleView.text = titleText
        descriptionView.text = descriptionText
    }

    private fun initLayout() {
        // Setting the listener again on each onStart replaces the previous one rather than adding
        // another.
        confirmButton.setOnClickListener { onButtonClick(it) }
    }

    private fun onButtonClick(v: View) {
        // Ignores the click when the fragment is detached from its activity, and dismisses only
        // while it is added.
        if (activity == null) {
            return
        }
        if (isAdded) {
            dismiss()
        }
    }

    companion object {

        private const val ARGS_IS_SUCCESS = "args_is_success"
        private const val ARGS_TITLE = "args_title"
        private const val ARGS_DESCRIPTION = "args_description"

        @JvmStatic
        fun newInstance(
            isSuccess: Boolean,
            title: String?,
            description: String?
        ): BaseResultDialogFragment {
            return BaseResultDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARGS_IS_SUCCESS, isSuccess)
                    putString(ARGS_TITLE, title)
                    putString(ARGS_DESCRIPTION, description)
                }
            }
        }
    }
}
