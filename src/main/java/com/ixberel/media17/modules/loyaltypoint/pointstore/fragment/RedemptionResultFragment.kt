/*
 * Shows the result of a loyalty point redemption as a title, message and icon that each switch on
 * a success flag. newInstance packs the flag and an optional response model into the arguments.
 * onViewCreated reads them back into two fields, then builds the layout and the click handler from
 * those fields. On success the message is built from the prize type and bolds the prize name and
 * order id. Tapping the message triggers the activity's back press.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentRedemptionResultBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.loyaltypoint.activity.LoyaltyPointActivity
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPointRedemptionResponseModel

class RedemptionResultFragment : BaseBindingFragment<FragmentRedemptionResultBinding>() {

    /**
     * Redemption response read from the arguments; stays null when the caller passed no data,
     * which leaves the success message empty.
     */
    private var resultData: LoyaltyPointRedemptionResponseModel? = null
    private var isSuccessful: Boolean = false

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRedemptionResultBinding =
        FragmentRedemptionResultBinding::inflate

    /**
     * Picks the analytics page name from isSuccessful as it stands when called; the field holds
     * false until onViewCreated copies the argument into it.
     */
    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        page = if (isSuccessful) {
            "Profile_VIP.MyLoyaltyPoint.LoyaltyPointStore.PurchaseSuccess"
        } else {
            "Profile_VIP.MyLoyaltyPoint.LoyaltyPointStore.PurchaseFail"
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keys must match the ones written in newInstance; a missing flag counts as failure.
        resultData = arguments?.getParcelable("KEY_DATA")
        isSuccessful = arguments?.getBoolean("KEY_IS_SUCCESSFUL") ?: false

        initLayout()
        initClickListener()
    }

    private fun initClickListener() {
        // Tapping the message acts as a back press on the hosting activity.
        binding?.resultMessage?.clicks {
            activity?.onBackPressed()
        }
    }

    private fun initLayout() {
        val title = if (isSuccessful) {
            R.string.loyaltypoint_redemption_success
        } else {
            R.string.loyaltypoint_redemption_fail
        }
        (activity as? LoyaltyPointActivity)?.setTitleRes(title, false, false)

        binding?.resultTitle?.text = if (isSuccessful) {
            SpannableStringBuilder().apply {
                resultData?.let { data ->
                    when (data.prizeType) {
                        1 -> append(StringCompact.format2(getString(R.string.loyaltypoint_redemption_result_success_digital_auto), data.prizeName, data.orderId))
                        2 -> append(StringCompact.format2(getString(R.string.loyaltypoint_redemption_result_success_digital_manual), data.prizeName, data.orderId))
                        3 -> append(StringCompact.format2(getString(R.string.loyaltypoint_redemption_result_success_physical), data.prizeName, data.orderId))
                    }
                    // Bold the prize name and the order id inside the message
                    val firstTextLocation = indexOf(data.prizeName)
                    val secondTextLocation = indexOf(data.orderId)
                    // A negative index means the text was not found, so no span is set.
                    if (firstTextLocation >= 0) setSpan(StyleSpan(Typeface.BOLD), firstTextLocation, firstTextLocation + data.prizeName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    if (secondTextLocation >= 0) setSpan(StyleSpan(Typeface.BOLD), secondTextLocation, secondTextLocation + data.orderId.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        } else {
            getString(R.string.loyaltypoint_redemption_fail_content)
        }

        binding?.resultIcon?.setImageResource(
            if(isSuccessful) {
                R.drawable.ic_rectangle_synthesized_shape_big_g
            } else {
                R.drawable.ic_rectangle_synthesized_shape_big
            }
        )
    }

    companion object {
        /**
         * Data defaults to null so a failure screen can be created without a response.
         */
        fun newInstance(isSuccessful: Boolean, data: LoyaltyPointRedemptionResponseModel? = null): RedemptionResultFragment {
            return RedemptionResultFragment().apply {
                arguments = Bundle()
                    .apply {
                        putParcelable("KEY_DATA", data)
                        putBoolean("KEY_IS_SUCCESSFUL", isSuccessful)
                    }
            }
        }
    }
}
