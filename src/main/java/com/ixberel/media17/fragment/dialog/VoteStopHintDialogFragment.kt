/*
 * Shows a stop-vote confirmation using the vote hint layout, with the title and hint text swapped
 * in, and acts as the click listener for both of its buttons. Each click goes through a join point
 * built from a static part created once in the companion. The tracking method resolves a page name
 * and a view resource name and may send a generic log event. It then dispatches on the view id:
 * confirm calls onConfirm, cancel calls onCancel, and either one dismisses the dialog. setListener
 * must be called before a button is clicked, because the dispatch dereferences the listener with
 * !!.
 */
package com.ixberel.media17.fragment.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.genericLogExtra
import com.fenvolor.core.logevent.generic.extensions.genericLogIndex
import com.fenvolor.core.logevent.generic.extensions.genericLogIndexName
import com.fenvolor.core.logevent.generic.extensions.genericLogKeyword
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogVoteHintBinding
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The fragment is both the dialog and the OnClickListener for its two buttons, so the join point's
 * target is the fragment itself.
 */
class VoteStopHintDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Must be set through setListener before any button click; the click body reads it with !!.
     */
    private var listener: VoteStopListener? = null

    interface VoteStopListener {
        fun onConfirm();
        fun onCancel();
    }

    fun setListener(listener: VoteStopListener) {
        this.listener = listener
    }

    /**
     * Dismisses only while the fragment is added, so it does nothing after detach.
     */
    fun dismissDialog() {
        if (this.isAdded) {
            this.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.DialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses the vote hint layout and overwrites its title and hint text, so any text the
        // layout defines is replaced here.
        val root = DialogVoteHintBinding.inflate(inflater, container, false).root
        root.findViewById<TextView>(R.id.title).text = getString(R.string.stop_vote)
        root.findViewById<TextView>(R.id.voteHintTvPoint).text = getString(R.string.stop_vote_hint_info)
        // Both buttons share this fragment as their listener, and onClick's body tells them apart
        // by view id.
        root.findViewById<View>(R.id.llConfirm).setOnClickListener(this)
        root.findViewById<View>(R.id.btnCancel).setOnClickListener(this)

        return root
    }

    companion object {
        private lateinit var staticPart: JoinPoint.StaticPart
        /**
         * Builds the static part once; it is called only from the companion init block.
         */
        private fun initJoinPoint(): JoinPoint.StaticPart {
            val factory = Factory("VoteStopHintDialogFragment.java", VoteStopHintDialogFragment::class.java)
            // The signature names this fragment class as the declaring type of a public void
            // onClick(View v).
            return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.VoteStopHintDialogFragment", "android.view.View", "v", "", "void"), 46)
        }

        /**
         * Dispatches on the clicked view's id. Ids other than llConfirm and btnCancel fall through
         * the when and do nothing.
         */
        private fun voteStopHintConfirmOnClick(fragment: VoteStopHintDialogFragment, v: View, aj: JoinPoint) {
            when (v.id) {
                R.id.llConfirm -> {
                    // The listener is notified before dismiss, so it runs while the fragment is
                    // still shown.
                    fragment.listener!!.onConfirm()
                    fragment.dismiss()
                }
                R.id.btnCancel -> {
                    // Cancel reports onCancel to the listener and then dismisses, like confirm.
                    fragment.listener!!.onCancel()
                    fragment.dismiss()
                }
            }
        }

        // logs the click as a generic log event, then runs the click body
        @Suppress("NewApi")
        @JvmStatic
        private fun voteStopHintConfirmOnClickTrack(fragment: VoteStopHintDialogFragment, v: View, aj: JoinPoint, aspectlog: ClickCheckerAspect, ajcClickLog: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspectlog, "target start==============================")
            var key: String?
            var pageName: String? = null
            var viewName: String? = null
            try {
                val signature = ajcClickLog.signature as MethodSignature?
                var view = ajcClickLog.args[0] as View
                signature?.method?.let {
                    // DeprecatedGenericLogEvent disables logging for this click: the body runs and
                    // the method returns.
                    if (it.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        voteStopHintConfirmOnClick(fragment, v, aj)
                        ClickCheckerAspect.logFromAspect(aspectlog, "DeprecatedGenericLogEvent method=" + it.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspectlog, "target end==============================")
                        return
                    } else if (it.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // Takes the manager path's last entry as the page; an empty path leaves it
                        // null for the fallbacks below.
                        pageName = GenericLogEventManager.getInstance().getPath().let {
                            if (it.isNotEmpty()) it.last() else null
                        }
                    } else if (it.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = it.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // The field annotation skips logging only for views whose non-NO_ID id
                        // appears in resIds.
                        if (view.id != View.NO_ID && annotation.resIds.contains(view.id)) {
                            voteStopHintConfirmOnClick(fragment, v, aj)
                            ClickCheckerAspect.logFromAspect(aspectlog, "DeprecatedGenericLogEventField method=" + it.name + " is return")
                            return
                        }
                    }
                }
                val isId = view.id != View.NO_ID
                // Both buttons have ids, so viewName is normally their resource entry name; a view
                // without an id yields null and no event.
                viewName = if (isId) view.resources.getResourceEntryName(view.id) else null
                ClickCheckerAspect.logFromAspect(aspectlog, "viewId=$viewName")
                if (pageName == null) {
                    // resolvePageName gets the fragment, as join point target, and the view, but
                    // only when no page was set above.
                    pageName = GenericLogEventManager.getInstance().resolvePageName(ajcClickLog.target, view)
                }
                key = view.genericLogKeyword()
                // When the keyword is non-empty and the page is null or "", the aspect's page name
                // provider supplies the page.
                if (!key.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.pageNameProvider(aspectlog).getPageName()
                }
                // Trace: page "A", with "A" redirected to "B" and no display name, ends as "B"; if
                // a display name "C" exists, the page ends as "C" regardless.
                pageName?.let {
                    GenericLogEventManager.getInstance().getPageRedirect(it)?.let { redirect ->
                        ClickCheckerAspect.logFromAspect(aspectlog, "switch event key from page name=" + it + " to page name=" + redirect)
                        pageName = redirect
                    }
                }
                val eventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                eventKeyDisplayName?.let {
                    ClickCheckerAspect.logFromAspect(aspectlog, "custom event key display page name=" + it)
                    pageName = it
                }
                // Normalizes "" to null so a single null check decides whether an event is sent.
                val pageNameNotEmpty: String? = if (TextUtils.isEmpty(pageName)) null else pageName
                if (pageNameNotEmpty != null) {
                    if (viewName != null) {
                        val indexNumber = view.genericLogIndex()
                        val indexString = view.genericLogIndexName()
                        val extra = view.genericLogExtra()
                        // The event carries the view's index, index name, extra and the keyword
                        // read above, which may be null.
                        ClickCheckerAspect.sendGenericLogEventFrom(aspectlog, pageNameNotEmpty, viewName, indexNumber, indexString, extra, key)
                    }
                    ClickCheckerAspect.logFromAspect(aspectlog, "custom event key display page name=$pageName")
                }
                ClickCheckerAspect.logFromAspect(aspectlog, "keyword=$key")
                // Runs the button action only after any event has been sent, so the log reflects
                // the click before the dialog closes.
                voteStopHintConfirmOnClick(fragment, v, aj)
            } catch (ex: Exception) {
                // On any exception in the logging steps the button action still runs, which keeps
                // the buttons working when logging fails.
                ClickCheckerAspect.logFromAspect(aspectlog, "Exception=" + ex.message)
                voteStopHintConfirmOnClick(fragment, v, aj)
            }
            ClickCheckerAspect.logFromAspect(aspectlog, "target end==============================")
        }

        init {
            staticPart = initJoinPoint()
        }
    }

    /**
     * Each click creates a join point with the fragment as this and target and v as its argument,
     * then delegates to the tracking method.
     */
    override fun onClick(v: View) {
        val joinPoint = Factory.makeJP(staticPart, this, this, v)
        voteStopHintConfirmOnClickTrack(this, v, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }
}
