/*
 * Game center actions: load a chosen game, or flag a needed update.
 */
package com.ixberel.media17.modules.gamecenter.model

/**
 * GameCenter Intent
 */
sealed class GameCenterIntent {
    data class LoadGame(val item: GameCenterItem) : GameCenterIntent()
    object NotifyNeedUpdate : GameCenterIntent()
}
