/*
 * Toggles the watermark setting when the settings icon is clicked, wrapped in the shared
 * click-tracking steps. onClick builds an AspectJ join point from a static part that the companion
 * init creates once, and passes it to onClickAround. onClickAround derives a page name, may send a
 * generic log event, and calls handleClick. Unlike the sibling listeners, it records in clickRun
 * whether handleClick has been entered. An exception thrown by the toggle itself is then only
 * logged, while an exception from the tracking steps still lets the toggle run once.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.genericLogExtras
import com.fenvolor.core.logevent.generic.extensions.genericLogKeyword
import com.fenvolor.core.logevent.generic.extensions.genericLogName
import com.fenvolor.core.logevent.generic.extensions.genericLogValue
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.setting.Setting
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class SettingIconClickListener(private val activity: SettingActivity) : View.OnClickListener {

	override fun onClick(view: View) {
		// The view is the sole join point argument, which later becomes clickedView.
		val point = Factory.makeJP(clickJoinPoint, this, this, view)
		onClickAround(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
	}

	companion object {

		/**
		 * Created in the init block before any instance, then read by every onClick.
		 */
		private lateinit var clickJoinPoint: JoinPoint.StaticPart

		/**
		 * Builds the static join point used for click tracking.
		 */
		init {
			initJoinPoints()
		}

		private fun handleClick(listener: SettingIconClickListener, view: View, point: JoinPoint) {
			// The state is compared as a string. "1" switches to "2" with the first icon and
			// onBA(false), while "2" or any other value switches to "1" with the second icon and
			// onBA(true).
			if (Setting.userSetting.getWatermarkState().compareTo("1") == 0) {
				listener.activity.watermarkIcon.setImageResource(2131235228)
				Setting.userSetting.setWatermarkState("2")
				listener.activity.onBA(false)
			} else {
				listener.activity.watermarkIcon.setImageResource(2131235229)
				Setting.userSetting.setWatermarkState("1")
				listener.activity.onBA(true)
			}
		}

		/**
		 * Click-tracking advice: logs the click event, then runs the click body.
		 */
		private fun onClickAround(
				listener: SettingIconClickListener,
				view: View,
				point: JoinPoint,
				aspect: ClickCheckerAspect,
				joinPoint: ProceedingJoinPoint
		) {
			ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
			// Set just before each handleClick call, so the catch can tell whether the toggle
			// already started.
			var clickRun = false
			try {
				// A null signature skips every annotation check; a non-MethodSignature throws
				// before clickRun is set, so the catch still toggles.
				val signature = joinPoint.signature as MethodSignature?
				val args = joinPoint.args
				val clickedView = args[0] as View
				var pageName: Any? = null
				val method = signature?.method
				if (method != null) {
					// Only the first annotation present, in this order, affects the flow.
					if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
						clickRun = true
						handleClick(listener, view, joinPoint)
						ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
						ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
						// Returns after toggling, with no event built.
						return
					} else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
						val path = GenericLogEventManager.getInstance().getPath()
						if (path.isNotEmpty()) {
							// A non-empty path supplies its last entry as the page name.
							pageName = path.last()
						}
					} else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
						val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
						// Only a real id listed in resIds skips logging; any other id reaches the
						// logging path.
						if (clickedView.id != View.NO_ID && clickedView.id in annotation.resIds) {
							clickRun = true
							handleClick(listener, view, joinPoint)
							ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
							return
						}
					}
				}

				var viewId: String? = null
				if (clickedView.id != View.NO_ID) {
					// An id without a resource entry throws into the catch, and the toggle then
					// runs because clickRun is still false.
					viewId = clickedView.resources.getResourceEntryName(clickedView.id)
					ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
				} else {
					ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
				}
				if (pageName == null) {
					// Used only when the path gave no page name.
					pageName = GenericLogEventManager.getInstance().buildPageKey(joinPoint.target, clickedView)
				}
				val keyword = clickedView.genericLogKeyword()
				if (!keyword.isNullOrEmpty()) {
					val sequence = pageName as CharSequence?
					if (sequence.isNullOrEmpty()) {
						// A non-empty keyword makes a null or empty page name fall back to the
						// aspect's current page.
						pageName = ClickCheckerAspect.logEventFrom(aspect).currentPageName()
					}
				}

				run {
					val currentPage = pageName as String?
					if (currentPage != null) {
						val redirect = GenericLogEventManager.getInstance().getPageRedirect(currentPage)
						if (redirect != null) {
							ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$currentPage to page name=$redirect")
							// For example, page A redirected to B sends B.
							pageName = redirect
						}
					}
				}

				run {
					val displayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
					if (displayName != null) {
						ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayName")
						// Applied last, so a manager display name overrides both the built name
						// and any redirect.
						pageName = displayName
					}
				}

				val displayName = pageName as String?
				if (displayName != null) {
					// Empty page names are treated as absent, so no event is sent.
					val reset = if (TextUtils.isEmpty(displayName)) null else displayName
					if (reset != null) {
						if (viewId != null) {
							// An event needs a view entry name too; a view without an id is never
							// sent.
							ClickCheckerAspect.sendGenericLogEventFrom(aspect, reset, viewId, clickedView.genericLogName(), clickedView.genericLogValue(), clickedView.genericLogExtras(), keyword)
						}
						ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + pageName)
					}
				}

				ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
				// Marked before the call, so an exception from the toggle does not make the catch
				// toggle back a second time.
				clickRun = true
				handleClick(listener, view, joinPoint)
			} catch (ex: Exception) {
				ClickCheckerAspect.logFromAspect(aspect, "Exception=" + ex.message)
				// Runs the toggle only when the failure came before it; this keeps one click from
				// flipping the state twice.
				if (!clickRun) {
					handleClick(listener, view, joinPoint)
				}
			}

			ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
		}

		private fun initJoinPoints() {
			val codes = Factory("SettingActivity.java", SettingIconClickListener::class.java)
			// The signature names onClick with one View parameter named view and a void return on
			// the given declaring type, together with the source file name and a line value.
			clickJoinPoint = codes.makeSJP("method-execution", codes.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingActivity\$7", "android.view.View", "view", "", "void"), 432)
		}
	}
}
