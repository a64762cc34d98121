/*
 * Shows a full-screen dialog that lists a VRM character's license terms and lets the user accept
 * or cancel. newInstance stores the model in an args object, and onViewCreated reads it back to
 * build one colored text from the license fields, load the thumbnail and wire both buttons. Each
 * license entry goes through appendLicenseItem, which pairs a grey label with a value whose text
 * and color come from getLicenseTextRes and getLicenseColorRes. Confirming logs an event, hands
 * the model's identifier to the activity-scoped view model and dismisses.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.databinding.FragmentVilverVrmModelUsageConditionsDialogBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.setSpanSafely
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverVRMCharacterModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverLicenseType
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverLicenseVersion
import com.ixberel.media17.picasso.Media17Picasso
import com.ixberel.media17.picasso.transformation.RoundedTransformation
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import com.squareup.picasso.Callback

/**
 * VRM 模型使用條件對話框
 * 用戶確認後直接選用模型
 */
@GenericLogEventPage(page = "VirtualStreamSetting.Character.VRM.TermsOfUse")
class VRMCharacterAgreementDialog : BaseBindingDialogFragment<FragmentVilverVrmModelUsageConditionsDialogBinding>() {

    companion object {
        /**
         * The model travels in the args object rather than a constructor parameter, because
         * onViewCreated and the confirm handler both read it back from args.
         */
        fun newInstance(model: VLiverVRMCharacterModel): VRMCharacterAgreementDialog {
            val dialog = VRMCharacterAgreementDialog()
            dialog.setArgs(VRMCharacterAgreementDialogArgs(vrmModel = model))
            return dialog
        }
    }

