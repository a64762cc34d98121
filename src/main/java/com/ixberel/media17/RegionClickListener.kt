/*
 * Opens the region list dialog for a SettingActivity on a click, after running the same
 * click-tracking steps that wrap the other setting listeners. onClick builds an AspectJ join point
 * from a companion-held static part and routes it through onClickAround, which derives a page name
 * from annotations, the log manager's path, redirects and display names, may send a generic log
 * event, and then calls handleClick. The chosen region comes back through a RegionSelectedListener
 * that holds this listener and reaches the activity through its public activity property.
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
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.RegionListDialogFragment
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * activity is public because RegionSelectedListener reads and updates the activity through it.
 */
internal class RegionClickListener(val activity: SettingActivity) : View.OnClickListener {

	override fun onClick(view: View) {
		// The view becomes the join point's single argument; clickedView below is read from there.
		val point = Factory.makeJP(clickJoinPoint, this, this, view)
		onClickAround(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
	}

	companion object {

		/**
		 * Filled by the companion init block before any instance is created.
		 */
		private lateinit var clickJoinPoint: JoinPoint.StaticPart

		/**
		 * Builds the static join point used for click tracking.
		 */
		init {
			initJoinPoints()
		}

		private fun handleClick(listener: RegionClickListener, view: View, point: JoinPoint) {
			val activity = listener.activity
			// Passes the activity's current regionName and the user-setting list type, and a
			// callback built around this listener so the selection reaches the same activity.
			DialogLogic.getInstance().showRegionListDialog(
					activity,
					activity.regionName,
					RegionListDialogFragment.RegionListType.UserSettingSupportRegionList,
					RegionSelectedListener(listener)
			)
		}

		/**
		 * Click-tracking advice: logs the click event, then runs the click body.
		 */
		private fun onClickAround(
				listener: RegionClickListener,
				view: View,
				point: JoinPoint,
				aspect: ClickCheckerAspect,
				joinPoint: ProceedingJoinPoint
		) {
			ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
			try {
				// With a null signature, no annotation is checked and the click goes straight to
				// the logging path.
				val signature = joinPoint.signature as MethodSignature?
				val args = joinPoint.args
				val clickedView = args[0] as View
				var pageName: Any? = null
				val method = signature?.method
				if (method != null) {
					// The three annotations are tested in order and only the first present one
					// counts.
					if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
						handleClick(listener, view, joinPoint)
						ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
						ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
						// Returns with the dialog shown and no event sent.
						return
					} else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
						val path = GenericLogEventManager.getInstance().getPath()
						if (path.isNotEmpty()) {
							// The most recent path entry is used, and an empty path leaves the
							// name for buildPageKey.
							pageName = path.last()
						}
					} else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
						val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
						// A click on a view with no id, or an id absent from resIds, is still
						// logged.
						if (clickedView.id != View.NO_ID && clickedView.id in annotation.resIds) {
							handleClick(listener, view, joinPoint)
							ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
							return
						}
					}
				}

				var viewId: String? = null
				if (clickedView.id != View.NO_ID) {
					// Entry names come from the view's resources, and an id they do not know
					// throws into the catch below.
					viewId = clickedView.resources.getResourceEntryName(clickedView.id)
					ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
				} else {
					ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
				}
				if (pageName == null) {
					// The key is built from the join point target, this listener, together with
					// the clicked view.
					pageName = GenericLogEventManager.getInstance().buildPageKey(joinPoint.target, clickedView)
				}
				val keyword = clickedView.genericLogKeyword()
				if (!keyword.isNullOrEmpty()) {
					val sequence = pageName as CharSequence?
					if (sequence.isNullOrEmpty()) {
						// A keyword forces a page name: when the name is still null or empty, the
						// aspect's current page is taken.
						pageName = ClickCheckerAspect.logEventFrom(aspect).currentPageName()
					}
				}

				run {
					val currentPage = pageName as String?
					if (currentPage != null) {
						val redirect = GenericLogEventManager.getInstance().getPageRedirect(currentPage)
						if (redirect != null) {
							ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$currentPage to page name=$redirect")
							// For example, a page named A with a redirect to B is sent as B.
							pageName = redirect
						}
					}
				}

				run {
					val displayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
					if (displayName != null) {
						ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayName")
						// A manager display name, when set, replaces whatever name the earlier
						// steps chose.
						pageName = displayName
					}
				}

				val displayName = pageName as String?
				if (displayName != null) {
					val reset = if (TextUtils.isEmpty(displayName)) null else displayName
					if (reset != null) {
						// The event needs both a non-empty page name and a view entry name;
						// otherwise only the log line below is written, or nothing.
						if (viewId != null) {
							ClickCheckerAspect.sendGenericLogEventFrom(aspect, reset, viewId, clickedView.genericLogName(), clickedView.genericLogValue(), clickedView.genericLogExtras(), keyword)
						}
						ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + pageName)
					}
				}

				ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
				// The dialog opens only after any event is sent.
				handleClick(listener, view, joinPoint)
			} catch (ex: Exception) {
				ClickCheckerAspect.logFromAspect(aspect, "Exception=" + ex.message)
				// Any Exception from the tracking steps is logged, and the dialog is still shown.
				handleClick(listener, view, joinPoint)
			}

			ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
		}

		private fun initJoinPoints() {
			val codes = Factory("SettingActivity.java", RegionClickListener::class.java)
			// The signature names onClick with one View parameter named v and a void return on the
			// given declaring type, plus the source file name and a line value.
			clickJoinPoint = codes.makeSJP("method-execution", codes.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingActivity\$9", "android.view.View", "v", "", "void"), 455)
		}
	}
}
