/*
 * Maps numeric suit and rank codes to drawable resource ids for drawing a card face, and builds a
 * placeholder hand of face-down cards. Suit codes 1–4 and rank codes 1–13 are held in private
 * constants. getRankDrawable first asks isRedSuit to choose between the red and black image sets
 * and then matches the rank, while getSuitDrawable maps the suit alone. Codes outside these ranges
 * return 0 instead of throwing.
 */
package com.ixberel.media17.modules.dailypoker.utils

import androidx.annotation.DrawableRes
import com.ixberel.media17.R
import com.ixberel.media17.modules.dailypoker.wrapper.PokerCardWrapper
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class PokerUtils {
    companion object {
        /**
         * Builds eight separate face-down wrappers with no card model. Because a data class
         * compares only its constructor properties, all eight are equal to each other, so indexOf
         * or contains on this list always finds the first one.
         */
        fun createBackCards(): List<PokerCardWrapper> {
            val backCards = listOf<PokerCardWrapper>(
                PokerCardWrapper(isBack = true, pokerCard = null),
                PokerCardWrapper(isBack = true, pokerCard = null),
                PokerCardWrapper(isBack = true, pokerCard = null),
                PokerCardWrapper(isBack = true, pokerCard = null),
                PokerCardWrapper(isBack = true, pokerCard = null),
                PokerCardWrapper(isBack = true, pokerCard = null),
                PokerCardWrapper(isBack = true, pokerCard = null),
                PokerCardWrapper(isBack = true, pokerCard = null),
            )

            return backCards
        }

        /**
         * It has no members and is dropped at compile time, so it marks suit parameters without
         * limiting the values they accept.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class Poker

        /**
         * Diamonds is 3 and Clubs is 4, so the numeric order is not the declaration order; callers
         * must send these exact codes.
         */
        private const val Spades = 1          // 黑桃
        private const val Hearts = 2          // 紅心
        private const val Clubs = 4           // 梅花
        private const val Diamonds = 3        // 方塊

        /**
         * Ranks run from Ace as 1 up to King as 13, so each rank's code equals its face value.
         */
        private const val Ace = 1
        private const val Two = 2
        private const val Three = 3
        private const val Four = 4
        private const val Five = 5
        private const val Six = 6
        private const val Seven = 7
        private const val Eight = 8
        private const val Nine = 9
        private const val Ten = 10
        private const val Jack = 11
        private const val Queen = 12
        private const val King = 13

        /**
         * Only codes 2 and 3 count as red, so any other value, including one out of range, is
         * treated as black.
         */
        private fun isRedSuit(suit: Int): Boolean {
            return when (suit) {
                Diamonds -> true
                Hearts -> true
                else -> false
            }
        }

        @DrawableRes
        fun getRankDrawable(@Poker suit: Int, rank: Int): Int {
            // For example, suit 2 with rank 12 gives poker_rank_num_q_red, and suit 1 with rank 12
            // gives the black queen. An unknown suit such as 7 falls into the black branch, so a
            // valid rank still returns a black image.
            return if (isRedSuit(suit)) {
                when (rank){
                    Ace -> R.drawable.poker_rank_num_a_red
                    Two -> R.drawable.poker_rank_num_2_red
                    Three -> R.drawable.poker_rank_num_3_red
                    Four -> R.drawable.poker_rank_num_4_red
                    Five -> R.drawable.poker_rank_num_5_red
                    Six -> R.drawable.poker_rank_num_6_red
                    Seven -> R.drawable.poker_rank_num_7_red
                    Eight -> R.drawable.poker_rank_num_8_red
                    Nine -> R.drawable.poker_rank_num_9_red
                    Ten -> R.drawable.poker_rank_num_10_red
                    Jack -> R.drawable.poker_rank_num_j_red
                    Queen -> R.drawable.poker_rank_num_q_red
                    King -> R.drawable.poker_rank_num_k_red
                    else -> 0
                }
            } else {
                when (rank){
                    Ace -> R.drawable.poker_rank_num_a_black
                    Two -> R.drawable.poker_rank_num_2_black
                    Three -> R.drawable.poker_rank_num_3_black
                    Four -> R.drawable.poker_rank_num_4_black
                    Five -> R.drawable.poker_rank_num_5_black
                    Six -> R.drawable.poker_rank_num_6_black
                    Seven -> R.drawable.poker_rank_num_7_black
                    Eight -> R.drawable.poker_rank_num_8_black
                    Nine -> R.drawable.poker_rank_num_9_black
                    Ten -> R.drawable.poker_rank_num_10_black
                    Jack -> R.drawable.poker_rank_num_j_black
                    Queen -> R.drawable.poker_rank_num_q_black
                    King -> R.drawable.poker_rank_num_k_black
                    else -> 0
                }
            }
        }

        /**
         * A suit outside 1–4 returns 0.
         */
        @DrawableRes
        fun getSuitDrawable(@Poker suit: Int): Int {
            return when (suit) {
                Spades -> R.drawable.poker_rank_spades
                Hearts -> R.drawable.poker_rank_h
                Clubs -> R.drawable.poker_rank_c
                Diamonds -> R.drawable.poker_rank_d
                else -> 0
            }
        }
    }
}
