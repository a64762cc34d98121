/*
 * Shows the game center as a bottom sheet whose content is GameCenterFragment. The sheet and that
 * fragment share one GameCenterViewModel. A game chosen in the grid reaches this sheet as a
 * LoadGame intent, which is logged and then closes the sheet. However the sheet is closed, the
 * view model is then asked to refresh the new-game hint.
 */
package com.ixberel.media17.modules.gamecenter.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.gamecenter.model.GameCenterIntent
import com.ixberel.media17.modules.gamecenter.model.UnityGameType
import com.ixberel.media17.modules.gamecenter.viewmodel.GameCenterViewModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.utils.view.bottomsheet.M17BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * 遊戲中心彈出視窗
 */
@GenericLogEventPage(page = "Livestream_Game")
class GameCenterDialogFragment : M17BottomSheetDialog() {

    companion object {
        @JvmStatic
        fun createInstance(): GameCenterDialogFragment {
            return GameCenterDialogFragment()
        }
    }

    /**
     * The view model is activity-scoped, so this is the same instance the content fragment uses. A
     * separate instance would never see the fragment's clicks.
     */
    private val gameCenterViewModel: GameCenterViewModel by sharedViewModel()

    override fun createContentFragment(): Fragment {
        return GameCenterFragment.createInstance()
    }

    override fun getSheetHeight(): Float = 0.7f

    override fun getExpandedRatio(): Float = 0.4f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, or it has no effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_M17_PopupSheet)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // This runs on every dismissal, including the one that follows loading a game.
        gameCenterViewModel.refreshNewGameHint()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner stops delivery of intents once the sheet's view is
        // destroyed.
        super.onViewCreated(view, savedInstanceState)

        // 監聽收到遊戲中心的 Event
        gameCenterViewModel.intents.observerKt(viewLifecycleOwner) { intent ->
            when (intent) {
                is GameCenterIntent.LoadGame -> {
                    // The tracked component name comes from the chosen item's game type.
                    GenericLogEventUtils.logEvent(
                        Story17Application.getGlobalApplication(),
                        GenericLogEventTag.TagBuilder("game_click")
                            .prefix("current")
                            .component(ComponentType.GAME.value, UnityGameType.getMatomoComponentName(intent.item.type))
                            .build()
                    )
                    // Dismissing here leads to onDismiss and so to the hint refresh.
                    dismiss()
                }

                GameCenterIntent.NotifyNeedUpdate -> {
                }
            }
        }
    }
}
