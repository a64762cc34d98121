/*
 * Empty marker interface; it declares no members, so implementing it adds no obligations.
 */
package com.ixberel.media17.modules.live.component.giftbox.component

interface GiftComboComponent
