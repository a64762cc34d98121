/*
 * Shows the gacha setting intro and dismisses it when its image view is tapped. The tap first logs
 * a close event with the same page prefix as the class annotation. It then passes the press to the
 * activity's back handling, so the host decides how the intro leaves.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentLiveBroadcastGachaIntroBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

@GenericLogEventPage(page = "Gacha_Event.Setting.InfoPop")
class LiveBroadcastGachaIntroFragment : BaseBindingFragment<FragmentLiveBroadcastGachaIntroBinding>() {

    companion object {

        @JvmStatic
        fun newInstance() = LiveBroadcastGachaIntroFragment()
    }

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentLiveBroadcastGachaIntroBinding
        get() = FragmentLiveBroadcastGachaIntroBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If binding is null, no click listener is set and the image does not respond. Here view
        // is the image view, shadowing the onViewCreated parameter.
        binding?.imageView?.let { view ->
            view.clicks {
                GenericLogEventUtils.logEvent(
                    GenericLogEventTag.TagBuilder("close_gacha_setting_intro")
                        .prefix("Gacha_Event.Setting.InfoPop")
                        .build()
                )

                // activity is null once the fragment is detached; a tap then only logs.
                activity?.onBackPressed()
            }
        }
    }
}
