/*
 * An empty object that declares no members and holds no state.
 */
package com.ixberel.media17.modules.loyaltypoint

object LoyaltyPointComponentKeyword
