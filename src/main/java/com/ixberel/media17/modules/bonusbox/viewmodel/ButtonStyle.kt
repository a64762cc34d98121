package com.ixberel.media17.modules.bonusbox.viewmodel

// Colors for a button's text, background and stroke.
data class ButtonStyle(val textColor: String?, val backgroundColor: String?, val strokeColor: String?)
