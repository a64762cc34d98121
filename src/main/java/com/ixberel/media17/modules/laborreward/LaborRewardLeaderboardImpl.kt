/*
 * Presents the reward leaderboard for one stream. It builds a data store during construction and
 * forwards each loaded ranking list to the view. A list reaches the view only when the view is
 * active and the list is non-empty.
 */
package com.ixberel.media17.modules.laborreward

import android.content.Context
import com.ixberel.media17.ApiManager
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.modules.laborreward.datastore.LaborRewardLeaderboardDataStore
import com.ixberel.media17.modules.laborreward.interfaces.LaborRewardContract
import com.ixberel.media17.modules.laborreward.interfaces.LaborRewardContract.LaborRewardLeaderboardView

class LaborRewardLeaderboardImpl(private var context: Context?, private val apiManager: ApiManager?,

                                 private var streamId: String, private var view: LaborRewardLeaderboardView?) :
       LaborRewardContract.LaborRewardLeaderboardPresenter {

    private var dataStore: LaborRewardLeaderboardDataStore? = null

    /**
     * The data store is created during construction, so loadLeaderboard can be called right after
     * the presenter is built.
     */
    init {
        initDataStore()
    }

    private fun initDataStore() {
        dataStore = LaborRewardLeaderboardDataStore(
            streamId,
            apiManager,
            object: LaborRewardLeaderboardDataStore.DataStoreListener {
                @Override
                override fun onLoaded(model: ScoreRankModel?) {
                    // A null model, a null list or an empty list leaves the view untouched.
                    if (isViewActive() && model != null) {
                        val scoreRanks: ArrayList<ScoreRankModel.ScoreRank>? = model.scoreRank
                        if (scoreRanks != null) {
                            if (scoreRanks.size > 0) getView()?.showRankings(scoreRanks)
                        }
                    }
                }
            })
    }

    fun getView(): LaborRewardLeaderboardView? {
        return view
    }

    fun isViewActive(): Boolean {
        return if (view == null) {
            false
        } else view!!.isActive()
    }

    @Override
    override fun loadLeaderboard() {
        // Loading is delegated entirely to the data store, which reports back through onLoaded
        // above.
        if (dataStore != null) dataStore!!.loadLeaderboard()
    }

    override fun onResume() {}

    override fun onDestroy() {}

    override fun onStart() {}

    override fun onStop() {}
}
