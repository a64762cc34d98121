/*
 * Opens the account-link dialog for a SettingActivity when a view is clicked, after running
 * click-tracking steps around that action. onClick wraps the view in an AspectJ join point built
 * from a static part that the companion init block creates once, then hands it to onClickAround.
 * onClickAround reads the join point's method annotations, works out a page name through the log
 * event manager, sends a generic log event when it has both a page name and a view entry name, and
 * then calls handleClick. The early returns and the catch branch also call handleClick, so how the
 * tracking steps turn out does not decide whether the dialog opens.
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
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.dialog.LinkAccountDialog
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class LinkAccountClickListener(private val activity: SettingActivity) : View.OnClickListener {

	override fun onClick(view: View) {
		// The listener is passed as both this and target, and the view as the only argument, which
		// onClickAround reads back as args[0].
		val point = Factory.makeJP(clickJoinPoint, this, this, view)
		onClickAround(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
	}

	companion object {

		/**
		 * Set once by initJoinPoints from the init block, which runs before any listener exists,
		 * and shared by every instance.
		 */
		private lateinit var clickJoinPoint: JoinPoint.StaticPart

		/**
		 * Builds the static join point used for click tracking.
		 */
		init {
			initJoinPoints()
		}

		/**
		 * Click body; view and point are accepted but not read.
		 */
		private fun handleClick(listener: LinkAccountClickListener, view: View, point: JoinPoint) {
			LinkAccountDialog.show2(listener.activity)
		}

		/**
		 * Click-tracking advice: logs the click event, then runs the click body.
		 */
		private fun onClickAround(
				listener: LinkAccountClickListener,
				view: View,
				point: JoinPoint,
				aspect: ClickCheckerAspect,
				joinPoint: ProceedingJoinPoint
		) {
			ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
			try {
				// A null signature leaves method null and skips every annotation check, while a
				// signature of another type throws and goes to the catch.
				val signature = joinPoint.signature as MethodSignature?
				val args = joinPoint.args
				val clickedView = args[0] as View
				var pageName: Any? = null
				val method = signature?.method
				if (method != null) {
					// Only the first annotation found, in this order, is acted on.
					if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
						// This annotation turns off tracking: the dialog opens and the method
						// returns before any event is built.
						handleClick(listener, view, joinPoint)
						ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
						ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
						return
					} else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
						val path = GenericLogEventManager.getInstance().getPath()
						if (path.isNotEmpty()) {
							// An empty path leaves pageName null, so buildPageKey supplies it
							// below.
							pageName = path.last()
						}
					} else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
						val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
						// Tracking is skipped only for a real id listed in resIds; any other id
						// falls through to logging.
						if (clickedView.id != View.NO_ID && clickedView.id in annotation.resIds) {
							handleClick(listener, view, joinPoint)
							ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
							return
						}
					}
				}

				var viewId: String? = null
				if (clickedView.id != View.NO_ID) {
					// A view with no id keeps viewId null, which later stops the event from being
					// sent.
					viewId = clickedView.resources.getResourceEntryName(clickedView.id)
					ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
				} else {
					ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
				}
				if (pageName == null) {
					pageName = GenericLogEventManager.getInstance().buildPageKey(joinPoint.target, clickedView)
				}
				val keyword = clickedView.genericLogKeyword()
				if (!keyword.isNullOrEmpty()) {
					val sequence = pageName as CharSequence?
					if (sequence.isNullOrEmpty()) {
						// With a keyword present, a null or empty page name falls back to the
						// aspect's current page name.
						pageName = ClickCheckerAspect.logEventFrom(aspect).currentPageName()
					}
				}

				run {
					val currentPage = pageName as String?
					if (currentPage != null) {
						// A redirect replaces the name; for example, a page mapped from A to B is
						// logged as B.
						val redirect = GenericLogEventManager.getInstance().getPageRedirect(currentPage)
						if (redirect != null) {
							ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$currentPage to page name=$redirect")
							pageName = redirect
						}
					}
				}

				run {
					// Applied after the redirect, so a display name set on the manager wins over
					// both.
					val displayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
					if (displayName != null) {
						ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayName")
						pageName = displayName
					}
				}

				val displayName = pageName as String?
				if (displayName != null) {
					// An empty name counts as missing, so nothing is sent or logged.
					val reset = if (TextUtils.isEmpty(displayName)) null else displayName
					if (reset != null) {
						if (viewId != null) {
							ClickCheckerAspect.sendGenericLogEventFrom(aspect, reset, viewId, clickedView.genericLogName(), clickedView.genericLogValue(), clickedView.genericLogExtras(), keyword)
						}
						ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + pageName)
					}
				}

				ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
				handleClick(listener, view, joinPoint)
			} catch (ex: Exception) {
				ClickCheckerAspect.logFromAspect(aspect, "Exception=" + ex.message)
				// A failure in the tracking steps is logged by its message, and the dialog still
				// opens.
				handleClick(listener, view, joinPoint)
			}

			ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
		}

		private fun initJoinPoints() {
			val codes = Factory("SettingActivity.java", LinkAccountClickListener::class.java)
			// Describes onClick taking one View named view and returning void on the named
			// declaring type, tagged with the source file name and a line value.
			clickJoinPoint = codes.makeSJP("method-execution", codes.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingActivity\$8", "android.view.View", "view", "", "void"), 449)
		}
	}
}
