/*
 * Writes the contents of an OverviewIncomeModel into RevenueActivity's views when the overview
 * income callback fires. onOverviewIncome fills up to five recent-day rows with a label, points
 * and stream duration, then this month's totals and last month's rank. It then shows or hides the
 * bbfu sections. When bbfu info is present it installs a click listener whose traceBbfuClickAround
 * runs the same ClickCheckerAspect annotation and event-key logic as the other revenue listeners
 * before showing the bbfu info dialog. The deposit entry, shown only to unverified users when the
 * model enables it, opens BbfuDepositActivity for a result.
 */
package com.ixberel.media17

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogContent
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogParams
import com.fenvolor.core.logevent.generic.extensions.getLogPosition
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.generic.aspect.ClickCheckerAspect.Companion.logFromAspect
import com.ixberel.media17.generic.aspect.ClickCheckerAspect.Companion.sendGenericLogEventFrom
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.OverviewIncomeModel
import com.ixberel.media17.modules.bbfu.activity.BbfuDepositActivity
import com.ixberel.media17.modules.setting.Setting
import java.lang.reflect.Method
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Holds only the activity; all state it changes lives on that activity's views.
 */
internal class RevenueActivityOverviewIncomeCallback(private val activity: RevenueActivity) : ApiManager.GetOverviewIncome {

    override fun onOverviewIncome(isSuccess:Boolean, model: OverviewIncomeModel) {
        // This pattern formats the day labels of rows 1 to 4 as year-month-day.
        val dateFormat: DateFormat =
            SimpleDateFormat("yyyy-MM-dd")
        val isEnabled: Boolean =
            AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.BABY_COIN)
        // Only when the BABY_COIN feature is off does the number of recent days decide the bind
        // PayPal button: any entry shows it, none hides it; with the feature on, the button's
        // visibility is left unchanged.
        if (!isEnabled) {
            if (model.getRecentDays().size > 0) {
                activity.bindPaypalButton.visibility = View.VISIBLE
            } else {
                activity.bindPaypalButton.visibility = View.GONE
            }
        }
        // The pattern groups digits by thousands and keeps up to four fraction digits, e.g. in a
        // locale with comma grouping 1234567.891 formats as 1,234,567.891 and 12.0 as 12.
        val decimalFormat: NumberFormat =
            DecimalFormat("###,###,###.####")

