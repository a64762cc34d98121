/*
 * Two kinds an army offer can be: SUBS or GIFT.
 */
package com.ixberel.media17.modules.armysubs.data.model

enum class ArmySubsProductType {
    SUBS,
    GIFT
}
