/*
 * Shows a gift item's download state. bind resets the name, secondary and tertiary views and hides
 * the state icon and mask. Then, for gifts that are neither red envelopes nor NonRealtime, it
 * subscribes an observer to GiftStatusObserver under the gift's ID. Each GiftState the observer
 * receives is written back into the model and decides which views show. unbind removes that
 * subscription, so it, or a new bind, must run before the views are reused for another gift.
 */
package com.ixberel.media17.modules.live.component.giftbox.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.business.GiftStatusObserver
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.gift.customview.GiftDownloadMask
import com.ixberel.media17.modules.gift.model.GiftState
import com.ixberel.media17.modules.live.component.giftbox.component.GiftItemComponent
import org.koin.core.context.GlobalContext

class DownloadComponent(
    holder: AbstractDataViewHolder<*>,
    private val downloadMask: GiftDownloadMask,
    private val giftState: ImageView,
    private val nameView: TextView? = null,
    private val secondaryView: TextView? = null,
    private val tertiaryView: TextView? = null,
    @StringRes private val unDownloadTextRes: Int = R.string.download
): GiftItemComponent<GiftModel>(holder) {

    /**
     * Resolved from Koin's global context on first use, so Koin must be started before a bind
     * reaches a subscription.
     */
    private val statusObserver: GiftStatusObserver by lazy { GlobalContext.get().get<GiftStatusObserver>() }
    private var stateObserverWrapper: StateObserverWrapper? = null

    fun bind(data: GiftModel) {
        // Unsubscribes the previous gift's observer before its wrapper reference is dropped;
        // swapping these steps would leave the old observer updating these reused views.
        unbind()
        stateObserverWrapper = null
        giftState.visibility = View.GONE
        downloadMask.visibility = View.GONE
        nameView?.text = data.name
        secondaryView?.visibility = View.VISIBLE
        tertiaryView?.setText(unDownloadTextRes)
        // Red envelopes and NonRealtime gifts get no subscription and keep the reset state above.
        if ((!data.isRedEnvelope) && data.giftType != GiftModel.GiftType.NonRealtime) {
            val wrapper = StateObserverWrapper(data.giftID) { state ->
                data.giftState = state
                when (state) {
                    is GiftState.UnDownload -> {
                        // The state icon shows only for UnDownload and Failure; Downloading,
                        // Waiting and Complete hide it.
                        giftState.visibility = View.VISIBLE
                        nameView?.text = data.name
                        secondaryView?.visibility = View.VISIBLE
                        tertiaryView?.setText(unDownloadTextRes)
                        downloadMask.visibility = View.GONE
                    }
                    is GiftState.Downloading -> {
                        giftState.visibility = View.GONE
                        nameView?.setText(R.string.downloading)

                        downloadMask.visibility = View.VISIBLE
                        // Progress arrives on a 0..100 scale and the mask takes a fraction, so 40
                        // becomes 0.4.
                        downloadMask.downloadProgress = state.progress / 100f
                        secondaryView?.visibility = View.GONE
                    }
                    is GiftState.Complete -> {
                        giftState.visibility = View.GONE
                        downloadMask.visibility = View.GONE
                        nameView?.text = data.name
                        secondaryView?.visibility = View.VISIBLE
                        tertiaryView?.setText(unDownloadTextRes)
                    }
                    is GiftState.Waiting -> {
                        giftState.visibility = View.GONE
                        nameView?.setText(R.string.downloading_waiting)
                        tertiaryView?.setText(R.string.downloading_waiting)

                        downloadMask.visibility = View.VISIBLE
                        downloadMask.downloadProgress = 0f
                        secondaryView?.visibility = View.GONE
                    }
                    is GiftState.Failure -> {
                        giftState.visibility = View.VISIBLE
                        downloadMask.visibility = View.GONE
                        nameView?.text = data.name
                        secondaryView?.visibility = View.VISIBLE
                        tertiaryView?.setText(unDownloadTextRes)
                    }
                }
            }
            stateObserverWrapper = wrapper
            statusObserver.subscribe(wrapper.giftId, wrapper.observer)
        }
    }

    fun unbind() {
        stateObserverWrapper?.let {
            statusObserver.unsubscribe(it.giftId, it.observer)
        }
    }

    /**
     * Pairs the subscribed ID with the exact observer instance, so unsubscribe receives the same
     * pair that subscribe got.
     */
    class StateObserverWrapper(
        val giftId: String,
        val observer: Observer<GiftState>
    )
}
