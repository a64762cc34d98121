/*
 * Shows a full-screen trivia voting dialog with four answer rows, each holding a check icon, a
 * vote count and option text, and reports taps to a TriviaVoteListener. Vote data stored with
 * setVoteInfo is drawn only once views exist, after onActivityCreated runs initViews and then
 * init; later bindVoteInfo calls refresh the counts, texts and started or ended status. Row
 * presses report the option index until the vote is marked ended, after which rows ignore input
 * and every icon switches to the answer image. Close-button clicks go through onClickAround, which
 * resolves a page name, may send a click-tracking event, and then runs onClickBody to ask the
 * listener to close.
 */
package com.ixberel.media17.fragment.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogContent
import com.fenvolor.core.logevent.generic.extensions.getLogExtra
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogTarget
import com.ixberel.media17.R
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.TriviaVoteInfo
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class TriviaVoteDialogFragment : BaseDialogFragment(), View.OnClickListener {
    private lateinit var optionLayout1: LinearLayout
    private lateinit var optionLayout2: LinearLayout
    private lateinit var optionLayout3: LinearLayout
    private lateinit var optionLayout4: LinearLayout

    private lateinit var optionIcon1: ImageView
    private lateinit var optionIcon2: ImageView
    private lateinit var optionIcon3: ImageView
    private lateinit var optionIcon4: ImageView

    private lateinit var countText1: TextView
    private lateinit var countText2: TextView
    private lateinit var countText3: TextView
    private lateinit var countText4: TextView

    private lateinit var optionText1: TextView
    private lateinit var optionText2: TextView
    private lateinit var optionText3: TextView
    private lateinit var optionText4: TextView

    private lateinit var statusText: TextView
    private lateinit var closeButton: ImageView

    /**
     * Must be set through setListener before any row press or close click, because both paths
     * dereference it with !!.
     */
    private var listener: TriviaVoteListener? = null
    /**
     * Held until init binds it; while it is null the rows show only their reset icons.
     */
    private var voteInfo: TriviaVoteInfo? = null
    /**
     * These three lists are index-aligned in row order 1 to 4 and filled by initViews; while
     * countViews is still empty, bindVoteInfo treats the views as not ready and does nothing.
     */
    private var countViews = ArrayList<TextView>()
    private var optionViews = ArrayList<TextView>()
    private var optionLayouts = ArrayList<LinearLayout>()

    private var argumentsBundle: Bundle? = null

    /**
     * Only ever set to true, in bindVoteInfo, and never cleared in this class, so once an END
     * status is bound the rows stay inert and later non-END infos cannot bring back the started
     * label.
     */
    private var ended = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_trivia_vote, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        loadArguments()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadArguments() {
        argumentsBundle = getArguments()
    }

    private fun initViews() {
        // Relies on view!!, so this must run after onCreateView has returned the inflated layout,
        // which calling it from onActivityCreated ensures.
        statusText = view!!.findViewById(R.id.tv_statusText)

        optionLayout1 = view!!.findViewById(R.id.layout_optionLayout1)
        optionLayout2 = view!!.findViewById(R.id.layout_optionLayout2)
        optionLayout3 = view!!.findViewById(R.id.layout_optionLayout3)
        optionLayout4 = view!!.findViewById(R.id.layout_optionLayout4)

        // Every row layout contains children with the same ids, so each lookup is scoped to its
        // row rather than to the root view.
        optionIcon1 = optionLayout1.findViewById(R.id.iv_checkIcon)
        optionIcon2 = optionLayout2.findViewById(R.id.iv_checkIcon)
        optionIcon3 = optionLayout3.findViewById(R.id.iv_checkIcon)
        optionIcon4 = optionLayout4.findViewById(R.id.iv_checkIcon)

        countText1 = optionLayout1.findViewById(R.id.tv_numberText)
        countText2 = optionLayout2.findViewById(R.id.tv_numberText)
        countText3 = optionLayout3.findViewById(R.id.tv_numberText)
        countText4 = optionLayout4.findViewById(R.id.tv_numberText)

        optionText1 = optionLayout1.findViewById(R.id.tv_optionText)
        optionText2 = optionLayout2.findViewById(R.id.tv_optionText)
        optionText3 = optionLayout3.findViewById(R.id.tv_optionText)
        optionText4 = optionLayout4.findViewById(R.id.tv_optionText)

        closeButton = view!!.findViewById(R.id.iv_closeBtn)

        closeButton.setOnClickListener(this)

        countViews.add(countText1)
        countViews.add(countText2)
        countViews.add(countText3)
        countViews.add(countText4)

        optionViews.add(optionText1)
        optionViews.add(optionText2)
        optionViews.add(optionText3)
        optionViews.add(optionText4)

        optionLayouts.add(optionLayout1)
        optionLayouts.add(optionLayout2)
        optionLayouts.add(optionLayout3)
        optionLayouts.add(optionLayout4)

        for (i in 0 until optionLayouts.size) {
            val position = i
            optionLayouts[i].setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    // Selection is reported on press, not release: ACTION_DOWN calls
                    // onOptionSelected and dims the row to 0.3 alpha, and ACTION_UP restores 1.0.
                    // Returning true consumes every event on the row. Both branches check ended,
                    // so after the vote ends a press neither reports nor dims.
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        if (!ended) {
                            listener!!.onOptionSelected(position)
                            optionLayouts[position].alpha = 0.3f
                        }
                    } else if (event.action == MotionEvent.ACTION_UP) {
                        if (!ended) {
                            optionLayouts[position].alpha = 1.0f
                        }
                    }
                    return true
                }
            })
        }
    }

    private fun resetOptionIcons() {
        // Gives each row its own icon (the a, b, c and d drawables), replacing the shared answer
        // icon used once the vote has ended.
        optionIcon1.setImageResource(R.drawable.btn_trivia_a)
        optionIcon2.setImageResource(R.drawable.btn_trivia_b)
        optionIcon3.setImageResource(R.drawable.btn_trivia_c)
        optionIcon4.setImageResource(R.drawable.btn_trivia_d)
    }

    private fun init() {
        // Icons are reset first so rows show their own icons even when no vote info was supplied.
        resetOptionIcons()

        if (voteInfo != null) {
            bindVoteInfo(voteInfo)
        }
    }

    fun setListener(listener: TriviaVoteListener) {
        this.listener = listener
    }

    /**
     * Only stores the info, so this may be called before the dialog is shown; init draws it once
     * the views exist. Use bindVoteInfo for updates after that.
     */
    fun setVoteInfo(info: TriviaVoteInfo) {
        this.voteInfo = info
    }

    fun bindVoteInfo(info: TriviaVoteInfo?) {
        // Does nothing before initViews has filled countViews, or when info is null.
        if (countViews.size == 0 || info == null) return

        // END sets ended for good. Any other status shows the started label only while ended is
        // still false, so an END followed by a non-END info keeps the ended label and the answer
        // icons.
        if (info.voteStatus == TriviaVoteInfo.TriviaVoteStatus.END) {
            ended = true
            statusText.setText(resources.getString(R.string.trivia_vote_ended))
            statusText.setTextColor(Color.parseColor("#a9a4b0"))
        } else if (!ended && info.voteStatus != TriviaVoteInfo.TriviaVoteStatus.END) {
            statusText.setText(resources.getString(R.string.trivia_vote_started))
            statusText.setTextColor(Color.parseColor("#f006c5"))
        }

        if (ended) {
            optionIcon1.setImageResource(R.drawable.btn_trivia_answer)
            optionIcon2.setImageResource(R.drawable.btn_trivia_answer)
            optionIcon3.setImageResource(R.drawable.btn_trivia_answer)
            optionIcon4.setImageResource(R.drawable.btn_trivia_answer)
        } else {
            resetOptionIcons()
        }

        // Values are written by index and capped at the four rows. For example, six counts update
        // only the first four rows, while two counts update rows 1 and 2 and leave rows 3 and 4
        // showing their previous numbers.
        for (i in 0 until info.counts.size) {
            if (countViews.size > i) {
                val count = info.counts[i]
                countViews[i].setText(count.toString())
            }
        }

        for (i in 0 until info.options.size) {
            if (optionViews.size > i && optionViews[i] != null) {
                val option = info.options[i]
                // A null option is skipped, so that row keeps its earlier text instead of being
                // cleared.
                if (option != null) {
                    optionViews[i].setText(option)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initViews must come before init, because init's call to bindVoteInfo depends on the
        // lists that initViews fills.
        initViews()
        init()
    }

    override fun onClick(view: View) {
        // Builds an AspectJ join point for this call from the static part prepared in the
        // companion object and passes it to onClickAround with the ClickCheckerAspect instance.
        // The actual click handling happens in onClickBody.
        val point = Factory.makeJP(onClickStaticPart, this, this, view)
        onClickAround(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    interface TriviaVoteListener {
        fun onOptionSelected(index: Int)
        fun onCloseRequested()
    }

    companion object {
        private lateinit var onClickStaticPart: JoinPoint.StaticPart

        init {
            initStaticParts()
        }

        private fun initStaticParts() {
            // Built once when the class loads, this describes onClick(View) as a method-execution
            // join point, so onClickAround can read that method's annotations through the join
            // point's signature.
            val factory = Factory("TriviaVoteDialogFragment.java", TriviaVoteDialogFragment::class.java)
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.TriviaVoteDialogFragment", "android.view.View", "view", "", "void"), 40)
        }

        private fun onClickBody(fragment: TriviaVoteDialogFragment, view: View, point: JoinPoint) {
            // Only the close button is handled; any other view passed here is ignored.
            if (view == fragment.closeButton) {
                fragment.listener!!.onCloseRequested()
            }
        }

        // Click tracking: resolves the page name for the clicked view, reports the click, then runs the original handler
        private fun onClickAround(
            fragment: TriviaVoteDialogFragment,
            view: View,
            point: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.log(aspect, "target start==============================")
            // Records whether onClickBody has already run, so the catch block can ensure it runs
            // exactly once.
            var bodyCalled = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val clickedView = joinPoint.args[0] as View
                var pageName: String? = null
                if (signature != null) {
                    val method: Method? = signature.method
                    if (method != null) {
                        // When this annotation is present, the handler runs and no tracking event
                        // is sent.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            bodyCalled = true
                            onClickBody(fragment, view, joinPoint)
                            ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.log(aspect, "target end==============================")
                            return
                        }
                        // The page name is resolved in order. It is the last entry of the
                        // page-name stack when GenericLogEventCurrentPage is present, and
                        // otherwise comes from findPageName on the target and the view. If the
                        // view has a keyword and the name is still empty, the page tracker's
                        // current page is used.
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val list = GenericLogEventManager.getInstance().getPageNameStack()
                            pageName = if (list.isNotEmpty()) list.last() else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Clicks on views whose id is listed in resIds skip tracking. A view
                            // with View.NO_ID (-1) never matches and falls through to normal
                            // tracking.
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                bodyCalled = true
                                onClickBody(fragment, view, joinPoint)
                                ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    // The resource entry name becomes the event key. For a view without an id it
                    // stays null, and no event is sent for that click.
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.log(aspect, "viewId=" + resourceEntryName)
                } else {
                    ClickCheckerAspect.log(aspect, "viewId=null")
                    resourceEntryName = null
                }
                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().findPageName(joinPoint.target, clickedView)
                }
                val keyword = clickedView.getLogKeyword()
                if (!keyword.isNullOrEmpty()) {
                    if (pageName.isNullOrEmpty()) {
                        pageName = ClickCheckerAspect.getPageTracker(aspect).getCurrentPageName()
                    }
                }
                val currentPageName = pageName
                if (currentPageName != null) {
                    // A switched name replaces the resolved one, and a custom page name, when set,
                    // overrides both. For example, resolved "A", switched "B" and custom "C" send
                    // the event under "C".
                    val switchedPageName = GenericLogEventManager.getInstance().getSwitchedPageName(currentPageName)
                    if (switchedPageName != null) {
                        ClickCheckerAspect.log(aspect, "switch event key from page name=" + currentPageName + " to page name=" + switchedPageName)
                        pageName = switchedPageName
                    }
                }
                val customPageName = GenericLogEventManager.getInstance().getCustomPageName()
                if (customPageName != null) {
                    ClickCheckerAspect.log(aspect, "custom event key display page name=" + customPageName)
                    pageName = customPageName
                }
                var displayPageName = pageName
                if (displayPageName != null) {
                    // An empty page name is treated the same as null, so no event is sent.
                    if (TextUtils.isEmpty(displayPageName)) {
                        displayPageName = null
                    }
                    if (displayPageName != null) {
                        // The event goes out only when both a page name and a view entry name
                        // exist; the target, content, extra and keyword come from the view's log
                        // extensions.
                        if (resourceEntryName != null) {
                            ClickCheckerAspect.sendClickEvent(
                                aspect,
                                displayPageName,
                                resourceEntryName,
                                clickedView.getLogTarget(),
                                clickedView.getLogContent(),
                                clickedView.getLogExtra(),
                                keyword
                            )
                        }
                        ClickCheckerAspect.log(aspect, "custom event key display page name=" + pageName)
                    }
                }
                ClickCheckerAspect.log(aspect, "keyword=" + keyword)
                // The flag is set before the call, so an exception thrown by the handler reaches
                // the catch block with bodyCalled true and is rethrown, rather than the handler
                // running twice.
                bodyCalled = true
                onClickBody(fragment, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.log(aspect, "Exception=" + e.message)
                // If the failure happened in the tracking code before the handler ran, the handler
                // is still called, so a tracking error never stops the close button from working.
                if (bodyCalled) throw e
                onClickBody(fragment, view, joinPoint)
            }
            ClickCheckerAspect.log(aspect, "target end==============================")
        }
    }
}
