/*
 * Shows the user's stored point balance, a two-page pager of gain and usage records, a coupon code
 * field and a purchase entry point. onViewCreated sets things up in a fixed order: it copies
 * state, builds the layout, attaches listeners, then subscribes to the view model, which is shared
 * with the host activity. Coupon results, the gain summary, progress and quota state come back
 * through LiveData observers. Point counts are read from and written to Setting.userSetting. The
 * selected pager page decides which log-event page key is active.
 */
package com.ixberel.media17.modules.mycount.fragment

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventKeyDisplayName
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentSettingsMyPointBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.pageSelections
import com.ixberel.media17.extensions.textChanges
import com.ixberel.media17.fragment.dialog.CouponDialogFragment
import com.ixberel.media17.model.IAPBlockedInfoModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.mycount.adapter.SettingsMyCountPagerAdapter
import com.ixberel.media17.modules.mycount.viewmodel.SettingsMyPointViewModel
import com.ixberel.media17.modules.setting.Setting
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@GenericLogEventKeyDisplayName(name = "Profile_MyCoin.Root")
class SettingsMyPointFragment : BaseBindingFragment<FragmentSettingsMyPointBinding>() {

    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so other fragments of that
     * activity see the same state.
     */
    private val viewModel: SettingsMyPointViewModel by sharedViewModel()

    /**
     * Starts as page 0's key because page 0 shows first. onPageChanged and the log hooks remove
     * and re-add whatever key this holds.
     */
    private var currentPage: String? = "Profile_MyCoin.PurchaseRecord"
    /**
     * Lazy, so the adapter and childFragmentManager are first touched in initLayout, after the
     * fragment is attached.
     */
    private val pagerAdapter by lazy {
        SettingsMyCountPagerAdapter(fragments, childFragmentManager)
    }
    /**
     * Index order matters: 0 is the gain list and 1 is the usage list, matching the tab clicks and
     * the key choice in onPageChanged.
     */
    private val fragments: List<BaseBindingFragment<out ViewBinding>> =
        listOf(GainListFragment(), UsageListFragment())

    /**
     * Adds to the stored total and redraws it. For example, with 100 stored and a coupon worth 50,
     * it stores 150 and shows "150".
     */
    private fun addPoints(amount: Int) {
        Setting.userSetting.setPoint(coins + amount)
        binding?.textView1?.text = coins.toString()
    }

    private fun init() {
        // Persisted sync time is handed to the view model here and written back in onDestroy.
        viewModel.lastSyncTime = Setting.userSetting.getLastSyncTime()
    }

    private fun initAction() {
        binding?.viewpager?.pageSelections {
            onPageChanged(it)
        }

        // Apply stays off while the field is null or empty.
        binding?.editText?.textChanges {
            binding?.button?.isEnabled = !it.isNullOrEmpty()
        }

        // Before opening the purchase page, the backend is asked whether in-app purchase is
        // blocked for this user.
        binding?.purchaseButtonView?.setPurchaseButtonClickListener {
            apiClient?.getIAPBlockedInfo(object : ResponseCallback<IAPBlockedInfoModel?> {
                override fun onSuccess(data: IAPBlockedInfoModel?) {
                    if (data?.isIAPBlocked == true) {
                        DialogLogic.getInstance().showIapBlockedDialog(activity)
                    } else {
                        openPurchaseDialog()
                    }
                }

                // On failure nothing is shown and the purchase page does not open.
                override fun onFailure(response: ResponseError?) {}
            })
        }
    }

    private fun initLayout() {
        // Typed letters are uppercased, so the code sent is always in capitals.
        binding?.editText?.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
        binding?.viewpager?.adapter = pagerAdapter
        binding?.smartTabLayout?.setViewPager(binding!!.viewpager)
        binding?.button?.clicks {
            // With no binding or text, an empty string is sent.
            val code = binding?.editText?.text?.toString() ?: ""
            viewModel.applyCouponCode(code)
        }
        // The two text views act as tabs and only move the pager. Their selected state is then set
        // by onPageChanged through the pageSelections listener.
        binding?.textView4?.clicks @DeprecatedGenericLogEvent {
            binding?.viewpager?.currentItem = 0
        }

        binding?.textView5?.clicks @DeprecatedGenericLogEvent {
            binding?.viewpager?.currentItem = 1
        }

        binding?.textView1?.text = coins.toString()
        binding?.textView4?.isSelected = true // page 0 shows first
    }

    private fun initObserver() {
        // On a non-null result it shows the success dialog, adds the points locally, reloads gains
        // for the current language and turns Apply back on.
        viewModel.couponResult.observe(viewLifecycleOwner) { result ->
            if (result == null) return@observe
            val point = result.point
            showCouponSuccessDialog(point)
            addPoints(point)
            viewModel.loadPointGains(lang = getString(R.string.current_language))
            binding?.button?.isEnabled = true
        }

        // The pair is (error code, review countdown), passed to showCouponResult.
        viewModel.couponErrorData.observe(viewLifecycleOwner) { result ->
            if(result == null) return@observe

            showCouponResult(result.first, result.second)

            binding?.button?.isEnabled = true
        }

        // Shows the paid and free totals of the gain summary.
        viewModel.pointGainSummaryLiveData.observe(viewLifecycleOwner) { item ->
            binding?.linearLayout2?.setVisible(item != null)
            binding?.textView3?.text = item.paid.toString()
            binding?.textView2?.text = item.free.toString()
        }

        viewModel.showApplyCouponProgressBar.observe(viewLifecycleOwner) { isApplying ->
            binding?.progressBar?.setVisible(isApplying)
        }

        // Copies every quota field to the view. On an error it toasts, then asks the view model to
        // reset the quota state.
        viewModel.quotaUiStateLiveData.observe(viewLifecycleOwner) { state ->
            if(state == null) return@observe

            binding?.quotaView?.run {
                this.currencyCode = state.currencyCode
                this.amount = state.amount
                this.balance = state.balance
                this.resetDate = state.resetDate
                this.visibility = if (state.isVisible) View.VISIBLE else View.GONE
            }

            if (state.error != null) {
                showFailedToast()
                viewModel.resetQuotaUiState()
            }
        }
    }

