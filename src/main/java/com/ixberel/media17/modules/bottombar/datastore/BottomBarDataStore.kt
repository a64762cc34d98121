/*
 * Builds the fixed bottom-bar button lists for several bar layouts, each button carrying a
 * feature, a priority number, a display mode and an enable flag. createDefaultButtons chains one
 * shared builder whose settings persist from button to button, and it adds three buttons only when
 * the audio-stream preference is on. The other three functions create most buttons directly
 * through the model's constructor overloads. No function keeps state between calls, so every call
 * returns a new mutable list of new models.
 */
package com.ixberel.media17.modules.bottombar.datastore

import com.ixberel.media17.modules.audio.preference.AudioPreference
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.bottombar.model.BottomBarBtnViewModel
import com.ixberel.media17.modules.bottombar.model.RecapBottomBarBtnModel

object BottomBarDataStore {
    
    private val TAG = BottomBarDataStore::class.java.simpleName
    
    /**
     * The single Builder is never reset, so each value set stays in effect for later buttons until
     * it is set again. Here, displayMode NONE and isEnable true set on COMMENT also apply to
     * VIEWER, SHARE, MUTE and CLOSE_GROUP_STREAMER. Each build() still returns a separate model.
     */
    @JvmStatic
    fun createDefaultButtons(): List<BottomBarBtnViewModel> {
        val buttonBuilder = BottomBarBtnViewModel.Builder()
        
        val list = arrayListOf<BottomBarBtnViewModel>()
        list += buttonBuilder
            .feature(BottomBarContract.BottomBarFeature.COMMENT)
            .priority(1)
            .displayMode(BottomBarBtnViewModel.NONE)
            .isEnable(true)
            .build()
        list += buttonBuilder
            .feature(BottomBarContract.BottomBarFeature.VIEWER)
            .priority(2)
            .build()
        list += buttonBuilder
            .feature(BottomBarContract.BottomBarFeature.SHARE)
            .priority(3)
            .build()
        
        list += buttonBuilder
            .feature(BottomBarContract.BottomBarFeature.MUTE)
            .priority(4)
            .build()
        
        // The background drawable set here stays in the builder, so every later button keeps it
        // until FACE_STICKER clears it.
        list += buttonBuilder
            .feature(BottomBarContract.BottomBarFeature.CLOSE_GROUP_STREAMER)
            .priority(5)
            .backgroundDrawableRes(2131231492) // drawable 資源 id
            .build()
        
        // When audio streaming is off these three buttons are skipped. The list then holds ten
        // buttons with priorities 1–5, 8–10, 12 and 13. BACKGROUND takes priority 11 yet is added
        // before FLIP (8), so list order is not priority order.
        if (AudioPreference.isAudioStreamEnabled()) {
            // The icon color set here persists. CAMERA_OFF, BACKGROUND, FLIP, MIRROR, FACE_STICKER
            // and RED_ENVELOPE therefore get it as well, but only when this branch runs.
            list += buttonBuilder
                .feature(BottomBarContract.BottomBarFeature.CAMERA_ON)
                .priority(6)
                .displayMode(BottomBarBtnViewModel.NONE)
                .iconDefaultColor(-14146771) // 0xFF28232D
                .build()
            
            list += buttonBuilder
                .feature(BottomBarContract.BottomBarFeature.CAMERA_OFF)
                .priority(7)
                .displayMode(BottomBarBtnViewModel.NONE)
                .build()
            
            list += buttonBuilder
                .feature(BottomBarContract.BottomBarFeature.BACKGROUND)
                .priority(11)
                .displayMode(BottomBarBtnViewModel.NONE)
                .isEnable(true)
                .iconDefaultColor(-14146771) // 0xFF28232D
                .build()
        }
        
        list += buttonBuilder
            .feature(BottomBarContract.BottomBarFeature.FLIP)
            .priority(8)
            .build()
        // isEnable(false) persists, so FACE_STICKER, RED_ENVELOPE and VLIVER_SETTING are built
        // disabled too.
        list += buttonBuilder
            .feature(BottomBarContract.BottomBarFeature.MIRROR)
            .priority(9)
            .isEnable(false)
            .build()
        list += buttonBuilder
            .feature(BottomBarContract.BottomBarFeature.FACE_STICKER)
            .priority(10)
            .backgroundDrawableRes(null)
            .build()
        
        list += buttonBuilder
            .feature(BottomBarContract.BottomBarFeature.RED_ENVELOPE)
            .priority(12)
            .build()
        // Only this last button drops the inherited icon color. With audio off the color was
        // already null.
        list += buttonBuilder
            .feature(BottomBarContract.BottomBarFeature.VLIVER_SETTING)
            .priority(13)
            .isEnable(false)
            .iconDefaultColor(null)
            .build()
        return list
    }
    