        // Only indices 0 to 4 are written, so entries past the fifth are ignored; when fewer than
        // five arrive, the later rows keep whatever text and visibility they already had.
        for (i in model.getRecentDays().indices) {
            if (i == 0) {
                // Row 0's label comes from Singleton.formatBirthdayNow() rather than from
                // dateFormat, while its points and duration come from the first entry.
                activity.guardianCoins.text = Singleton.formatBirthdayNow()
                activity.paypalLayout0.text = decimalFormat.format(
                    model.getRecentDays().get(0).getPoint()
                )
                activity.monthlyGift.text = activity.formatDuration(
                    model.getRecentDays().get(0).getStreamDuration()
                )
            } else if (i == 1) {
                // Rows 1 to 4 label themselves with the current date minus the row index in days,
                // e.g. row 3 shows the date three days before now; the label comes from the device
                // clock, not from the model.
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DATE, -1)
                val data = calendar.time
                activity.paidGuardPorfit.text = dateFormat.format(data)
                // Each of rows 1 to 4 also makes one extra view visible, only when that entry
                // exists.
                activity.diamond.visibility = View.VISIBLE
                activity.coinLayout2.text = decimalFormat.format(
                    model.getRecentDays().get(1).getPoint()
                )
                activity.paypalHintTwo.text = activity.formatDuration(
                    model.getRecentDays().get(1).getStreamDuration()
                )
            } else if (i == 2) {
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DATE, -2)
                val data = calendar.time
                activity.guardPaid.text = dateFormat.format(data)
                activity.diamondText.visibility = View.VISIBLE
                activity.paidRevenue.text = decimalFormat.format(
                    model.getRecentDays().get(2).getPoint()
                )
                activity.guardRank.text = activity.formatDuration(
                    model.getRecentDays().get(2).getStreamDuration()
                )
            } else if (i == 3) {
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DATE, -3)
                val data = calendar.time
                activity.guardPorfitValue.text = dateFormat.format(data)
                activity.diamondLayout.visibility = View.VISIBLE
                activity.paidGuardPorfitValue.text = decimalFormat.format(
                    model.getRecentDays().get(3).getPoint()
                )
                activity.paidGemValue.text = activity.formatDuration(
                    model.getRecentDays().get(3).getStreamDuration()
                )
            } else if (i == 4) {
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DATE, -4)
                val data = calendar.time
                activity.gemReceived.text = dateFormat.format(data)
                activity.creatorcoinLayout.visibility = View.VISIBLE
                activity.paypalHintOne.text = decimalFormat.format(
                    model.getRecentDays().get(4).getPoint()
                )
                activity.paidWithdraw.text = activity.formatDuration(
                    model.getRecentDays().get(4).getStreamDuration()
                )
            }
        }
        // This month's points and duration and last month's rank are written regardless of how
        // many recent days came back.
        activity.payoutSetting.text = decimalFormat.format(model.getThisMonth().getPoint())
        activity.creatorcoins.text =
            activity.formatDuration(model.getThisMonth().getStreamDuration())
        activity.monthFilterButtonThree.text = model.getLastMonthRank()

        // The let block ends with setOnClickListener, which returns Unit, so the run branch that
        // hides coinToCashLayout executes only when getBbfuInfo() is null.
        model.getBbfuInfo()?.let { bbfu ->
            activity.pendingHintText.setText(
                decimalFormat.format(bbfu.activeRevenue) + " USD"
            )

            // Each of the four amounts uses the same pattern with a USD suffix, e.g. 1500.25
            // becomes 1,500.25 USD.
            activity.hintText.setText(
                decimalFormat.format(bbfu.billedRevenue) + " USD"
            )

            activity.bindPaypalText.setText(
                decimalFormat.format(bbfu.verifiedRevenue) + " USD"
            )

            activity.diamondHintText.setText(
                decimalFormat.format(bbfu.bbfuAmount) + " USD"
            )

            // The layout is shown and the member benefits listener installed only when bbfu info
            // is present.
            activity.coinToCashLayout.visibility = View.VISIBLE
            activity.memberBenefitsLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v:View) {
                    // Inside the anonymous listener, this is the listener object, so it becomes
                    // both this and target of the join point; the static part is created lazily on
                    // the first click.
                    val joinPoint = Factory.makeJP(showBbfuInfoClickPointcut, this, this, v)
                    traceBbfuClickAround(v, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
                }

                // Woven click-logging advice: logs the click event, then runs the original click handler.
                private fun traceBbfuClickAround(
                    view: View,
                    joinPoint: JoinPoint,
                    clickCheckerAspect: ClickCheckerAspect,
                    proceedingJoinPoint: ProceedingJoinPoint,
                ) {
                    logFromAspect(clickCheckerAspect, "target start==============================")
                    try {
                        // When no method is obtained from the signature, the annotation checks are
                        // skipped and the key comes from getCurrentPageName.
                        val methodSignature: MethodSignature? = proceedingJoinPoint.signature as MethodSignature?
                        val view = proceedingJoinPoint.args[0] as View
                        var eventKey: String? = null
                        val method: Method? = methodSignature?.method
                        if (method != null) {
                            val deprecatedGenericLogEvent: Boolean = method.isAnnotationPresent(
                                    DeprecatedGenericLogEvent::class.java
                                )
                            // DeprecatedGenericLogEvent shows the dialog and returns before any
                            // event key is resolved or sent.
                            if (deprecatedGenericLogEvent) {
                                showDialog(view, joinPoint)
                                logFromAspect(
                                    clickCheckerAspect,
                                    "DeprecatedGenericLogEvent method=" + method.name + " is return"
                                )
                                logFromAspect(clickCheckerAspect, "target end==============================")
                                return
                            }
                            val genericLogEventCurrentPage: Boolean = method.isAnnotationPresent(
                                    GenericLogEventCurrentPage::class.java
                                )
                            // The last entry of the manager's page path becomes the key, e.g.
                            // [list, detail] gives detail; an empty path leaves it null.
                            if (genericLogEventCurrentPage) {
                                val currentPageKeyPath: List<String> = GenericLogEventManager.getInstance().path
                                eventKey = if (currentPageKeyPath.isNotEmpty()) currentPageKeyPath[currentPageKeyPath.size - 1] else null
                            } else {
                                val deprecatedGenericLogEventField: Boolean = method.isAnnotationPresent(
                                        DeprecatedGenericLogEventField::class.java
                                    )
                                if (deprecatedGenericLogEventField) {
                                    val annotation: DeprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                    // Only a view with a real id listed in resIds skips logging;
                                    // the dialog still opens.
                                    if (view.id != View.NO_ID && annotation.resIds.contains(view.id)) {
                                        showDialog(view, joinPoint)
                                        logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                        return
                                    }
                                }
                            }
                        }

                        // A view without an id gets a null viewId, which blocks sending but not
                        // key resolution.
                        val viewId: String? = if (view.id != View.NO_ID) {
                            view.resources.getResourceEntryName(view.id)
                                .also { logFromAspect(clickCheckerAspect, "viewId=$it") }
                        } else {
                            logFromAspect(clickCheckerAspect, "viewId=" + null)
                            null
                        }
                        if (eventKey == null) {
                            eventKey = GenericLogEventManager.getInstance()
                                .getCurrentPageName(proceedingJoinPoint.getTarget(), view, false)
                        }
                        val extra: String? = getLogKeyword(view)
                        // A non-empty log keyword with no key takes the page name of the aspect's
                        // current log event.
                        if (!extra.isNullOrEmpty() && (eventKey == null || eventKey.isEmpty())) {
                            eventKey = ClickCheckerAspect.getLogEventFrom(clickCheckerAspect).pageName
                        }
                        // A redirect found for a non-null key replaces it.
                        if (eventKey != null) {
                            val pageRedirect: String? =
                                GenericLogEventManager.getInstance().getPageRedirect(eventKey)
                            if (pageRedirect != null) {
                                logFromAspect(
                                    clickCheckerAspect,
                                    "switch event key from page name=$eventKey to page name=$pageRedirect"
                                )
                                eventKey = pageRedirect
                            }
                        }
                        val eventKeyDisplayName: String? =
                            GenericLogEventManager.getInstance().getEventKeyDisplayName()
                        // A non-null display name replaces whatever key was chosen, even a null
                        // one.
                        if (eventKeyDisplayName != null) {
                            logFromAspect(
                                clickCheckerAspect,
                                "custom event key display page name=$eventKeyDisplayName"
                            )
                            eventKey = eventKeyDisplayName
                        }
                        if (eventKey != null) {
                            // Blank keys become null so nothing is sent under an empty page name.
                            val eventContent: String? =
                                if (TextUtils.isEmpty(eventKey)) null else eventKey
                            if (eventContent != null) {
                                // Both a key and a view id are needed to send; content, position,
                                // params and keyword come from the view's log extensions.
                                if (viewId != null) {
                                    sendGenericLogEventFrom(
                                        clickCheckerAspect,
                                        eventContent,
                                        viewId,
                                        getLogContent(view),
                                        getLogPosition(view),
                                        getLogParams(view),
                                        extra
                                    )
                                }
                                logFromAspect(
                                    clickCheckerAspect,
                                    "custom event key display page name=" + eventKey as String
                                )
                            }
                        }
                        logFromAspect(clickCheckerAspect, "keyword=$extra")
                        showDialog(view, joinPoint)
                    } catch (e:Exception) {
                        logFromAspect(clickCheckerAspect, "Exception=" + e.message)
                        // On any exception the message is logged and the dialog is still shown;
                        // here view is the method parameter, since the one read from args lives
                        // inside the try.
                        showDialog(view, joinPoint)
                    }
                    logFromAspect(clickCheckerAspect, "target end==============================")
                }

                // The arguments are not read; the dialog is shown for the callback's activity.
                private fun showDialog(view: View, joinPoint: JoinPoint) {
                    DialogLogic.getInstance().showBbfuInfoDialog(activity)
                }
            })
        } ?: run {
            activity.coinToCashLayout.visibility = View.GONE
        }
       // takeIf turns a false flag into null, so the run branch hides guardQrCode; when the flag
       // is true the let block yields Unit and run is skipped.
       model.isBbfuEntryEnable.takeIf { it }?.let {
            val isUserVerified = Setting.getUserSetting().isUserVerified()
            // A verified user does not see the deposit entry; an unverified user sees it, and
            // tapping it opens the deposit screen.
            if (isUserVerified) {
                activity.guardQrCode.visibility = View.GONE
            } else {
                activity.guardQrCode.visibility = View.VISIBLE
                activity.guardQrCode.setOnClickListener{startDeposit(it)}
            }
        } ?: run{
            activity.guardQrCode.visibility = View.GONE
        }
    }

    /**
     * The view argument is not read; the intent targets BbfuDepositActivity explicitly and is
     * started for a result with request code 1000.
     */
    private fun startDeposit(view: View) {

        val intent = Intent()
        intent.setClass(activity, BbfuDepositActivity::class.java)

        activity.startActivityForResult(intent, 1000)
    }

    companion object {
        /**
         * by lazy builds the static part on first access and reuses it for every later click and
         * every instance of this callback.
         */
        private val showBbfuInfoClickPointcut by lazy  {
            val factory: Factory = Factory("RevenueActivity.java", RevenueActivityOverviewIncomeCallback::class.java)
            factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.RevenueActivity\$13\$1", "android.view.View", "v", "", "void"),
                431
            )
        }

    }
}
