/*
 * Presents live barrage comments and barrage counts to a view. Incoming comments are filtered by
 * the showAll flag and then delivered to the view on the main thread, and only while the view
 * reports itself active. The barrage list set by the caller feeds the count and loading queries,
 * while the repository backs the has-more stream and load-more. After onDestroy the view, context
 * and list are cleared, so later comments are dropped and counts read zero.
 */
package com.ixberel.media17.modules.barrage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;

import com.fenvolor.biz.danmaku.data.repository.DanmakusRepository;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.modules.barrage.interfaces.LiveBarrageContract;
import com.ixberel.media17.modules.barrage.model.BarrageModel;

import java.util.List;

public class LiveBarrageImpl implements LiveBarrageContract.BaseLiveBarragePresenter {
    private Context context;
    private LiveBarrageContract.LiveBarrageView view;
    private List<BarrageModel> barrages;
    private boolean showAll = false;
    private int barrageType;
    private Handler mainHandler;
    @Nullable
    private final ApiClient apiClient;
    private final DanmakusRepository danmakusRepository;

    /**
     * Delegates with showAll false, so only comments whose isBarrageStyle is true get through
     * addComment.
     */
    public LiveBarrageImpl(Context context, LiveBarrageContract.LiveBarrageView view, ApiClient apiClient, DanmakusRepository danmakusRepository) {
        this(context, view, false, apiClient, danmakusRepository);
    }

    public LiveBarrageImpl(Context context, LiveBarrageContract.LiveBarrageView view, boolean showAll, ApiClient apiClient, DanmakusRepository danmakusRepository) {
        this.context = context;
        this.view = view;
        this.showAll = showAll;
        // Handler bound to the main looper, so addComment can be called from any thread while the
        // view is only touched on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        this.apiClient = apiClient;
        this.danmakusRepository = danmakusRepository;
    }

    @Override
    public void setBarrages(List<BarrageModel> barrages) {
        this.barrages = barrages;
    }

    @Override
    public int getBarrageCount() {
        return countBarrages();
    }

    @Override
    public LiveData<Boolean> getHasMoreLiveData() {
        return FlowLiveDataConversions.asLiveData(danmakusRepository.getHasEntries());
    }

    @Override
    public boolean isLoading() {
        // Reports loading whenever any barrage in the current list is marked infinite; a null or
        // empty list gives false.
        return hasInfiniteBarrage();
    }

    @Override
    public void loadMore() {
        danmakusRepository.confirmNewDanmakus();
    }

    @Override
    public List<BarrageModel> getBarrages() {
        return barrages;
    }

    @Override
    public void addComment(LiveCommentPubnub comment) {
        if (!isViewActive())
            return;

        // Equivalent to showAll or a barrage-style comment: with showAll false, a comment whose
        // isBarrageStyle is false is dropped here.
        if ((!showAll && comment.isBarrageStyle()) || showAll) {
            //執行在mainThread
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Any exception from the view's handler is caught and dropped, so it does not
                    // escape the posted Runnable.
                    try {
                        // Activity is checked again because the view may be destroyed or go
                        // inactive between posting and running.
                        if (!isViewActive())
                            return;
                        view.onCommentReceived(comment);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        context = null;
        barrages = null;
        view = null;
    }

    @Override
    public void removeBarrage(int type) {
        this.barrageType = type;
    }

    /**
     * Sums getCount over every barrage, so counts 3 and 2 give 5; a null or empty list returns 0.
     */
    private int countBarrages() {
        int barrageCount = 0;
        if (barrages != null && barrages.size() > 0) {
            for (BarrageModel barrageModel : barrages) {
                barrageCount += barrageModel.getCount();
            }
        }
        return barrageCount;
    }

    private boolean hasInfiniteBarrage() {
        boolean isInfinite = false;
        if (barrages != null && barrages.size() > 0) {
            for (BarrageModel barrageModel : barrages) {
                if (barrageModel.isIsInfinite()) isInfinite = true;
            }
        }
        return isInfinite;
    }

    private boolean isViewActive() {
        LiveBarrageContract.LiveBarrageView currentView = view;
        return currentView != null && currentView.isActive();
    }
}
