/*
 * Shows one loyalty-point prize and runs its redemption, from filling in delivery and gifting
 * details to confirming and opening the result screen. The prize and point balance arrive as
 * arguments, are read in onViewCreated and handed to the view model before any view is filled.
 * Click and text listeners send user input to the view model. The subscribers then render its
 * LiveData back into the views and react to its one-shot events with dialogs, navigation or a
 * browser intent. A CountDownTimer, held by the fragment and cancelled when the view is destroyed,
 * updates the usage-period label until the prize's end time.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.fragment

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.extension.toArrayList
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentRedeemBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.extensions.textChanges
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.loyaltypoint.activity.LoyaltyPointActivity
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPointRedemptionResponseModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPrizeModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.Option
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewmodel.LoyaltyPointStoreRedemptionViewModel
import com.ixberel.media17.modules.setting.Setting
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The page tag is the ".detail" child of the prefix that trackButtonEvent and trackRedeemEvent put
 * on their click events.
 */
@GenericLogEventPage(page = "Profile_VIP.MyLoyaltyPoint.LoyaltyPointStore.shop.detail")
class RedeemFragment : BaseBindingFragment<FragmentRedeemBinding>() {

    companion object {
        private const val KEY_DATA: String = "KEY_DATA"
        private const val KEY_POINT: String = "KEY_POINT"

        /**
         * Stores the prize as a Parcelable and the point balance as a Long under the two keys
         * above; onViewCreated reads them back. A fragment created without these arguments ends up
         * with a null prize and a point of 0, so initLayout fills no prize views.
         */
        fun newInstance(data: LoyaltyPrizeModel, point: Long): RedeemFragment {
            val result: RedeemFragment = RedeemFragment()
            val bundle: Bundle = Bundle().apply {
                putParcelable(KEY_DATA, data)
                putLong(KEY_POINT, point)
            }
            result.arguments = bundle
            return result
        }
    }

    /**
     * Used by BaseBindingFragment to inflate the layout; the nullable binding it exposes is why
     * every view access here goes through binding?.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRedeemBinding =
        FragmentRedeemBinding::inflate

    /**
     * Resolved through Koin's viewModel() delegate, which scopes it to this fragment, so its state
     * survives while the fragment is hidden under the receiver picker.
     */
    private val viewModel: LoyaltyPointStoreRedemptionViewModel by viewModel()

