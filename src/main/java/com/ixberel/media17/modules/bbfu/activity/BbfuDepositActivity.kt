/*
 * Runs a deposit screen where the user enters an amount, can switch the fee mode to fixed, and
 * submits both through a presenter. onCreate binds the views, sets up the title bar and creates
 * the presenter with a view callback object, then init attaches input handling and asks the
 * presenter to load the deposit info. That info is passed to updateFeeType, which sets the shared
 * fixedFee flag and decides whether the fee selector reacts to taps; the submit listener later
 * reads fixedFee and the typed amount. Each of the three nested click listeners sends its click
 * through ClickCheckerAspect logging and then runs its own action on the activity.
 */
package com.ixberel.media17.modules.bbfu.activity

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logEventName
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.logevent.generic.extensions.logPosition
import com.fenvolor.core.logevent.generic.extensions.logValue
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.ProgressDialogFragment
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.bbfu.BbfuImpl
import com.ixberel.media17.modules.bbfu.interfaces.BbfuContract
import com.ixberel.media17.modules.bbfu.model.BbfuInfoModel
import com.ixberel.media17.modules.common.utils.DecimalDigitsInputFilter
import com.ixberel.media17.utils.I18nTokenUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Holds its views as lateinit fields, so bindViews must run before any other method or listener
 * reads them; a read before that throws UninitializedPropertyAccessException.
 */
class BbfuDepositActivity : BaseActivity() {

    /**
     * Its text is parsed as a Double twice: once to enable the submit button and again when the
     * submit click builds the request.
     */
    private lateinit var amountInput: EditText
    private lateinit var feeDescriptionView: TextView
    private lateinit var deductFeeConditionView: TextView
    /**
     * Tappable container whose background and click listener show the fee type; a null listener
     * makes it ignore taps.
     */
    private lateinit var feeTypeSelector: View
    private lateinit var feeTypeText: TextView
    private lateinit var feeStatusIcon: View
    private lateinit var submitButton: Button
    /**
     * Nullable so onDestroy can drop it; SubmitClickListener returns early when it finds null
     * here.
     */
    private var presenter: BbfuContract.BbfuPresenter? = null

