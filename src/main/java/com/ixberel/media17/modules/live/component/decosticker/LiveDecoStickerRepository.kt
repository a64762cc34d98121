package com.ixberel.media17.modules.live.component.decosticker

/**
 * Contract for deco sticker data; declares no members.
 */
interface LiveDecoStickerRepository