    /**
     * Null until onViewCreated reads the arguments; readable from outside but only set here.
     */
    var prize: LoyaltyPrizeModel? = null
        private set
    private var point: Long = 0
    /**
     * Only created when the prize is time-limited and its end time is still ahead; cancelled in
     * onDestroyView.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Fills every prize view once from the arguments. The now value is in seconds, so
     * prize.endTime is compared as epoch seconds. Several values set here are later overwritten by
     * view model observers: the footer text by statusText, and the delivery section's visibility
     * by isAddressRequired.
     */
    private fun initLayout() {
        // Check layout binding
        val binding: FragmentRedeemBinding = binding ?: return

        // Update view model for prize
        val now: Long = System.currentTimeMillis() / 1000
        // Called before any view is filled, and even when prize is null, so the view model always
        // receives the arguments the fragment was given.
        viewModel.setPrize(prize, point)

        // Fill component layouts to viewings
        prize?.let { prize ->
            showPrizeTitle(prize = prize)
            // The delivery-address component and its required-field hint appear only for
            // non-virtual, manually sent prizes; the gifting component appears only for gifting
            // prizes.
            binding.apply {
                // 收件資料填寫元件
                physicalComponent.root.visibility = if (prize.isNonVirtualAndManuallySentPrize) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // 贈禮元件
                giftingComponent.root.visibility = if (prize.isGifting) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // A non-empty readOnlyURL recolors the gifting icon and texts and shows the bottom
                // description. The same condition makes the badge click do nothing and labels the
                // footer ReUse instead of ProcessExchange.
                if (prize.readOnlyURL.isNotEmpty()) {
                    giftingComponent.apply {
                        ImageViewCompat.setImageTintList(
                            iconImage,
                            ColorStateList.valueOf(
                                resources.getColor(R.color.E9B80C_FAD717,
                                    null
                                )
                            )
                        )
                        dateText.setTextColor(resources.getColor(R.color.E9B80C_FAD717, null))
                        titleText.setTextColor(resources.getColor(R.color.E9B80C_FAD717, null))
                        tvBottomDescription.setVisible(true)
                    }
                }

                // 實體獎品必填欄位提示
                tvPhysicalPrizeRequiredField.visibility = if (prize.isNonVirtualAndManuallySentPrize) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // 獎品描述
                ivImage.load(
                    Singleton.getInstance().getCdnUrl(prize.previewImage)
                )
                // The custom tag appears only for prizes flagged isCustom.
                tvCustomTag.visibility = if (prize.isCustom) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                priceText.text = prize.prizeName
                subtitleText.text = prize.description

                // Tint the option selector by the number of options
                val optionCount: Int = prize.options?.size ?: 0
                // Gives the option selector a highlighted tint only when there are at least two
                // options. This matches the click listener, which opens the picker only for two or
                // more. With zero or one option, or null options counted as 0, the selector is
                // tinted NoTextColor and taps do nothing.
                TextViewCompat.setCompoundDrawableTintList(
                    actionText,
                    ColorStateList.valueOf(
                        resources.getColor(
                            if (optionCount >= 2) R.color.FFF105 else R.color.NoTextColor,
                            null
                        )
                    )
                )

                // Update usage limit
                hintText.apply {
                    prize.apply {
                        // There are three cases. A permanent prize shows UnlimitedTime. If endTime
                        // is after now, a countdown starts and its onTick writes the text.
                        // Otherwise the period has ended and the text turns red. For example,
                        // endTime = now + 90 starts a 90-second countdown, while endTime == now
                        // counts as ended.
                        if (isPermanent) {
                            // 不限時間
                            text = getString(R.string.UnlimitedTime)
                            setTextColor(resources.getColor(R.color.White_Theme, null))
                        } else if (endTime > now) {
                            // 剩餘倒計時
                            startCountdown(endTime = endTime)
                            setTextColor(resources.getColor(R.color.White_Theme, null))
                        } else {
                            // 已經結束倒計時
                            text = getString(R.string.UsagePeriodHasEnded)
                            setTextColor(resources.getColor(R.color.FF0B41, null))
                        }
                    }
                }
                confirmText.apply {
                    prize.apply {
                        // An unlimited quota wins over isSoldOut. Only a limited prize that is not
                        // sold out shows the remaining count through InventoryCount.
                        if (isUnlimitedQuota) {
                            // 不限數量
                            text = getString(R.string.UnlimitedQuantity)
                            setTextColor(resources.getColor(R.color.White_Theme, null))
                        } else if (isSoldOut) {
                            // 完售
                            text = getString(R.string.SoldOut)
                            setTextColor(resources.getColor(R.color.FF0B41, null))
                        } else {
                            // 剩餘數量倒數
                            text = StringCompact.format(getString(R.string.InventoryCount), quotaRemain)
                            setTextColor(resources.getColor(R.color.White_Theme, null))
                        }
                    }
                }
                descriptionText.apply {
                    prize.run {
                        // Unlimited per-person quota is checked first. Only an exact zero for
                        // quotaRemainPerUser shows the used-up message in red; any other value is
                        // formatted into OnlyAvailableForYouExchange.
                        if (isPersonQuotaUnlimited) {
                            text = resources.getString(R.string.SupportHandsOnExchange)
                            setTextColor(resources.getColor(R.color.White_Theme, null))
                        } else if (quotaRemainPerUser == 0) {
                            // 個人額度已用完
                            text = getString(R.string.YouHaveExchangedIt)
                            setTextColor(resources.getColor(R.color.FF0B41, null))
                        } else {
                            // 剩餘數量倒數
                            text = StringCompact.format(getString(R.string.OnlyAvailableForYouExchange), quotaRemainPerUser)
                            setTextColor(resources.getColor(R.color.White_Theme, null))
                        }
                    }
                }

                // Update text according to data type of prize model
                footerText.text = if (prize.readOnlyURL.isNotEmpty()) {
                    // The initial footer label. The statusText observer replaces it whenever the
                    // view model emits a value.
                    getString(R.string.ReUse)
                } else {
                    getString(R.string.ProcessExchange)
                }
            }
        }
    }

