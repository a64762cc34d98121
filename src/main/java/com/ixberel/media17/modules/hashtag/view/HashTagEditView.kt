/*
 * Wraps a single-line hashtag text field, a pound-sign label and a cancel icon in a LinearLayout
 * and moves them through three states. At construction, XML attributes set the hint, the initial
 * text and whether the label and the icon are visible. Callers fill the field with setContent and
 * watch typing through setOnHashtagchangelistener. They receive a HashtagModel built from the
 * current text when the IME Done action or the field's back-key callback fires. setupStatus
 * switches between Editable, which re-enables input, focuses it and shows the keyboard, and Valid
 * or InValid, which lock input and restyle the view.
 */
package com.ixberel.media17.modules.hashtag.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Rect
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import com.ixberel.media17.R
import com.ixberel.media17.databinding.LayoutHashtagEditViewBinding
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.hashtag.ui.adapter.HashtagSelectedItemClickListener

class HashTagEditView @JvmOverloads constructor (
        context: Context,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0
        ) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Adds nothing to TextWatcher, so any implementation is handed straight to the field's
     * addTextChangedListener.
     */
    interface OnTextChangelListener : TextWatcher

    /**
     * Each status is a singleton object, so setupStatus and updateStatusStyle tell them apart with
     * is-checks alone.
     */
    sealed class HashTagStatus {
        object Editable : HashTagStatus()
        object Valid : HashTagStatus()
        object InValid : HashTagStatus()
    }

    /**
     * Inflated with attachToParent true, so the layout's views are children of this LinearLayout
     * before the init block runs applyAttributes.
     */
    private val binding = LayoutHashtagEditViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        applyAttributes(attrs)
    }

    /**
     * A focus request aimed at this layout first moves focus to the text field; the default
     * descendant search still runs and supplies the return value.
     */
    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        requestInputFocus()
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }

    /**
     * The keyboard is toggled only when the window focus changes while the field holds focus;
     * otherwise nothing happens.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (binding.hashtagInput?.hasFocus() != true) return
        toggleKeyboardDelayed()
    }

    /**
     * XML attributes are read only when an AttributeSet is present, and both the label and the
     * cancel icon default to visible. The single-line text setup at the end runs in every case,
     * including construction with null attrs.
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray: TypedArray =
                    context.theme.obtainStyledAttributes(attrs, R.styleable.HashTagEditView, 0, 0)

            // Styleable indices: 0 hint, 1 show cancel icon, 2 show pound sign, 3 initial text
            val isShowHashtagCount = typedArray.getBoolean(2, true)
            binding.textViewPoundSign?.visibility =  if (isShowHashtagCount) VISIBLE else GONE

            val isShowClearButton = typedArray.getBoolean(1, true)
            binding.imageViewCancel?.visibility = if (isShowClearButton) VISIBLE else GONE

            typedArray.getString(0)?.let {
                binding.hashtagInput?.hint = it
            }

            typedArray.getString(3)?.let {
                binding.hashtagInput?.setText(it)
            }
            // Recycled after the last read; the TypedArray must not be used past this point.
            typedArray.recycle()
        }

        binding.hashtagInput?.apply {
            maxLines = 1
            inputType = InputType.TYPE_CLASS_TEXT
            isFocusable = true
        }
    }

    /**
     * Focusability is switched back on first because createModel clears it. requestFocus is
     * skipped when the field already holds focus.
     */
    fun requestInputFocus() {
        binding.hashtagInput?.isFocusable = true
        binding.hashtagInput?.isFocusableInTouchMode = true
        if (!binding.hashtagInput.hasFocus()) {
            binding.hashtagInput.requestFocus()
        }
    }

    /**
     * Side effect: clears the field's focusability, so it stops taking input once a tag is
     * submitted until requestInputFocus or setContent with empty text restores it. The model gets
     * the raw field text, untrimmed.
     */
    private fun createModel(): HashtagModel {
        binding.hashtagInput.isFocusable = false
        return HashtagModel().apply { text = binding.hashtagInput.text.toString() }
    }

    /**
     * The show request is posted 50 ms later on the field's queue, so it runs after the focus
     * request that setupStatus issues just before it.
     */
    private fun showKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        binding.hashtagInput?.let { editText ->
            editText.postDelayed({
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }, 50)
        }
    }

    /**
     * Unlike showKeyboard, this toggles the soft input, so an already visible keyboard would be
     * hidden rather than shown.
     */
    private fun toggleKeyboardDelayed() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        binding.hashtagInput?.let { editText ->
            editText.postDelayed({
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 1)
            }, 50)
        }
    }

    
    /**
     * Non-empty text replaces the field content and leaves focus alone. Null or empty text clears
     * the field, shows the hintId resource, and makes the field focusable and focused again, so
     * setContent("", id) resets it for a fresh entry.
     */
    fun setContent(text: String?, hintId: Int) {
        binding.hashtagInput?.apply {
            if (!text.isNullOrEmpty()) {
                this.setText(text)
            } else {
                this.isFocusableInTouchMode = true
                this.isFocusable = true
                if (!hasFocus()) requestFocus()

                this.setText(null)
                this.setHint(hintId)
            }
        }
    }

    /**
     * The IME Done action and the back-key callback both pass a new HashtagModel to the same
     * listener, and each call also clears focusability through createModel. Returning false leaves
     * the editor action unconsumed.
     */
    fun setOnHashTagEditorActionListener(onHashTagEditorActionListener: HashtagSelectedItemClickListener)  {
        binding.hashtagInput?.apply {
            setOnEditorActionListener { v, actionId, ev ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onHashTagEditorActionListener.onItemSelected(createModel())
                }
                false
            }
            setEditKeyBackListener {
                onHashTagEditorActionListener.onItemSelected(createModel())
            }
        }
    }

    /**
     * A null listener is ignored. Each call adds another watcher without removing earlier ones.
     */
    fun setOnHashtagchangelistener(onTextChangelListener: OnTextChangelListener?) {
        onTextChangelListener?.let {
            binding.hashtagInput?.apply {
               addTextChangedListener(it)
            }
        }
    }

    /**
     * Valid and InValid both disable the field and show the cancel icon, and differ only in
     * styling. Editable re-enables input, swaps in the enter-another hint and hides the icon. It
     * then focuses the field before asking for the keyboard.
     */
    fun setupStatus(hashTagStatus: HashTagStatus) {
        when(hashTagStatus) {
            is HashTagStatus.Valid -> {
                binding.hashtagInput?.isEnabled = false
                binding.imageViewCancel?.setVisibility(VISIBLE);
                updateStatusStyle(HashTagStatus.Valid)
            }
            is HashTagStatus.InValid -> {
                binding.hashtagInput?.isEnabled = false
                binding.imageViewCancel?.setVisibility(VISIBLE);
                updateStatusStyle(HashTagStatus.InValid)
            }
            is HashTagStatus.Editable -> {
                binding.hashtagInput?.isEnabled = true
                binding.hashtagInput?.setHint(R.string.hashtag_enter_another_hashtag);
                binding.imageViewCancel?.setVisibility(GONE);
                updateStatusStyle(HashTagStatus.Editable)
                requestInputFocus()
                showKeyboard()
            }
        }
    }

    /**
     * Only InValid gets the alternate text color, the bg_round_red_18 background and the icon
     * tint; Valid and Editable share one color set.
     */
    private fun updateStatusStyle(status: HashTagStatus) {
        if(status is HashTagStatus.InValid) {
            binding.textViewPoundSign?.setTextColor(Color.parseColor("#f54842"));
            binding.hashtagInput?.setTextColor(Color.parseColor("#f54842"));
            binding.container?.setBackgroundResource(R.drawable.bg_round_red_18);
            binding.imageViewCancel?.setColorFilter(Color.parseColor("#f54842"))
        } else {
            binding.textViewPoundSign?.setTextColor(Color.parseColor("#ffffff"));
            binding.hashtagInput?.setTextColor(Color.parseColor("#ffffff"));
            binding.container?.setBackgroundResource(R.drawable.bg_grey_17);
            binding.imageViewCancel?.setColorFilter(Color.parseColor("#ffffff"))
        }
    }
}
