/*
 * A single shared PremiumLabelInfo instance, built with the value 2.
 */
package com.ixberel.media17.modules.genrelive.model

object ArmyOnlyLabelInfo : PremiumLabelInfo(
    2
)