    /**
     * Each listener forwards to the view model instead of changing views directly; the visible
     * result comes back through the observers in initSubscribers.
     */
    private fun initClickListeners() {
        // Prize option button
        binding?.actionText?.clicks {
            // The options are copied into an ArrayList for DialogLogic. The chosen Option goes to
            // selectOption, which drives the selectedOption observer that updates the spec and
            // usage texts.
            prize?.options
                ?.toArrayList()
                ?.let {
                    if (it.size >= 2) {
                        DialogLogic.showPrizeOptionsFragment(activity, it) { selectedOption: Option ->
                            viewModel.selectOption(selectedOption)
                        }
                    }
                }
        }

        binding?.physicalComponent?.agreeCheckBox?.setOnCheckedChangeListener { _: CompoundButton, isChecked ->
            viewModel.setRememberDeliveryInfo(isChecked)
        }

        // 禮物Icon
        binding?.giftingComponent?.badgeImage?.clicks {
            // The check is written as == true, so a null prize or URL also ignores the tap; only a
            // prize with an empty readOnlyURL can toggle gifting.
            if (prize?.readOnlyURL?.isEmpty() == true) {
                viewModel.onGiftIconClicked()
            }
        }

        // 贈送ID按鈕
        binding?.giftingComponent?.avatarImage?.clicks {
            // Both the avatar and the name text start receiver selection. The view model answers
            // through selectReceiverEvent, which opens the picker screen.
            viewModel.onReceiverClicked()
        }
        binding?.giftingComponent?.amountText?.clicks {
            viewModel.onReceiverClicked()
        }

        // Execute button
        binding?.footerText?.clicks {
            // The footer does not redeem directly. It asks the view model for confirmation text,
            // the confirmationText observer shows a dialog, and only that dialog's confirm button
            // calls redeemPrize.
            viewModel.updateConfirmationText()
        }
    }

    /**
     * Each delivery field sends its text, or null when there is none, to the matching view model
     * setter. The same fields are also written from the view model's LiveData in initSubscribers.
     */
    private fun initEditTextListeners() {
        binding?.run {
            physicalComponent.run {
                edReceiverName.textChanges {
                    viewModel.updateName(it?.toString())
                }
                edReceiverPhone.textChanges {
                    viewModel.updatePhone(it?.toString())
                }
                edReceiverState.textChanges {
                    viewModel.updateState(it?.toString())
                }
                edReceiverCity.textChanges {
                    viewModel.updateCity(it?.toString())
                }
                edReceiverStreet1.textChanges {
                    viewModel.updateStreet1(it?.toString())
                }
                edReceiverStreet2.textChanges {
                    viewModel.updateStreet2(it?.toString())
                }
                edReceiverPostCode.textChanges {
                    viewModel.updatePostCode(it?.toString())
                }
            }
        }
    }

