/*
 * Declares a suspending sync of baggage gifts whose result may be null.
 */
package com.ixberel.media17.modules.onboarding.repository

import com.ixberel.media17.model.BaggageModels

interface OnBoardingRepository {
    suspend fun syncBaggageGifts(): BaggageModels?
}
