/*
 * Stateless singleton membership UI model; all references share one instance.
 */
package com.ixberel.media17.modules.vipmembership.model

object VipMembershipApiError : IVipMembershipUiModel
