/*
 * Shows a full-screen red envelope panel that is inflated from a view stub on demand and driven by
 * a shared red envelope view model. Subclasses set viewStub when their binding arrives and then
 * call observeViewModel. When the pick-dialog live data emits a pair whose first value is true,
 * the stub is inflated once, shown and filled from the paired model. A false first value hides the
 * panel. The title, button label, bonus text, background image and colors depend on whether the
 * envelope's display user is the current user, and on the envelope's theme and color fields.
 */
package com.ixberel.media17.modules.live.component.redenvelope.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.R
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.component.redenvelope.viewmodel.RedEnvelopeViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

abstract class RedEnvelopeFullComponentView<VB : ViewBinding>(fragment: LiveBaseModuleFragment<*>) :
    BaseComponentView<VB>(fragment) {

    /**
     * Inflating removes the stub from its parent, so a null parent later means the panel already
     * exists.
     */
    protected var viewStub: ViewStub? = null

    /**
     * Stays null until the first show event; after that the same view is reused for every later
     * event.
     */
    protected var redEnvelopeView: View? = null

    protected val viewModel: RedEnvelopeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val ownerClasses = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        // The view model is shared through the nearest enclosing interaction fragment
        var owner: Fragment? = fragment
        // The walk starts at this fragment and moves up through its parents. The class check needs
        // an exact match, so a subclass of a listed fragment is skipped.
        while (owner != null) {
            if (owner.javaClass in ownerClasses) {
                return@lazy owner.getViewModel<RedEnvelopeViewModel>()
            }
            owner = owner.parentFragment
        }
        // Reached on first access when no listed fragment encloses this one.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:" + ownerClasses.joinToString { it.simpleName })
    }

    private fun populateViews(view: View, redEnvelope: RedEnvelopeInfoModel?) {
        // Any exception stops filling the view and is only logged, which leaves it partly updated.
        // For example, Color.parseColor throws on a color string it cannot parse.
        try {
            val isMine: Boolean = (redEnvelope?.displayInfo?.userID == myUserId)

            val username = view.findViewById<View>(R.id.username) as TextView
            username.text = redEnvelope?.displayInfo?.displayName

            val title = view.findViewById<View>(R.id.title) as TextView
            // The receiver title is shown when the envelope belongs to the current user, and the
            // sender title otherwise. The button label follows the same rule.
            title.text = if (isMine) getStringOrEmpty(R.string.title_receiver_red_envelope) else getStringOrEmpty(
                R.string.title_sender_red_envelope
            )

            val okBtn = view.findViewById<TextView>(R.id.ok_btn)
            okBtn.text = if (isMine) getStringOrEmpty(R.string.ok) else getStringOrEmpty(
                R.string.send_that_know_red_envelope
            )

            val bonus = view.findViewById<TextView>(R.id.bonus)
            val bg = view.findViewById<ImageView>(R.id.bg)
            // Any theme other than 1 or 2, null included, hides the bonus, because the inflated
            // view is reused.
            when (redEnvelope?.theme) {
                1, 2 -> {
                    bonus.text =
                        StringCompact.format2(getStringOrEmpty(R.string.red_envelope_dialog_gold), redEnvelope.point.toString())
                    bonus.visibility = View.VISIBLE
                }

                else -> {
                    bonus.visibility = View.INVISIBLE
                }
            }

            with(fragment) { bg.load(redEnvelope?.redenvelopeDialogURL, R.drawable.bg_gray_20) }

            // Colors are set only for a non-null envelope. An empty color string falls back to
            // white_100 for text and to white_40 for the button tint.
            redEnvelope?.let {
                bonus.setTextColor(
                    if (TextUtils.isEmpty(it.additionalTextAndButtonColor)) fragment.resources.getColor(
                        R.color.white_100
                    ) else
                        Color.parseColor(redEnvelope.additionalTextAndButtonColor)
                )

                okBtn.setTextColor(
                    if (TextUtils.isEmpty(it.buttonTextColor)) fragment.resources.getColor(R.color.white_100)
                    else
                        Color.parseColor(redEnvelope.buttonTextColor)
                )
                var drawable = okBtn.background
                // The button's own background drawable is tinted in place with an SRC_OVER filter
                // and then assigned back.
                drawable.setColorFilter(
                    if (TextUtils.isEmpty(it.additionalTextAndButtonColor)) fragment.resources.getColor(R.color.white_40) else
                        Color.parseColor(redEnvelope.additionalTextAndButtonColor),
                    PorterDuff.Mode.SRC_OVER
                )
                okBtn.background = drawable
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    protected fun observeViewModel() {
        // With this flag set, no observer is attached, so the panel never appears.
        if (BuildConfig.SKYEYE_VERSION) {
            return
        }
        // Uses the view lifecycle owner, so this must run after the fragment's view exists. Each
        // call adds another observer.
        viewModel.pickDialogLiveData.observe(
            fragment.viewLifecycleOwner,
            Observer {
                if (it.first) {
                    // Both showing and hiding do nothing unless fragment.isDensityModified is
                    // true.
                    if (fragment.isDensityModified) {
                        // Inflating a second time would throw, because the stub no longer has a
                        // parent.
                        if (viewStub?.parent != null) {
                            redEnvelopeView = viewStub?.inflate()
                        }
                        redEnvelopeView?.let { view ->
                            view.visibility = View.VISIBLE
                            populateViews(view, it.second)
                        }
                    }
                } else {
                    if (fragment.isDensityModified) {
                        redEnvelopeView?.visibility = View.GONE
                    }
                }
            })
    }
}
