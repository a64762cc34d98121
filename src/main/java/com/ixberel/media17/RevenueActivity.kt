/*
 * Shows a revenue summary screen and sends a generic log event for each tracked click. onCreate
 * binds the views and fills them from Setting.getAppSetting(): this month's points and stream
 * duration, last month's rank, last month's paid revenue multiplied by the currency rate, and last
 * month's points. It then hides everything but the balance and income rows. onResume, and a
 * successful return from request 1000, ask AppLogic to refetch overview income with callback
 * objects. The two nested listener classes route each click through ClickCheckerAspect logic that
 * works out a page name and sends the event before the click action runs.
 */
package com.ixberel.media17

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogParams
import com.fenvolor.core.logevent.generic.extensions.getLogTitle
import com.fenvolor.core.logevent.generic.extensions.getLogType
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.PageDurationModel
import com.ixberel.media17.modules.setting.Setting
import java.lang.reflect.Method
import java.text.DecimalFormat
import java.text.Format
import java.util.Calendar
import java.util.GregorianCalendar
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

@GenericLogEventPage(page = "Profile_MyRevenue")
open class RevenueActivity : BaseActivity() {

     /**
      * Views found by id in onCreate. Reading any of them before its findViewById assignment
      * throws UninitializedPropertyAccessException.
      */
     lateinit var paidGemValue: TextView
     lateinit var paypalHintTwo: TextView
     lateinit var coinLayout2: TextView
     lateinit var payoutSetting: TextView
     lateinit var bindPaypalButton: TextView
     private lateinit var coinLayout: LinearLayout
     lateinit var purchase: LinearLayout
     private lateinit var paymentInfo: LinearLayout
     lateinit var guardQrCode: LinearLayout
     private lateinit var coinToCash: TextView
     lateinit var creatorcoins: TextView
     private lateinit var info: TextView
     lateinit var monthFilterButtonThree: TextView
     private lateinit var paidGem: TextView
     lateinit var pendingHintText: TextView
     private lateinit var paypal: TextView
     lateinit var guardPaid: TextView
     lateinit var paidRevenue: TextView
     lateinit var hintText: TextView
     private lateinit var gem: TextView
     lateinit var bindPaypalText: TextView
     private lateinit var sendGem: TextView
     lateinit var diamondHintText: TextView
     private lateinit var guardPorfit: TextView
     lateinit var memberBenefitsLayout: TextView
     lateinit var guardianCoins: TextView
     private lateinit var paypalHintThree: TextView
     private lateinit var cashOutLayout: TextView
     private lateinit var withdrawFeeHintText: TextView
     private lateinit var netIncomeHintText: TextView
     private lateinit var exchangeRateText: TextView
     private lateinit var revenueUsdText: TextView
     lateinit var paidGuardPorfit: TextView
     lateinit var guardPorfitValue: TextView
     lateinit var paidGuardPorfitValue: TextView
     lateinit var guardRank: TextView
     lateinit var paidWithdraw: TextView
     private lateinit var usdEquivalentText: TextView
     private lateinit var balanceRowLayout: RelativeLayout
     private lateinit var balanceHintText: TextView
     private lateinit var incomeValueText: TextView
     private lateinit var regionHintText: TextView
     lateinit var diamond: RelativeLayout
     lateinit var diamondText: RelativeLayout
     lateinit var diamondLayout: RelativeLayout
     lateinit var creatorcoinLayout: RelativeLayout
     lateinit var coinToCashLayout: RelativeLayout

     /**
      * Day-of-month and time snapshots. currentDurationModel is filled in onCreate and
      * destroyDurationModel in onDestroy, each with a fresh PageDurationModel.
      */
     private lateinit var currentDurationModel: PageDurationModel
     private lateinit var destroyDurationModel: PageDurationModel

     private lateinit var hiddenLayout: LinearLayout
     private lateinit var paidOut: TextView
     lateinit var gemReceived: TextView
     lateinit var paypalHintOne: TextView
     lateinit var paypalLayout0: TextView
     lateinit var monthlyGift: TextView

