/*
 * Models commands as a sealed hierarchy, so a when over UnityGameIntent covers all four cases
 * without an else branch.
 */
package com.ixberel.media17.modules.unity.model

import com.ixberel.media17.modules.gamecenter.model.UnityGameType

sealed class UnityGameIntent {
    data class LoadGame(val gameType: UnityGameType) : UnityGameIntent()
    data class UpdateScore(val score: Int) : UnityGameIntent()
    object CloseGame : UnityGameIntent()
    /**
     * token is nullable, so handlers must allow a missing token.
     */
    data class SendAuthToken(val token: String?) : UnityGameIntent()
}
