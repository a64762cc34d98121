package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.lifecycle.ViewModel

/**
 * View model LiveBroadcastSettingFragment shares with its activity for bottom sheets; it holds no state yet.
 */
class BottomSheetViewModel : ViewModel()
