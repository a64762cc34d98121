/*
 * Describes one bottom-bar button as a mutable, parcelable list item, covering its feature, its
 * priorities per orientation, display and switch states, request count and optional styling.
 * Values come from the primary constructor's defaults, or from secondary constructors that start
 * from those defaults and overwrite some fields. They can also come from Builder, which holds its
 * own copy of each setting and copies them into a new model on build(). The Int-valued modes and
 * states are tied to companion constants through IntDef annotations.
 */
package com.ixberel.media17.modules.bottombar.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import kotlinx.parcelize.Parcelize

@Parcelize
open class BottomBarBtnViewModel(
        var feature: BottomBarContract.BottomBarFeature = BottomBarContract.BottomBarFeature.SHARE,
        
        /**
         * 【優先權】
         */
        var portraitPriority: Int = 0,
        var landscapePriority: Int = 0,
        
        @DisplayMode var displayMode: Int = 0,
        
        /**
         * 【是否可點】
         */
        var isEnable: Boolean = true,
        
        /**
         * 【開關狀態】
         *  CLOSE or OPEN
         */
        @ButtonStatus var status: Int = CLOSE,
        
        /**
         * 【高畫質時的開關狀態】
         *  CLOSE or OPEN or FLUENT
         */
        @ButtonOpenStatus var openStatus: Int = DEFAULT,
        
        /**
         * 【請求數】
         * >0 -> request count
         * -1 -> red dot
         * 0 -> no request
         */
        var requestCount: Int = 0,
        
        /**
         * 【Icon 預設顏色】
         */
        var iconDefaultColor: Int? = null,
        
        /**
         * 【背景】
         */
        var backgroundDrawableRes: Int? = null,
        
        /**
         * 是否與用戶無關
         */
        var irrelevant: Boolean = false

) : AdapterData,
    Parcelable {
    
    companion object {
        
        /**
         * NONE and DEFAULT share 0, so the default displayMode is NONE and the default openStatus
         * has the same value as OPEN.
         */
        internal const val NONE = 0
        const val DEFAULT = 0
        internal const val PORTRAIT = 1
        internal const val LANDSCAPE = 2
        internal const val SECOND_TYPE = 3
        
        /**
         * OPEN is 0 while CLOSE and HD are both 1, so a stored 1 reads the same as either. New
         * models start with status CLOSE.
         */
        internal const val OPEN = 0
        internal const val CLOSE = 1
        internal const val HD = 1
        internal const val FLUENT = 2
        
        const val REQUEST_COUNT_RED_DOT = -1
        
        /**
         * These are the two values viewHolderType() returns.
         */
        const val VIEW_HOLDER_TYPE_GENERAL = 1
        const val VIEW_HOLDER_TYPE_SHARE = 2
    }
    
    
    /**
     * IntDef lets Android lint flag Int arguments outside the listed constants; nothing checks
     * them at run time.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(PORTRAIT, LANDSCAPE, SECOND_TYPE, NONE)
    annotation class DisplayMode
    
    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(CLOSE, OPEN)
    annotation class ButtonStatus
    
    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(CLOSE, OPEN, FLUENT)
    annotation class ButtonOpenStatus
    
    /**
     * Only SHARE_ARROW yields VIEW_HOLDER_TYPE_SHARE (2). Every other feature, SHARE included,
     * yields VIEW_HOLDER_TYPE_GENERAL (1).
     */
    override fun viewHolderType() =
        when (feature) {
            BottomBarContract.BottomBarFeature.SHARE_ARROW ->
                VIEW_HOLDER_TYPE_SHARE
            else ->
                VIEW_HOLDER_TYPE_GENERAL
        }
    
    /**
     * Each secondary constructor calls the all-defaults primary form first, then overwrites only
     * the given fields.
     */
    constructor(feature: BottomBarContract.BottomBarFeature) : this() {
        this.feature = feature
    }
    
    constructor(
            feature: BottomBarContract.BottomBarFeature,
            portraitPriority: Int,
            landscapePriority: Int,
            displayMode: Int,
            isEnable: Boolean
    ) : this() {
        this.feature = feature
        this.portraitPriority = portraitPriority
        this.landscapePriority = landscapePriority
        this.displayMode = displayMode
        this.isEnable = isEnable
    }
    
    /**
     * This and the five- and six-argument forms below copy portraitPriority into
     * landscapePriority, so the button ranks the same in both orientations.
     */
    constructor(
            feature: BottomBarContract.BottomBarFeature,
            portraitPriority: Int,
            displayMode: Int,
            isEnable: Boolean
    ) : this() {
        this.feature = feature
        this.portraitPriority = portraitPriority
        this.landscapePriority = portraitPriority
        this.displayMode = displayMode
        this.isEnable = isEnable
    }
    
    /**
     * Kotlin tells this apart from the other five-argument form by type order. Here the Boolean
     * comes fourth and status fifth, while the other form ends with the Boolean.
     */
    constructor(
            feature: BottomBarContract.BottomBarFeature,
            portraitPriority: Int,
            displayMode: Int,
            isEnable: Boolean,
            status: Int
    ) : this() {
        this.feature = feature
        this.portraitPriority = portraitPriority
        this.landscapePriority = portraitPriority
        this.displayMode = displayMode
        this.isEnable = isEnable
        this.status = status
    }
    
    constructor(
            feature: BottomBarContract.BottomBarFeature,
            portraitPriority: Int,
            displayMode: Int,
            isEnable: Boolean,
            status: Int,
            openStatus: Int
    ) : this() {
        this.feature = feature
        this.portraitPriority = portraitPriority
        this.landscapePriority = portraitPriority
        this.displayMode = displayMode
        this.isEnable = isEnable
        this.status = status
        this.openStatus = openStatus
    }
    
    /**
     * Builder's defaults match the primary constructor. build() never resets them, so a reused
     * builder carries every earlier setting into later models.
     */
    class Builder {
        private var _feature: BottomBarContract.BottomBarFeature = BottomBarContract.BottomBarFeature.SHARE
        private var _portraitPriority: Int = 0
        private var _landscapePriority: Int = 0
        @DisplayMode private var _displayMode: Int = 0
        private var _isEnable: Boolean = true
        @ButtonStatus private var _status: Int = CLOSE
        @ButtonOpenStatus private var _openStatus: Int = DEFAULT
        private var _requestCount: Int = 0
        private var _iconDefaultColor: Int? = null
        private var _backgroundDrawableRes: Int? = null
        
        fun feature(newValue: BottomBarContract.BottomBarFeature): Builder {
            _feature = newValue
            return this
        }
        
        fun portraitPriority(priority: Int): Builder {
            _portraitPriority = priority
            return this
        }
        
        fun landscapePriority(priority: Int): Builder {
            _landscapePriority = priority
            return this
        }
        
        /**
         * Sets both orientation priorities at once. The separate setters can then make them
         * differ, and the last call wins.
         */
        fun priority(priority: Int): Builder {
            _portraitPriority = priority
            _landscapePriority = priority
            return this
        }
        
        fun displayMode(@DisplayMode displayMode: Int): Builder {
            _displayMode = displayMode
            return this
        }
        
        fun isEnable(isEnable: Boolean): Builder {
            _isEnable = isEnable
            return this
        }
        
        fun status(@ButtonStatus status: Int): Builder {
            _status = status
            return this
        }
        
        fun openStatus(@ButtonOpenStatus status: Int): Builder {
            _openStatus = status
            return this
        }
        
        fun requestCount(count: Int): Builder {
            _requestCount = count
            return this
        }
        
        fun iconDefaultColor(color: Int?): Builder {
            _iconDefaultColor = color
            return this
        }

        
        fun backgroundDrawableRes(@DrawableRes drawableRes: Int?): Builder {
            _backgroundDrawableRes = drawableRes
            return this
        }
        
        /**
         * Creates a new model through the constructor that keeps separate portrait and landscape
         * priorities, then copies the remaining fields. irrelevant has no builder setter and stays
         * false.
         */
        fun build(): BottomBarBtnViewModel {
            val model = BottomBarBtnViewModel(
                    _feature,
                    _portraitPriority,
                    _landscapePriority,
                    _displayMode,
                    _isEnable
            )
            model.status = _status
            model.openStatus = _openStatus
            model.requestCount = _requestCount
            model.iconDefaultColor = _iconDefaultColor
            model.backgroundDrawableRes = _backgroundDrawableRes
            return model
        }
    }
}
