/*
 * Pairs gained cards with rule texts; either list may be null.
 */
package com.ixberel.media17.modules.dailypoker.model

import com.ixberel.media17.model.I18TokenModel

data class DailyPokerModel(var cardsGained:List<PokerCardModel>?, var rules:List<I18TokenModel>?)
