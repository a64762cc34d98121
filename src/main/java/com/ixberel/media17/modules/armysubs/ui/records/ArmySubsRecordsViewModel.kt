/*
 * Loads the army subscription records from the repository and publishes them as a request state,
 * which is null until the first load. Each load marks the state started, then sets it loaded with
 * the list or failed when the request ends.
 */
package com.ixberel.media17.modules.armysubs.ui.records

import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.network.RequestState
import com.fenvolor.core.utils.network.setFailed
import com.fenvolor.core.utils.network.setLoaded
import com.fenvolor.core.utils.network.setStarted
import com.ixberel.media17.base.extension.request
import com.ixberel.media17.modules.army.model.repostory.IArmyRepository
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmySubsRecord
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ArmySubsRecordsViewModel(
    private val armyRepository: IArmyRepository,
) : ViewModel() {
    /**
     * Handle of the running load, kept so that a new call can cancel an unfinished one.
     */
    private var loadJob: Job? = null

    private val mutableRecords = MutableStateFlow<RequestState<List<NetworkArmySubsRecord>>?>(null)
    val records = mutableRecords as StateFlow<RequestState<List<NetworkArmySubsRecord>>?>

    fun loadSubscriptions() {
        // Cancelling first stops an older, slower response from overwriting the result of the
        // newest load.
        loadJob?.takeIf { it.isActive }?.cancel()

        mutableRecords.setStarted()
        loadJob = request(
            request = { armyRepository.getArmySubscriptions() },
            onSuccess = mutableRecords::setLoaded,
            onError = {
                mutableRecords.setFailed()
            }
        )
    }
}
