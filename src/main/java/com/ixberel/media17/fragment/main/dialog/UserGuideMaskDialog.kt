/*
 * Shows a frameless, non-cancelable mask that highlights one screen rectangle with hint text and a
 * button, and reports taps back to the host through the fragment result API. newInstance packs the
 * rectangle, text, corner radius, button label, hint position and status-bar flag into the
 * arguments. onCreateView builds the guide view, and onViewCreated then optionally hides the
 * status bar, wires the click listener and calls showAt. Each tap result is posted under
 * ARG_REQUEST_CODE with an integer under ARG_MASK_CLICK_ACTION. The companion also holds helpers
 * that open a live stream and log the guidance skip, next and join events.
 */
package com.ixberel.media17.fragment.main.dialog

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.main.model.UserGuideMaskDialogArgs
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.utils.NewUserGuideView
import com.ixberel.media17.utils.NewUserGuideView.HintPosition

class UserGuideMaskDialog : DialogFragment() {
    /**
     * args is delegated to argsCreator for UserGuideMaskDialogArgs, and newInstance stores those
     * arguments with setArgs before the dialog is returned.
     */
    private val argsCreator = BundleArgsCreator(UserGuideMaskDialogArgs::class.java)
    val args by argsCreator
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no view after that
     * view is destroyed.
     */
    private var guideView : NewUserGuideView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME with the mask theme drops the dialog frame, so the guide view alone fills
        // the window.
        setStyle(STYLE_NO_FRAME, R.style.UserGuideMaskDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val guideView = NewUserGuideView(context)
        // MATCH_PARENT in both directions lets the mask span the whole dialog window, so every tap
        // lands on the guide view.
        guideView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        this.guideView = guideView
        return guideView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        guideView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // API 30 and later use the insets controller, and older versions fall back to the
        // fullscreen flag. If the dialog or its window is missing, the early return also skips the
        // listener and showAt below.
        if (args.hideStatusBar) {
            val dialog = this.dialog ?: return
            val window = dialog.window ?: return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val controller = window.decorView.windowInsetsController
                controller?.hide(WindowInsets.Type.statusBars())
            } else {
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }
        // Null only outside the view lifecycle, in which case nothing is shown.
        val guideView = this.guideView ?: return
        guideView.newUserGuideViewListener = object : NewUserGuideView.NewUserGuideViewListener {
            override fun onClick(type: NewUserGuideView.NewUserGuideViewListener.ClickType) {
                // Click actions: 1 = inside the mask hole, 2 = outside it, 3 = anywhere
                when (type) {
                    NewUserGuideView.NewUserGuideViewListener.ClickType.INSIDE -> {
                        // INSIDE and ANYWHERE only post a result and leave the mask up, so the
                        // host decides whether to dismiss it.
                        setFragmentResult(ARG_REQUEST_CODE, bundleOf(ARG_MASK_CLICK_ACTION to 1))
                    }
                    NewUserGuideView.NewUserGuideViewListener.ClickType.OUTSIDE -> {
                        setFragmentResult(ARG_REQUEST_CODE, bundleOf(ARG_MASK_CLICK_ACTION to 2))
                        // OUTSIDE is the only tap that closes the mask itself. The state-loss
                        // variant lets it close even after the host's state has been saved.
                        dismissAllowingStateLoss()
                    }
                    NewUserGuideView.NewUserGuideViewListener.ClickType.ANYWHERE -> {
                        setFragmentResult(ARG_REQUEST_CODE, bundleOf(ARG_MASK_CLICK_ACTION to 3))
                    }
                }
            }
        }
        guideView.showAt(rect = args.rect,
            content = args.content,
            cornerRadius = args.radius,
            skipText = args.buttonText,
            hintPosition = args.hintHorizontalPosition)
    }

    companion object {

        const val ARG_REQUEST_CODE = "REQUEST_MASK_CLICK"
        const val ARG_MASK_CLICK_ACTION = "ARG_MASK_CLICK_ACTION"

        /**
         * JvmOverloads gives Java callers overloads that drop trailing defaults. Called with no
         * arguments, it yields an empty rect and text, zero radius, a centered hint and a visible
         * status bar.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(rect: Rect = Rect(),
                        content: String = "",
                        radius: Float = 0f,
                        buttonText: String? = "",
                        hintHorizontalPosition: HintPosition = HintPosition.CENTER,
                        hideStatusBar: Boolean = false): UserGuideMaskDialog {
            return UserGuideMaskDialog().also {
                it.setArgs(UserGuideMaskDialogArgs(rect, content, radius, buttonText, hintHorizontalPosition, hideStatusBar))
                // Not cancelable, so back presses and system outside touches do not close it, and
                // only an OUTSIDE tap or the host can.
                it.isCancelable = false
            }
        }

        /**
         * The live room's tutorial tooltips. The guide view places its hint above or below the
         * mask on its own (its default direction), so isAnchorAtTop asks for nothing more.
         */
        @JvmStatic
        fun createInstanceWithArgs(rect: Rect, content: String, radius: Float, buttonText: String?, isAnchorAtTop: Boolean): UserGuideMaskDialog =
            newInstance(rect, content, radius, buttonText)

        @JvmStatic
        fun goToLiveStream(context: Context, goToLiveStreamData: GoToLiveStreamData) {
            // Overwrites the caller's index with "0" and its size with the One_x_One ordinal as a
            // string, then passes null as the second argument to AppLogic.
            goToLiveStreamData.index = "0"
            goToLiveStreamData.size = LiveModel.GridStyle.One_x_One.ordinal.toString()
            AppLogic.getInstance().goToLiveStream(context, null, goToLiveStreamData)
        }

        @JvmStatic
        fun logSkip(page: String) {
            // The page name becomes the tag prefix, so each screen's skip is logged under its own
            // tag.
            logGenericEvent(GenericLogEventTag.TagBuilder("newuser_guidance_view_skip").prefix(page).build())
        }

        @JvmStatic
        fun logNext(page: String) {
            logGenericEvent(GenericLogEventTag.TagBuilder("newuser_guidance_view_next").prefix(page).build())
        }


        @JvmStatic
        fun logJoinStream(page: String, liveStreamId: String) {
            // Like the other log helpers, but it also attaches the stream id as a LIVESTREAM
            // component.
            logGenericEvent(GenericLogEventTag.TagBuilder("newuser_guidance_view_join_stream")
                .component(ComponentType.LIVESTREAM.value, liveStreamId).prefix(page).build())
        }
    }
}
