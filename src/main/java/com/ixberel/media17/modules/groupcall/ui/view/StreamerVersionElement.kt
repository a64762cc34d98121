/*
 * Keeps a version label in sync with a version view model. bind binds the layout to the supplied
 * root view, then observes latestVersionLive with the config's lifecycle owner. It writes each
 * emitted String into versionText as the localized version prefix, a space and the value. release
 * clears the binding, so later emissions reach only the null-safe call and change nothing.
 */
package com.ixberel.media17.modules.groupcall.ui.view

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.ixberel.media17.R
import com.ixberel.media17.databinding.LayoutStreamerVersionBinding
import com.ixberel.media17.modules.groupcall.viewmodel.StreamerVersionViewModel
import org.koin.core.component.KoinComponent

class StreamerVersionElement : ViewElement(), KoinComponent {

    private var binding: LayoutStreamerVersionBinding? = null

    class StreamerVersionConfig(
        val lifecycleOwner: LifecycleOwner,
        val viewModel: StreamerVersionViewModel,
        val rootContainer: View?
    ) :
        Config() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StreamerVersionConfig) return false

            if(lifecycleOwner != other.lifecycleOwner) return false
            if(viewModel != other.viewModel) return false
            if(rootContainer != other.rootContainer) return false

            return true
        }

        /**
         * Combines the three fields with the usual 31 multiplier; a null root contributes 0.
         */
        override fun hashCode(): Int {
            var result = lifecycleOwner.hashCode()
            result = 31 * result + viewModel.hashCode()
            result = 31 * result + rootContainer.hashCode()
            return result
        }

        override fun toString(): String {
            return "StreamerVersionConfig(viewLifecycleOwner=$lifecycleOwner, streamerVersionViewModel=$viewModel, rootContainer=$rootContainer)"
        }
    }

    private fun StreamerVersionViewModel.observeVersion(owner: LifecycleOwner, callback: ((String) -> Unit)) {
        latestVersionLive.observe(owner, callback)
    }

    override fun bind(config: Config) {
        if( config !is StreamerVersionConfig){
            throw IllegalStateException("should be StreamerVersionConfig!! config:$config")
        }

        // A null root returns before binding or observing, so the label is never updated for that
        // config.
        val root = config.rootContainer ?: return
        binding = LayoutStreamerVersionBinding.bind(root)

        config.viewModel.observeVersion(config.lifecycleOwner){
            // The binding field is read at emission time instead of being captured, which is why
            // clearing it in release stops further writes. For example, an emission of "1.2"
            // produces the version_text string followed by " 1.2".
            binding?.versionText?.run {
                text = "${context.getString(R.string.version_text)} $it"
            }
        }
    }

    override fun release() {
        binding = null
        super.release()
    }


    companion object {
        @JvmStatic
        fun createConfig(lifecycleOwner: LifecycleOwner, streamerVersionViewModel: StreamerVersionViewModel,rootContainer: View?): StreamerVersionConfig {
            return StreamerVersionConfig(lifecycleOwner, streamerVersionViewModel , rootContainer)
        }
    }
}
