/*
 * Holds a StreamerAssistantViewModel and its fragment between bind and release. bind accepts only
 * a StreamerAssistantConfig and passes its view lifecycle owner and view model to observe. release
 * calls unobserve with the stored view model, then clears both references before the base release.
 */
package com.ixberel.media17.modules.groupcall.streamerassistant.ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.ixberel.media17.modules.groupcall.streamerassistant.viewmodel.StreamerAssistantViewModel
import com.ixberel.media17.modules.groupcall.ui.view.ViewElement
import kotlin.jvm.JvmStatic

class StreamerAssistantViewElement : ViewElement() {

    data class StreamerAssistantConfig(
        val streamerAssistantViewModel: StreamerAssistantViewModel,
        val fragment: Fragment,
        val viewLifecycleOwner: LifecycleOwner
    ) : Config()

    private var viewModel: StreamerAssistantViewModel? = null

    private var fragment: Fragment? = null

    /**
     * Any other Config type throws IllegalStateException before any field is set.
     */
    override fun bind(config: Config) {
        if (config !is StreamerAssistantConfig) {
            throw IllegalStateException("should be StreamerAssistantConfig! config:$config")
        }
        fragment = config.fragment
        viewModel = config.streamerAssistantViewModel
        observe(config.viewLifecycleOwner, config.streamerAssistantViewModel)
    }

    override fun release() {
        // Must run before viewModel is set to null, since unobserve receives the stored reference.
        unobserve(viewModel)
        fragment = null
        viewModel = null
        super.release()
    }

    private fun observe(lifecycleOwner: LifecycleOwner, viewModel: StreamerAssistantViewModel) {
    }

    private fun unobserve(viewModel: StreamerAssistantViewModel?) {
        viewModel?.run {
        }
    }

    companion object {
        /**
         * Bundles the three arguments into a StreamerAssistantConfig for bind.
         */
        @JvmStatic
        fun createConfig(
            streamerAssistantViewModel: StreamerAssistantViewModel,
            fragment: Fragment,
            viewLifecycleOwner: LifecycleOwner
        ) = StreamerAssistantConfig(streamerAssistantViewModel, fragment, viewLifecycleOwner)
    }
}
