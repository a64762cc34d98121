/*
 * Shows a full-width dialog where the user edits the streamer transform message and sees the
 * transform duration, both read from user settings when the view is created. The public onClick
 * does no handling itself: it wraps the click in an AspectJ join point and passes it to
 * onClickAdvice, which may report a click event and then calls the private onClick(viewHelper, v).
 * That handler stores the message, with blank input saved as an empty string, notifies the
 * listener given to newInstance, and dismisses. The join point's static part is built once in the
 * companion init, before any click can arrive.
 */
package com.ixberel.media17.fragment.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewName
import com.fenvolor.core.logevent.generic.extensions.getViewTag
import com.fenvolor.core.logevent.generic.extensions.getViewType
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import java.lang.reflect.Method
import java.util.regex.Pattern
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Dialog for editing the streamer transform message. Confirm saves the text to user settings and
 * passes it to the listener given to newInstance; cancel only dismisses.
 */
class StreamerTransformDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * These lateinit views are assigned by bindViews from onCreateView; reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var inputEditText: EditText
    private lateinit var cancelButton: Button
    private lateinit var confirmButton: Button
    private lateinit var durationText: TextView

    /**
     * Held by this instance only; set by newInstance.
     */
    private var listener: StreamerTransformListener? = null

    private fun bindViews(view: View) {
        inputEditText = view.findViewById(R.id.dialog_streamer_transform_input)
        cancelButton = view.findViewById(R.id.dialog_streamer_transform_cancel_btn)
        confirmButton = view.findViewById(R.id.dialog_streamer_transform_confirm_btn)
        durationText = view.findViewById(R.id.dialog_streamer_transform_duration_text)
    }

    /**
     * Called from onStart, when the dialog already exists; if dialog is null nothing changes,
     * while a dialog with no window would throw on the !!.
     */
    private fun setFullWidth() {
        dialog?.let {
            it.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Both buttons send their clicks here. The join point carries this as target and v as its only
     * argument, which onClickAdvice reads back as args[0] before it runs the private handler.
     */
    override fun onClick(v: View?) {
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
        onClickAdvice(this, v, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    interface StreamerTransformListener {
        fun onConfirm(content: String)
    }

    /**
     * Removes every "\n", then trims characters up to and including space from both ends. For
     * example, "\n  \n" becomes "  " and then "", so it counts as blank; null also counts as
     * blank, while " a " does not.
     */
    private fun isBlank(str: String?): Boolean {
        if (str == null) {
            return true
        }
        return newlinePattern.matcher(str).replaceAll("").trim { it <= ' ' }.isEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.DialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_fragment_streamer_transform, container, false)

        bindViews(view)

        // Must follow bindViews, because initViews sets listeners and text on the lateinit views.
        initViews()

        return view
    }

    override fun onStart() {
        super.onStart()

        setFullWidth()
    }

    private fun initViews() {
        cancelButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)

        inputEditText.setText(Setting.getUserSetting().getStreamerTransformMessage())

        // The stored duration is divided by 60, and the string form of the result fills the
        // localized duration template.
        val duration = StringCompact.format2(resources.getString(R.string.os_streamer_transform_duration_info),
                (Setting.getUserSetting().getStreamerTransformDuration() / 60).toString())
        durationText.text = duration
    }

    private fun onClick(viewHelper: StreamerTransformDialogFragment, v: View?) {
        // Compared by reference with the bound buttons; a click from any other view does nothing.
        if (v == confirmButton) {
            // Blank input is saved as ""; any other input is saved exactly as typed, untrimmed, so
            // "  hi " is stored with its spaces.
            var content = ""
            if (!isBlank(inputEditText.text.toString()))
                content = inputEditText.text.toString()

            // The setting is written even when no listener is set, so the saved value does not
            // depend on the listener.
            Setting.getUserSetting().setStreamerTransformMessage(content)
            // The listener comes from newInstance; a dialog the system recreated has none.
            listener?.onConfirm(content)
            dismiss()
        } else if (v == cancelButton) {
            dismiss()
        }
    }

    companion object {

        private val newlinePattern = Pattern.compile("\n")
        /**
         * Filled by preClinit when the companion initializes and reused for every click; the
         * public onClick reads it.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        init {
            preClinit()
        }

        @JvmStatic
        fun newInstance(listener: StreamerTransformListener?): StreamerTransformDialogFragment {
            val streamerTransformDialogFragment = StreamerTransformDialogFragment()
            streamerTransformDialogFragment.listener = listener
            return streamerTransformDialogFragment
        }

        private fun preClinit() {
            val factory = Factory("StreamerTransformDialogFragment.java", StreamerTransformDialogFragment::class.java)
            // Describes execution of the public onClick(View) returning void; the advice gets the
            // Method from this signature to check its annotations.
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.StreamerTransformDialogFragment", "android.view.View", "view", "", "void"), 91)
        }

        // Click logging around onClick: reports the click event, then runs the click handler.
        private fun onClickAdvice(fragment: StreamerTransformDialogFragment, view: View?,
                aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            // Logging steps come first and the handler runs last; each branch that returns early
            // calls the handler before it returns.
            ClickCheckerAspect.log(aspect, "target start==============================")
            try {
                val signature = joinPoint.signature as MethodSignature?
                val clickedView = joinPoint.args[0] as View
                var pageName: String? = null
                if (signature != null) {
                    val method: Method? = signature.method
                    if (method != null) {
                        // With DeprecatedGenericLogEvent on the method, no click event is sent and
                        // the handler runs at once.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            fragment.onClick(fragment, view)
                            ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.log(aspect, "target end==============================")
                            return
                        }
                        // GenericLogEventCurrentPage takes the page name from the top (last entry)
                        // of the page stack; an empty stack leaves it null for the later lookups.
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val pageNameHistory = GenericLogEventManager.getInstance().getPageStack()
                            if (pageNameHistory.isNotEmpty()) {
                                pageName = pageNameHistory.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Under DeprecatedGenericLogEventField, a view whose id (not -1, which
                            // is View.NO_ID) is listed in resIds skips the click event and runs
                            // the handler directly.
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                fragment.onClick(fragment, view)
                                ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    // For example, the confirm button yields
                    // "dialog_streamer_transform_confirm_btn"; an id missing from resources throws
                    // NotFoundException, which ends in the catch below.
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.log(aspect, "viewId=$resourceEntryName")
                } else {
                    ClickCheckerAspect.log(aspect, "viewId=null")
                    resourceEntryName = null
                }
                // Page name sources in order: the annotation's page, then findPageName for the
                // target and view, then the provider's current page when a keyword exists and the
                // name is still empty, then the switched-name mapping; a custom display page name
                // overrides them all.
                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().findPageName(joinPoint.target, clickedView)
                }
                val keyword = clickedView.getKeyword()
                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getPageNameProvider(aspect).getCurrentPageName()
                }
                if (pageName != null) {
                    val switchedPageName = GenericLogEventManager.getInstance().getSwitchedPageName(pageName)
                    if (switchedPageName != null) {
                        ClickCheckerAspect.log(aspect, "switch event key from page name=$pageName to page name=$switchedPageName")
                        pageName = switchedPageName
                    }
                }
                val customPageName = GenericLogEventManager.getInstance().getCustomDisplayPageName()
                if (customPageName != null) {
                    ClickCheckerAspect.log(aspect, "custom event key display page name=$customPageName")
                    pageName = customPageName
                }
                // A click event is sent only when both a non-empty page name and a resource entry
                // name exist; otherwise only log lines are written.
                if (pageName != null && !TextUtils.isEmpty(pageName)) {
                    if (resourceEntryName != null) {
                        ClickCheckerAspect.sendClickEvent(aspect, pageName, resourceEntryName, clickedView.getViewName(),
                                clickedView.getViewTag(), clickedView.getViewType(), keyword)
                    }
                    ClickCheckerAspect.log(aspect, "custom event key display page name=$pageName")
                }
                ClickCheckerAspect.log(aspect, "keyword=$keyword")
                fragment.onClick(fragment, view)
            } catch (e: Exception) {
                ClickCheckerAspect.log(aspect, "Exception=" + e.message)
                fragment.onClick(fragment, view)
            }
            ClickCheckerAspect.log(aspect, "target end==============================")
        }
    }
}
