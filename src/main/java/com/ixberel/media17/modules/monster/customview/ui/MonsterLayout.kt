/*
 * Hosts one frame-based monster animation at a time inside an inflated layout, and reports taps
 * and animation ends to a single registered listener. Each public play call sets a status text and
 * then goes through playAnimation. playAnimation tears down the previous AnimationView, builds a
 * new one sized to the container and attaches an end listener tagged with that phase. When an
 * animation ends the listener is told the phase. A runaway end then hides the monster frame, a
 * death end releases the view, and a later playApproach makes the frame visible again.
 */
package com.ixberel.media17.modules.monster.customview.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.LayoutMonsterItemBinding
import com.ixberel.media17.modules.monster.interfaces.MonsterContract
import com.ixberel.media17.modules.monster.utils.AnimationListUtils
import com.ixberel.media17.util.AppAnimationUtils
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.animation.AnimationView

class MonsterLayout : RelativeLayout {

    private val tag = javaClass.simpleName
    /**
     * Frame rate passed to the animation for every phase. playHit doubles it, so a hit plays at 24
     * against 12 for the other phases.
     */
    private val defaultTimes = 12
    /**
     * Gates updateMessage; it starts false, so status text is only written once this is true.
     */
    private var showMessage = false

    private lateinit var monsterFrame: FrameLayout
    private lateinit var animationContainer: FrameLayout
    private lateinit var messageView: TextView

    /**
     * Current animation, or null after a failed creation; releaseAnimation stops it but leaves the
     * reference in place.
     */
    private var animationView: AnimationView? = null
    private var listener: IMonsterListener? = null

    /**
     * Attached only to animationContainer; notifyTapped still checks identity before forwarding.
     */
    private val clickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            notifyTapped(view)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    /**
     * Runs for both constructors after the super call, so the bound children exist before any play
     * method can be called.
     */
    init {
        initView()
    }

    /**
     * Stores the new view in the field as well as returning it, sized to the container's current
     * width and height. A null from the factory and a thrown exception both yield null, so callers
     * treat them alike.
     */
    private fun createAnimationView(frameRate: Int, name: String?, isReplay: Boolean): AnimationView? {
        try {
            animationView = AppAnimationUtils.createAnimationView(context, frameRate, name, animationContainer.width, animationContainer.height)
            if (animationView == null) return null
            //if it needs replay times, setting it as repeat forever
            if (isReplay) animationView?.setReplayTimes(-1)
            return animationView
        } catch (e: Exception) {
            Logs.logToCrashlytics(Log.ERROR, tag, "createMonsterAnimationView) " + e.toString())
        }

        return null
    }

    private fun bindViews() {
        monsterFrame = findViewById(R.id.fl_monster_container)
        animationContainer = findViewById(R.id.fl_animation_container)
        animationContainer.setOnClickListener (clickListener)
        messageView = findViewById(R.id.tv_monster_message)
    }

    private fun initView() {
        // attachToRoot is true, so the inflated children become children of this layout and
        // findViewById in bindViews can reach them.
        LayoutMonsterItemBinding.inflate(LayoutInflater.from(context), this, true)
        bindViews()
    }

    private fun updateMessage(message: String?) {
        if (showMessage) messageView.text = message
    }

    private fun playAnimation(name: String?, end: MonsterContract.MonsterAnimationEnd, frameRate: Int, isReplay: Boolean) {

        // Releasing first stops the old view and drops its end listener, so a previous phase
        // cannot report its end after the new one starts.
        releaseAnimation()
        val animationName = AnimationListUtils.getAnimationName(name, end)
        // On failure the field becomes null and the container stays empty, so nothing plays and no
        // end is reported.
        animationView = createAnimationView(frameRate, animationName, isReplay)
        if (animationView == null) return

        setAnimationEndListener(end)
        animationContainer.addView(animationView)

    }

    /**
     * Does nothing when no view exists; otherwise it empties the whole container.
     */
    private fun releaseAnimation() {
        animationView?.apply {
            stop()
            setAnimationListener(null)
            animationContainer.removeAllViews()
        }

    }

    private fun setAnimationEndListener(end: MonsterContract.MonsterAnimationEnd) {

        animationView?.setAnimationListener(object : AnimationView.AnimationEndListener {
            override fun onAnimationEnd(animationStop: Boolean) {
                Logs.debug(tag, "OnAnimationEnd", "animation end")

                // The phase cleanup below runs only when a listener is registered, and only after
                // that listener has been told.
                listener?.apply {
                    onAnimationEnd(end)

                    // clear the original data after animation end
                    when (end) {
                        MonsterContract.MonsterAnimationEnd.RUNAWAY -> {
                            monsterFrame.visibility = View.GONE
                        }
                        MonsterContract.MonsterAnimationEnd.DEATH -> {
                            releaseAnimation()
                        }
                        else -> {
                        }
                    }
                }
            }
        })
    }

    /**
     * Shows the monster and plays its approach animation.
     * @param name : name of the monster whose animation is played
     * @param isReplayTimes: true, the animation repeats endlessly
     * @return whether the approach animation file exists
     */
    fun playApproach(name: String?, isReplayTimes: Boolean): Boolean {
        try {
            updateMessage("怪獸進場")
            monsterFrame.visibility = View.VISIBLE
            // The animation is attempted even when the return value below turns out false.
            playAnimation(name, MonsterContract.MonsterAnimationEnd.APPROACH, defaultTimes, isReplayTimes)
            // The name is derived again from the same inputs; an empty name returns false without
            // checking for a file.
            val animationName = AnimationListUtils.getAnimationName(name, MonsterContract.MonsterAnimationEnd.APPROACH)
            if(!TextUtils.isEmpty(animationName)){
                val isExist = Singleton.getInstance().hasAnimationFile(animationName)
                return isExist
            }else{
                return false
            }
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
            return false
        }
    }

    fun playDeath(name: String?, isReplayTimes: Boolean) {
        try {
            updateMessage("怪獸被擊殺")
            playAnimation(name, MonsterContract.MonsterAnimationEnd.DEATH, defaultTimes, isReplayTimes)
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    fun playHit(name: String?, isReplayTimes: Boolean) {
        try {
            updateMessage("怪獸被打")
            playAnimation(name, MonsterContract.MonsterAnimationEnd.HIT, defaultTimes * 2, isReplayTimes)
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    fun playIdle(name: String?, isReplayTimes: Boolean) {
        try {
            updateMessage("怪獸閒置")
            playAnimation(name, MonsterContract.MonsterAnimationEnd.IDLE, defaultTimes, isReplayTimes)
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    fun playRunaway(name: String?, isReplayTimes: Boolean) {
        try {
            updateMessage("怪獸逃跑")
            playAnimation(name, MonsterContract.MonsterAnimationEnd.RUNAWAY, defaultTimes, isReplayTimes)
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * Replaces any earlier listener. Null stops all callbacks, and with them the runaway and death
     * cleanup in the end listener.
     */
    fun setMonsterListener(listener: IMonsterListener?) {
        this.listener = listener
    }

    /**
     * onAnimationEnd receives the phase passed to the play call that created the finished view.
     */
    interface IMonsterListener {
        fun onMonsterTapped()
        fun onAnimationEnd(end: MonsterContract.MonsterAnimationEnd)
    }

    private fun notifyTapped(view: View) {
        // Reference equality limits taps to the animation container.
        if (view === animationContainer) {
            listener?.onMonsterTapped()
        }
    }

}