    /**
     * Becomes true when the loaded fee type is 2 or after the user taps the selector, and this
     * class never sets it back to false. SubmitClickListener sends its negation as the first
     * argument of submitBbfu.
     */
    private var fixedFee = false
    /**
     * Remembers the dialog that showLoading opened, so repeated show requests don't stack dialogs
     * and a hide request knows what to dismiss.
     */
    private var progressDialog: ProgressDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bbfu_deposit)
        // Order matters: views are bound before anything uses them, and init runs last because it
        // starts loadBbfuInfo, whose callbacks write to the bound views.
        bindViews()
        initTitleBar()
        initPresenter()
        init()
    }

    /**
     * Lets the presenter tear down and clears the reference, so a submit tap after this point
     * finds no presenter and does nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.let {
            it.onDestroy()
            presenter = null
        }
    }

    /**
     * Assigns every lateinit view field in one place; the ids come from the activity_bbfu_deposit
     * layout set just before.
     */
    private fun bindViews() {
        amountInput = findViewById(R.id.et_bbfu_deposit)
        feeDescriptionView = findViewById(R.id.tv_bbfu_deposit_remind)
        deductFeeConditionView = findViewById(R.id.tv_bbfu_deposit_fees)
        feeTypeSelector = findViewById(R.id.container_bbfu_deposit_fees)
        feeTypeText = findViewById(R.id.tv_bbfu_deposit_fix)
        feeStatusIcon = findViewById(R.id.iv_bbfu_deposit_fix)
        submitButton = findViewById(R.id.btn_withdraw_punishment_fix)
    }

    private fun initPresenter() {
        // Hands BbfuImpl an anonymous BbfuView whose methods write straight into this activity's
        // views and fields, which is why the presenter is released in onDestroy.
        presenter = BbfuImpl(object : BbfuContract.BbfuView {
            override fun showBbfuInfo(info: BbfuInfoModel?) {
                // With no info there are no fee texts or fee type to show, so the screen closes
                // instead of staying half filled.
                if (info == null) {
                    finish()
                    return
                }
                // Both texts are converted to spanned text by I18nTokenUtils before display,
                // rather than being set as plain strings.
                deductFeeConditionView.text = I18nTokenUtils.toSpanned(info.getDeductFeeConditionText())
                feeDescriptionView.text = I18nTokenUtils.toSpanned(info.getFeeDescription())
                // The fee type decides how the selector looks and whether a tap can switch to
                // fixed fee; see updateFeeType.
                updateFeeType(info.getFeeType())
            }

            override fun showLoading(isShow: Boolean) {
                // Reads the field once into a local so the null check, the showing check and the
                // dismiss all act on the same instance.
                val dialog = progressDialog
                if (isShow) {
                    // A new dialog is opened only when none exists or the old one is no longer
                    // showing, so two show requests in a row leave a single dialog.
                    if (dialog == null || !dialog.isDialogShowing()) {
                        progressDialog = DialogLogic.getInstance().showProgressDialog(this@BbfuDepositActivity)
                    }
                } else if (dialog != null && dialog.isDialogShowing()) {
                    dialog.dismiss()
                    // Clearing the field lets the next show request open a fresh dialog. If the
                    // dialog had already closed by itself, the stale reference stays until the
                    // next show request replaces it.
                    progressDialog = null
                }
            }

            // Becomes false once finish has been called, for example after null info, a successful
            // submit or the back arrow.
            override fun isActive(): Boolean =
                !isFinishing

            override fun onSuccess() {
                // Setting RESULT_OK before finishing lets the launching screen tell a completed
                // deposit from the back arrow, which finishes without setting a result and so
                // leaves the default RESULT_CANCELED.
                setResult(RESULT_OK)
                finish()
            }
        })
    }

    private fun initTitleBar() {
        // The title bar views come from the shared title layout included in this screen.
        findViewById<TextView>(R.id.layout_title_text).setText(R.string.bbfu_deposit_title)
        val backButton = findViewById<ImageView>(R.id.scoreExchange_Back)
        backButton.setImageResource(R.drawable.icon_back_nav_33)
        backButton.visibility = View.VISIBLE
        // The back arrow closes the screen through FinishClickListener, which also logs the click.
        backButton.setOnClickListener(FinishClickListener(this))
    }

    /**
     * Maps the loaded fee type to one of three selector states. Type 1 leaves the selector
     * unselected but tappable, and a tap switches to fixed fee; type 2 means fixed fee is already
     * active, so the applied text, colour and icon are shown and taps are ignored; any other
     * value, for example 0, shows the disabled background with no listener.
     */
    private fun updateFeeType(feeType: Int) {
        when (feeType) {
            1 -> {
                feeTypeSelector.setBackgroundResource(R.drawable.gray_l_stroke_d_corner)
                feeTypeSelector.setOnClickListener(ApplyFixedFeeClickListener(this))
            }
            2 -> {
                // Case 2 makes the same flag and view changes as ApplyFixedFeeClickListener, so a
                // change to one should be matched in the other to keep both paths looking the
                // same.
                fixedFee = true
                feeTypeSelector.setBackgroundResource(R.drawable.gray_d_stroke_d_corner)
                feeTypeText.setText(R.string.bbfu_deposit_fix_already)
                feeTypeText.setTextColor(ContextCompat.getColor(this, R.color.greendcs_7))
                feeStatusIcon.visibility = View.VISIBLE
                // An already fixed fee leaves nothing to apply, so the selector stops reacting to
                // taps.
                feeTypeSelector.setOnClickListener(null)
            }
            else -> {
                // Removing the listener here also drops one set by an earlier call with type 1.
                feeTypeSelector.setOnClickListener(null)
                feeTypeSelector.setBackgroundResource(R.drawable.bg_bbfu_deposit_fix_disabled)
            }
        }
    }

    private fun init() {
        // Assigning filters replaces any filters set in the layout rather than adding to them.
        amountInput.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(9, 2))
        amountInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty()) {
                    submitButton.isEnabled = false
                } else {
                    try {
                        submitButton.isEnabled = s.toString().toDouble() > 0.0
                    } catch (e: NumberFormatException) {
                        // Text that is not a valid number leaves the button disabled instead of
                        // crashing.
                        submitButton.isEnabled = false
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Listeners are attached before loading starts, so they are in place when the info
        // callback arrives.
        submitButton.setOnClickListener(SubmitClickListener(this))
        // Passes the activity to the presenter as context for the load; the result comes back
        // through the BbfuView callbacks set up in initPresenter.
        presenter?.loadBbfuInfo(this)
    }

    /**
     * Handles taps on the fee selector while the fee type is 1, keeping the activity so it can
     * change its views and its fixedFee flag.
     */
    class ApplyFixedFeeClickListener(private val activity: BbfuDepositActivity) : View.OnClickListener {
        companion object {
            /**
             * One static join point shared by every instance of this listener, built once when the
             * companion initialises and read by each onClick.
             */
            private lateinit var clickStaticPart: JoinPoint.StaticPart

            /**
             * Runs on first use of the companion, which happens before onClick can read
             * clickStaticPart.
             */
            init {
                BbfuDepositActivity.ApplyFixedFeeClickListener.initJoinPoints()
            }

            private fun initJoinPoints() {
                // The signature strings describe an onClick(View) method returning void;
                // onClick_aroundBody0 reads them back through the join point's signature to look
                // for logging annotations.
                val factory = Factory("BbfuDepositActivity.java", BbfuDepositActivity.ApplyFixedFeeClickListener::class.java)
                clickStaticPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.ixberel.media17.modules.bbfu.activity.BbfuDepositActivity\$2",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                    ),
                    100
                )
            }
        }

        /**
         * Switches the screen to fixed fee: sets the flag, restyles the selector the same way as
         * updateFeeType's case 2, and removes the listener so a second tap cannot run this again.
         */
        private fun _onClick(v: View, joinPoint: JoinPoint) {
            activity.fixedFee = true
            activity.feeTypeSelector.setBackgroundResource(R.drawable.gray_d_stroke_d_corner)
            activity.feeTypeText.setText(R.string.bbfu_deposit_fix_already)
            activity.feeTypeText.setTextColor(ContextCompat.getColor(activity, R.color.greendcs_7))
            activity.feeStatusIcon.visibility = View.VISIBLE
            activity.feeTypeSelector.setOnClickListener(null)
            // The fee change above is applied before this dialog appears, not when the user
            // confirms it.
            DialogLogic.getInstance().showNormalConfirmDialogWithListener(
                activity,
                true,
                null,
                activity.getString(R.string.bbfu_deposit_fix_title),
                activity.getString(R.string.txt_confirm),
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onSingleClick() {
                    }

                    override fun onPositiveClick() {
                    }

                    override fun onNegativeClick() {
                    }
                }
            )
        }

        // Click-logging advice woven around the click; always runs the original click handler.
        private fun onClick_aroundBody0(v: View, joinPoint: JoinPoint, clickChecker: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(clickChecker, "target start==============================")
            try {
                // A null method skips every annotation check, and the page key is then built from
                // the listener and view below.
                val method = (proceedingJoinPoint.signature as MethodSignature?)?.method
                // args[0] is the view handed to makeJP in onClick; if the cast fails, the catch
                // below still runs the click action.
                val targetView = proceedingJoinPoint.args[0] as View
                var pageKey: String? = null
                if (method != null) {
                    // DeprecatedGenericLogEvent on the method turns logging off: the click action
                    // runs and the advice returns at once.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        _onClick(v, proceedingJoinPoint)
                        ClickCheckerAspect.logFromAspect(clickChecker, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(clickChecker, "target end==============================")
                        return
                    }
                    // GenericLogEventCurrentPage takes the page key from the last entry of the
                    // manager's path; an empty path leaves it null for the fallback below.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().path
                        if (!path.isEmpty()) {
                            pageKey = path[path.lastIndex]
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        // The annotation is known to be present here, which is what makes the
                        // non-null assertion hold.
                        val resIds = method.getAnnotation(DeprecatedGenericLogEventField::class.java)!!.resIds
                        // Clicks on views whose id is listed skip logging and return before the
                        // closing "target end" line; views not listed go on to normal logging.
                        if (targetView.id != View.NO_ID && resIds.contains(targetView.id)) {
                            _onClick(v, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(clickChecker, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }
                var viewIdName: String? = null
                // A view with no id gets no entry name; a null name later stops the event from
                // being sent while the log lines still run.
                if (targetView.id != View.NO_ID) {
                    viewIdName = targetView.resources.getResourceEntryName(targetView.id)
                    val message = StringBuilder()
                    message.append("viewId=")
                    message.append(viewIdName)
                    ClickCheckerAspect.logFromAspect(clickChecker, message.toString())
                } else {
                    ClickCheckerAspect.logFromAspect(clickChecker, "viewId=" + null)
                }
                // When no annotation supplied a page key, one is built from the join point target,
                // which onClick set to this listener, and the clicked view.
                if (pageKey == null) {
                    val target = proceedingJoinPoint.target
                    pageKey = GenericLogEventManager.getInstance().buildPageKeyOf(target, targetView)
                }
                val keyword = targetView.logKeyword()
                // A view that carries a keyword but has no page key borrows the page name of the
                // aspect's log event.
                if (!keyword.isNullOrEmpty() && pageKey.isNullOrEmpty()) {
                    pageKey = ClickCheckerAspect.getLogEventFrom(clickChecker).getPageName()
                }
                if (pageKey != null) {
                    // A redirect registered for the page key replaces it; a key with no redirect
                    // stays as it is.
                    val redirectKey = GenericLogEventManager.getInstance().getPageRedirect(pageKey)
                    if (redirectKey != null) {
                        val message = StringBuilder()
                        message.append("switch event key from page name=")
                        message.append(pageKey)
                        message.append(" to page name=")
                        message.append(redirectKey)
                        ClickCheckerAspect.logFromAspect(clickChecker, message.toString())
                        pageKey = redirectKey
                    }
                }
                // A non-null display name overrides whatever key was chosen above, including a
                // redirected one.
                val eventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (eventKeyDisplayName != null) {
                    val message = StringBuilder()
                    message.append("custom event key display page name=")
                    message.append(eventKeyDisplayName)
                    ClickCheckerAspect.logFromAspect(clickChecker, message.toString())
                    pageKey = eventKeyDisplayName
                }
                // Empty strings count as no page: a pageKey of "" gives a null eventPageName, so
                // no event is sent.
                val eventPageName = if (pageKey != null && !TextUtils.isEmpty(pageKey)) {
                    pageKey
                } else {
                    null
                }
                // An event is sent only when there is both a non-empty page name and a resource
                // entry name for the view.
                if (eventPageName != null) {
                    if (viewIdName != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(
                            clickChecker,
                            eventPageName,
                            viewIdName,
                            targetView.logEventName(),
                            targetView.logPosition(),
                            targetView.logValue(),
                            keyword
                        )
                    }
                    val message = StringBuilder()
                    message.append("custom event key display page name=")
                    message.append(pageKey)
                    ClickCheckerAspect.logFromAspect(clickChecker, message.toString())
                }
                val message = StringBuilder()
                message.append("keyword=")
                message.append(keyword)
                ClickCheckerAspect.logFromAspect(clickChecker, message.toString())
                // All logging finishes before the click action runs.
                _onClick(v, proceedingJoinPoint)
            } catch (exception: Exception) {
                val message = StringBuilder()
                message.append("Exception=")
                message.append(exception.message)
                ClickCheckerAspect.logFromAspect(clickChecker, message.toString())
                // A failure during logging, such as getResourceEntryName throwing
                // Resources.NotFoundException for an unknown id, is recorded and the click action
                // still runs.
                _onClick(v, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(clickChecker, "target end==============================")
        }

        /**
         * Builds a join point for each click from the shared static part, with this listener as
         * both this and target and the view as its only argument, then passes it as both the plain
         * and the proceeding join point along with the shared aspect instance.
         */
        override fun onClick(view: View) {
            val joinPoint = Factory.makeJP(clickStaticPart, this, this, view) as ProceedingJoinPoint
            onClick_aroundBody0(
                view,
                joinPoint,
                ClickCheckerAspect.getInstance(),
                joinPoint
            )
        }
    }

    /**
     * Handles the submit button, reading the activity's presenter, amount text and fixedFee flag
     * at the moment of the click.
     */
    class SubmitClickListener(private val activity: BbfuDepositActivity) : View.OnClickListener {
        companion object {
            /**
             * Static join point for this listener class, set up the same way as the fee selector's
             * but held separately.
             */
            private lateinit var clickStaticPart: JoinPoint.StaticPart

            init {
                // Runs once on first use of the companion, before any onClick reads
                // clickStaticPart.
                BbfuDepositActivity.SubmitClickListener.initJoinPoints()
            }

            private fun initJoinPoints() {
                // The strings again describe onClick(View) returning void, and are read back as
                // the signature when looking for annotations.
                val factory = Factory("BbfuDepositActivity.java", BbfuDepositActivity.SubmitClickListener::class.java)
                clickStaticPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.ixberel.media17.modules.bbfu.activity.BbfuDepositActivity\$5",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                    ),
                    209
                )
            }
        }

        private fun _onClick(v: View, joinPoint: JoinPoint) {
            // Returns without doing anything once onDestroy has cleared the presenter.
            val presenter = activity.presenter ?: return
            try {
                // The first argument is true when the fee is not fixed. Example: fixedFee false
                // and text "12.50" call submitBbfu(true, 12.5). A parse failure or an exception
                // from the presenter is logged through LogDog and the click ends without crashing.
                presenter.submitBbfu(!activity.fixedFee, activity.amountInput.text.toString().toDouble())
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }

        // Click-logging advice woven around the click; always runs the original click handler.
        private fun onClick_aroundBody0(v: View, joinPoint: JoinPoint, clickChecker: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(clickChecker, "target start==============================")
            try {
                // Same flow as the fee selector's advice: a null method skips the annotation
                // checks.
                val method = (proceedingJoinPoint.signature as MethodSignature?)?.method
                val targetView = proceedingJoinPoint.args[0] as View
                var pageKey: String? = null
                if (method != null) {
                    // With this annotation the submit runs with no click logging.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        _onClick(v, proceedingJoinPoint)
                        ClickCheckerAspect.logFromAspect(clickChecker, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(clickChecker, "target end==============================")
                        return
                    }
                    // The page key comes from the last path entry, or stays null when the path is
                    // empty.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().path
                        if (!path.isEmpty()) {
                            pageKey = path[path.lastIndex]
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val resIds = method.getAnnotation(DeprecatedGenericLogEventField::class.java)!!.resIds
                        // Listed view ids skip logging and return before the closing log line.
                        if (targetView.id != View.NO_ID && resIds.contains(targetView.id)) {
                            _onClick(v, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(clickChecker, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }
                var viewIdName: String? = null
                // A view without an id is logged as null and no event is sent for it.
                if (targetView.id != View.NO_ID) {
                    viewIdName = targetView.resources.getResourceEntryName(targetView.id)
                    val message = StringBuilder()
                    message.append("viewId=")
                    message.append(viewIdName)
                    ClickCheckerAspect.logFromAspect(clickChecker, message.toString())
                } else {
                    ClickCheckerAspect.logFromAspect(clickChecker, "viewId=" + null)
                }
                // The fallback page key is built from this listener and the submit button.
                if (pageKey == null) {
                    val target = proceedingJoinPoint.target
                    pageKey = GenericLogEventManager.getInstance().buildPageKeyOf(target, targetView)
                }
                val keyword = targetView.logKeyword()
                // A keyword with no page key falls back to the aspect's log event page name.
                if (!keyword.isNullOrEmpty() && pageKey.isNullOrEmpty()) {
                    pageKey = ClickCheckerAspect.getLogEventFrom(clickChecker).getPageName()
                }
                if (pageKey != null) {
                    // A registered redirect replaces the page key.
                    val redirectKey = GenericLogEventManager.getInstance().getPageRedirect(pageKey)
                    if (redirectKey != null) {
                        val message = StringBuilder()
                        message.append("switch event key from page name=")
                        message.append(pageKey)
                        message.append(" to page name=")
                        message.append(redirectKey)
                        ClickCheckerAspect.logFromAspect(clickChecker, message.toString())
                        pageKey = redirectKey
                    }
                }
                // A non-null display name takes priority over every earlier choice.
                val eventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (eventKeyDisplayName != null) {
                    val message = StringBuilder()
                    message.append("custom event key display page name=")
                    message.append(eventKeyDisplayName)
                    ClickCheckerAspect.logFromAspect(clickChecker, message.toString())
                    pageKey = eventKeyDisplayName
                }
                // A null or empty key yields no event page name.
                val eventPageName = if (pageKey != null && !TextUtils.isEmpty(pageKey)) {
                    pageKey
                } else {
                    null
                }
                if (eventPageName != null) {
                    if (viewIdName != null) {
                        // Sent only when both the page name and the view's entry name exist.
                        ClickCheckerAspect.sendGenericLogEventFrom(
                            clickChecker,
                            eventPageName,
                            viewIdName,
                            targetView.logEventName(),
                            targetView.logPosition(),
                            targetView.logValue(),
                            keyword
                        )
                    }
                    val message = StringBuilder()
                    message.append("custom event key display page name=")
                    message.append(pageKey)
                    ClickCheckerAspect.logFromAspect(clickChecker, message.toString())
                }
                val message = StringBuilder()
                message.append("keyword=")
                message.append(keyword)
                ClickCheckerAspect.logFromAspect(clickChecker, message.toString())
                // The submit action runs after the click has been logged.
                _onClick(v, proceedingJoinPoint)
            } catch (exception: Exception) {
                val message = StringBuilder()
                message.append("Exception=")
                message.append(exception.message)
                ClickCheckerAspect.logFromAspect(clickChecker, message.toString())
                // Logging failures are recorded and the submit still runs.
                _onClick(v, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(clickChecker, "target end==============================")
        }

        /**
         * Same join point construction as the other listeners, with this submit listener as this
         * and target.
         */
        override fun onClick(view: View) {
            val joinPoint = Factory.makeJP(clickStaticPart, this, this, view) as ProceedingJoinPoint
            onClick_aroundBody0(
                view,
                joinPoint,
                ClickCheckerAspect.getInstance(),
                joinPoint
            )
        }
    }

    /**
     * Back-arrow handler that closes the screen without setting a result, unlike onSuccess.
     */
    class FinishClickListener(private val activity: BbfuDepositActivity) : View.OnClickListener {
        companion object {
            private lateinit var clickStaticPart: JoinPoint.StaticPart

            init {
                // Initialises this listener's own static join point once, before any click.
                BbfuDepositActivity.FinishClickListener.initJoinPoints()
            }

            private fun initJoinPoints() {
                // The strings describe onClick(View) returning void for this listener class.
                val factory = Factory("BbfuDepositActivity.java", BbfuDepositActivity.FinishClickListener::class.java)
                clickStaticPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.ixberel.media17.modules.bbfu.activity.BbfuDepositActivity\$1",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                    ),
                    89
                )
            }
        }

        private fun _onClick(v: View, joinPoint: JoinPoint) {
            // finish with no result means the caller sees RESULT_CANCELED.
            activity.finish()
        }

        // Click-logging advice woven around the click; always runs the original click handler.
        private fun onClick_aroundBody0(v: View, joinPoint: JoinPoint, clickChecker: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(clickChecker, "target start==============================")
            try {
                // A null method skips annotation checks, as in the other two listeners.
                val method = (proceedingJoinPoint.signature as MethodSignature?)?.method
                val targetView = proceedingJoinPoint.args[0] as View
                var pageKey: String? = null
                if (method != null) {
                    // This annotation makes the back click close the screen without logging.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        _onClick(v, proceedingJoinPoint)
                        ClickCheckerAspect.logFromAspect(clickChecker, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(clickChecker, "target end==============================")
                        return
                    }
                    // The page key is taken from the last path entry when the path is not empty.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().path
                        if (!path.isEmpty()) {
                            pageKey = path[path.lastIndex]
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val resIds = method.getAnnotation(DeprecatedGenericLogEventField::class.java)!!.resIds
                        // Listed ids close the screen without logging and without the closing log
                        // line.
                        if (targetView.id != View.NO_ID && resIds.contains(targetView.id)) {
                            _onClick(v, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(clickChecker, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }
                var viewIdName: String? = null
                // The back arrow's id is looked up by entry name for the event.
                if (targetView.id != View.NO_ID) {
                    viewIdName = targetView.resources.getResourceEntryName(targetView.id)
                    val message = StringBuilder()
                    message.append("viewId=")
                    message.append(viewIdName)
                    ClickCheckerAspect.logFromAspect(clickChecker, message.toString())
                } else {
                    ClickCheckerAspect.logFromAspect(clickChecker, "viewId=" + null)
                }
                // Without an annotation key, the page key is built from this listener and the back
                // arrow.
                if (pageKey == null) {
                    val target = proceedingJoinPoint.target
                    pageKey = GenericLogEventManager.getInstance().buildPageKeyOf(target, targetView)
                }
                val keyword = targetView.logKeyword()
                // A keyword with no page key uses the aspect's log event page name.
                if (!keyword.isNullOrEmpty() && pageKey.isNullOrEmpty()) {
                    pageKey = ClickCheckerAspect.getLogEventFrom(clickChecker).getPageName()
                }
                if (pageKey != null) {
                    // A registered redirect swaps the page key.
                    val redirectKey = GenericLogEventManager.getInstance().getPageRedirect(pageKey)
                    if (redirectKey != null) {
                        val message = StringBuilder()
                        message.append("switch event key from page name=")
                        message.append(pageKey)
                        message.append(" to page name=")
                        message.append(redirectKey)
                        ClickCheckerAspect.logFromAspect(clickChecker, message.toString())
                        pageKey = redirectKey
                    }
                }
                // A display name from the manager overrides the key.
                val eventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (eventKeyDisplayName != null) {
                    val message = StringBuilder()
                    message.append("custom event key display page name=")
                    message.append(eventKeyDisplayName)
                    ClickCheckerAspect.logFromAspect(clickChecker, message.toString())
                    pageKey = eventKeyDisplayName
                }
                // Only a non-empty key becomes an event page name.
                val eventPageName = if (pageKey != null && !TextUtils.isEmpty(pageKey)) {
                    pageKey
                } else {
                    null
                }
                // An event needs both a page name and the view's entry name.
                if (eventPageName != null) {
                    if (viewIdName != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(
                            clickChecker,
                            eventPageName,
                            viewIdName,
                            targetView.logEventName(),
                            targetView.logPosition(),
                            targetView.logValue(),
                            keyword
                        )
                    }
                    val message = StringBuilder()
                    message.append("custom event key display page name=")
                    message.append(pageKey)
                    ClickCheckerAspect.logFromAspect(clickChecker, message.toString())
                }
                val message = StringBuilder()
                message.append("keyword=")
                message.append(keyword)
                ClickCheckerAspect.logFromAspect(clickChecker, message.toString())
                // The screen closes only after logging is done.
                _onClick(v, proceedingJoinPoint)
            } catch (exception: Exception) {
                val message = StringBuilder()
                message.append("Exception=")
                message.append(exception.message)
                ClickCheckerAspect.logFromAspect(clickChecker, message.toString())
                // A logging failure is recorded and the screen still closes.
                _onClick(v, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(clickChecker, "target end==============================")
        }

        /**
         * Builds the join point with this back listener as this and target and the back arrow as
         * the argument.
         */
        override fun onClick(view: View) {
            val joinPoint = Factory.makeJP(clickStaticPart, this, this, view) as ProceedingJoinPoint
            onClick_aroundBody0(
                view,
                joinPoint,
                ClickCheckerAspect.getInstance(),
                joinPoint
            )
        }
    }
}
