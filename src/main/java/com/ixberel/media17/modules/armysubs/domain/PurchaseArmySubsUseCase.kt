/*
 * Starts a purchase by passing the activity and payment entity straight to
 * BillingRepository.launchBillingFlow. It returns nothing, so any purchase result has to come from
 * the repository.
 */
package com.ixberel.media17.modules.armysubs.domain

import android.app.Activity
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmySubsPaymentEntity
import com.ixberel.media17.modules.armysubs.data.repository.BillingRepository

class PurchaseArmySubsUseCase(
    private val billingRepository: BillingRepository
) {
    fun purchase(activity: Activity, paymentEntity: ArmySubsPaymentEntity) {
        billingRepository.launchBillingFlow(activity, paymentEntity)
    }

}
