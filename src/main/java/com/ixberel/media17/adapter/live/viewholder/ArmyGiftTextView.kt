/*
 * Empty marker interface, implemented by ArmyGiftViewHolder, with no members.
 */
package com.ixberel.media17.adapter.live.viewholder

interface ArmyGiftTextView
