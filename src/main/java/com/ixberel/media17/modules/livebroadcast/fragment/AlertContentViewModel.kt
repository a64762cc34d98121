package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.lifecycle.ViewModel

/**
 * View model LiveBroadcastSettingFragment declares for its alert content; it holds no state yet.
 */
class AlertContentViewModel : ViewModel()
