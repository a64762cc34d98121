/*
 * A singleton premium label for paid-only entrances, with its type fixed at 1.
 */
package com.ixberel.media17.modules.genrelive.model

object PaidOnlyLabelInfo : PremiumLabelInfo(type = 1)
