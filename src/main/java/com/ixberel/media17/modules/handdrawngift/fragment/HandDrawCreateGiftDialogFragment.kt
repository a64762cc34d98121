/*
 * Shows a full-screen dialog in which the user draws a gift by tapping points onto a
 * HandDrawnGiftView; each point becomes a Sticker handed to a HandDrawnCreateBoardImpl presenter.
 * The presenter drives the UI back through an anonymous view object that updates the step count
 * and price, shows or hides the hint and undo controls, and enables sending, while results and
 * dismissal go out to boardListener. Views are bound in onViewCreated, and onActivityCreated then
 * builds the presenter and wires listeners, so boardHeight, pricePerStep and decorationBitmap must
 * be set before then. Clicks pass through a click-logging advice that may send a generic log event
 * and then runs undo, send or close. A recharge strip opens a purchase dialog for topping up
 * points.
 */
package com.ixberel.media17.modules.handdrawngift.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.Nullable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.genericLogKeyword
import com.fenvolor.core.logevent.generic.extensions.genericLogParams
import com.fenvolor.core.logevent.generic.extensions.genericLogType
import com.fenvolor.core.logevent.generic.extensions.genericLogValue
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.Story17Application
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentHandDrawnCreateBinding
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.common.ui.PointsRechargeLayout
import com.ixberel.media17.modules.handdrawngift.HandDrawnCreateBoardImpl
import com.ixberel.media17.modules.handdrawngift.interfaces.HandDrawnCreateBoardContract
import com.ixberel.media17.modules.handdrawngift.model.HandDrawStickerModel
import com.ixberel.media17.modules.handdrawngift.model.Sticker
import com.ixberel.media17.modules.handdrawngift.view.HandDrawnGiftView
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Plays both the dialog host and the click listener for its own close, undo and send controls,
 * which onClickBody tells apart by reference.
 */
class HandDrawCreateGiftDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private lateinit var containerLayout: ConstraintLayout
    private lateinit var closeButton: ImageView
    private lateinit var undoButton: TextView
    private lateinit var drawView: HandDrawnGiftView
    private lateinit var hintImage: ImageView
    private lateinit var hintText: TextView
    private lateinit var countText: TextView
    private lateinit var sendButton: ConstraintLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var rechargeLayout: PointsRechargeLayout

    /**
     * Height in pixels applied to containerLayout; zero or any negative value keeps the layout's
     * own height.
     */
    var boardHeight: Int = 0
    /**
     * Price of one drawn step, used in the count text and passed to the presenter when it is
     * built, so a change after onActivityCreated does not reach the presenter.
     */
    var pricePerStep: Int = 20
    /**
     * The send button is turned on only when the presenter reports exactly this many stickers.
     */
    private var requiredStep: Int = 5
    /**
     * Reported to boardListener on dismiss; stays true unless showSuccess clears it first.
     */
    var saveOnDismiss: Boolean = true
    /**
     * Passed to the draw view as its decoration and handed back with every created sticker model.
     */
    var decorationBitmap: Bitmap? = null
    var boardListener: HandDrawnCreateBoardInterface? = null

    private lateinit var application: Story17Application
    /**
     * Last purchase dialog shown, kept so a second recharge tap does not open another while it is
     * still showing.
     */
    private var purchaseDialog: PurchaseDialogFragment? = null
    private var presenter: HandDrawnCreateBoardContract.HandDrawnCreateBoardPresenter? = null

    private lateinit var thresholdInput: EditText
    private lateinit var thresholdLabel: TextView

    /**
     * Minimum scroll distance passed to the draw view, changeable only through the debug input
     * field.
     */
    private var scrollThreshold: Int = 10
    /**
     * contentType and contentId are set through setContentInfo and passed on to the purchase
     * dialog.
     */
    private var contentType: ContentType? = null
    private var contentId: String? = null

    /**
     * Rewrites the container's height through its layout params, which must be set back for the
     * change to take effect.
     */
    private fun applyBoardHeight() {
        if (boardHeight > 0) {
            val layoutParams = containerLayout.layoutParams
            layoutParams.height = boardHeight
            containerLayout.layoutParams = layoutParams
        }
    }

    /**
     * Builds the presenter around an anonymous view that holds this fragment, so every presenter
     * callback touches the fragment's views directly; it needs the views from onViewCreated to be
     * bound first.
     */
    private fun initPresenter() {
        val fragment = this
        presenter = HandDrawnCreateBoardImpl(object : HandDrawnCreateBoardContract.HandDrawnCreateBoardView {
            // Tells the presenter whether the fragment is still attached before it updates the UI.
            override fun isReady(): Boolean {
                return fragment.isAdded
            }

            // Forwards the finished model and the decoration bitmap; nothing happens if no
            // listener is set.
            override fun showResult(model: HandDrawStickerModel) {
                val hdcbi = fragment.boardListener
                hdcbi?.onStickerCreated(model, fragment.decorationBitmap)
            }

            // Returns the board to its empty state: count text at zero, blank canvas, hints shown
            // again, send disabled and undo hidden (0 is View.VISIBLE, 8 is View.GONE).
            override fun clearView() {
                fragment.updateCountText(0)
                fragment.drawView.resetCanvas()
                if (fragment.hintImage.visibility != 0) {
                    fragment.hintImage.visibility = 0
                    fragment.hintText.visibility = 0
                }
                fragment.sendButton.isEnabled = false
                fragment.undoButton.visibility = 8
            }

            // With requiredStep 5 and pricePerStep 20, a count of 5 shows "5" and "100", hides the
            // hints, shows undo and enables send; counts of zero or below only update the text.
            override fun updateStickerCount(i: Int) {
                fragment.updateCountText(i)
                if (i > 0) {
                    if (fragment.hintImage.visibility == 0) {
                        fragment.hintImage.visibility = 8
                        fragment.hintText.visibility = 8
                    }
                    if (fragment.undoButton.visibility != 0) {
                        fragment.undoButton.visibility = 0
                    }
                    if (fragment.requiredStep == i) {
                        fragment.sendButton.isEnabled = true
                    }
                }
            }

            // saveOnDismiss is cleared before dismiss so onDismiss tells the listener the board
            // was not left unsaved.
            override fun showSuccess() {
                fragment.saveOnDismiss = false
                fragment.dismiss()
            }

            // While loading, the progress bar shows and send is disabled so the drawing cannot be
            // submitted twice.
            override fun setLoading(loading: Boolean) {
                fragment.progressBar.visibility = if (loading) 0 else 8
                fragment.sendButton.isEnabled = !loading
            }
        }, pricePerStep)
    }

    /**
     * Loads the current balance and routes recharge and policy taps to rechargeListener.
     */
    private fun initRechargeLayout() {
        rechargeLayout.refreshBalance()
        rechargeLayout.setListener(rechargeListener)
    }

    /**
     * Fills the formatted string resource with the step count and its total price; a count of 3 at
     * the default price gives "3" and "60".
     */
    private fun updateCountText(i: Int) {
        val i1 = pricePerStep * i
        val s = StringCompact.format2(getString(2131889604), "" + i, "" + i1)
        countText.text = s
    }

    /**
     * Synchronized on the fragment so two quick recharge taps cannot both get past the showing
     * check.
     */
    @Synchronized
    private fun showGiftPurchaseDialog() {
        // If an earlier purchase dialog is still showing, no new one is opened; an exception from
        // this check is logged and a new dialog is shown anyway.
        try {
            val fragment: DialogFragment? = purchaseDialog
            if (fragment != null && fragment.dialog != null && fragment.dialog!!.isShowing) {
                return
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        purchaseDialog = DialogLogic.getInstance().showPurchaseDialog(
            activity, true, contentType, contentId,
            object : PurchaseDialogFragment.PurchaseDialogListener {
                // Granted points are pushed straight into the recharge strip so the balance
                // updates without a refresh.
                override fun onPointsGranted(fragment: DialogFragment, l: Long) {
                    rechargeLayout.setGiftPoint(l)
                }

                override fun onItemTypesGranted(list: List<Int>) {
                }

                override fun onPurchaseError(fragment: DialogFragment, i: Int) {
                }
            })
    }

    fun setContentInfo(type: ContentType?, s: String?) {
        contentType = type
        contentId = s
    }

    /**
     * Passes the flag to the presenter's finishDrawing; before onActivityCreated there is no
     * presenter and the call does nothing.
     */
    fun setBoardEnabled(enabled: Boolean) {
        val presenter = this.presenter
        presenter?.finishDrawing(enabled)
    }

    /**
     * Order matters: the board height and presenter need the views bound in onViewCreated, and the
     * count text needs pricePerStep. Send starts disabled until enough steps are drawn.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        applyBoardHeight()
        initPresenter()
        initRechargeLayout()
        updateCountText(0)

        application = activity!!.application as Story17Application
        drawView.setCreateListener(createListener)
        closeButton.setOnClickListener(this)
        undoButton.setOnClickListener(this)
        sendButton.setOnClickListener(this)
        sendButton.isEnabled = false
        drawView.setDecorationBitmap(decorationBitmap)

        // The threshold editor is shown only in debug builds with the hand-draw debug setting on;
        // every non-empty edit is parsed and pushed to the draw view.
        if (BuildConfig.DEBUG_VERSION) {
            if (Setting.getUserSetting().isHandDrawDebugEnabled()) {
                thresholdInput.visibility = 0
                thresholdLabel.visibility = 0
                thresholdInput.addTextChangedListener(object : TextWatcher {
                    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                        if (sequence.toString().isNotEmpty()) {
                            scrollThreshold = sequence.toString().toInt()
                            drawView.setScrollDistanceThreshold(scrollThreshold)
                        }
                    }

                    override fun afterTextChanged(editable: Editable?) {
                    }

                    override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })
            }
        }
    }

    /**
     * Wraps the click in a join point for onClick and hands it to the logging advice with the
     * ClickCheckerAspect singleton, which in turn runs onClickBody.
     */
    override fun onClick(view: View) {
        val point = Factory.makeJP(clickJoinPoint, this, this, view)
        onClickAroundAdvice(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Style 2 is DialogFragment.STYLE_NO_FRAME, applied with the given theme resource.
        setStyle(2, 2131952155)
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        return FragmentHandDrawnCreateBinding.inflate(inflater, viewGroup, false).root
    }

    /**
     * The draw view and presenter are released before super tears the view down, while both are
     * still reachable.
     */
    override fun onDestroyView() {
        drawView.release()
        presenter?.onDestroy()
        super.onDestroyView()
    }

    /**
     * The listener hears about the dismiss before the base class handles it, whether the dialog
     * closed by the close button, a successful send or the system.
     */
    override fun onDismiss(di: DialogInterface) {
        boardListener?.onBoardDismissed(saveOnDismiss)
        super.onDismiss(di)
    }

    /**
     * Width and height of -1 are MATCH_PARENT, so the dialog window fills the screen; this runs on
     * every start because the window exists only once the dialog is shown.
     */
    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            dialog.window!!.setLayout(-1, -1)
        }
    }

    /**
     * Binds every view used elsewhere; the lateinit fields throw if read before this runs.
     */
    override fun onViewCreated(view: View, @Nullable bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        containerLayout = view.findViewById<ConstraintLayout>(2131297508)
        closeButton = view.findViewById<ImageView>(2131299572)
        undoButton = view.findViewById<TextView>(2131297173)
        drawView = view.findViewById<HandDrawnGiftView>(2131297507)
        hintImage = view.findViewById<ImageView>(2131297509)
        hintText = view.findViewById<TextView>(2131297510)
        countText = view.findViewById<TextView>(2131298462)
        sendButton = view.findViewById<ConstraintLayout>(2131298464)
        progressBar = view.findViewById<ProgressBar>(2131298465)
        rechargeLayout = view.findViewById<PointsRechargeLayout>(2131298463)
        thresholdInput = view.findViewById<EditText>(2131297695)
        thresholdLabel = view.findViewById<TextView>(2131297694)
    }

    /**
     * Callback for the host: onStickerCreated gets each created model with the decoration bitmap,
     * and onBoardDismissed gets saveOnDismiss.
     */
    interface HandDrawnCreateBoardInterface {
        fun onStickerCreated(model: HandDrawStickerModel, bitmap: Bitmap?)

        fun onBoardDismissed(saved: Boolean)
    }

    /**
     * Recharge opens the purchase dialog; the policy link opens the app policy page, ignoring both
     * string arguments.
     */
    private var rechargeListener: PointsRechargeLayout.OnRechargeClickListener = object : PointsRechargeLayout.OnRechargeClickListener {
        override fun onRechargeClick() {
            showGiftPurchaseDialog()
        }

        override fun onPolicyClick(s: String?, s1: String?) {
            AppLogic.getInstance().openPolicy(requireActivity())
        }
    }

    /**
     * Every point drawn on the canvas becomes one Sticker sent to the presenter; before the
     * presenter exists the point is dropped.
     */
    private var createListener: HandDrawnGiftView.HandDrawnCreateListener = object : HandDrawnGiftView.HandDrawnCreateListener {
        override fun onPointDrawn(x: Float, y: Float) {
            val sticker = Sticker(x, y)
            presenter?.addSticker(sticker)
        }
    }

    companion object {
        /**
         * Static description of the onClick execution, built once when the class loads and reused
         * for every click.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        init {
            ajcPreClinit()
        }

        /**
         * Describes onClick's signature (public, one View parameter, void) through AspectJ's
         * Factory so the advice can read the method and its annotations.
         */
        private fun ajcPreClinit() {
            val factory = Factory("HandDrawCreateGiftDialogFragment.java", HandDrawCreateGiftDialogFragment::class.java)
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.modules.handdrawngift.fragment.HandDrawCreateGiftDialogFragment", "android.view.View", "v", "", "void"), 279)
        }

        /**
         * Dispatches by reference: undo resets the whole board through the presenter, send submits
         * the drawing and close dismisses; any other view does nothing.
         */
        private fun onClickBody(fragment: HandDrawCreateGiftDialogFragment, view: View, point: JoinPoint) {
            if (fragment.undoButton == view) {
                fragment.presenter?.resetBoard()
            } else if (fragment.sendButton == view) {
                fragment.presenter?.submitDrawing()
            } else if (fragment.closeButton == view) {
                fragment.dismiss()
            }
        }

        // Click-logging advice: resolves the page name for the clicked view, sends the log event, then runs the click body
        private fun onClickAroundAdvice(fragment: HandDrawCreateGiftDialogFragment, view: View, point: JoinPoint, clickCheckerAspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target start==============================")
            // Set just before the click body runs, so the catch can tell a logging failure from a
            // failure inside the body.
            var bodyStarted = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val clickedView = joinPoint.args[0] as View
                var position: String? = null
                val method = signature?.method
                if (method != null) {
                    // A method marked DeprecatedGenericLogEvent skips logging entirely and only
                    // runs the body.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        bodyStarted = true
                        onClickBody(fragment, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
                        return
                    }
                    // With GenericLogEventCurrentPage the page is the last entry of the log
                    // manager's path, or null when the path is empty.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val arrayList = GenericLogEventManager.getInstance().getPath()
                        position = if (arrayList.isNotEmpty()) arrayList.last() else null
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // With DeprecatedGenericLogEventField, a view whose id is listed in the
                        // annotation's resIds runs the body without logging; -1 is View.NO_ID.
                        if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                            bodyStarted = true
                            onClickBody(fragment, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }
                val viewId: String?
                if (clickedView.id != -1) {
                    viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=$viewId")
                } else {
                    viewId = null
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=$viewId")
                }
                // Page name falls back in turn: annotation, then the manager's lookup for this
                // target and view, then, only for views with a keyword, the aspect's current page.
                if (position == null) {
                    position = GenericLogEventManager.getInstance().findPageName(joinPoint.target, clickedView)
                }
                val keyword = clickedView.genericLogKeyword()
                if (!keyword.isNullOrEmpty()) {
                    if (position.isNullOrEmpty()) {
                        position = ClickCheckerAspect.logEventFrom(clickCheckerAspect).currentPageName()
                    }
                }
                // A redirect registered for the page replaces it, and a display name set on the
                // manager then replaces both.
                val originalPosition = position
                if (originalPosition != null) {
                    val redirected = GenericLogEventManager.getInstance().getPageRedirect(originalPosition)
                    if (redirected != null) {
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "switch event key from page name=" + originalPosition + " to page name=" + redirected)
                        position = redirected
                    }
                }
                val displayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (displayName != null) {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=" + displayName)
                    position = displayName
                }
                val eventPage = position
                // An event is sent only with a non-empty page and a resolved view id, carrying the
                // view's type, value, params and keyword.
                if (eventPage != null && !TextUtils.isEmpty(eventPage)) {
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(clickCheckerAspect, eventPage, viewId, clickedView.genericLogType(), clickedView.genericLogValue(), clickedView.genericLogParams(), keyword)
                    }
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=" + position)
                }
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "keyword=" + keyword)
                // The body runs after logging, so the click acts even when no event was sent.
                bodyStarted = true
                onClickBody(fragment, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "Exception=" + e.message)
                // An exception from the click body itself is passed on, not swallowed.
                if (bodyStarted) throw e
                // A failure during logging still runs the click body once, so the user's tap is
                // not lost.
                onClickBody(fragment, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
        }
    }
}
