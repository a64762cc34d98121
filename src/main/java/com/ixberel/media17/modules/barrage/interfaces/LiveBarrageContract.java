/*
 * Declares the contracts for the live barrage feature: the view reports whether it is active and
 * receives incoming comments, while the presenter keeps a paged list of BarrageModel items with a
 * loading state, a LiveData flag for more pages and removal by position. LiveBarragePresenter adds
 * start().
 */
package com.ixberel.media17.modules.barrage.interfaces;

import androidx.lifecycle.LiveData;

import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.modules.barrage.model.BarrageModel;

import java.util.List;

public interface LiveBarrageContract {

    interface LiveBarrageView {
        boolean isActive();

        void onCommentReceived(LiveCommentPubnub liveCommentPubnub);

    }

    interface BaseLiveBarragePresenter {
        boolean isLoading();

        void loadMore();

        void addComment(LiveCommentPubnub liveCommentPubnub);

        List<BarrageModel> getBarrages();

        LiveData<Boolean> getHasMoreLiveData();

        void setBarrages(List<BarrageModel> barrages);

        int getBarrageCount();

        void removeBarrage(int position);

        void onDestroy();
    }

    interface LiveBarragePresenter extends BaseLiveBarragePresenter {
        void start();
    }
}
