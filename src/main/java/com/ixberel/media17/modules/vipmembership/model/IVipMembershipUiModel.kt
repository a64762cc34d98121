/*
 * Empty marker interface that declares no members for implementers to provide.
 */
package com.ixberel.media17.modules.vipmembership.model

interface IVipMembershipUiModel
