/*
 * Holds the display state of a bonus box dialog as LiveData: an anchor view, an icon, a message, a
 * title, and the text and colors of a primary and a secondary button, plus dismiss and cancel
 * events. Each private MutableLiveData is exposed read-only through a getter and is written only
 * by this class's own setters. The view observes these streams while callers push values in. The
 * setters assign value directly, so they must be called on the main thread.
 */
package com.ixberel.media17.modules.bonusbox.viewmodel

import android.view.View
import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixberel.media17.base.viewmodel.BaseViewModel
import kotlin.Unit

class BaseBonusBoxDialogViewModel : BaseViewModel() {

    private val _anchorView = MutableLiveData<View>()
    val anchorView: LiveData<View> get() = _anchorView
    fun setAnchorView(view: View) {
        _anchorView.value = view
    }

    private val _iconResId = MutableLiveData<Int>()
    val iconResId: LiveData<Int> get() = _iconResId
    fun setIconResId(@DrawableRes iconResId: Int) {
        _iconResId.value = iconResId
    }

    /**
     * Text and drawable travel together as one Pair, so an observer gets both in a single update;
     * the text may be null, but the resource id is always present.
     */
    private val _iconPair = MutableLiveData<Pair<String?, Int>>()
    val iconPair: LiveData<Pair<String?, Int>> get() = _iconPair
    fun setIconPair(iconText: String?, @DrawableRes iconResId: Int) {
        _iconPair.value = Pair(iconText, iconResId)
    }

    private val _message = MutableLiveData<String?>()
    val message: LiveData<String?> get() = _message
    fun setMessage(message: String?) {
        _message.value = message
    }

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> get() = _title
    fun setTitle(title: String) {
        _title.value = title
    }

    // primary button
    private val _content = MutableLiveData<String>()
    /**
     * Label of the primary button; the primary style and visibility fields below belong to the
     * same button.
     */
    val content: LiveData<String> get() = _content
    fun setContent(content: String) {
        _content.value = content
    }

    private val _primaryStyle = MutableLiveData<ButtonStyle>()
    val primaryStyle: LiveData<ButtonStyle> get() = _primaryStyle
    fun setPrimaryStyle(style: ButtonStyle) {
        _primaryStyle.value = style
    }

    private val _primaryVisible = MutableLiveData<Boolean>()
    val primaryVisible: LiveData<Boolean> get() = _primaryVisible

    // secondary button
    private val _secondaryText = MutableLiveData<String?>()
    val secondaryText: LiveData<String?> get() = _secondaryText
    fun setSecondaryText(content: String) {
        _secondaryText.value = content
    }

    private val _secondaryStyle = MutableLiveData<ButtonStyle>()
    val secondaryStyle: LiveData<ButtonStyle> get() = _secondaryStyle
    fun setSecondaryStyle(style: ButtonStyle) {
        _secondaryStyle.value = style
    }

    private val _secondaryVisible = MutableLiveData<Boolean>()
    val secondaryVisible: LiveData<Boolean> get() = _secondaryVisible

    // event streams: the emitted value itself carries no data
    private val _dismissEvent = MutableLiveData<Unit>()
    val dismissEvent: LiveData<Unit> get() = _dismissEvent
    /**
     * Assigning the value notifies active observers on every call, even though the value is always
     * null, so repeated calls fire repeated events.
     */
    fun notifyDismiss() {
        _dismissEvent.value = null
    }

    private val _cancelEvent = MutableLiveData<Unit>()
    val cancelEvent: LiveData<Unit> get() = _cancelEvent
    fun notifyCancel() {
        _cancelEvent.value = null
    }
}
