/*
 * Lists gift packages in a vertical container, with one GiftPackageView per model passed to
 * newInstance, and routes their clicks back to the caller. onViewCreated binds the container and
 * calls refreshView. For each view, refreshView wires the rule, purchase and countdown callbacks
 * and copies the content type and ID onto it. Each view adds its height to a running sum once, on
 * its first layout. That sum lets the parent fragment's PurchaseDialogViewModel receive the offset
 * of the package whose merchandise ID matches the selected one.
 */
package com.ixberel.media17.modules.iap.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.ixberel.media17.R
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.viewmodel.PurchaseDialogViewModel
import com.ixberel.media17.modules.iap.model.GiftPackageModel
import com.ixberel.media17.modules.iap.view.GiftPackageView
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import org.koin.androidx.viewmodel.ext.android.getViewModel

class GiftPackageFragment : Fragment() {
    /**
     * Resolved lazily from the parent fragment's scope; requireParentFragment throws when there is
     * no parent, so the layout listener checks parentFragment before touching this.
     */
    val purchaseDialogViewModel by lazy {
        this.requireParentFragment().getViewModel<PurchaseDialogViewModel>()
    }
    private var packageModels: List<GiftPackageModel>? = null
    private var purchaseCallback: ((GiftPackageModel) -> Unit)? = null
    private var container: LinearLayout? = null

    private var contentType: ContentType? = null
    private var contentId: String? = null
    private var selectedMerchandiseId: String? = null
    /**
     * Sum of the measured heights of package views that have finished their first layout, in the
     * order those layouts happen.
     */
    private var totalHeight: Int = 0
    companion object {
        fun newInstance(
            giftPackageModels: List<GiftPackageModel>,
            contentType: ContentType?,
            contentId: String?,
            selectedId: String?,
            callback: (GiftPackageModel) -> Unit
        ): GiftPackageFragment {
            val fragment = GiftPackageFragment()
            fragment.packageModels = giftPackageModels
            fragment.purchaseCallback = callback
            fragment.contentType = contentType
            fragment.contentId = contentId
            fragment.selectedMerchandiseId = selectedId
            return fragment
        }
    }

    private fun purchase(giftPackage: GiftPackageModel) {
        // Does nothing when the fragment was not built through newInstance and so has no callback.
        purchaseCallback?.invoke(giftPackage)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_gift_packge, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container = view.findViewById(R.id.container)
        // With no models there is nothing to build, so the container stays as inflated.
        if (packageModels != null) {
            refreshView()
        }
    }

    private fun refreshView() {
        packageModels?.let { models ->
            container?.removeAllViews()
            models.forEach { it ->
                container?.let { group ->
                    val packageView = GiftPackageView(requireContext()).apply {
                        this.giftPackage = it
                        onRuleClick = { rulesTitle, rules ->
                            showRuleDialog(rulesTitle, rules)
                        }
                        onPurchaseClick = { purchase(it) }
                        // When a package's countdown ends, only that view is removed from the
                        // container; the others stay in place.
                        onCountdownEnd = {
                            this@GiftPackageFragment.container?.removeView(this)
                        }
                        this.contentType = this@GiftPackageFragment.contentType
                        this.contentID = this@GiftPackageFragment.contentId
                        viewTreeObserver
                            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    // The check comes before this view's height is added, so the
                                    // value sent is the total height of the views laid out before
                                    // it. For example, if earlier views measured 200 and 300
                                    // pixels, a selected third view sends 500.
                                    if (isAdded && parentFragment != null && it.merchandise.merchandiseID == selectedMerchandiseId){
                                        purchaseDialogViewModel.setQuotaAmount(totalHeight)
                                    }
                                    totalHeight += this@apply.measuredHeight
                                    // Removing the listener after its first call makes each view
                                    // contribute its height only once.
                                    this@apply.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                }
                            })
                    }
                    group.addView(packageView)

                }
            }
        }
    }

    private fun showRuleDialog(rulesTitle: List<String>, rules: List<String>) {
        // showBaseRuleImageDialog may return null, in which case no page name is set and nothing
        // is refreshed.
        DialogLogic.getInstance()
            .showBaseRuleImageDialog(requireActivity(), getString(R.string.rules), rulesTitle, rules)?.apply {
                page = "IAP_PackageInfo"
                forceRefreshPageInfo()
            }
    }
}
