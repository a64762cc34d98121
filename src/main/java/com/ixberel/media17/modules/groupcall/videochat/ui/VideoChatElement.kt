/*
 * Connects the video chat layout to the view models: member lists, speaker volumes and member
 * surfaces go into the group call layout, while tile clicks and texture events go back out. bind
 * must come first, because every other method works through the nullable binding and does nothing
 * while it is null, which includes after release. A tap on another member's tile posts that
 * member's name to the video chat view model as an open ID. The local texture's callbacks start,
 * resize and restart the live broadcast preview.
 */
package com.ixberel.media17.modules.groupcall.videochat.ui

import android.graphics.SurfaceTexture
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.databinding.PartialVideoChatBinding
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.ui.view.ViewElement
import com.ixberel.media17.modules.groupcall.videochat.viewmodel.VideoChatViewModel
import com.ixberel.media17.modules.livebroadcast.interfaces.PreviewRenderListener
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.videochatstream.customview.VideoChatGroupCallLayout
import com.ixberel.media17.modules.videochatstream.model.VideoChatAudioVolumeInfo
import kotlin.jvm.JvmStatic
import org.koin.core.component.KoinComponent

class VideoChatElement : ViewElement(), KoinComponent, VideoChatGroupCallLayout.OnClickListener {

    companion object {
        @JvmStatic
        fun createConfig(rootContainer: View, videoChatViewModel: VideoChatViewModel) =
            VideoChatConfig(rootContainer, videoChatViewModel)
    }

    data class VideoChatConfig(
        val rootContainer: View,
        val videoChatViewModel: VideoChatViewModel
    ) : Config()

    private var binding: PartialVideoChatBinding? = null
    private var config: VideoChatConfig? = null

    /**
     * Created once on first use, so startPreview and startPreviewWithMirror share one listener. It
     * reads the current binding, so size updates are dropped after release.
     */
    private val previewRenderListener by lazy {
        object : PreviewRenderListener {
            override fun onVideoSizeChanged(width: Int, height: Int) {
                binding?.chatLayout?.onVideoSizeChanged(width, height)
            }
        }
    }

    /**
     * Looks up the tapped tile's member by user ID and uses its name as the open ID. Nothing is
     * posted if no member matches, the name is null, or no config has been bound.
     */
    override fun onItemClick(userId: Int) {
        binding?.chatLayout?.members?.find { it.userId == userId }?.let {
            it.name?.let { openId ->
                // Clicking on one's own tile does nothing
                if (openId != Setting.getInstance().openId) {
                    config?.videoChatViewModel?.postOpenId(openId)
                }
            }
        }
    }

    override fun bind(config: Config) {
        // Any other Config subtype throws IllegalStateException here, before config or binding is
        // touched.
        check(config is VideoChatConfig) { "should be VideoChatConfig!! config:$config" }
        this.config = config
        this.binding = PartialVideoChatBinding.bind(config.rootContainer)
        // Registers this element so the layout's tile clicks reach onItemClick.
        binding?.chatLayout?.listener = this
    }

    override fun release() {
        // Only the binding is cleared, so layout calls stop. Config keeps its view model reference
        // until the next bind.
        binding = null
        super.release()
    }

    fun updateSpeakers(speakers: MutableList<VideoChatAudioVolumeInfo>, totalVolume: Int) {
        binding?.chatLayout?.updateVolumeIndicators(speakers, totalVolume)
    }

    fun initTextureListener(liveBroadcastViewModel: LiveBroadcastViewModel) {
        // Layout size changes are passed straight to the broadcast view model.
        binding?.chatLayout?.sizeChangedCallback = { width, height ->
            liveBroadcastViewModel.onVideoSizeChanged(width, height)
        }

        binding?.chatLayout?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                LogDog.Companion.tag("GroupCall").info("surfaceTextureListener onSurfaceTextureAvailable $width, $height, $surface")
                liveBroadcastViewModel.startPreview(surface, width, height, previewRenderListener)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                LogDog.Companion.tag("GroupCall").info("surfaceTextureListener onSurfaceTextureSizeChanged $width, $height")
                liveBroadcastViewModel.onSurfaceSizeChanged(surface, width, height)
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                LogDog.Companion.tag("GroupCall").info("surfaceTextureListener onSurfaceTextureDestroyed")
                // When the surface is destroyed, preview is restarted on it with the mirror flag
                // set to true. Returning false tells TextureView not to release the SurfaceTexture
                // itself.
                liveBroadcastViewModel.startPreviewWithMirror(surface, true, previewRenderListener)
                return false
            }

            // Per-frame updates need no handling.
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    fun setLayoutMode(mode: Int) {
        // The mode value is passed unchanged to the layout's local preview setup.
        binding?.chatLayout?.addLocalPreview(mode)
    }

    fun setMemberSurface(uid: Int, view: SurfaceView) {
        binding?.chatLayout?.addPreview(uid, view)
    }

    fun removeMember(uid: Int) {
        binding?.chatLayout?.removePreview(uid)
    }

    fun updateMembers(groupCallInfo: GroupCallInfo?) {
        // Each call replaces the whole list, and a null info or null member list clears it.
        // onItemClick searches only this latest list.
        binding?.chatLayout?.members = groupCallInfo?.members?.map {
            VideoChatGroupCallLayout.Member(it.roomID, it.displayName, it.isHost, it.isMute)
        } ?: emptyList()
    }
}
