package com.ixberel.media17.modules.common.model

/**
 * The app components setting, kept as JSON in AppSetting; no field of it is read yet.
 */
class AppComponents
