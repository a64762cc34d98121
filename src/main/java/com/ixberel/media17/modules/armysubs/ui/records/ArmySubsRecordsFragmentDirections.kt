/*
 * Builds the navigation directions that leave the records screen. The private constructor means
 * they come only from the companion functions. Streamer selection needs no arguments. The details
 * direction puts the record into the arguments bundle.
 */
package com.ixberel.media17.modules.armysubs.ui.records

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixberel.media17.R
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmySubsRecord
import java.io.Serializable

class ArmySubsRecordsFragmentDirections private constructor() {
  /**
   * As a data class, two directions holding equal records compare equal.
   */
  private data class ActionArmySubsRecordsFragmentToArmySubsDetailsFragment(
    public val armyRecordData: NetworkArmySubsRecord? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_armySubsRecordsFragment_to_armySubsDetailsFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The record type is checked at runtime, Parcelable first and then Serializable. If it is
        // neither, the bundle stays empty. A null record is stored as null under the
        // armyRecordData key.
        if (Parcelable::class.java.isAssignableFrom(NetworkArmySubsRecord::class.java)) {
          result.putParcelable("armyRecordData", this.armyRecordData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NetworkArmySubsRecord::class.java)) {
          result.putSerializable("armyRecordData", this.armyRecordData as Serializable?)
        }
        return result
      }
  }

  public companion object {
    public fun actionToStreamerSelection(): NavDirections =
        ActionOnlyNavDirections(R.id.action_armySubsRecordsFragment_to_armySubsStreamerSelectionFragment)

    public fun actionToArmySubsDetails(armyRecordData: NetworkArmySubsRecord?): NavDirections
        = ActionArmySubsRecordsFragmentToArmySubsDetailsFragment(armyRecordData)
  }
}