    private fun showFailedToast() {
        ToastCompat.makeFromText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show()
    }

    /**
     * Index 0 selects the purchase-record key and the buy_record_view tag. Any other index, such
     * as 1, selects "Profile_MyCoin.CoinUse" and coin_use_view.
     */
    private fun onPageChanged(pageIndex: Int) {
        var pageKey = "Profile_MyCoin.PurchaseRecord"
        var tag = GenericLogEventTag.TagBuilder("buy_record_view").prefix("current").build()

        if (pageIndex != 0) {
            pageKey = "Profile_MyCoin.CoinUse"
            tag = GenericLogEventTag.TagBuilder("coin_use_view").prefix("current").build()
        }

        binding?.let { tag.sendViewLogEvent(it.viewpager) }
        // The shown page's tab reads as selected.
        binding?.textView4?.isSelected = pageIndex == 0
        binding?.textView5?.isSelected = pageIndex != 0

        //change page key
        GenericLogEventUtils.removePageForTarget(this, currentPage)

        // The old key must be removed before currentPage is overwritten, or it could no longer be
        // removed. The new key is then logged and flushed.
        currentPage = pageKey
        GenericLogEventUtils.logWithKey(this, currentPage)

        GenericLogEventUtils.flush()
    }

    /**
     * Opens LoadFragmentActivity and asks it to show the purchase dialog fragment for profile
     * content with the current user id. Nothing happens when the fragment has no context.
     */
    private fun openPurchaseDialog() {

        context?.let { ctx ->
            val intent = Intent()
            intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.PURCHASE_DIALOG_FRAGMENT.name)
            val bundle = Bundle()
            bundle.putBoolean("BUNDLE_IS_FROM_LOAD_FRAGMENT_ACTIVITY", true)
            bundle.putSerializable("BUNDLE_CONTENT_TYPE", ContentType.PROFILE)
            bundle.putString("BUNDLE_CONTENT_ID", Setting.userSetting.getUserId())
            intent.putExtras(bundle)
            intent.setClass(ctx, LoadFragmentActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Read fresh from settings on every access, never cached.
     */
    private val coins: Long
        get() = Setting.userSetting.getPoint()

    /**
     * A success dialog carries the granted points and a countdown of 0.
     */
    private fun showCouponSuccessDialog(points: Int) {
        DialogLogic.getInstance().showCouponDialog(activity, CouponDialogFragment.CouponType.SUCCESS, points, 0)
    }

    private fun showCouponDialog(type: CouponDialogFragment.CouponType, reviewCountdown: Int): CouponDialogFragment? {
        return DialogLogic.getInstance().showCouponDialog(activity, type, 0, reviewCountdown)
    }

    /**
     * Codes 2001 to 2004 map to dialog types, and only 2003 passes the countdown through; for
     * example, (2003, 30) shows FAILED with 30. Any other code shows nothing.
     */
    private fun showCouponResult(errorCode: Int, reviewCountdown: Int) {
        when (errorCode) {
            2001 -> showCouponDialog(CouponDialogFragment.CouponType.OVERTIME, 0)
            2002 -> showCouponDialog(CouponDialogFragment.CouponType.USED, 0)
            2003 -> showCouponDialog(CouponDialogFragment.CouponType.FAILED, reviewCountdown)
            2004 -> showCouponDialog(CouponDialogFragment.CouponType.MAX_ATTEMPT, 0)
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSettingsMyPointBinding =
        FragmentSettingsMyPointBinding::inflate

    /**
     * Sync time is persisted before the base teardown runs.
     */
    override fun onDestroy() {
        Setting.userSetting.setLastSyncTime(viewModel.lastSyncTime)
        super.onDestroy()
    }

    /**
     * Re-logs this screen's current page key whenever the base class loads its log page.
     */
    override fun onLoadGenericLogEventPage(pageEnded: Boolean) {
        super.onLoadGenericLogEventPage(pageEnded)
        GenericLogEventUtils.logWithKey(this, currentPage)
    }

    /**
     * Removes this screen's current page key whenever the base class removes its log page.
     */
    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()
        GenericLogEventUtils.removePageForTarget(this, currentPage)
    }

    override fun onResume() {
        super.onResume()
        // Gains are reloaded and the stored points are shown at once, before the balance request
        // returns.
        viewModel.loadPointGains(lang = getString(R.string.current_language))
        binding?.textView1?.text = Setting.userSetting.getPoint().toString()
        // The backend's balance (points are currency 1, as the recharge layout reads it) is stored
        // where this screen reads it, then shown.
        ApiManager.getInstance().getBalance { success, model ->
            val points = model?.balances?.lastOrNull { it.currency == 1 }
            // If the request fails or no currency-1 entry exists, the stored value already shown
            // stays.
            if (success && points != null) {
                Setting.userSetting.setPointBalance(points.amount)
                binding?.textView1?.text = coins.toString()
            }
        }
        // Quota is refreshed on every resume, and the result arrives through quotaUiStateLiveData.
        viewModel.refreshPurchaseQuota()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initLayout sets the pager adapter before initAction attaches page listeners, and
        // observers are added last.
        init()
        initLayout()
        initAction()
        initObserver()
    }

    companion object
}
