/*
 * Gives full-area live module fragments a shared mute notice that fades in and out as a
 * MuteViewModel flag changes. The view model is found lazily by walking up the fragment tree to
 * the first fragment whose exact class is listed, so the notice follows state owned by that
 * ancestor. viewStub, which this class never assigns, is inflated on the first emission, and the
 * notice view is then cached in infoText.
 */
package com.ixberel.media17.modules.live.module.full

import com.ixberel.media17.modules.live.component.muteViewVisible
import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.live.component.MuteViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment

import org.koin.androidx.viewmodel.ext.android.getViewModel

abstract class LiveFullModuleFragment<VB: ViewBinding> : LiveBaseModuleFragment<VB>() {

    /**
     * Matched by exact class in the lookup below, so a subclass of one of these fragments does not
     * count as an owner.
     */
    private val interactionFragmentClasses = setOf<Class<*>>(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java,
    )

    // Shared with the nearest enclosing interaction fragment (this one included).
    protected val muteViewModel: MuteViewModel by lazy(LazyThreadSafetyMode.NONE) {
        var parent: Fragment? = this
        while (parent != null) {
            if(interactionFragmentClasses.contains(parent.javaClass)){
                return@lazy parent.getViewModel<MuteViewModel>()
            }
            parent = parent.parentFragment
        }
        // Reached when no fragment up the chain matches; the message lists the accepted class
        // names.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:${interactionFragmentClasses.joinToString { it.simpleName }}")
    }

    protected var infoText: TextView? = null

    protected var viewStub: ViewStub? = null

    override fun startObserve() {
        muteViewModel.muteViewVisible.observe(viewLifecycleOwner, Observer<Boolean> { visible ->
            try {
                // If the id is not in the layout, infoText stays null, the next emission tries
                // again, and the ?. calls below do nothing.
                if (infoText == null) {
                    viewStub?.inflate()
                    infoText = binding?.root?.findViewById(R.id.full_push_mute_info)
                }
                // Animates only on a real change: true while hidden fades in, false while shown
                // fades out, and a repeated value is ignored.
                if (visible != (infoText?.isShown == true)) {
                    // Made visible first so a fade-in can be seen; the final visibility is set
                    // when the animation ends.
                    infoText?.visibility = View.VISIBLE
                    val animation = AnimationUtils.loadAnimation(
                        context,
                        if (visible) R.anim.alpha_in_short else R.anim.alpha_out_short
                    )
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {}

                        override fun onAnimationEnd(animation: Animation) {
                            // Skips the change once the fragment is detached, since the animation
                            // can end after the view is gone.
                            if (isAdded) {
                                infoText?.visibility = if (visible) View.VISIBLE else View.GONE
                            }
                        }

                        override fun onAnimationRepeat(animation: Animation) {}
                    })
                    infoText?.startAnimation(animation)
                }
            } catch (e: Exception) {
                // Failures are only logged, so a bad emission never stops the observer.
                LogDog.e(e)
            }
        })
    }
}
