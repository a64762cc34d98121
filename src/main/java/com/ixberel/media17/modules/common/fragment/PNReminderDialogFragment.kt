/*
 * Reminder dialog that asks the user to open notification settings and logs what they chose.
 * setReminderInfo must be called before the view is created, because the impression is logged in
 * onViewCreated with the id and key held at that point. The image is chosen from the default
 * locale in onActivityCreated. The confirmed flag records which control closed the dialog, and
 * onDismiss reports it as confirm or skip.
 */
package com.ixberel.media17.modules.common.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import java.util.Locale

class PNReminderDialogFragment : BaseDialogFragment() {

    private lateinit var pnImage: ImageView
    private lateinit var pnClose: ImageView
    private lateinit var pnButton: TextView

    /**
     * Defaults to 0, which passes the non-negative check in onDismiss.
     */
    private var reminderId = 0
    /**
     * While empty, onDismiss logs no button event.
     */
    private var eventKey: String = ""
    private var confirmed = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_reminder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pnImage = view.findViewById(R.id.pn_image)
        pnClose = view.findViewById(R.id.pn_close)
        pnButton = view.findViewById(R.id.pn_button)

        LogEventUtil.logGcmSettingImpression(eventKey, reminderId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_remind_dialog)
    }

    private fun getImageResource(language: String, country: String): Int {
        // Branches are tried in order. For example, language "zh" with country "TW" hits the
        // country test and gives the tw image, "zh" with "CN" gives cn, "ja" gives jp, and "fr"
        // falls through to en.
        return when {
            language.contentEquals("zh-rTW") ->
                R.drawable.img_reminder_tw

            // The country match is a case-insensitive substring test, so any country string
            // containing "tw" gives the tw image.
            country.isNotEmpty() &&
                    country.lowercase()
                        .indexOf("tw") >= 0 ->
                R.drawable.img_reminder_tw

            language.contentEquals("zh-rCN") ||
                    language.contentEquals("zh") ->
                R.drawable.img_reminder_cn

            language.contentEquals("ja") ->
                R.drawable.img_reminder_jp

            else ->
                R.drawable.img_reminder_en
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val lang = Locale.getDefault().language
        val country = Locale.getDefault().country

        pnImage.setImageResource(getImageResource(lang, country))

        pnImage.setOnClickListener {
            confirmAndDismiss()
        }

        pnButton.setOnClickListener {
            confirmAndDismiss()
        }

        pnClose.setOnClickListener {
            // Clearing the flag makes the close button report "skip".
            confirmed = false
            dismiss()
        }
    }

    private fun confirmAndDismiss() {
        // Set before dismiss so that onDismiss sees it when it builds the log event.
        confirmed = true
        AppLogic.getInstance().openNotificationSettings(null, context)
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Back presses and outside touches also reach onDismiss with confirmed still false, so
        // they are logged as "skip".
        if (!TextUtils.isEmpty(eventKey) && reminderId >= 0) {
            LogEventUtil.logGcmSettingDialogButton(
                reminderId,
                if (confirmed) "confirm" else "skip",
                eventKey
            )
        }
    }

    /**
     * Sets the values sent with this dialog's log events.
     */
    fun setReminderInfo(id: Int, name: String) {
        reminderId = id
        eventKey = name
    }
}