     /**
      * Holds this same instance. BackClickListener finishes the activity through this reference.
      */
     var activityRef: RevenueActivity = this
     var hasLoaded: Boolean = false

     /**
      * Reduces the screen to balance and income, hiding the cash-out, fee, pending, exchange and
      * bind views; the point conversion entry stays. This method only ever makes the balance row visible, and only when the feature
      * flag is on. Otherwise the row keeps the visibility set in the layout.
      */
     private fun showBalanceOnlyLayout() {
          this.paypalHintThree.setVisibility(View.GONE)
          this.cashOutLayout.setVisibility(View.GONE)
          this.withdrawFeeHintText.setVisibility(View.GONE)
          this.pendingHintText.setVisibility(View.GONE)
          this.netIncomeHintText.setVisibility(View.GONE)
          this.pendingHintText.setVisibility(View.GONE)
          this.hintText.setVisibility(View.GONE)
          // These two views are always made visible here, unlike the balance row below, so the
          // income value shows whatever the feature flag says.
          this.balanceHintText.setVisibility(View.VISIBLE)
          this.incomeValueText.setVisibility(View.VISIBLE)
          this.revenueUsdText.setVisibility(View.GONE)
          this.exchangeRateText.setVisibility(View.GONE)
          this.bindPaypalButton.setVisibility(View.GONE)
          // When the flag is off, no branch touches balanceRowLayout, so it keeps the visibility
          // from the inflated layout.
          if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.SHOW_REVENUE_BALANCE_BEFORE_2019)) {
               this.balanceRowLayout.setVisibility(View.VISIBLE)
          }
          // This only replaces the hint's text. Its visibility is not changed here in either case.
          if (Setting.getUserSetting().shouldShowRegionHint()) {
               this.regionHintText.setText(this.getString(2131891994))
          }
     }

     /**
      * Splits a second count into hours, minutes and seconds without padding. For example, 3725
      * gives 3725 / 3600 = 1 hour and a remainder of 125, which is 2 minutes and 5 seconds, so the
      * result is "1H 2M 5S".
      */
     fun formatDuration(seconds: Long): String {
          // Long division truncates toward zero, so a negative input gives negative parts: -61
          // gives "0H -1M -1S". Hours above Int range wrap when toInt() is applied.
          val hrs = (seconds / 3600L).toInt()
          val remainder = seconds % 3600L
          val min = (remainder / 60L).toInt()
          val sec = (remainder % 60L).toInt()
          return hrs.toString() + "H " + min + "M " + sec + "S"
     }

     /**
      * Sets the title text and shows two icons with click listeners. It reads only views found
      * here and none of the lateinit fields, so onCreate can call it before binding them.
      */
     private fun initTitleBar() {
          (this.findViewById<TextView>(2131302059)).setText(this.getString(2131891941))
          val imageView = this.findViewById<ImageView>(2131298779)
          imageView.setImageResource(2131231673)
          imageView.setVisibility(View.VISIBLE)
          // The back icon's listener finishes this activity after its click has been logged.
          imageView.setOnClickListener(BackClickListener(this))
          val imageView2 = this.findViewById<ImageView>(2131298808)
          imageView2.setImageResource(2131232820)
          imageView2.setVisibility(View.VISIBLE)
          // The second icon gets a help listener that takes this activity as its argument.
          imageView2.setOnClickListener(RevenueActivityHelpClickListener(this))
     }

     /**
      * Must run after bindPaypalButton is assigned in onCreate. showBalanceOnlyLayout later sets
      * that same button to GONE, but the listener stays attached.
      */
     private fun setupClickListeners() {
          this.bindPaypalButton.setOnClickListener(RevenueActivityDetailToggleClickListener(this))
     }

     /**
      * Handles results from activities this screen started.
      */
     protected override fun onActivityResult(
          requestCode: Int,
          resultCode: Int,
          data: Intent?
     ) {
          super.onActivityResult(requestCode, resultCode, data)
          // Acts only for request code 1000 with RESULT_OK (-1). Other codes, and cancelled
          // results, are passed to super and nothing else happens.
          if (requestCode == 1000 && resultCode == -1) {
               // A result dialog is shown first, with two string resources, and then the income
               // data is refetched.
               DialogLogic.getInstance()
                    .showResultDialog(
                         this,
                         true,
                         this.getString(2131888112),
                         this.getString(2131888111)
                    )
               // This uses a different callback class from the one in onResume, so the success
               // path and the resume path can handle the refreshed data differently.
               AppLogic.getInstance().fetchOverviewIncome(
                    this,
                    RevenueActivityBbfuEntry(this)
               )
          }
     }

     /**
      * Order matters here. The layout is set first, then the views are bound, listeners and texts
      * are applied, and showBalanceOnlyLayout runs last because it reads many of the bound fields.
      */
     protected override fun onCreate(bundle: Bundle?) {
          super.onCreate(bundle)
          // Must come before any findViewById call. Without it every lookup returns null, and the
          // non-null assignments fail.
          this.setContentView(2131494402)
          this.initTitleBar()
          this.bindPaypalButton = this.findViewById<TextView>(2131302822)
          this.coinToCash = this.findViewById<TextView>(2131300041)
          this.info = this.findViewById<TextView>(2131300097)
          this.paidGem = this.findViewById<TextView>(2131300603)
          this.paymentInfo = this.findViewById<LinearLayout>(2131296358)
          this.paypal = this.findViewById<TextView>(2131299724)
          this.gem = this.findViewById<TextView>(2131300618)
          this.sendGem = this.findViewById<TextView>(2131298389)
          this.coinLayout = this.findViewById<LinearLayout>(2131300557)
          this.purchase = this.findViewById<LinearLayout>(2131301103)
          this.hiddenLayout = this.findViewById<LinearLayout>(2131301404)
          // The local keeps the looked-up view so its paint can be changed before the field is
          // used for the listener.
          val paidOut = this.findViewById<TextView>(2131300396)
          this.paidOut = paidOut
          // Flag 8 is Paint.UNDERLINE_TEXT_FLAG. setFlags replaces the paint's whole flag set with
          // this single value rather than adding to it.
          paidOut.getPaint().setFlags(8)
          // Clicking the underlined text opens an external agreement page after the click is
          // logged.
          this.paidOut.setOnClickListener(PaypalAgreementClickListener(this))
          this.guardPorfit = this.findViewById<TextView>(2131302839)
          this.guardianCoins = this.findViewById<TextView>(2131302862)
          this.paidGuardPorfit = this.findViewById<TextView>(2131302863)
          this.guardPaid = this.findViewById<TextView>(2131302864)
          this.guardPorfitValue = this.findViewById<TextView>(2131302865)
          this.gemReceived = this.findViewById<TextView>(2131302866)
          this.paypalLayout0 = this.findViewById<TextView>(2131302084)
          this.coinLayout2 = this.findViewById<TextView>(2131302085)
          this.paidRevenue = this.findViewById<TextView>(2131302086)
          this.paidGuardPorfitValue = this.findViewById<TextView>(2131302087)
          this.paypalHintOne = this.findViewById<TextView>(2131302088)
          this.monthlyGift = this.findViewById<TextView>(2131302094)
          this.paypalHintTwo = this.findViewById<TextView>(2131302095)
          this.guardRank = this.findViewById<TextView>(2131302096)
          this.paidGemValue = this.findViewById<TextView>(2131302097)
          this.paidWithdraw = this.findViewById<TextView>(2131302098)
          this.diamond = this.findViewById<RelativeLayout>(2131301104)
          this.diamondText = this.findViewById<RelativeLayout>(2131301105)
          this.diamondLayout = this.findViewById<RelativeLayout>(2131301106)
          this.creatorcoinLayout = this.findViewById<RelativeLayout>(2131301107)
          this.payoutSetting = this.findViewById<TextView>(2131300035)
          this.creatorcoins = this.findViewById<TextView>(2131300038)
          this.monthFilterButtonThree = this.findViewById<TextView>(2131299252)
          this.coinToCashLayout = this.findViewById<RelativeLayout>(2131296718)
          this.pendingHintText = this.findViewById<TextView>(2131296426)
          this.hintText = this.findViewById<TextView>(2131296735)
          this.bindPaypalText = this.findViewById<TextView>(2131303006)
          this.diamondHintText = this.findViewById<TextView>(2131296706)
          this.memberBenefitsLayout = this.findViewById<TextView>(2131296717)
          this.guardQrCode = this.findViewById<LinearLayout>(2131296708)
          this.paypalHintThree = this.findViewById<TextView>(2131300037)
          this.cashOutLayout = this.findViewById<TextView>(2131301108)
          this.withdrawFeeHintText = this.findViewById<TextView>(2131296427)
          this.netIncomeHintText = this.findViewById<TextView>(2131296736)
          this.revenueUsdText = this.findViewById<TextView>(2131299261)
          this.exchangeRateText = this.findViewById<TextView>(2131299264)
          this.balanceRowLayout = this.findViewById<RelativeLayout>(2131299263)
          this.usdEquivalentText = this.findViewById<TextView>(2131299266)
          this.balanceHintText = this.findViewById<TextView>(2131299251)
          this.incomeValueText = this.findViewById<TextView>(2131299250)
          this.regionHintText = this.findViewById<TextView>(2131301102)
          // Hidden at start. No step in this class makes hiddenLayout visible again.
          this.hiddenLayout.setVisibility(View.GONE)
          // Records when the screen was created. The current day, hour, minute and second are
          // filled in right away.
          this.currentDurationModel = PageDurationModel()
          this.fillDurationModel(currentDurationModel)
          // The currency code is read once and added after both converted revenue texts.
          val currencyCode = Singleton.getInstance().getCurrencyCode()
          // Each tappable view gets its own listener object holding this activity.
          this.coinToCash.setOnClickListener(RevenueActivityRevenueMonthClickListener(this))
          this.info.setOnClickListener(RevenueActivityPresentBoardClickListener(this))
          this.paidGem.setOnClickListener(RevenuePostClickListener(this))
          this.paypal.setOnClickListener(RevenueLiveClickListener(this))
          this.paymentInfo.setOnClickListener(PaymentInfoClickListener(this))
          this.gem.setOnClickListener(RevenueActivity7(this))
          this.sendGem.setOnClickListener(RevenueActivity8(this))
          this.coinLayout.setOnClickListener(RevenueActivity9(this))
          // Grouping by thousands with up to four fraction digits and no trailing zeros. For
          // example, 1234567.5 becomes "1,234,567.5" with the default locale's separators.
          val decimalFormat: Format = DecimalFormat("###,###,###.####")
          // The points are converted to Double before formatting, so DecimalFormat applies the
          // fraction rules above.
          val balanceValue = Setting.getAppSetting().thisMonthPoint
          this.payoutSetting.setText(decimalFormat.format(balanceValue.toDouble()))
          val watchDuration = Setting.getAppSetting().thisMonthStreamDuration
          // The stream duration is treated as seconds by formatDuration.
          this.creatorcoins.setText(this.formatDuration(watchDuration))
          val rank = Setting.getAppSetting().lastMonthRank
          // The rank is shown as plain digits with no grouping.
          this.monthFilterButtonThree.setText(rank.toString())
          // Last month's paid revenue is multiplied by the currency rate from Singleton. For
          // example, revenue 10 at rate 0.5 gives 5.0, shown as "5.0000" followed by a space and
          // the currency code.
          val revenueUsd = Setting.getAppSetting().lastMonthPaidRevenue
          // A one-slot array carries the product into the vararg format call. It is filled before
          // requireNoNulls, so that check passes.
          val array = arrayOfNulls<Any>(1)
          val revenue = revenueUsd.toDouble()
          array[0] = Singleton.getInstance().getCurrencyRate() * revenue
          this.revenueUsdText.setText(StringCompact.format2("%.4f", *array.requireNoNulls()) + " " + currencyCode)
          // Computes the same product a second time (revenue times rate), so usdEquivalentText
          // always shows the same string as revenueUsdText.
          this.usdEquivalentText.setText(StringCompact.format2(
               "%.4f",
               revenue * Singleton.getInstance().getCurrencyRate()
          ) + " " + currencyCode)
          val incomeValue = Setting.getAppSetting().lastMonthPoint
          this.incomeValueText.setText(decimalFormat.format(incomeValue.toDouble()))
          // Runs after bindPaypalButton has been assigned.
          this.setupClickListeners()
          // Runs last, so its visibility changes override anything set above. It needs every field
          // it touches to be bound already.
          this.showBalanceOnlyLayout()
     }

     /**
      * The end snapshot is taken before super.onDestroy(), while the activity is still alive.
      */
     public override fun onDestroy() {
          this.destroyDurationModel = PageDurationModel()
          this.fillDurationModel(destroyDurationModel)
          super.onDestroy()
     }

     public override fun onPause() {
          super.onPause()
     }

     /**
      * Runs after every onCreate and on each return to the screen, so the overview income and
      * revenue reports are refetched each time the screen becomes visible.
      */
     public override fun onResume() {
          super.onResume()
          // A new callback object is made on each resume and passed with this activity to the
          // fetch.
          val resumeOverviewIncomeListener = RevenueActivityOverviewIncomeCallback(this)
          AppLogic.getInstance().fetchOverviewIncome(this, resumeOverviewIncomeListener)
          AppLogic.getInstance().fetchRevenueReports()
     }

     protected override fun onStart() {
          super.onStart()
     }

     protected override fun onStop() {
          super.onStop()
     }

     /**
      * Writes the current day of the month and time of day into the given model, using the
      * device's default time zone through GregorianCalendar.
      */
     fun fillDurationModel(pageDurationModel: PageDurationModel) {
          val calendar: Calendar = GregorianCalendar()
          // Calendar field constants: 5 is DAY_OF_MONTH, 11 is HOUR_OF_DAY, 12 is MINUTE and 13 is
          // SECOND. HOUR_OF_DAY is the 24-hour field (0 to 23), so 1 AM and 1 PM record
          // different hours. Month and year are not recorded.
          pageDurationModel.setDay(calendar.get(5))
          pageDurationModel.setHour(calendar.get(11))
          pageDurationModel.setMinute(calendar.get(12))
          pageDurationModel.setSecond(calendar.get(13))
     }

     /**
      * Builds the settings page address with the app's locale tag as the lang parameter. Only
      * PRODUCTION selects the first host. Null, and every other state, gets the staging host.
      */
     fun getPaypalUrl(serverStateType: Constants.ServerStateType?): String {
          if (serverStateType == Constants.ServerStateType.PRODUCTION) {
               return "https://service.example/setting/paypal?who=&lang=" +
                    AppLogic.getInstance().getLocaleTag(Story17Application.getGlobalApplication())
          }
          return "https://staging.service.example/setting/paypal?who=&lang=" +
               AppLogic.getInstance().getLocaleTag(Story17Application.getGlobalApplication())
     }

     /**
      * Listener for the title bar's back icon. onClick builds an AspectJ join point and passes it
      * to the click advice, which logs the event and then runs onClickBody.
      */
     protected class BackClickListener(
          private val activity: RevenueActivity
     ) : View.OnClickListener {
          override fun onClick(view: View?) {
               // The same listener is passed as both the this object and the target, and the
               // clicked view is the single argument. The advice reads that argument back as
               // args[0].
               val joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view)
               handleClickAspect(this, view, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
          }

          companion object {
               /**
                * Built once when the companion object is initialized, then shared by every click
                * on any instance.
                */
               private val joinPointStaticPart: JoinPoint.StaticPart = createStaticPart()

               private fun createStaticPart(): JoinPoint.StaticPart {
                    val factory = Factory("RevenueActivity.java", BackClickListener::class.java)
                    // Describes a public (modifier "1") onClick(View) method returning void. The
                    // advice gets this method by reflection and checks it for log annotations.
                    return factory.makeSJP(
                         "method-execution",
                         factory.makeMethodSig(
                              "1",
                              "onClick",
                              "com.ixberel.media17.RevenueActivity\$10",
                              "android.view.View",
                              "v",
                              "",
                              "void"
                         ),
                         305
                    )
               }

               private fun onClickBody(
                    listener: BackClickListener,
                    view: View?,
                    joinPoint: JoinPoint
               ) {
                    // Finishes the activity through activityRef, which points to the same instance
                    // that created this listener.
                    listener.activity.activityRef.finish()
               }

               // Click advice of ClickCheckerAspect: logs the click event for the page, then runs the click body.
               private fun handleClickAspect(
                    listener: BackClickListener,
                    view: View?,
                    joinPoint: JoinPoint,
                    aspect: ClickCheckerAspect,
                    proceedingJoinPoint: ProceedingJoinPoint
               ) {
                    // Every path below runs onClickBody exactly once when the try finishes
                    // normally. Logging never stops the click action.
                    ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
                    try {
                         // The method signature is nullable. When it is null, every annotation
                         // check is skipped and the flow goes straight to page name resolution.
                         val signature = proceedingJoinPoint.signature as MethodSignature?
                         val clickedView = proceedingJoinPoint.args[0] as View
                         // Starts as null. It is replaced, in order, by the path entry, the
                         // resolved page name, the aspect's fallback, a redirect and a
                         // display-name override.
                         var pageName: Any? = null
                         if (signature != null) {
                              val method: Method? = signature.method
                              if (method != null) {
                                   // A method marked with this annotation runs its body and
                                   // returns at once. No event is sent, and "target end" is logged
                                   // here because the normal ending is skipped.
                                   if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                                        onClickBody(listener, view, proceedingJoinPoint)
                                        ClickCheckerAspect.logFromAspect(
                                             aspect,
                                             "DeprecatedGenericLogEvent method=" + method.name + " is return"
                                        )
                                        ClickCheckerAspect.logFromAspect(
                                             aspect,
                                             "target end=============================="
                                        )
                                        return
                                   }
                                   // The current page is taken as the last entry of the manager's
                                   // path. An empty path leaves the name null, so resolvePageName
                                   // fills it in below.
                                   if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                                        val path: List<String> = GenericLogEventManager.getInstance().getPath()
                                        if (path.isNotEmpty()) {
                                             pageName = path.last()
                                        }
                                   } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                                        // When the clicked id is in the annotation's resIds, the
                                        // body runs and the method returns with no event and no
                                        // "target end" log. Views with no id (-1) never match.
                                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                        if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                             onClickBody(listener, view, proceedingJoinPoint)
                                             ClickCheckerAspect.logFromAspect(
                                                  aspect,
                                                  "DeprecatedGenericLogEventField method=" + method.name + " is return"
                                             )
                                             return
                                        }
                                   }
                              }
                         }
                         // Views with no id (View.NO_ID, -1) get no entry name, which later stops
                         // the event from being sent.
                         val resourceEntryName: String?
                         if (clickedView.id != -1) {
                              resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                              ClickCheckerAspect.logFromAspect(aspect, "viewId=" + resourceEntryName)
                         } else {
                              ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                              resourceEntryName = null
                         }
                         // Runs only when no annotation supplied a page, so a name from the path
                         // is never replaced here.
                         if (pageName == null) {
                              pageName = GenericLogEventManager.getInstance()
                                   .resolvePageName(proceedingJoinPoint.target, clickedView)
                         }
                         val keyword = clickedView.getLogKeyword()
                         // The aspect's own page name is used only when the view has a keyword and
                         // the page name so far is null or empty.
                         if (!keyword.isNullOrEmpty()) {
                              if ((pageName as CharSequence?).isNullOrEmpty()) {
                                   pageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                              }
                         }

                         // A found redirect replaces the page name. The original name appears only
                         // in the log line.
                         val currentPage = pageName as String?
                         if (currentPage != null) {
                              val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(currentPage)
                              if (pageRedirect != null) {
                                   ClickCheckerAspect.logFromAspect(
                                        aspect,
                                        "switch event key from page name=" + currentPage + " to page name=" + pageRedirect
                                   )
                                   pageName = pageRedirect
                              }
                         }

                         // When the manager has a display name set, it overrides every earlier
                         // result, including a redirect.
                         val eventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                         if (eventKeyDisplayName != null) {
                              ClickCheckerAspect.logFromAspect(
                                   aspect,
                                   "custom event key display page name=" + eventKeyDisplayName
                              )
                              pageName = eventKeyDisplayName
                         }

                         // An empty page name is treated like null, so no event is sent for it.
                         var eventPage = pageName as String?
                         if (eventPage != null) {
                              if (TextUtils.isEmpty(eventPage)) {
                                   eventPage = null
                              }
                              if (eventPage != null) {
                                   // An event is sent only when both a non-empty page name and a
                                   // view entry name exist. It carries the view's log title, type,
                                   // params and keyword.
                                   if (resourceEntryName != null) {
                                        ClickCheckerAspect.sendGenericLogEventFrom(
                                             aspect,
                                             eventPage,
                                             resourceEntryName,
                                             clickedView.getLogTitle(),
                                             clickedView.getLogType(),
                                             clickedView.getLogParams(),
                                             keyword
                                        )
                                   }
                                   ClickCheckerAspect.logFromAspect(
                                        aspect,
                                        "custom event key display page name=" + pageName
                                   )
                              }
                         }

                         // The click action runs after any event has been sent.
                         ClickCheckerAspect.logFromAspect(aspect, "keyword=" + keyword)
                         onClickBody(listener, view, proceedingJoinPoint)
                    } catch (e: Exception) {
                         // When any step in the try throws an Exception, its message is logged and
                         // onClickBody is called here. A null view ends up on this path, because
                         // the cast of args[0] to View throws.
                         ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                         onClickBody(listener, view, proceedingJoinPoint)
                    }

                    ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
               }
          }
     }

     /**
      * Listener for the underlined text. It uses the same join point and advice steps as
      * BackClickListener, with its own static part.
      */
     protected class PaypalAgreementClickListener(
          private val activity: RevenueActivity
     ) : View.OnClickListener {
          override fun onClick(view: View?) {
               // The clicked view is passed as the join point's only argument, which the advice
               // reads as args[0].
               val joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view)
               handleClickAspect(this, view, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
          }

          companion object {
               /**
                * Created once for this class and shared by all its instances.
                */
               private val joinPointStaticPart: JoinPoint.StaticPart = createStaticPart()

               private fun createStaticPart(): JoinPoint.StaticPart {
                    val factory = Factory("RevenueActivity.java", PaypalAgreementClickListener::class.java)
                    return factory.makeSJP(
                         "method-execution",
                         factory.makeMethodSig(
                              "1",
                              "onClick",
                              "com.ixberel.media17.RevenueActivity\$1",
                              "android.view.View",
                              "v",
                              "",
                              "void"
                         ),
                         107
                    )
               }

               private fun onClickBody(
                    listener: PaypalAgreementClickListener,
                    view: View?,
                    joinPoint: JoinPoint
               ) {
                    // A fixed address is parsed into the Uri for an ACTION_VIEW intent.
                    val uri = Uri.parse("https://www.paypal.com/hk/webapps/mpp/ua/useragreement-full?locale.x=zh_HK#exhibit_A")
                    val intent = Intent("android.intent.action.VIEW", uri)
                    // Starts the viewer from the owning activity. If no app can handle the intent,
                    // startActivity throws ActivityNotFoundException.
                    listener.activity.startActivity(intent)
               }

               // Click advice of ClickCheckerAspect: logs the click event for the page, then runs the click body.
               private fun handleClickAspect(
                    listener: PaypalAgreementClickListener,
                    view: View?,
                    joinPoint: JoinPoint,
                    aspect: ClickCheckerAspect,
                    proceedingJoinPoint: ProceedingJoinPoint
               ) {
                    // The steps below match BackClickListener's advice. Only the listener type and
                    // onClickBody differ.
                    ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
                    try {
                         val signature = proceedingJoinPoint.signature as MethodSignature?
                         val clickedView = proceedingJoinPoint.args[0] as View
                         var pageName: Any? = null
                         if (signature != null) {
                              val method: Method? = signature.method
                              if (method != null) {
                                   // Returns right after running the body, with no event sent.
                                   if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                                        onClickBody(listener, view, proceedingJoinPoint)
                                        ClickCheckerAspect.logFromAspect(
                                             aspect,
                                             "DeprecatedGenericLogEvent method=" + method.name + " is return"
                                        )
                                        ClickCheckerAspect.logFromAspect(
                                             aspect,
                                             "target end=============================="
                                        )
                                        return
                                   }
                                   if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                                        val path: List<String> = GenericLogEventManager.getInstance().getPath()
                                        if (path.isNotEmpty()) {
                                             pageName = path.last()
                                        }
                                   } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                        // A match on the clicked view's id skips event sending and
                                        // returns early.
                                        if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                             onClickBody(listener, view, proceedingJoinPoint)
                                             ClickCheckerAspect.logFromAspect(
                                                  aspect,
                                                  "DeprecatedGenericLogEventField method=" + method.name + " is return"
                                             )
                                             return
                                        }
                                   }
                              }
                         }
                         val resourceEntryName: String?
                         if (clickedView.id != -1) {
                              resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                              ClickCheckerAspect.logFromAspect(aspect, "viewId=" + resourceEntryName)
                         } else {
                              ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                              resourceEntryName = null
                         }
                         if (pageName == null) {
                              pageName = GenericLogEventManager.getInstance()
                                   .resolvePageName(proceedingJoinPoint.target, clickedView)
                         }
                         val keyword = clickedView.getLogKeyword()
                         if (!keyword.isNullOrEmpty()) {
                              if ((pageName as CharSequence?).isNullOrEmpty()) {
                                   pageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                              }
                         }

                         val currentPage = pageName as String?
                         if (currentPage != null) {
                              val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(currentPage)
                              if (pageRedirect != null) {
                                   ClickCheckerAspect.logFromAspect(
                                        aspect,
                                        "switch event key from page name=" + currentPage + " to page name=" + pageRedirect
                                   )
                                   pageName = pageRedirect
                              }
                         }

                         val eventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                         if (eventKeyDisplayName != null) {
                              ClickCheckerAspect.logFromAspect(
                                   aspect,
                                   "custom event key display page name=" + eventKeyDisplayName
                              )
                              pageName = eventKeyDisplayName
                         }

                         // An empty or null page name, or a missing view entry name, means no
                         // event is sent, but the body still runs.
                         var eventPage = pageName as String?
                         if (eventPage != null) {
                              if (TextUtils.isEmpty(eventPage)) {
                                   eventPage = null
                              }
                              if (eventPage != null) {
                                   if (resourceEntryName != null) {
                                        ClickCheckerAspect.sendGenericLogEventFrom(
                                             aspect,
                                             eventPage,
                                             resourceEntryName,
                                             clickedView.getLogTitle(),
                                             clickedView.getLogType(),
                                             clickedView.getLogParams(),
                                             keyword
                                        )
                                   }
                                   ClickCheckerAspect.logFromAspect(
                                        aspect,
                                        "custom event key display page name=" + pageName
                                   )
                              }
                         }

                         ClickCheckerAspect.logFromAspect(aspect, "keyword=" + keyword)
                         // Runs the agreement-opening body after any event has been sent.
                         onClickBody(listener, view, proceedingJoinPoint)
                    } catch (e: Exception) {
                         // Logs the exception message, then runs the body from this catch branch.
                         ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                         onClickBody(listener, view, proceedingJoinPoint)
                    }

                    ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
               }
          }
     }
}
