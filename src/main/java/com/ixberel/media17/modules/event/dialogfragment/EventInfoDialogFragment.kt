/*
 * Shows a centered event summary dialog with the banner, title, tag chips and an action button
 * whose look and behavior depend on whether the user qualifies. newInstance stores the arguments,
 * and the args delegate reads them back, while init runs only after onCreateView has set the
 * binding. Tapping the card opens the event detail, and the close image cancels the dialog. For a
 * qualified user, the start button logs the tap and may demand a login when a feature flag is on.
 * It then checks permissions, and once the matching request is accepted it starts a live broadcast
 * for the event and dismisses the dialog.
 */
package com.ixberel.media17.modules.event.dialogfragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.databinding.DialogEventInfoBinding
import com.ixberel.media17.extensions.isActivityAlive
import com.ixberel.media17.extensions.startEventDetail
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.event.adapter.EventTagAdapter
import com.ixberel.media17.modules.event.model.Event
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrl

@GenericLogEventPage(page = "Event_Info.Dialog")
class EventInfoDialogFragment : BaseDialogFragment() {

    companion object {

        /**
         * Puts the event and campaign source into the fragment arguments, so they survive the
         * fragment being recreated.
         */
        fun newInstance(
            eventData: Event, campaignSource: String
        ) = EventInfoDialogFragment().apply {
            setArgs(EventInfoDialogFragmentArgs(eventData, campaignSource))
        }
    }

    /**
     * Assigned in onCreateView, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataBinding: DialogEventInfoBinding

    private val argsCreator = BundleArgsCreator(EventInfoDialogFragmentArgs::class.java)
    /**
     * Reads the EventInfoDialogFragmentArgs that setArgs placed in the arguments bundle.
     */
    private val args: EventInfoDialogFragmentArgs by argsCreator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Event17DialogTheme)

        cancelKeyword = "button_close"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = DialogEventInfoBinding.inflate(inflater, container, false)
        .also { dataBinding = it }
        .run { root }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            // Makes the dialog 90% of the screen width, so a 1080 px screen gives 972 px, and lets
            // the height wrap the content; this is done here because the dialog window exists by
            // onStart.
            val width = (context.resources.displayMetrics.widthPixels * 0.9).toInt()
            window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            window?.setGravity(Gravity.CENTER)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // The banner loads only for a non-empty URL while the fragment is attached, with
        // event_default as the fallback.
        args.eventData.bannerURL?.takeIf { it.isNotEmpty() && context != null }?.let {
            dataBinding.eventImage.loadUrl(args.eventData.bannerURL, R.drawable.event_default)
        }

        dataBinding.secondText.text = args.eventData.title

        dataBinding.firstImage.setOnClickListener { dialog?.cancel() }
        dataBinding.layout.setOnClickListener {
            activity.startEventDetail(
                args.eventData.title, args.eventData.ID, args.eventData.descriptionURL, campaignSource = args.campaignSource, isLongPress = true
            )
        }

        // apply returns the button, and the takeIf after the block attaches the click listener
        // only when the user is qualified, so a not-qualified button never gets one.
        dataBinding.actionButton.apply {
            if (!args.eventData.isQualified) {
                text = resources.getString(R.string.BTN_NOT_QUALIFIED)
                setTextColor(ContextCompat.getColor(context, R.color.eventNotQualifiedText))
                background = ContextCompat.getDrawable(context, R.drawable.bg_white20_round16dp)
                isClickable = false
            } else {
                text = resources.getString(R.string.BTN_START)
                setTextColor(ContextCompat.getColor(context, R.color.white30))
                background = ContextCompat.getDrawable(context, R.drawable.bg_green10_gr5t5b5_round16dp)
                isClickable = true
            }

        }.takeIf { args.eventData.isQualified }?.setOnClickListener(object : GuestModeOnClickListener {
            override fun normalClick(v: View?) {
                onStartClicked()
                // Stops if the fragment has detached between the tap and this handler.
                val activity = activity ?: return
                val appLogic = AppLogic.getInstance()

                // When this flag is on, a user who is not logged in is redirected and the
                // broadcast flow ends here.
                if (appLogic.isFeatureEnabled(FeatureModel.FeatureType.CREATE_RTMP_VERIFICATION)) {
                    if (!appLogic.checkLoginOrRedirect(activity)) return
                }
                // A denial does nothing and leaves the dialog open.
                appLogic.checkPermissionAndRun(activity, object : PermissionLogic.PermissionListener {
                    override fun onPermissionAccepted(
                        permissionAction: PermissionAction,
                        isPermissionSettingPage: Boolean
                    ) {
                        // Only react to the request code this dialog asked for
                        if (permissionAction.requestCode == 64) {
                            // The activity is checked again because the permission result can
                            // arrive after it has finished.
                            this@EventInfoDialogFragment.activity.takeIf { it.isActivityAlive }?.let {
                                appLogic.startLiveBroadcastForEvent(it, args.eventData.ID)
                            }
                            // Dismisses the dialog even when the broadcast was skipped because the
                            // activity was gone.
                            dialog?.dismiss()
                        }
                    }

                    override fun onPermissionDenied(
                        permissionAction: PermissionAction,
                        isPermissionSettingPage: Boolean
                    ) {
                    }

                })
            }
        })

        val tagNames: List<String?> = args.eventData.tagNames
        // With no tags, the recycler view gets no layout manager or adapter and stays empty.
        if (tagNames.isNotEmpty()) {
            dataBinding.recyclerView.run {
                // Lays the tag chips out in rows starting from the start edge.
                val layoutManager = FlexboxLayoutManager(context)
                layoutManager.flexDirection = FlexDirection.ROW
                layoutManager.justifyContent = JustifyContent.FLEX_START

                this.layoutManager = layoutManager
                adapter = EventTagAdapter(tagNames)
            }
        }

    }

    /**
     * Logs the start-button tap before the login and permission checks, so every tap on a
     * qualified button is recorded.
     */
    private fun onStartClicked() {
        GenericLogEventTag.TagBuilder("start_btn")
            .keyword("button_start")
            .prefix("current")
            .build()
            .logGenericEvent()
    }
}
