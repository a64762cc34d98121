/*
 * Declares the one action the store handles: loading the subscriptions.
 */
package com.ixberel.media17.modules.army.store

import com.ixberel.media17.base.DomainAction

sealed class ArmyInstructionAction : DomainAction() {
    object GetSubscription : ArmyInstructionAction()
}
