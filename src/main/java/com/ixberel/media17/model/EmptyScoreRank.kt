/*
 * LeaderboardScoreRank implementation with no body and no data.
 */
package com.ixberel.media17.model

class EmptyScoreRank : LeaderboardScoreRank
