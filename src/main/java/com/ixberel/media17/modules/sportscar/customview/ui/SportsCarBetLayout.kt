/*
 * Shows one sports car's image, odds and bet points by inflating a fixed layout into itself on
 * construction and caching its child views. A tap on the middle area first sends a logging view
 * tag, then passes the current carId to the registered listener. Setters write to the cached views
 * and do nothing where a view is null.
 */
package com.ixberel.media17.modules.sportscar.customview.ui

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType

open class SportsCarBetLayout : RelativeLayout {

    /**
     * Filled by bindViews after inflation; each stays null if its id is missing, which the setters
     * below check.
     */
    private var carImage: ImageView? = null
    private var oddsText: TextView? = null
    private var betPointText: TextView? = null

    /**
     * Read at click time, so a later change applies to the next tap and its log tag.
     */
    var carId: String? = null
    var sportsCarClickListener: OnSportsCarClickListener? = null

    interface OnSportsCarClickListener {
        fun onSportsCarClick(carId: String?)
    }

    /**
     * Both constructors inflate the same layout; neither takes a Context alone.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.custom_sports_car_bet_layout, this)
        bindViews()
    }

    private fun bindViews() {
        // clickListener is initialised before any constructor body runs, so it is ready when
        // initView reaches this line.
        findViewById<FrameLayout>(R.id.middle_area).setOnClickListener(clickListener)
        carImage = findViewById(R.id.carImage)
        oddsText = findViewById(R.id.oddsText)
        betPointText = findViewById(R.id.betPointText)
    }

    // The annotated onClick is intercepted by ClickCheckerAspect for click logging
    private val clickListener: View.OnClickListener = object : View.OnClickListener {
        @DeprecatedGenericLogEvent
        override fun onClick(v: View) {
            // The view tag is sent first, carrying carId as the sports car component, before the
            // listener is told.
            GenericLogEventUtils.sendViewTag(v, GenericLogEventTag.TagBuilder(v)
                    .prefix("current")
                    .traceApiName("betSportsCar")
                    .component(ComponentType.SPORTS_CAR.value, carId)
                    .build())
            // notify the bet click listener
            if (null != sportsCarClickListener) {
                sportsCarClickListener!!.onSportsCarClick(carId)
            }
        }
    }

    fun setSportsCarOdds(text: String?) {
        if (null != oddsText) {
            oddsText!!.text = text
        }
    }

    fun setSportsCarBetPoint(text: String?) {
        if (null != betPointText) {
            betPointText!!.text = text
        }
    }

    fun setSportsCatImgRes(resourceId: Int) {
        if (null != carImage) {
            carImage!!.setImageResource(resourceId)
        }
    }

    /**
     * Replaces whatever image was set with the animation resource, and starts it only if the
     * drawable is an AnimationDrawable; any exception is logged, not thrown.
     */
    fun startAnimation() {
        try {
            if (carImage != null) {
                carImage!!.setImageResource(R.drawable.animation_top_player_sports_car_combo_02)
                val anim = carImage!!.drawable
                if (anim is AnimationDrawable) {
                    val animationDrawable = anim
                    animationDrawable.start()
                }
            }
        } catch (e: java.lang.Exception) {
            LogDog.Companion.logThrowable(e)
        }
    }
}
