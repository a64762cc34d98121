/*
 * Marker interface with no members, giving superfan list items a shared type.
 */
package com.ixberel.media17.modules.incentive.superfan.model

interface ISuperfanList
