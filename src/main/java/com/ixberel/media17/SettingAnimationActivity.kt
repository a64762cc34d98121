/*
 * Shows a settings screen whose only wired control is a back button that closes the activity. The
 * button's listener does not finish the activity itself: it builds a join point from the static
 * part prepared in the companion's init block and hands it to onClickAround. That method works out
 * a page name and view id through ClickCheckerAspect and GenericLogEventManager, may send a
 * generic log event, and then calls performOnClick, which finishes the owning activity. The static
 * part must be set before any click, which the companion init ensures when the class is first
 * loaded.
 */
package com.ixberel.media17

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getViewAction
import com.fenvolor.core.logevent.generic.extensions.getViewCategory
import com.fenvolor.core.logevent.generic.extensions.getViewKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewLabel
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class SettingAnimationActivity : BaseActivity() {

    /**
     * Same instance as this; performOnClick reaches it through listener.owner to call finish.
     */
    private val activity = this@SettingAnimationActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_animation)
        initViews()
    }

    private fun initViews() {
        val relLayTop = findViewById<RelativeLayout>(R.id.relLayTop)
        val txtTopTitle = findViewById<TextView>(R.id.txtTop)
        txtTopTitle.setText(getString(R.string.toService))
        val btn_back = findViewById<ImageView>(R.id.back)
        btn_back.setImageResource(R.drawable.ic_close_2)
        btn_back.setVisibility(View.VISIBLE)
        // The listener keeps this activity as owner so the static companion methods can act on it.
        btn_back.setOnClickListener(SettingClickListener(this))
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * A named class rather than a lambda, so the companion's static methods can take it as a typed
     * parameter and read owner.
     */
    private class SettingClickListener constructor(val owner: SettingAnimationActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            // Passes the listener as both this and target and the clicked view as the only
            // argument; onClickAround reads that argument back as args[0].
            val point = Factory.makeJP(onClickStaticPart, this, this, v)
            onClickAround(this, v, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
        }
    }

    companion object {

        /**
         * Read on every click; reading it before initStaticParts runs throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var onClickStaticPart: JoinPoint.StaticPart

        @JvmStatic
        private fun initStaticParts() {
            val factory = Factory("SettingAnimationActivity.java", SettingClickListener::class.java)
            // Describes a public void onClick(View v) method, so signature.method in onClickAround
            // can be checked for annotations.
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingAnimationActivity\$1", "android.view.View", "v", "", "void"), 47)
        }

        init {
            initStaticParts()
        }

        @JvmStatic
        private fun performOnClick(listener: SettingAnimationActivity.SettingClickListener, view: View, point: JoinPoint) {
            // The click's real effect, which every path through onClickAround reaches unless an
            // exception escapes before it.
            listener.owner.activity.finish()
        }

        // Click-tracking advice of ClickCheckerAspect woven around onClick
        @JvmStatic
        private fun onClickAround(listener: SettingAnimationActivity.SettingClickListener, v: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                // A null signature, or one without a method, skips all three annotation checks and
                // falls through to the default page lookup.
                val signature = joinPoint.signature as MethodSignature?
                var pageName: String? = null
                val args = joinPoint.args
                val v1 = args[0] as View
                val method = signature?.method
                if (method != null) {
                    // These annotations are checked in order and only the first match counts; this
                    // one runs the click with no logging and logs its own end marker, since the
                    // return skips the one at the bottom.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        performOnClick(listener, v, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.Companion.getInstance().getPath()
                        // An empty path leaves pageName null, so the getPageKey lookup below still
                        // applies.
                        pageName = if (path.isNotEmpty()) path.last() else null

                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val deprecatedField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Logging is skipped only when the clicked view's id is one of the listed
                        // resIds; otherwise the normal logging path continues.
                        if (v1.id != View.NO_ID && deprecatedField.resIds.contains(v1.id)) {
                            performOnClick(listener, v, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }
                var viewId: String? = null
                if (v1.id != View.NO_ID) {
                    // Gives the id's entry name, so the back button yields "back"; an id with no
                    // resource entry throws, and the catch below still performs the click.
                    viewId = v1.resources.getResourceEntryName(v1.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                }
                if (pageName == null) {
                    pageName = GenericLogEventManager.Companion.getInstance().getPageKey(joinPoint.target, v1)
                }
                val viewKeyword = v1.getViewKeyword()
                // The aspect's own page name is used only when a keyword exists and no page name
                // was found.
                if (viewKeyword != null && viewKeyword.isNotEmpty() && (pageName.isNullOrEmpty())) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                }
                if (pageName != null) {
                    val pageKey = pageName
                    // A redirect renames the page: if "A" maps to "B", the event is sent under
                    // "B".
                    val pageRedirect = GenericLogEventManager.Companion.getInstance().getPageRedirect(pageKey)
                    if (pageRedirect != null) {
                        pageName = pageRedirect
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$pageKey to page name=$pageName")
                    }
                }
                val displayName = GenericLogEventManager.Companion.getInstance().getEventKeyDisplayName()
                // A non-null display name overrides every earlier choice, redirects included.
                if (displayName != null) {
                    pageName = displayName
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                }
                var pageKeyDisplay = pageName
                // Turns an empty name into null, so an empty name never produces an event.
                pageName = if (TextUtils.isEmpty(pageKeyDisplay)) null else pageKeyDisplay
                if (pageName != null) {
                    // Both a page name and a view id are required; a view without an id is never
                    // logged.
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, pageName, viewId,
                                v1.getViewCategory(),
                                v1.getViewAction(),
                                v1.getViewLabel(),
                                viewKeyword)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageKeyDisplay")
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$viewKeyword")
                // The click runs only after logging, so a slow or failing send delays it or takes
                // the catch path.
                performOnClick(listener, v, joinPoint)
            } catch (ex: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + ex.message)
                // Any exception still finishes the activity, so logging errors never swallow the
                // click.
                performOnClick(listener, v, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }


}
