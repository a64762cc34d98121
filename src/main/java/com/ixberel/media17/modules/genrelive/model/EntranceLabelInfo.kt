package com.ixberel.media17.modules.genrelive.model

/**
 * Label Info
 */
open class EntranceLabelInfo : EntranceDecorationInfo() {}