    /**
     * 六變大雷達按鈕
     */
    @JvmStatic
    fun createStreamerButtons(): List<BottomBarBtnViewModel> {
        // Each entry uses an overload that copies the one priority into both portrait and
        // landscape priority. Overloads are chosen by argument types: STREAMER_ASSISTANT's
        // trailing (false, 0) selects the form whose fifth argument is status, giving OPEN (0).
        // VOTE's extra (0, 0) sets status OPEN and openStatus DEFAULT.
        val list = arrayListOf<BottomBarBtnViewModel>()
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.COMMENT, 1, BottomBarBtnViewModel.NONE, true)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.VIEWER, 2, BottomBarBtnViewModel.NONE, true)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.VOTE, 3, BottomBarBtnViewModel.NONE, true, 0, 0)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.SHARE, 4, BottomBarBtnViewModel.NONE, true)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.STREAMER_ASSISTANT, 5, BottomBarBtnViewModel.NONE, false, 0)
        return list
    }
    
    /**
     * 六變大雷達按鈕
     */
    @JvmStatic
    fun createExtendedButtons(): List<BottomBarBtnViewModel> {
        
        // Holds 26 buttons whose priorities run from 1 to 26 in list order. CAMERA_ON and
        // BACKGROUND each get a fresh Builder, so nothing carries over and their unset fields keep
        // the builder defaults.
        val list = arrayListOf<BottomBarBtnViewModel>()
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.COMMENT, 1, BottomBarBtnViewModel.NONE, true)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.VIEWER, 2, BottomBarBtnViewModel.NONE, true)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.SHARE, 3, BottomBarBtnViewModel.NONE, true)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.VOTE, 4, BottomBarBtnViewModel.NONE, true, 0, 0)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.MARKETPLACE, 5, BottomBarBtnViewModel.NONE, true)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.PK_MODE, 6, BottomBarBtnViewModel.NONE, false, 0, 0)
        // This entry is a RecapBottomBarBtnModel built from priority, display mode and enable flag
        // alone. It fits the list because its type is assignable to BottomBarBtnViewModel.
        list += RecapBottomBarBtnModel(7, BottomBarBtnViewModel.NONE, true)
        list += BottomBarBtnViewModel
            .Builder()
            .feature(BottomBarContract.BottomBarFeature.CAMERA_ON)
            .priority(8)
            .displayMode(BottomBarBtnViewModel.NONE)
            .isEnable(true)
            .build()
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.VLIVER_SETTING, 9, BottomBarBtnViewModel.NONE, false)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.CAMERA_OFF, 10, BottomBarBtnViewModel.NONE, false)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.FLIP, 11, BottomBarBtnViewModel.NONE, true)
        // MUTE here and MIRROR below pass status 1, which is CLOSE.
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.MUTE, 12, BottomBarBtnViewModel.NONE, true, 1)
        list += BottomBarBtnViewModel
            .Builder()
            .feature(BottomBarContract.BottomBarFeature.BACKGROUND)
            .priority(13)
            .displayMode(BottomBarBtnViewModel.NONE)
            .isEnable(true)
            .build()
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.FACE_STICKER, 14, BottomBarBtnViewModel.NONE, true)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.DECO_STICKER, 15, BottomBarBtnViewModel.NONE, false)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.STREAMER_ASSISTANT, 16, BottomBarBtnViewModel.NONE, false, 0)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.MIRROR, 17, BottomBarBtnViewModel.NONE, false, 1)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.SCREENSHOTS, 18, BottomBarBtnViewModel.NONE, true)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.VOICE_EFFECT, 19, BottomBarBtnViewModel.NONE, true)
        // Status is OPEN (0), and openStatus is 1, the value shared by HD and CLOSE.
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.HD_MODE, 20, BottomBarBtnViewModel.NONE, false, 0, 1)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.GAME_CENTER, 21, BottomBarBtnViewModel.NONE, true, 0)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.PAINTER, 22, BottomBarBtnViewModel.NONE, true)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.VIDEO_CHAT, 23, BottomBarBtnViewModel.NONE, true, 0, 0)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.RED_ENVELOPE, 24, BottomBarBtnViewModel.NONE, false)
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.TUTORIAL, 25, BottomBarBtnViewModel.NONE, true)
        
        list += BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.FOCUS_MODE, 26, BottomBarBtnViewModel.NONE, true)
        
        return list
    }
    
    @JvmStatic
    fun createFullScreenButtons(): List<BottomBarBtnViewModel> {
        // Holds COMMENT enabled at priority 1 and FULL_SCREEN disabled at priority 2.
        return arrayListOf(
            BottomBarBtnViewModel(
                BottomBarContract.BottomBarFeature.COMMENT, 1, BottomBarBtnViewModel.NONE, true
            ),
            BottomBarBtnViewModel(
                BottomBarContract.BottomBarFeature.FULL_SCREEN, 2, BottomBarBtnViewModel.NONE, false
            )
        )
    }
}
