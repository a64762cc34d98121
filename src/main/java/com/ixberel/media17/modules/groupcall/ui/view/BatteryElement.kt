/*
 * Wires battery broadcasts into BatteryViewModel and draws its level and charging LiveData on the
 * layout's battery view. bind needs a BatteryConfig. It binds to the existing rootContainer,
 * observes both values with the config's lifecycle owner, and registers a receiver on the
 * application context. release unregisters that receiver and drops the binding; the application
 * context outlives the view, so the receiver stays until release runs.
 */
package com.ixberel.media17.modules.groupcall.ui.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.ixberel.media17.databinding.LayoutBatteryBinding
import com.ixberel.media17.modules.groupcall.viewmodel.BatteryViewModel

/**
 * Shows the device battery in the group call: battery broadcasts go to BatteryViewModel, and its
 * level and charging state are drawn on the BatteryView.
 */
class BatteryElement : ViewElement() {

    class BatteryConfig(
        val lifecycleOwner: LifecycleOwner,
        val batteryViewModel: BatteryViewModel,
        val rootContainer: View?
    ) : Config()

    companion object {
        @JvmStatic
        fun create(
            lifecycleOwner: LifecycleOwner,
            batteryViewModel: BatteryViewModel,
            rootContainer: View?
        ): BatteryConfig = BatteryConfig(lifecycleOwner, batteryViewModel, rootContainer)
    }

    private var binding: LayoutBatteryBinding? = null
    /**
     * Keeps the context that registered the receiver so unregistering uses the same one.
     */
    private var receiverContext: Context? = null
    private var receiver: BroadcastReceiver? = null

    override fun bind(config: Config) {
        // Any other Config throws IllegalStateException.
        check(config is BatteryConfig) { "should be BatteryConfig!! config:$config" }
        // With no root nothing is bound or registered, and release only clears fields.
        val root = config.rootContainer ?: return
        // Binds the views already inside root instead of inflating new ones.
        binding = LayoutBatteryBinding.bind(root)
        config.batteryViewModel.levelLiveData.observe(config.lifecycleOwner) { level ->
            binding?.batteryView?.setProgress(level)
        }
        config.batteryViewModel.chargingLiveData.observe(config.lifecycleOwner) { charging ->
            binding?.batteryView?.setCharging(charging)
        }
        // ACTION_BATTERY_CHANGED is sticky, so the current state arrives right after registering.
        val batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The receiver only forwards the intent; reading level and charging from it is the
                // view model's job.
                config.batteryViewModel.onBatteryChanged(intent)
            }
        }
        root.context.applicationContext.registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        receiverContext = root.context.applicationContext
        receiver = batteryReceiver
    }

    override fun release() {
        // Skipped when bind registered nothing. Clearing receiver afterwards keeps a second
        // release from unregistering again, which would throw IllegalArgumentException.
        receiver?.let { receiverContext?.unregisterReceiver(it) }
        receiver = null
        receiverContext = null
        binding = null
        super.release()
    }
}
