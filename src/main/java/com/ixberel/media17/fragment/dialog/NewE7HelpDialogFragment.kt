/*
 * Shows a dialog built from an E7HelpModel, a PromoCodeApplyApiResponseModel or a
 * BulletinBoardModel, which newInstance stores untyped. After onCreateView inflates the layout,
 * onActivityCreated binds the child views and init picks a show method by the model's runtime
 * type. That method fills the text, image and buttons through showContent, and the scroll area is
 * then sized once layout has run. Clicks dismiss the dialog, call the listener or copy a reward
 * code. onDismiss logs a leave or read event only for the non-promo, non-bulletin paths, and then
 * calls the listener.
 */
package com.ixberel.media17.fragment.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.model.BulletinBoardModel
import com.ixberel.media17.modules.e7Help.model.E7HelpModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.promocode.model.PromoCodeApplyApiResponseModel
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

/**
 * The page name matches the prefix of the tags sent in onDismiss.
 */
@GenericLogEventPage(page = "Notification_Butler.Dialog")
class NewE7HelpDialogFragment : BaseDialogFragment(), View.OnClickListener {
    private var image: ImageView? = null
    private var alternateImage: ImageView? = null
    private var titleView: TextView? = null
    private var textView: TextView? = null
    private var rewardCodeView: TextView? = null
    private var okButton: TextView? = null
    private var detailButton: TextView? = null
    private var rootView: ViewGroup? = null
    private var contentLayout: LinearLayout? = null
    private var scrollView: ScrollView? = null
    /**
     * Typed as Any so that init can branch on its runtime type; with null or an unmatched type, no
     * view is filled and no button gets a click listener.
     */
    private var model: Any? = null
    private var listener: MoreButtonClickListener? = null
    /**
     * Set in init and read later by the block that adjustScrollHeight posts.
     */
    private var screenHeight = 0
    /**
     * Only a detail click clears this, so any other dismissal, including the ok button, is logged
     * as a cancel.
     */
    private var cancelled = true
    /**
     * init clears this for the promo code and bulletin board models, so their dismissals are not
     * logged.
     */
    private var shouldLogDismiss = true
    private var rewardCode = ""

    /**
     * Must run after onCreateView has set rootView; while rootView is null every field stays null
     * and the later safe calls do nothing.
     */
    private fun bindViews() {
        image = rootView?.findViewById(R.id.image)
        alternateImage = rootView?.findViewById(R.id.alternate_image)
        titleView = rootView?.findViewById(R.id.title)
        textView = rootView?.findViewById(R.id.text)
        rewardCodeView = rootView?.findViewById(R.id.reward_code)
        okButton = rootView?.findViewById(R.id.ok_button)
        detailButton = rootView?.findViewById(R.id.detail_button)
        contentLayout = rootView?.findViewById(R.id.layout)
        scrollView = rootView?.findViewById(R.id.scroll_view)
    }

    fun setListener(listener: MoreButtonClickListener?) {
        this.listener = listener
    }

    /**
     * The title, the ok button and the hidden detail button are set even when the model is null.
     */
    private fun showBulletinBoard(model: BulletinBoardModel?) {
        model?.run {
            showContent(null, this.desc, this.imageURL)
        }

        textView?.gravity = Gravity.CENTER
        titleView?.setText(R.string.bulletin_board)
        detailButton?.visibility = View.GONE
        okButton?.text = getString(R.string.got_it)
        okButton?.setTextColor(Color.BLACK)
        okButton?.setOnClickListener(this)
    }

    /**
     * The detail button is shown only when campaignURL is non-empty, and the reward code view is
     * made visible only when the model carries a code.
     */
    private fun showPromoCode(model: PromoCodeApplyApiResponseModel?) {
        model?.run {
            showContent(null, this.redeemMsg, this.redeemImageURL)

            if (TextUtils.isEmpty(this.campaignURL)) {
                detailButton?.visibility = View.GONE
            } else {
                detailButton?.text = getString(R.string.more_informations)
                detailButton?.setOnClickListener(this@NewE7HelpDialogFragment)
            }

            if (!TextUtils.isEmpty(this.rewardCode)) {
                this@NewE7HelpDialogFragment.rewardCode = this.rewardCode
                rewardCodeView?.visibility = View.VISIBLE
                rewardCodeView?.setOnClickListener(this@NewE7HelpDialogFragment)
            }
        }

        // This runs after showContent, so it replaces the gravity that showContent chose.
        textView?.gravity = Gravity.CENTER
        titleView?.text = getString(R.string.promo_code_redeem_success)
        okButton?.text = getString(R.string.ok)
        okButton?.setTextColor(Color.BLACK)
        okButton?.setOnClickListener(this)
    }

