/*
 * Shows a system message dialog built from a ChatListModel passed as JSON in the arguments under
 * BUNDLE_SYSTEM_MSG. onCreate parses the arguments; onCreateView inflates the layout, binds the
 * views, and fills them from the first chat message, whose clan info is first replaced with a
 * fixed clan. Links in the message text open through an ACTION_VIEW intent. Clicks on the action
 * text go through onClickAdvice, which may report a click event and then runs the private onClick.
 * That handler dismisses the dialog, tells the listener, and opens either the help screen or the
 * clan chat page, depending on whether the message has official info.
 */
package com.ixberel.media17.fragment.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.URLSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewName
import com.fenvolor.core.logevent.generic.extensions.getViewTag
import com.fenvolor.core.logevent.generic.extensions.getViewType
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.activity.ContainerActivity
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.ChatListModel
import com.ixberel.media17.model.ClanModel
import com.ixberel.media17.model.pubnub.ChatMsgModel
import com.ixberel.media17.modules.e7Help.activity.E7HelpActivity
import com.ixberel.media17.utils.FeedTagActionHandler
import com.ixberel.media17.view.FeedTagTextView
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class SystemMsgDialogFragment : BaseDialogFragment() {

    /**
     * Set in onCreateView; bindViews dereferences it with !!, so it must be called only after
     * inflation.
     */
    private var rootView: ViewGroup? = null
    private lateinit var contentText: FeedTagTextView
    private lateinit var actionText: TextView

    private var displayMetrics: DisplayMetrics? = null
    private var savedArguments: Bundle? = null
    /**
     * Stays null when the argument is missing, holds null, or fails to parse; init then returns
     * early, so the views keep their layout defaults and the action text gets no click listener.
     */
    private var chatList: ChatListModel? = null

    /**
     * Set through setListener and kept only in this field, not in the arguments, so a recreated
     * dialog has none.
     */
    internal var listener: SystemMsgListener? = null

    /**
     * Draws the way a URLSpan does, then turns off the underline; it is built with a null URL.
     */
    private inner class URLSpanline_none protected constructor() : URLSpan(null as String?) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    private fun bindViews() {
        actionText = rootView!!.findViewById(R.id.action_text)
        contentText = rootView!!.findViewById(R.id.info)
    }

    private fun parseArguments() {
        savedArguments = arguments
        if (savedArguments != null) {
            try {
                if (savedArguments!!.containsKey("BUNDLE_SYSTEM_MSG")) {
                    // Parse errors are logged and leave chatList null, and the dialog still opens.
                    chatList = Gson().fromJson(savedArguments!!.getString("BUNDLE_SYSTEM_MSG"), ChatListModel::class.java)
                }
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }

        }
    }

    private fun init() {
        if (chatList == null) {
            return
        }
        // Only the first chat is shown, cast to ChatMsgModel; an empty chats list throws here, out
        // of onCreateView.
        val data = chatList!!.chats.get(0) as ChatMsgModel
        // The message's clan info is replaced before use, so the clan chat branch in onClick
        // always opens this fixed clan.
        val clanInfoModel = ClanModel.ClanInfoModel()
        clanInfoModel.clanID = "official12345"
        clanInfoModel.name = "Example Official"
        data.clanInfo = clanInfoModel

        contentText.text = data.textMsg.text

        // Only link clicks act. They start an ACTION_VIEW intent for the URL, and an exception
        // from startActivity is caught so the dialog keeps running; email, hashtag and mention
        // clicks do nothing.
        contentText.applyTagLinks(object : FeedTagActionHandler {
            override fun onEmailClick(email: String) {

            }

            override fun onHashtagClick(hashtag: String) {

            }

            override fun onLinkClick(url: String) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } catch (e: Exception) {
                }

            }

            override fun onMentionClick(mentionName: String) {

            }
        })

        actionText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The join point's this and target are this anonymous listener, not the fragment,
                // so findPageName in the advice receives the listener as its target.
                val joinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
                onClickAdvice(this@SystemMsgDialogFragment, data, v, ClickCheckerAspect.aspectOf(),
                        joinPoint as ProceedingJoinPoint)
            }
        })

    }

    fun setListener(l: SystemMsgListener?) {
        listener = l
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.msgDialogStyle)

        // Runs in onCreate so chatList is ready before init reads it during onCreateView.
        parseArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.dialog_fragment_system_msg, container, false) as ViewGroup

        displayMetrics = resources.displayMetrics

        bindViews()

        // Needs the views from bindViews, so it must come after bindViews.
        init()

        return rootView
    }

    override fun onStart() {
        super.onStart()

    }

    interface SystemMsgListener {
        fun onSystemMsgClick()
    }

    private fun onClick(viewHelper: SystemMsgDialogFragment, data: ChatMsgModel, view: View?) {
        // Dismisses only a showing dialog; dismissAllowingStateLoss does not throw if the
        // fragment's state was already saved.
        if (dialog != null && dialog!!.isShowing) {
            dismissAllowingStateLoss()
        }

        if (listener != null) {
            listener!!.onSystemMsgClick()
        }

        // Non-null officialInfo opens E7HelpActivity. Otherwise the clan chat page opens with the
        // clan info as JSON under "clanInfoModel", which is always the fixed clan set in init.
        if (data.officialInfo != null) {
            val intent = Intent()
            intent.setClass(activity, E7HelpActivity::class.java)
            startActivity(intent)
        } else {
            val bundle = Bundle()
            bundle.putString("clanInfoModel", Gson().toJson(data.clanInfo).toString())
            val intent = ContainerActivity.createIntent(context, "clan_chat_page", bundle)
            startActivity(intent)
        }
    }

    companion object {

        /**
         * Built by initJoinPoints when the companion initializes; every action-text click reuses
         * it.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        init {
            initJoinPoints()
        }

        private fun initJoinPoints(): Unit {
            val factory = Factory("SystemMsgDialogFragment.java", SystemMsgDialogFragment::class.java)
            // Describes execution of the listener object's onClick(View) returning void, so the
            // advice checks that method's annotations and not the fragment's.
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.SystemMsgDialogFragment\$2", "android.view.View", "v", "", "void"), 125)

        }

        // Click logging around the action click: reports the click event, then runs the click handler.
        private fun onClickAdvice(fragment: SystemMsgDialogFragment, data: ChatMsgModel, view: View?,
                aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.log(aspect, "target start==============================")
            // Set to true just before each handler call. The catch then runs the handler only if
            // it had not started, so a handler that throws is not run a second time.
            var handlerStarted = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val clickedView = joinPoint.args[0] as View
                var pageName: String? = null
                if (signature != null) {
                    val method: Method? = signature.method
                    if (method != null) {
                        // DeprecatedGenericLogEvent skips the click event; the handler runs at
                        // once.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            handlerStarted = true
                            fragment.onClick(fragment, data, view)
                            ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.log(aspect, "target end==============================")
                            return
                        }
                        // The top (last entry) of the page stack becomes the page name; an empty
                        // stack leaves it null for the lookups below.
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val pageNameHistory = GenericLogEventManager.getInstance().getPageStack()
                            if (pageNameHistory.isNotEmpty()) {
                                pageName = pageNameHistory.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // A view id other than -1 (View.NO_ID) that is listed in the
                            // annotation's resIds skips the click event and runs the handler
                            // directly.
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                handlerStarted = true
                                fragment.onClick(fragment, data, view)
                                ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    // An id missing from resources throws NotFoundException here, and the catch
                    // then runs the handler without sending an event.
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.log(aspect, "viewId=$resourceEntryName")
                } else {
                    ClickCheckerAspect.log(aspect, "viewId=null")
                    resourceEntryName = null
                }
                // Page name sources in order: the annotation's page, findPageName, then the
                // provider when a keyword exists and the name is still empty, then the switched
                // name; a custom display page name overrides all of them.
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
                // The event is sent only when both a non-empty page name and a resource entry name
                // exist.
                if (pageName != null && !TextUtils.isEmpty(pageName)) {
                    if (resourceEntryName != null) {
                        ClickCheckerAspect.sendClickEvent(aspect, pageName, resourceEntryName, clickedView.getViewName(),
                                clickedView.getViewTag(), clickedView.getViewType(), keyword)
                    }
                    ClickCheckerAspect.log(aspect, "custom event key display page name=$pageName")
                }
                ClickCheckerAspect.log(aspect, "keyword=$keyword")
                handlerStarted = true
                fragment.onClick(fragment, data, view)
            } catch (e: Exception) {
                ClickCheckerAspect.log(aspect, "Exception=" + e.message)
                // The handler is called here only when the exception came from the logging steps
                // before it started.
                if (!handlerStarted) {
                    fragment.onClick(fragment, data, view)
                }
            }
            ClickCheckerAspect.log(aspect, "target end==============================")
        }
    }
}
