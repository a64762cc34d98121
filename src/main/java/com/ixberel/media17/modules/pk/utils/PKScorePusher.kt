package com.ixberel.media17.modules.pk.utils

import com.ixberel.media17.modules.pk.interfaces.PKScorePushCallback
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.model.PKScore
import com.ixberel.media17.modules.pk.model.PKPlayer

/**
 * Passes the scores of userId and of the opponent to the callback, only when they differ from the
 * last pair pushed. reset forgets that pair.
 */
class PKScorePusher(private val callback: PKScorePushCallback?) {

    private var lastScores: Pair<Long, Long>? = null

    fun pushScoresFromModel(userId: String, model: PKModel?) {
        model ?: return
        push(model.findPlayer(userId), model.findOtherPlayer(userId))
    }

    fun pushScoresFromScore(userId: String, score: PKScore?) {
        score ?: return
        push(score.findPlayer(userId), score.findOtherPlayer(userId))
    }

    fun reset() {
        lastScores = null
    }

    private fun push(player: PKPlayer?, opponent: PKPlayer?) {
        val scores = Pair(player?.scores ?: 0L, opponent?.scores ?: 0L)
        if (scores == lastScores) {
            return
        }
        lastScores = scores
        callback?.onScorePushed(scores.first, scores.second)
    }
}
