package com.ixberel.media17.modules.pk.state.ui.host

import com.ixberel.media17.model.UserModel

/**
 * Actions passed to MatchHostDialogState.nextState. Each state handles only some of them and
 * returns null for the rest.
 */
sealed class PKHostDialogAction {

    // MainDialog action
    object ModeSelected : PKHostDialogAction()
    object HelpClicked : PKHostDialogAction()

    // used in MainDialog and PK_HELP
    data class ToPKFriendList(val pkMatch: Int, val pkMode: Int) : PKHostDialogAction()

    // used in MainDialog
    data class ToCustomTopic(val pkMatch: Int) : PKHostDialogAction()

    // used in CustomTopic and CustomDurationPicker
    data class ToCustomDuration(private val pkMatch: Int) : PKHostDialogAction()

    // used in CustomDuration
    data class ToCustomDurationPicker(private val pkMatch: Int) : PKHostDialogAction()

    // FriendList
    data class PKFriendInviting(private var userModel: UserModel?) : PKHostDialogAction()

    // backToMain
    object BackToMain : PKHostDialogAction()

    /**
     * Only PKMatchHelp handles ExitHelp, and there it leads to the same state as BackToMain.
     */
    object ExitHelp : PKHostDialogAction()

    // Matching
    object SucceedInMatching : PKHostDialogAction()
    /**
     * code and msg are passed unchanged into PKMatchFailure.
     */
    data class FailedToPKDialog(val code:Int, val msg:String) : PKHostDialogAction()
    object RetryToPKDialog : PKHostDialogAction()

}
