/*
 * Empty marker interface that RewardCallToActionInfo implements, adding no members.
 */
package com.ixberel.media17.modules.vipmembership.model

interface IVipRewardUiModel