    /**
     * The title and button texts stay as inflated, and both buttons get this fragment as their
     * click listener.
     */
    private fun showE7Help(model: E7HelpModel?) {
        model?.run {
            showContent(this.type, this.text, this.picture)
        }

        detailButton?.setOnClickListener(this)
        okButton?.setOnClickListener(this)
    }

    /**
     * Type 16 uses the alternate image with CENTER_HORIZONTAL text; any other type, including the
     * null passed for promo codes and bulletins, uses the main image with START gravity.
     */
    private fun showContent(type: Int?, text: String?, imageUrl: String?) {
        textView?.text = text

        // Type 16 shows the alternate image with horizontally centered text
        if (type != null && type == 16) {
            applyImageVisibility(View.GONE, View.VISIBLE, Gravity.CENTER_HORIZONTAL)
        } else {
            applyImageVisibility(View.VISIBLE, View.GONE, Gravity.START)
        }

        val loadImage = if (type != null && type == 16) {
            alternateImage
        } else {
            image
        }

        // An empty or null URL skips loading, so the chosen view keeps whatever it already shows.
        if (!TextUtils.isEmpty(imageUrl)) {
            loadImage!!.load(imageUrl, R.drawable.error_imgvmeme, null, CustomScaleType.CenterInside, 2)
        }

        adjustScrollHeight()
    }

    // Caps the scroll area at half the screen height
    private fun adjustScrollHeight() {
        // Posting defers the measurement until after layout, when contentLayout has a real height.
        // With screenHeight 1920, a 1200 px content height is capped at 960, while a 600 px
        // content height is used as is. A null height throws at the !! and is logged.
        scrollView?.post { ->
            try {
                val layoutParams = scrollView?.layoutParams
                val contentHeight = contentLayout?.height
                if (contentHeight!! > (screenHeight / 2)) {
                    layoutParams?.height = screenHeight / 2
                } else {
                    layoutParams?.height = contentHeight
                }
                scrollView?.layoutParams = layoutParams
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }

    }

    private fun applyImageVisibility(imageVisibility: Int, alterNateImageVisibility: Int, gravity: Int) {
        image?.visibility = imageVisibility
        alternateImage?.visibility = alterNateImageVisibility
        textView?.gravity = gravity
    }

    /**
     * Reads the screen height before dispatching, because the posted sizing block depends on it.
     */
    private fun init() {
        screenHeight = resources.displayMetrics.heightPixels
        model?.run {
            when (this) {
                is E7HelpModel -> showE7Help(this)
                is PromoCodeApplyApiResponseModel -> {
                    showPromoCode(this)
                    shouldLogDismiss = false
                }
                is BulletinBoardModel -> {
                    showBulletinBoard(this)
                    shouldLogDismiss = false
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The views must be bound before init, or every show method would write to null fields.
        bindViews()
        init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.dnd_dialog_fragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_e7_help, container, false) as ViewGroup
        return rootView
    }

    override fun onClick(v: View?) {
        if (detailButton == v) {
            // Cleared before dismiss() so that onDismiss logs a read instead of a cancel.
            cancelled = false
            listener?.onDetailClick()
            dismiss()

        } else if (okButton == v) {
            dismiss()
        } else if (rewardCodeView == v) {
            // Copies the code and shows a toast but leaves the dialog open.
            val clipboard = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Copied Text", rewardCode)
            clipboard.setPrimaryClip(clip)
            ToastCompat.makeFromText(activity!!, context!!.getString(R.string.promo_code_copy), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDismiss(di: DialogInterface) {
        if (shouldLogDismiss) {
            if (cancelled) {
                LogEventUtil.logButlerDialogLeave()

                GenericLogEventUtils.sendTag(
                        GenericLogEventTag.TagBuilder("button_cancel")
                                .prefix("Notification_Butler.Dialog")
                                .keyword("button_cancel")
                                .build()
                )

            } else {
                LogEventUtil.logButlerReadClick()

                GenericLogEventUtils.sendTag(
                        GenericLogEventTag.TagBuilder("button_read")
                                .prefix("Notification_Butler.Dialog")
                                .keyword("button_read")
                                .build()
                )
            }
        }
        // The listener is notified whether or not the dismissal was logged.
        listener?.onDismiss()
        super.onDismiss(di!!)
    }

    interface MoreButtonClickListener {
        fun onDismiss()
        fun onDetailClick()
    }

    companion object {
        /**
         * The model can be any of the three types init recognises.
         */
        fun newInstance(model: Any?, listener: MoreButtonClickListener?): NewE7HelpDialogFragment {
            val dialogFragment = NewE7HelpDialogFragment()
            dialogFragment.model = model
            dialogFragment.setListener(listener)
            return dialogFragment
        }
    }
}