    /**
     * Listens on the activity's fragment manager, where the picker screen lives, with this
     * fragment as lifecycle owner. The UserModel is read from the result bundle under the same key
     * as the request. A missing user is ignored, so cancelling the picker leaves the receiver
     * unchanged.
     */
    private fun initResultListener() {
        activity?.supportFragmentManager?.setFragmentResultListener("REQUEST_KEY_SELECTING_OPEN_ID", this) { _, result ->
            val data: UserModel? = result.getParcelable("REQUEST_KEY_SELECTING_OPEN_ID")
            data?.let {
                viewModel.setRedeemUser(it)
            }
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and is
     * registered again on each onViewCreated.
     */
    private fun initSubscribers() {
        // A null option clears the selector text and leaves balanceText as it was; a non-null
        // option rewrites both.
        this.viewModel.selectedOption.observe(viewLifecycleOwner, Observer { option: Option? ->
            if (option == null) {
                binding?.actionText?.text = ""
            } else {
                // 更新價格選項
                updateSpecText(option = option)

                // 更新額度
                updateUsageLimit(option = option)
            }
        })

        this.viewModel.name.observe(viewLifecycleOwner, observerKt { name: String ->
            binding?.physicalComponent?.edReceiverName?.setText(name)
        })

        this.viewModel.phone.observe(viewLifecycleOwner, observerKt { phone: String ->
            binding?.physicalComponent?.edReceiverPhone?.setText(phone)
        })

        this.viewModel.state.observe(viewLifecycleOwner, observerKt { state: String ->
            binding?.physicalComponent?.edReceiverState?.setText(state)
        })

        this.viewModel.city.observe(viewLifecycleOwner, observerKt { city: String ->
            binding?.physicalComponent?.edReceiverCity?.setText(city)
        })

        this.viewModel.street1.observe(viewLifecycleOwner, observerKt { street: String ->
            binding?.physicalComponent?.edReceiverStreet1?.setText(street)
        })

        this.viewModel.street2.observe(viewLifecycleOwner, observerKt { street: String ->
            binding?.physicalComponent?.edReceiverStreet2?.setText(street)
        })

        this.viewModel.postCode.observe(viewLifecycleOwner, observerKt { postCode: String ->
            binding?.physicalComponent?.edReceiverPostCode?.setText(postCode)
        })

        this.viewModel.rememberDeliveryInfo.observe(viewLifecycleOwner, observerKt { check: Boolean ->
            binding?.physicalComponent?.agreeCheckBox?.isChecked = check
        })

        // The view model alone decides when the footer button can be tapped.
        this.viewModel.submitEnabled.observe(viewLifecycleOwner, observerKt { enable: Boolean ->
            binding?.footerText?.isEnabled = enable
        })

        this.viewModel.statusText.observe(viewLifecycleOwner, Observer { text: String? ->
            binding?.footerText?.text = text
        })

        // Swaps the badge icon and the gifting title text. The GiftItToMySelf string is shown
        // while gifting is on, and GiftItToFriend while it is off.
        this.viewModel.isRedeemForOther.observe(viewLifecycleOwner, observerKt { isGifting: Boolean ->
            binding?.giftingComponent?.apply {
                badgeImage.setImageResource(
                    if (isGifting) {
                        R.drawable.star_51_fffffff
                    } else {
                        R.drawable.badge_2_222222_s
                    }
                )
            }
            binding?.giftingComponent?.titleText?.text = if (isGifting) {
                getString(R.string.GiftItToMySelf)
            } else {
                getString(R.string.GiftItToFriend)
            }
        })

        // Hides the keyboard, logs the gifting click and pushes the receiver picker. The model id
        // is the prize id, and the prize ids are the options' subPrizeID list turned into a
        // string. For example, "p1" with options "a" and "b" logs "p1,[a, b]"; null options give
        // "null".
        this.viewModel.selectReceiverEvent.observe(viewLifecycleOwner, observerKt { _: Unit ->
            // Disable keyboard
            hideKeyboard()

            // Log record
            val modelId: String? = prize?.prizeId
            val prizeId: String = prize?.options?.map {
                return@map it.subPrizeID
            }.toString()
            trackButtonEvent(
                clickElementHash = "button_gifting",
                traceElementName = "ffc53243-b905-4816-acab-687dee167fb1",
                modelId = modelId,
                prizeId = prizeId
            )

            // Navigate
            activity?.supportFragmentManager?.apply {
                val transaction: FragmentTransaction = beginTransaction()
                // The picker is added and this fragment is hidden rather than replaced, so this
                // view, its timer and typed fields survive. Pressing back pops the transaction and
                // onHiddenChanged restores the title.
                transaction.add(R.id.fragment_container, SelectingOpenIdFragment())
                transaction.hide(this@RedeemFragment)
                transaction.addToBackStack(null)
                // commitAllowingStateLoss lets the commit go through even after the activity's
                // state was saved; the transaction may then not be restored.
                transaction.commitAllowingStateLoss()
            }
        })

        // The receiver group is shown only for true; null or false hides it.
        this.viewModel.redeemUserSelected.observe(viewLifecycleOwner, Observer { isShow: Boolean? ->
            binding?.giftingComponent?.group?.visibility = if (isShow == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        })

        // A null user is skipped. Otherwise the avatar image is loaded from the CDN with the
        // picture name prefixed by "THUMBNAIL_".
        this.viewModel.redeemUser.observe(viewLifecycleOwner, Observer { model: UserModel? ->
            model ?: return@Observer
            binding?.giftingComponent?.amountText?.text = model.displayName
            binding?.giftingComponent?.run {
                avatarImage.load(
                    Singleton.getInstance().getCdnUrl("THUMBNAIL_" + model.picture)
                )
            }
        })

        // Overrides the visibility set in initLayout. The delivery section and its required-field
        // hint are shown only while the value is true.
        this.viewModel.isAddressRequired.observe(viewLifecycleOwner, Observer { isEnable: Boolean? ->
            binding?.physicalComponent?.root?.setVisible(isEnable == true)
            binding?.tvPhysicalPrizeRequiredField?.setVisible(isEnable == true)
        })

        // The emitted string is ignored; the browser intent always uses the prize's own
        // readOnlyURL.
        this.viewModel.openUrlEvent.observe(viewLifecycleOwner, observerKt { _: String ->
            prize?.readOnlyURL?.let {
                Intent(Intent.ACTION_VIEW, Uri.parse(it)).let { intent: Intent -> startActivity(intent) }
            }
        })

        // Shows the confirmation text in a dialog on childFragmentManager. Cancel only closes it.
        // Confirm logs the purchase click with the receiver and then calls redeemPrize.
        this.viewModel.confirmationText.observe(viewLifecycleOwner, observerKt { message: SpannableStringBuilder ->
            SimpleDialog().apply {
                // Dialog configuration
                setTitle(R.string.PointExchangeNotice)
                setContent(message)
                setOnLeftClicks(R.string.Cancellation)

                // Click listener
                setOnRightClicks(R.string.ConfirmExchange) {
                    // Log record
                    val modelId: String? = prize?.prizeId
                    val prizeId: String = prize?.options?.map {
                        return@map it.subPrizeID
                    }.toString()
                    // When gifting, the receiver is the selected user's ID, or an empty string if
                    // none is selected yet. Otherwise it is the signed-in user's ID from Setting.
                    val receiverId: String = if (this@RedeemFragment.viewModel.isRedeemForOther.value == true) {
                        this@RedeemFragment.viewModel.redeemUser.value?.userID.orEmpty()
                    } else {
                        Setting.getInstance().getUserId()
                    }
                    trackRedeemEvent(
                        clickElementHash = "button_purchase",
                        traceElementName = "03815379-ab2b-4226-851b-4157a4c2a602",
                        modelId = modelId,
                        prizeId = prizeId,
                        receiverId = receiverId
                    )

                    this@RedeemFragment.viewModel.redeemPrize()
                }

                // Show dialog
                showDialog(this@RedeemFragment.childFragmentManager)
            }
        })

        // Both the transaction-failed and sold-out dialogs pop the activity back stack on confirm,
        // leaving this detail screen.
        this.viewModel.transactionFailedEvent.observe(viewLifecycleOwner, observerKt { _: Unit ->
            SimpleDialog().apply {
                // Dialog configuration
                setTitle(R.string.TransactionFailed)
                setContent(R.string.ExchangeFailedMessage)
                setOnBottomClicks(R.string.Confirm) {
                    // Return back
                    activity?.supportFragmentManager?.popBackStack()
                }

                // Show dialog
                showDialog(this@RedeemFragment.childFragmentManager)
            }
        })

        this.viewModel.soldOutEvent.observe(viewLifecycleOwner, observerKt { _: Unit ->
            SimpleDialog().apply {
                // Dialog configuration
                setTitle(R.string.PrizeHasSoldOut)
                setContent(R.string.PrizeHasSoldOutMessage)
                setOnBottomClicks(R.string.Confirm) {
                    // Return back
                    activity?.supportFragmentManager?.popBackStack()
                }

                // Show dialog
                showDialog(this@RedeemFragment.childFragmentManager)
            }
        })

        // A successful redemption replaces this screen with the result fragment, passing true and
        // the response. The back stack entry lets back return here.
        this.viewModel.redeemResult.observe(viewLifecycleOwner, observerKt { response: LoyaltyPointRedemptionResponseModel ->
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, RedemptionResultFragment.newInstance(true, response))
                .addToBackStack(null)
                .commitAllowingStateLoss()
        })

        // A failed redemption opens the same result fragment with false and no response.
        this.viewModel.redeemFailedEvent.observe(viewLifecycleOwner, observerKt { _: Unit ->
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, RedemptionResultFragment.newInstance(false))
                .addToBackStack(null)
                .commitAllowingStateLoss()
        })

        // Mirrors the view model's redeeming flag in the host activity's loading indicator.
        this.viewModel.isRedeeming.observe(viewLifecycleOwner, observerKt { isLoading: Boolean ->
            setActivityLoading(visible = isLoading)
        })
    }

    /**
     * Hides the loading indicator first so it does not stay up if the view goes away during a
     * redemption. The timer is cancelled so onTick and onFinish stop writing to the view and
     * calling the view model.
     */
    override fun onDestroyView() {
        setActivityLoading(visible = false)
        super.onDestroyView()
        countDownTimer?.cancel()
    }

    /**
     * Fires when the picker above is popped and this fragment is shown again; it puts the prize
     * name back as the activity title.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden.not()) {
            prize?.let { showPrizeTitle(prize = it) }
        }
    }

    /**
     * The arguments must be read before initLayout, which depends on prize and point. Listeners
     * and subscribers are attached only after the initial fill.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get arguments
        prize = arguments?.getParcelable(KEY_DATA)
        // The ?: 0 applies only when arguments are missing; getLong itself returns 0 for an absent
        // key.
        point = arguments?.getLong(KEY_POINT) ?: 0

        // Init view elements
        initLayout()
        initClickListeners()
        initEditTextListeners()
        initSubscribers()
        initResultListener()
    }

    /**
     * Logs a click under the shop prefix. The component value is "$modelId,$prizeId", so a null
     * modelId appears as "null".
     */
    private fun trackButtonEvent(clickElementHash: String, traceElementName: String, modelId: String?, prizeId: String) {
        GenericLogEventUtils.logClickEvent(
            GenericLogEventTag.TagBuilder(
                clickElementHash
            ).prefix(
                "Profile_VIP.MyLoyaltyPoint.LoyaltyPointStore.shop"
            ).component(
                ComponentType.LOYALTY_POINT_PRIZE_IDS.key,
                "$modelId,$prizeId"
            ).keyword(
                traceElementName
            ).build()
        )
    }

    /**
     * Same as trackButtonEvent, but the component also carries the receiver ID and the event is
     * traced against the redeemPrize API.
     */
    private fun trackRedeemEvent(clickElementHash: String, traceElementName: String, modelId: String?, prizeId: String, receiverId: String) {
        GenericLogEventUtils.logClickEvent(
            GenericLogEventTag.TagBuilder(
                clickElementHash
            ).prefix(
                "Profile_VIP.MyLoyaltyPoint.LoyaltyPointStore.shop"
            ).component(
                ComponentType.LOYALTY_POINT_PRIZE_IDS_WITH_RECEIVER.key,
                "$modelId,$prizeId,$receiverId"
            ).traceApiName(
                "redeemPrize"
            ).keyword(
                traceElementName
            ).build()
        )
    }

    /**
     * Does nothing unless the host activity is a LoyaltyPointActivity.
     */
    private fun setActivityLoading(visible: Boolean) {
        (activity as? LoyaltyPointActivity)?.setLoadingVisible(visible)
    }

    /**
     * Writes only when the binding exists and balanceText's text is non-null. A permanent option
     * shows Permanent; otherwise expiryDay is formatted into DurationOfUse.
     */
    private fun updateUsageLimit(option: Option) {
        if (binding?.balanceText?.text != null) {
            binding?.balanceText?.apply {
                text = if (option.isPermanent) {
                    // 無期限
                    getString(R.string.Permanent)
                } else {
                    // 指定失效日期
                    StringCompact.format(getString(R.string.DurationOfUse), option.expiryDay)
                }
            }
        }
    }

    /**
     * A permanent option shows only its point cost. A time-limited one formats expiryDay and point
     * into ValidaAtLeastPoints.
     */
    private fun updateSpecText(option: Option) {
        binding?.actionText?.text = if (option.isPermanent) {
            StringCompact.format(getString(R.string._point), option.point)
        } else {
            StringCompact.format(getString(R.string.ValidaAtLeastPoints), option.expiryDay, option.point)
        }
    }

    /**
     * endTime is in seconds, so the remaining seconds are multiplied by 1000 for the timer's
     * milliseconds, with a tick every 1000 ms. For example, endTime 90 seconds ahead runs for
     * 90000 ms.
     */
    private fun startCountdown(endTime: Long) {
        countDownTimer = object : CountDownTimer((endTime - (System.currentTimeMillis() / 1000)) * 1000, 1000) {
            override fun onFinish() {
                binding?.hintText?.apply {
                    setTextColor(resources.getColor(R.color.FF0B41, null))
                    text = getString(R.string.UsagePeriodHasEnded)
                    // When time runs out, the label turns red with UsagePeriodHasEnded and the
                    // view model is told the prize is no longer available.
                    viewModel.setUnavailable()
                }
            }

            // Splits the remaining milliseconds into days, hours, minutes and seconds. For
            // 90061000 ms: days = 1, the remainder 3661000 gives hours = 1, 61000 ms of the last
            // hour gives minutes = 1, and 1000 ms gives seconds = 1. The result is "01:01:01",
            // wrapped in DaysDuration with 1 day; under a day, only the clock text is shown.
            override fun onTick(millis: Long) {
                val days = millis / (24 * 60 * 60 * 1000)
                val hours = (millis % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)
                val minutes = (millis % (60 * 60 * 1000)) / (60 * 1000)
                val seconds = (millis % (60 * 1000)) / 1000

                var countdownText = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                if (days > 0) {
                    val daysText = StringCompact.format(getString(R.string.DaysDuration), days, countdownText)
                    countdownText = daysText
                }
                binding?.hintText?.text = countdownText
            }
        }

        countDownTimer?.start()
    }

    /**
     * Sets the prize name as the activity title; only used when the host is a
     * LoyaltyPointActivity.
     */
    private fun showPrizeTitle(prize: LoyaltyPrizeModel) {
        (activity as? LoyaltyPointActivity)?.setTitle(
            prize.prizeName,
            false
        )
    }
}
