/*
 * Declares no members; ArmyInstructionUseCase implements it.
 */
package com.ixberel.media17.modules.army.usecase

interface IArmyInstructionUseCase {
}
