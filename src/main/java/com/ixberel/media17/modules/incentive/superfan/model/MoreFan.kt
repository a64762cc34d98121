package com.ixberel.media17.modules.incentive.superfan.model

/**
 * 更多超粉的Object
 */
object MoreFan
