/*
 * Defines the numeric message-type codes as enum constants and converts incoming integers back to
 * constants. Each constant carries its wire code in i. getType resolves a code through a lazily
 * built code-to-constant map, and getTypeByOrdinal resolves a position in declaration order. Both
 * return UNKNOWN0 when nothing matches, so callers never receive null.
 */
package com.ixberel.media17.model.pubnub

class PnbnubTypeDefinition {

    /**
     * i is the code matched by getType; it equals the ordinal for every constant from UNKNOWN0
     * through STREAM_WARN_MSG (0 to 111).
     */
    enum class PubnubType(val i: Int) {
        UNKNOWN0(0),
        RESERVE1(1),
        LIKE(2),
        COMMENT(3),
        BLOCK(4),
        LIVE_STREAM_END(5),
        LIVE_STREAM_INFO_CHANGE(6),
        WATCHER_KEEP_ALIVE(7),
        PUBLISHER_KEEP_ALIVE(8),
        WATCHER_END(9),
        RESERVE2(10),
        NEW_LIVE_CHUNK_READY(11),
        RESERVE3(12),
        NEW_GIFT(13),
        NEW_JOIN_REQUEST(14),
        WITHDRAW_JOIN_REQUEST(15),
        ACCEPT_JOIN_REQUEST(16),
        REJECT_JOIN_REQUEST(17),
        JOIN_ROOM(18),
        LEAVE_ROOM(19),
        KICK(20),
        KICK_BY_SKY_EYE(21),
        ENABLE_BLAB(22),
        DISABLE_BLAB(23),
        REQUEST_EXPIRE(24),
        PARTICIPANT_EXPIRE(25),
        STREAMER_CONNECT_FAIL(26),
        SUBSCRIBER_ENTER_LIVE(27),
        STREAMER_REACT_MSG(28),
        NULL(29),
        GUARDIAN_NEW_OWNER(30),
        GUARDIAN_ENTER(31),
        NEW_LUCKYBAG(32),
        NEW_GLOBAL_LUCKYBAG(33),
        LIVE_STREAM_BROADCAST(34),
        GLOBAL_INFO_UPDATE(35),
        GAME_CASINO(36),
        USER(37),
        LIVE(38),
        POKE(39),
        POLL(40),
        VOICE_MESSAGE_GIFT(41),
        WEREWOLVESGAME(42),
        WEREWOLVESCOMMENT(43),
        GLOBAL_ANNOUNCEMENT(44),
        POKE_BOMB(45),
        WEREWOLVES_VOUCHER(46),
        POKE_ALL(47),
        LIVE_STREAM_PROMOTION(48),
        TRIVIA(49),
        SYNC_GIFT(50),
        RED_ENVELOPE(51),
        RED_ENVELOPE_END(52),
        TRIVIA_VOTE(53),
        POP_ROCKVIEWER(54),
        ARMY_LIVE_STREAM_PROMOTION(55),
        MY_ARMY_OVERVIEW(56),
        ENTER_ANIMATION(57),
        TRIVIA_MEDAL_GET(58),
        EMPTY(59),
        STREAM_SYNC(60),
        ACCOMPANY_ORDER(61),
        ACCOMPANY_STREAM_INFO(62),
        ARMY_INVITATION(63),
        FRESH_USER(64),
        EXCEED_PM_THRESHOLD(65),
        MsgType_RED_ENVELOPE_RECOMMEND(66),
        MONSTER_INFO(67),
        TOAST(68),
        MARQUEE_MSG(69),
        COMMENT_STICKER(70),
        STREAMER_ASSISTANT(71),
        EVENT_COMMENT(72),
        VIDEO_CHAT(73),
        SYNC_ROCK_AREA_SIGNAL(74),
        NEW_POLL(75),
        PROGRAM_ANNOUNCE_COMMENT(76),
        LABOR_REWARD_RANK_UP(77),
        DAY_CHANGE(78),
        LABOR_REWARD_RECEIVED(79),
        BAGGAGE_MISSION_COMPLETION_REMINDER(80),
        PK_ACTION_UPDATE(81),
        PK_SCORE(82),
        POKE_NEWBIES(83),
        STREAMER_MISSION_COMPLETE(84),
        IAP_PROMOTION(85),
        STREAM_REVIVED(86),
        RISING_STAR_STATUS_CHANGE(87),
        GROUP_CALL_ACTION(88),
        GROUP_CALL_MEMBER_STATUS(89),
        GROUP_CALL_CHANGE_ROOM(90),
        GROUP_CALL_POKE(91),
        UPNP_UPDATE(92),
        GIFT_BACKUP_STATUS(93),
        GIFT_BACKUP_SEND(94),
        GIFT_BACKUP_PAY(95),
        GIFT_BACKUP_CLEAR(96),
        ARMY_SUBSCRIPTION(97),
        PK_REVENGE(98),
        BOX_GACHA(99),
        ARMY_GIFT(100),
        BONUS_BOX(101),
        LIMIT_GIFT_LAUNCH(102),
        LIMIT_GIFT_AMOUNT(103),
        GAME_INFO_MESSAGE(104),
        SPEEDUP_SNACK_MISSION(105),
        ENERGY_RANK_UPDATE(106),
        ENERGY_RANK_UP(107),
        SPOTLIGHT_UPDATE(108),
        SPOTLIGHT_CLAIM(109),
        MARKETPLACE_STATUS(110),
        STREAM_WARN_MSG(111),
        /**
         * Code 113 sits at ordinal 112, because no constant uses code 112. So getType(113) and
         * getTypeByOrdinal(112) both give this constant, while getType(112) gives UNKNOWN0.
         */
        ARMY_SUBSCRIPTION_ANIMATION(113),
        ;

        companion object {

            /** The unknown type under the name the readers use. */
            val UNKNOWN: PubnubType get() = UNKNOWN0

            // Unknown codes fall back to UNKNOWN0
            @JvmStatic
            fun getType(i: Int): PubnubType {
                return pubnubTypeMap[i] ?: UNKNOWN0
            }

            /**
             * Built on first use from all constants keyed by i; later lookups reuse the same map
             * instead of scanning values(). Each code appears on one constant only, so no entry
             * overwrites another.
             */
            private val pubnubTypeMap by lazy { values().associateBy(PubnubType::i) }

            fun getTypeByOrdinal(i: Int): PubnubType {
                // Indexes the declaration order rather than the codes. A negative index or one at
                // or past 113 gives null from getOrNull, which falls back to UNKNOWN0. For
                // example, getTypeByOrdinal(5) gives LIVE_STREAM_END.
                return values().getOrNull(i) ?: UNKNOWN0
            }
        }
    }
}
