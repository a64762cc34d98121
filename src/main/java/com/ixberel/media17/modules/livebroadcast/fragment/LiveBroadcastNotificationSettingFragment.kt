/*
 * Lets the user edit a live-broadcast notification text, prefilled from the fragment arguments set
 * by newInstance. Each text change goes to the view model, whose countStateLive updates the
 * counter's number and color, and whose errorText replaces the field's content. The back press,
 * the keyboard's Done action and the view model's done event all go through onBackPressed, which
 * posts the current text as a fragment result under REQUEST_KEY and pops the activity's back
 * stack.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Observer
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentLiveBroadcastNotificationSettingBinding
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastNotificationSettingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 直播通知文字設定用fragment
 */
class LiveBroadcastNotificationSettingFragment :
    BaseBindingFragment<FragmentLiveBroadcastNotificationSettingBinding>(), OnBackPressedListener {
    private val viewModel: LiveBroadcastNotificationSettingViewModel by viewModel()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveBroadcastNotificationSettingBinding =
        FragmentLiveBroadcastNotificationSettingBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
    }

    override fun onDestroyView() {
        // Detaches the watcher and editor listener so they no longer point at this fragment once
        // its view is gone.
        binding?.inputField?.let {
            it.removeTextChangedListener(textWatcher)
            it.setOnEditorActionListener(null)
        }
        super.onDestroyView()
    }

    /**
     * Returning true tells the caller the back press was handled here.
     */
    override fun onBackPressed(): Boolean {
        val text = binding?.inputField?.text
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(KEY_RESULT to "$text")
        )
        activity?.supportFragmentManager?.popBackStack()
        return true
    }

    private fun setupViews() {
        // Returning true consumes every touch on the root, so none reach views underneath.
        binding?.root?.setOnTouchListener { _, _ -> true }
        binding?.apply {
            arguments?.let {
                val oldStr = it.getString(BUNDLE_KEY_TEXT, "")
                // A missing, null or empty old text leaves the field as the layout defines it.
                if(oldStr.isNotEmpty()){ //如果原本是空的就不改了
                    inputField.setText(it.getString(BUNDLE_KEY_TEXT, ""))
                }
            }
            setupEditText()
            doneButton.setOnClickListener {
                viewModel.triggerDone()
            }
        }

    }

    private fun setupEditText() {
        binding?.inputField?.let {
            // The filter allows 51 characters, one past INPUT_CHAR_LIMIT, so onTextChanged can
            // still see a length over 50: typing the 51st character gives length 51, and the view
            // model receives the first 50.
            it.filters = arrayOf(InputFilter.LengthFilter(51))
            it.imeOptions = EditorInfo.IME_ACTION_DONE
            it.addTextChangedListener(textWatcher)
            it.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    return if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Done submits and closes in the same way as the back key.
                        onBackPressed()
                        true
                    } else false
                }
            })
            it.setRawInputType(InputType.TYPE_CLASS_TEXT)
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            s?.let {
                if (it.length > INPUT_CHAR_LIMIT) {
                    viewModel.showTextExceedLimit(it.subSequence(0, INPUT_CHAR_LIMIT))
                }
            }
            // Runs on every change, including an over-limit one, with the untruncated length.
            viewModel.updateCount(s?.length ?: 0)
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private fun observeViewModel() {
        viewModel.countStateLive.observe(viewLifecycleOwner,
            Observer<Pair<Int, Int>> { (count, color) ->
                binding?.counterView?.let {
                    it.text = count.toString()
                    it.setTextColor(ContextCompat.getColor(it.context, color))
                }
            }
        )
        viewModel.errorText.observe(viewLifecycleOwner,
            Observer<CharSequence?> { text ->
                binding?.inputField?.setText(text)
            }
        )

        viewModel.done.observe(viewLifecycleOwner,
            Observer<Unit?> {
                onBackPressed()
            }
        )
    }

    companion object {
        /**
         * Public so the receiving side can register for this result; the text itself is stored
         * under KEY_RESULT.
         */
        const val REQUEST_KEY = "on_notificaiton_back"
        private const val KEY_RESULT = "notificaiton_text"
        private const val INPUT_CHAR_LIMIT = 50//字元限制
        private const val BUNDLE_KEY_TEXT = "bundle_old_text"

        @JvmStatic
        fun newInstance(oldText: String?) =
            LiveBroadcastNotificationSettingFragment().apply {
                // A null oldText is stored as is; getString with a default then returns "", so it
                // behaves like empty text.
                arguments = bundleOf(BUNDLE_KEY_TEXT to oldText)
            }
    }
}
