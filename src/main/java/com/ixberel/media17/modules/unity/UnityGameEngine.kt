/*
 * Thin bridge that lets the blend filter read the Unity texture id and ask Unity to refresh it.
 */
package com.ixberel.media17.modules.unity

import com.unity3d.player.UnityPlayer

class UnityGameEngine(private val unityPlugin: UnityPlugin) {
    fun updateRenderTexture() {
        UnityPlayer.UnitySendMessage("NativeRenderController", "updateRenderTexture", "")
    }

    fun getTextureId(): Int = unityPlugin.unityGameTextureId
}
