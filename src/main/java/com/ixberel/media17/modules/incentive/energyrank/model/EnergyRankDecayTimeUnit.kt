/*
 * Decay time units, each carrying an integer code from 0 to 2.
 */
package com.ixberel.media17.modules.incentive.energyrank.model

enum class EnergyRankDecayTimeUnit(val value: Int)
{
    SEC(0),
    MIN(1),
    HOUR(2)
}
