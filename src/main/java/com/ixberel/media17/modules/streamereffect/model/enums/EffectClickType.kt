/*
 * Describes each click the streamer effect panel can report as one closed hierarchy. Clicks that
 * need no extra data are singleton objects, compared by identity; clicks on a specific item are
 * data classes holding a componentId, so two events with the same id are equal.
 */
package com.ixberel.media17.modules.streamereffect.model.enums

/**
 * Being sealed, it lets a when expression over these subtypes be exhaustive without an else
 * branch; adding a subtype then breaks any such when until it handles the new case.
 */
sealed class EffectClickType {
    // Main icons
    object StickerIcon : EffectClickType()
    object FilterIcon : EffectClickType()
    object BeautifyIcon : EffectClickType()

    // Tabs
    object StyleTab : EffectClickType()
    object GreenScreenTab : EffectClickType()
    object BeautifyTab : EffectClickType()
    object MakeupTab : EffectClickType()

    // Sticker
    data class StickerItem(val componentId: String) : EffectClickType()

    // Style
    data class StyleItem(val componentId: String) : EffectClickType()

    // Green screen
    data class GreenScreenItem(val componentId: String) : EffectClickType()
    object GreenScreenAddItem : EffectClickType()

    // Beautify
    data class BeautifyItem(val componentId: String) : EffectClickType()
    object BeautifyResetItem : EffectClickType()

    // Beautify menu items
    data class BeautifyMenuItem(val componentId: String) : EffectClickType()
    data class BeautifyItemSetValue(val componentId: String) : EffectClickType()

    // Makeup
    data class MakeupItem(val componentId: String) : EffectClickType()
    object MakeupResetItem : EffectClickType()

    // Makeup menu items
    data class MakeupMenuItem(val componentId: String) : EffectClickType()
    data class MakeupItemSetValue(val componentId: String) : EffectClickType()

    // Dialog
    object OpenDialog : EffectClickType()
    object CloseDialog : EffectClickType()
    object BeautifyClose : EffectClickType()
}
