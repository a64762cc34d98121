/*
 * Stateless singleton that stands for a successful reward API call.
 */
package com.ixberel.media17.modules.vipmembership.model

object VipRewardApiSuccess : IVipRewardUiModel
