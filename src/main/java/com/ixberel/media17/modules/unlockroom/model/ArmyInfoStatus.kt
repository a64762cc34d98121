/*
 * Maps integer army status codes to enum constants through a lazily built table; getStatus(3)
 * gives NOT_MEET_REQUIRED_LEVEL, and an unmatched code like 7 gives UNKNOWN.
 */
package com.ixberel.media17.modules.unlockroom.model

enum class ArmyInfoStatus(val status: Int) {
    UNKNOWN(-1),
    WHITELIST(0),
    CAN_ENTER(1),
    NON_SUBSCRIBER(2),
    NOT_MEET_REQUIRED_LEVEL(3);

    companion object {
        private val armyInfoStatusMap: Map<Int, ArmyInfoStatus> by lazy {
            values().associateBy(ArmyInfoStatus::status)
        }

        fun getStatus(status: Int) = armyInfoStatusMap[status] ?: UNKNOWN
    }
}
