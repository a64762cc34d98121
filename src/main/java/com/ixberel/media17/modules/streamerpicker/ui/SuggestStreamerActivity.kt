package com.ixberel.media17.modules.streamerpicker.ui

/**
 * The home screen's streamer-picker entry names the picker SuggestStreamerActivity; the picker
 * screen is StreamerPickerActivity.
 */
typealias SuggestStreamerActivity = StreamerPickerActivity
