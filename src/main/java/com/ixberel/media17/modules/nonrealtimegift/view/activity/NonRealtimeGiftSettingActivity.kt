/*
 * Screen that loads the non-realtime gift setting (an archive switch and a thanks note), shows it,
 * and saves it when the user leaves. initView asks the view model for the setting and wires the
 * listeners. initViewModel observes two results: the load result fills the fields, and the save
 * result closes the screen. The settingLoaded flag controls leaving. Before a successful load,
 * back exits at once without saving. After it, the system back and the toolbar back both call
 * saveSetting, and the screen closes only when saveResult arrives.
 */
package com.ixberel.media17.modules.nonrealtimegift.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.ActivityNonRealtimeGiftSettingBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.textChanges
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.nonrealtimegift.viewmodel.NonRealtimeGiftViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 非及時性禮物設定
 */
@GenericLogEventPage(page = "Profile_NonRealtimeGift")
class NonRealtimeGiftSettingActivity : BaseBindingActivity<ActivityNonRealtimeGiftSettingBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActivityNonRealtimeGiftSettingBinding = ActivityNonRealtimeGiftSettingBinding::inflate

    private val viewModel: NonRealtimeGiftViewModel by viewModel()

    /**
     * Set only when a load succeeds, so a failed or pending load never sends default switch and
     * empty note values to the server.
     */
    private var settingLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initViewModel()
    }

    override fun onBackPressed() {
        if (!settingLoaded) {
            super.onBackPressed()
            return
        }
        // The screen does not close here; the saveResult observer calls super.onBackPressed once
        // the save finishes.
        viewModel.saveSetting(binding.switchView.isChecked, binding.layoutEditBlock.etTitle.text.toString())
    }

    /** 初始化 ViewModel，監聽設定載入與儲存結果 */
    private fun initViewModel() {
        viewModel.settingResult.observe(this) { result ->
            if (result.first) {
                // 設定載入成功，更新 UI 狀態與欄位內容
                settingLoaded = true
                // A null setting or a null archiveEnable counts as off.
                val isChecked = result.second?.archiveEnable == true
                binding.switchView.isChecked = isChecked
                // Called explicitly because setting isChecked fires the switch listener only when
                // the state changes, so loading "off" onto an already-off switch would leave the
                // styling unapplied.
                setEnable(isChecked)
                binding.layoutEditBlock.etTitle.setText(result.second?.thanksNote)
            } else {
                // On a failed load, settingLoaded stays false, so leaving will not save.
                ToastCompat.makeFromResource(this, R.string.errorSysMsg, Toast.LENGTH_SHORT).show()
            }
        }
        viewModel.saveResult.observe(this) { success ->
            if (!success) {
                ToastCompat.makeFromResource(this, R.string.errorSysMsg, Toast.LENGTH_SHORT).show()
            }
            // Runs on success and on failure alike, so a failed save still closes the screen, just
            // after the error toast.
            super.onBackPressed()
        }
    }

    /** 初始化畫面元件與事件 */
    private fun initView() {
        viewModel.getSetting()
        // 事件 - 點擊顯示說明 Dialog
        binding.ivFaq.clicks {
            DialogLogic.showStreamerSettingThumbnailNoticeDialog(
                activity = this,
                mainContent = resources.getString(R.string.NonRealtimeGiftExplain),
                subContent = buildFaqText()
            )
        }
        // 事件 - 開關狀態變更
        binding.switchView.setOnCheckedChangeListener { _, isChecked ->
            setEnable(isChecked)
        }
        // 事件 - 觸屏事件
        binding.layoutEditBlock.etTitle.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            v.onTouchEvent(event)
            true
        }
        // 事件 - 輸入框點擊與文字變更監聽
        binding.layoutEditBlock.etTitle.clicks {
            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder(
                    binding.layoutEditBlock.etTitle,
                ).prefix("current")
                    .keyword("54f55440-41f0-466d-b786-b3294b043368")
                    .build()
            )
        }
        binding.layoutEditBlock.etTitle.textChanges { text ->
            val length = text?.length ?: 0
            // The counter stops at 100, but the input itself is not cut off. For example, 120
            // characters shows "100" in the warning color, while 42 characters shows "42" in the
            // normal color.
            binding.layoutEditBlock.counter.setText(if (length >= 100) "100" else length.toString())
            val color = if (length >= 100) R.color.color_930101_100 else R.color.privacyPrimary
            binding.layoutEditBlock.counter.setTextColor(ContextCompat.getColor(binding.layoutEditBlock.counter.context, color))
        }
        // 事件 - 返回按鈕點擊，儲存設定
        binding.managementBack.clicks {
            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder(
                    binding.managementBack,
                ).prefix("current")
                    .keyword("d9fa00e4-470c-4d48-9981-5f0365dd60ce")
                    .build()
            )
            // Same guard as onBackPressed: with no loaded setting there is nothing to save, so the
            // screen exits at once.
            if (!settingLoaded) {
                super.onBackPressed()
                return@clicks
            }
            viewModel.saveSetting(binding.switchView.isChecked, binding.layoutEditBlock.etTitle.text.toString())
        }
    }

    /** 設定開關狀態下的 UI 樣式 */
    private fun setEnable(status: Boolean) {
        // Greys the note field, its two labels and the field's editing state together, so the
        // whole block reads as disabled when archiving is off.
        var color = if (status) {
            R.color.secondaryBlack65
        } else {
            R.color.secondaryBlack30
        }
        binding.layoutEditBlock.etTitle.setTextColor(ResourcesCompat.getColor(resources, color, null))
        binding.layoutEditBlock.etTitle.isEnabled = status
        binding.secondText.setTextColor(ResourcesCompat.getColor(resources, color, null))
        binding.thirdText.setTextColor(ResourcesCompat.getColor(resources, color, null))
    }

    /**
     * Joins three FAQ strings as bullet lines with newlines between them. The last line has no
     * trailing newline.
     */
    private fun buildFaqText(): StringBuilder {
        val text = StringBuilder()
        text.append("・").append(resources.getString(R.string.NonRealtimeGiftFAQ5)).append("\n")
        text.append("・").append(resources.getString(R.string.NonRealtimeGiftFAQ6)).append("\n")
        text.append("・").append(resources.getString(R.string.NonRealtimeGiftFAQ7))
        return text
    }

    companion object
}
