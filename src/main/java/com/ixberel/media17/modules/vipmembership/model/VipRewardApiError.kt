/*
 * Stateless singleton that stands for a failed reward API call.
 */
package com.ixberel.media17.modules.vipmembership.model

object VipRewardApiError: IVipRewardUiModel
