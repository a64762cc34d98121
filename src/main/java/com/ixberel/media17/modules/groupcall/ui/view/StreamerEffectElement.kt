/*
 * Shows the streamer-effect dialog whenever the bound view model's beautifyPanelVisible data emits
 * true. bind checks the config type, stores the activity and registers an observer tied to the
 * config's lifecycle owner. Each true value dismisses any dialog this element holds and opens a
 * new one through DialogLogic for the stored activity. release dismisses that dialog and drops the
 * activity and dialog references before passing control to the base class.
 */
package com.ixberel.media17.modules.groupcall.ui.view

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamereffect.fragment.StreamerEffectDialogFragment

class StreamerEffectElement : ViewElement() {

    /**
     * Set by bind and read by showDialog when a dialog is opened; cleared in release.
     */
    private var activity : FragmentActivity? = null
    private var dialogFragment : StreamerEffectDialogFragment? = null

    class StreamerEffectConfig(
        val activity : FragmentActivity?,
        val lifecycleOwner: LifecycleOwner,
        val viewModel: StreamerEffectViewModel,
        private val qualifiedPhonePerformance : Boolean
    ) :
        Config() {

        /**
         * Equality compares all four constructor values, including the private performance flag,
         * which this element otherwise reads only in hashCode and toString.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StreamerEffectConfig) return false

            if(activity != other.activity) return false
            if(lifecycleOwner != other.lifecycleOwner) return false
            if(viewModel != other.viewModel) return false
            if(qualifiedPhonePerformance != other.qualifiedPhonePerformance) return false

            return true
        }

        override fun hashCode(): Int {
            // activity is nullable; Kotlin's hashCode on a null reference gives 0, so a config
            // without an activity still hashes without throwing.
            var result = activity.hashCode()
            result = 31 * result + lifecycleOwner.hashCode()
            result = 31 * result + viewModel.hashCode()
            result = 31 * result + if (qualifiedPhonePerformance) 1 else 0
            return result
        }

        override fun toString(): String {
            return "StreamerEffectConfig(activity=$activity, viewLifecycleOwner=$lifecycleOwner, streamerEffectViewModel=$viewModel, isQualifiedPhonePerformance=$qualifiedPhonePerformance)"
        }
    }

    private fun StreamerEffectViewModel.observeData(owner: LifecycleOwner, callback: ((needToShow : Boolean) -> Unit)) {
        beautifyPanelVisible.observe(owner, callback)
    }

    private fun showDialog(){

        // Dismissing first means a repeated true value replaces the held dialog rather than
        // opening another on top of it.
        dialogFragment?.dismiss()

        dialogFragment = DialogLogic.getInstance().showStreamerEffectDialog(activity)
    }

    override fun bind(config: Config) {
        if(config !is StreamerEffectConfig){
            throw IllegalStateException("should be StreamerEffectConfig!! config:$config")
        }

        // A null activity returns before anything is observed, and any previously stored activity
        // stays in place.
        activity = config.activity ?: return
        config.viewModel.observeData(config.lifecycleOwner){
            // A false value does nothing here, so an open dialog stays until the next true value
            // replaces it or release dismisses it.
            if(it){
                showDialog()
            }
        }
    }

    override fun release() {

        dialogFragment?.dismiss()
        dialogFragment = null

        activity = null
        super.release()
    }

    companion object {
        @JvmStatic
        fun createConfig(activity : FragmentActivity?, viewLifecycleOwner: LifecycleOwner, streamerEffectViewModel: StreamerEffectViewModel, isQualifiedPhonePerformance : Boolean): StreamerEffectConfig {
            return StreamerEffectConfig(activity, viewLifecycleOwner, streamerEffectViewModel, isQualifiedPhonePerformance)
        }
    }
}