    /**
     * activityViewModels scopes this view model to the host activity, so the selection made on
     * confirm reaches any other fragment of that activity using the same view model.
     */
    val viewModel: LiveBroadcastVLiverSettingViewModel by activityViewModels()
    /**
     * Resolved through BundleArgsCreator with the args class; read once when the view is built and
     * again inside the confirm click.
     */
    val args: VRMCharacterAgreementDialogArgs by BundleArgsCreator(VRMCharacterAgreementDialogArgs::class.java)

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentVilverVrmModelUsageConditionsDialogBinding
        get() {
        // The base class calls this to inflate the binding that onViewCreated reads through
        // binding.
        return FragmentVilverVrmModelUsageConditionsDialogBinding::inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it sits in
        // onCreate and not in onViewCreated.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.live_17_full_screen_dialog_fragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If binding is null, nothing below runs, so no text, image or click handlers are set.
        binding?.apply {
            val spannableStringBuilder = SpannableStringBuilder()

            // 根據 license 版本格式化顯示規則
            val model = args.vrmModel ?: return
            // This return leaves onViewCreated entirely, since apply is inline; with no model or
            // no license, the buttons are never wired.
            val license = model.license ?: return

            // 1. Avatar 使用範圍
            spannableStringBuilder.appendLicenseItem(
                "${getString(R.string.vliver_resource_avatar_usage)}: ",
                license.whatCanUseAvatar
            )

            // 2. 暴力使用
            spannableStringBuilder.appendLicenseItem(
                ", ${getString(R.string.vliver_resource_violence)}: ",
                license.whatCanUseViolence
            )

            // 3. 性相關使用
            spannableStringBuilder.appendLicenseItem(
                ", ${getString(R.string.vliver_resource_sexuality)}:",
                license.whatCanUseSexuality
            )

            // 4. 商業使用
            spannableStringBuilder.appendLicenseItem(
                ", ${getString(R.string.vliver_resource_corporate_commercial)}: ",
                license.whatCanUseCorporateCommercial
            )

            // 5. 個人商業使用
            spannableStringBuilder.appendLicenseItem(
                ", ${getString(R.string.vliver_resource_personal_commercial)}: ",
                license.whatCanUsePersonalCommercial
            )

            // 6. 修改
            spannableStringBuilder.appendLicenseItem(
                ", ${getString(R.string.vliver_resource_modification)}: ",
                license.whatModification
            )

            // 7. 再經銷
            spannableStringBuilder.appendLicenseItem(
                ", ${getString(R.string.vliver_resource_redistribution)}: ",
                license.whatRedistribution
            )

            // 8. 表記
            spannableStringBuilder.appendLicenseItem(
                ", ${getString(R.string.vliver_resource_show_credit)}: ",
                license.whatShowCredit
            )

            // 以下為 V1 版本特有的項目
            if (license.specVersion == VLiverLicenseVersion.V1) {
                // 9. 宗教或政治使用（V1 only）
                spannableStringBuilder.appendLicenseItem(
                    ", ${getString(R.string.vliver_resource_religion_or_politic)}: ",
                    license.whatCanUseReligionOrPolitical
                )

                // 10. 反社會活動或仇恨
                spannableStringBuilder.appendLicenseItem(
                    ", ${getString(R.string.vliver_resource_antisocial)}: ",
                    license.whatCanUseAntisocialOrHatred
                )

                // 11. 改變後再經銷
                spannableStringBuilder.appendLicenseItem(
                    ", ${getString(R.string.vliver_resource_redistribute_changed)}: ",
                    license.whatCanRedistributeModified
                )
            }

            // 使用手冊提示
            spannableStringBuilder.append("\n\n").let {
                // The note follows two blank lines and is greyed over its full length; for a
                // license with only the avatar field set to OK, the text reads the avatar label,
                // ": ", the OK text, then the note.
                val text = SpannableString(getString(R.string.media17_modules_vliver_resources_manual_note))
                text.setSpanSafely(ForegroundColorSpan(resources.getColor(R.color.dove)), 0, text.length, 0)
                it.append(text)
            }

            // SPANNABLE keeps the color spans attached to the text view's content.
            messageText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)

            // 使用 Picasso 載入模型縮圖
            if (model.thumbnailUrl.isNotEmpty()) {
                // The placeholder shows while loading, and the loaded image is passed through
                // RoundedTransformation with 8 dp converted to pixels and 0.
                Media17Picasso.getPicasso()
                    .load(model.thumbnailUrl)
                    .placeholder(R.drawable.vliver_default_auto_pick_icon)
                    .transform(RoundedTransformation(intDpToPixels(8), 0))
                    .into(illustrationImage, object : Callback {
                        // Neither outcome triggers extra handling; the callback only completes the
                        // into call.
                        override fun onSuccess() {}
                        override fun onError(e: Exception?) {}
                    })
            } else {
                // An empty URL skips loading and shows the same icon used as the placeholder.
                illustrationImage.setImageResource(R.drawable.vliver_default_auto_pick_icon)
            }

            // 確認按鈕 - 用戶確認後直接選用模型
            confirmButton.clicks {
                // 記錄 log event: 按下「同意」按鈕
                logGenericEvent(
                    GenericLogEventTag.TagBuilder("button_confirm_VRM.TermsOfUse")
                        .prefix("VirtualStreamSetting.Character.VRM.TermsOfUse")
                        .keyword("48a32977-d3c3-4ac6-9f46-abbb548dcb6b")
                        .component(ComponentType.VLIVER_MODEL_NAME.key, model.model)
                        .build()
                )

                // 用戶確認後，選用模型並關閉對話框
                args.vrmModel?.model?.let {
                    // The identifier is read from args again, not from the captured model; if it
                    // is null, nothing is selected and the dialog stays open, although the confirm
                    // event above has already been logged.
                    viewModel.selectVRMVLiverCharacter(it)
                    dismiss()
                }
            }

            // 取消按鈕
            cancelButton.clicks {
                // Cancel closes without selecting a model or logging an event.
                dismiss()
            }
        }
    }

    /**
     * 取得授權規則對應的顏色
     * OK/Profit/NonProfit -> 綠色
     * NG/NoNeed/NotSet -> 灰色
     * Need -> 黃色
     */
    private fun getLicenseColorRes(licenseType: VLiverLicenseType): Int = when (licenseType) {
        // The when is an expression body, so it must cover every VLiverLicenseType; a new constant
        // needs a branch here and a matching one in getLicenseTextRes.
        VLiverLicenseType.OK -> R.color.antGreen
        VLiverLicenseType.NG -> R.color.dove
        VLiverLicenseType.Need -> R.color.amber
        VLiverLicenseType.Profit -> R.color.antGreen
        VLiverLicenseType.NonProfit -> R.color.antGreen
        VLiverLicenseType.NoNeed -> R.color.dove
        VLiverLicenseType.NotSet -> R.color.dove
    }

    /**
     * 取得授權規則對應的文字資源
     */
    private fun getLicenseTextRes(licenseType: VLiverLicenseType): Int = when (licenseType) {
        // Gives the value text for an entry, with its color chosen separately for the same type by
        // getLicenseColorRes.
        VLiverLicenseType.OK -> R.string.vliver_resource_ok
        VLiverLicenseType.NG -> R.string.vliver_resource_ng
        VLiverLicenseType.Need -> R.string.vliver_resource_need
        VLiverLicenseType.Profit -> R.string.vliver_resource_profit
        VLiverLicenseType.NonProfit -> R.string.vliver_resource_non_profit
        VLiverLicenseType.NoNeed -> R.string.vliver_resource_no_need
        VLiverLicenseType.NotSet -> R.string.vliver_resource_not_set
    }

    /**
     * 附加授權項目到 SpannableStringBuilder
     * 格式: "標題: [授權狀態]"
     */
    fun SpannableStringBuilder.appendLicenseItem(
        key: String,
        licenseType: VLiverLicenseType?
    ) {
        // A null type drops the whole entry, label included; if violence is null, the text goes
        // straight from the avatar value to ", " and the sexuality label, so the separators stay
        // correct.
        if (licenseType == null) return

        // 標題（灰色）
        SpannableString(key).let {
            // The grey span covers the entire key, including its leading ", " and trailing ": ".
            it.setSpanSafely(ForegroundColorSpan(resources.getColor(R.color.dove)), 0, it.length, 0)
            append(it)
        }

        // 授權狀態（根據類型設定顏色）
        SpannableString(resources.getString(getLicenseTextRes(licenseType))).let {
            // The value text is colored per type, for example amber for Need and the dove grey for
            // NotSet.
            it.setSpanSafely(ForegroundColorSpan(resources.getColor(getLicenseColorRes(licenseType))), 0, it.length, 0)
            append(it)
        }
    }
}
