/*
 * Empty marker interface; implementing types share no declared members through it.
 */
package com.ixberel.media17.model

interface LeaderboardScoreRank
