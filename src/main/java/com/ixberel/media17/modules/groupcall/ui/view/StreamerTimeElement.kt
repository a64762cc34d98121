/*
 * Drives a six-ticker stream timer from a duration view model. bind checks the config type, binds
 * the generated layout binding to the supplied root view, and observes durationLiveData with the
 * config's lifecycle owner. Each emitted Int goes through updateTimer into StreamerUtils together
 * with the six digit tickers. release drops the binding, and updates that arrive after that return
 * early without touching any view.
 */
package com.ixberel.media17.modules.groupcall.ui.view

import com.ixberel.media17.modules.livebroadcast.features.duraction.viewmodel.durationLiveData
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.ixberel.media17.databinding.StreamerTimerLayoutBinding
import com.ixberel.media17.modules.livebroadcast.features.duraction.viewmodel.StreamDurationViewModel
import com.ixberel.media17.modules.livebroadcast.utils.StreamerUtils
import org.koin.core.component.KoinComponent

class StreamerTimeElement : ViewElement(), KoinComponent {

    /**
     * Non-null only between a bind that had a root view and the next release.
     */
    private var binding: StreamerTimerLayoutBinding? = null

    class StreamerTimeConfig(
        val lifecycleOwner: LifecycleOwner,
        val viewModel: StreamDurationViewModel,
        val rootContainer: View?
    ) :
        Config() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StreamerTimeConfig) return false

            if(lifecycleOwner != other.lifecycleOwner) return false
            if(viewModel != other.viewModel) return false
            if(rootContainer != other.rootContainer) return false

            return true
        }

        override fun hashCode(): Int {
            var result = lifecycleOwner.hashCode()
            result = 31 * result + viewModel.hashCode()
            // rootContainer may be null; the nullable hashCode extension yields 0 for it, so the
            // combined hash is still computed.
            result = 31 * result + rootContainer.hashCode()
            return result
        }

        override fun toString(): String {
            return "StreamerTimeConfig(viewLifecycleOwner=$lifecycleOwner, streamDurationViewModel=$viewModel, rootContainer=$rootContainer)"
        }
    }

    private fun updateTimer(duration: Int){
        // Duration values that arrive before a binding exists or after release are skipped.
        val binding = this.binding ?: return
        // The tickers are passed in the order five, six, three, four, one, two. That position
        // order is what updateDurationViews receives, so reordering them changes which ticker gets
        // which argument.
        StreamerUtils.updateDurationViews(
            duration,
            binding.digitFiveTicker,
            binding.digitSixTicker,
            binding.digitThreeTicker,
            binding.digitFourTicker,
            binding.digitOneTicker,
            binding.digitTwoTicker
        )
    }

    private fun StreamDurationViewModel.observeDuration(owner: LifecycleOwner, callback: ((Int) -> Unit)) {
        // durationLiveData is the extension property imported from the view model package; the
        // callback runs only while the owner's lifecycle lets LiveData deliver.
        durationLiveData.observe(owner, callback)
    }

    override fun bind(config: Config) {
        if( config !is StreamerTimeConfig){
            throw IllegalStateException("should be StreamerTimeConfig!! config:$config")
        }

        // Without a root view nothing is bound or observed for this config.
        val root = config.rootContainer ?: return
        binding = StreamerTimerLayoutBinding.bind(root)

        config.viewModel.observeDuration(config.lifecycleOwner){
            updateTimer(it)
        }
    }

    override fun release() {
        binding = null
        super.release()
    }

    companion object {
        @JvmStatic
        fun createConfig(lifecycleOwner: LifecycleOwner, streamDurationViewModel: StreamDurationViewModel, rootContainer: View?): StreamerTimeConfig {
            return StreamerTimeConfig(lifecycleOwner, streamDurationViewModel, rootContainer)
        }
    }
}
