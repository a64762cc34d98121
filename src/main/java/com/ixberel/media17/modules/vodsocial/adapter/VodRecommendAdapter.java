/*
 * Extends the topic tab video adapter with paging: binding an item near the end asks the listener
 * for more, and appendVods adds the next page to the adapter's own list.
 */
package com.ixberel.media17.modules.vodsocial.adapter;

import com.ixberel.media17.model.VodModel;
import com.ixberel.media17.modules.topictab.adapter.TopicTabVodAdapter;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class VodRecommendAdapter extends TopicTabVodAdapter{
    /**
     * Kept with the narrower listener type so onLoadMore can be called without a cast.
     */
    private VodRecommendListener listener2;

    public VodRecommendAdapter(List<VodModel> videos, VodRecommendListener listener) {
        super(videos, listener);
        this.listener2 = listener;
    }

    /**
     * With 20 items the request fires while binding position 15, and again whenever that position
     * is rebound; lists shorter than five items never fire it, because the target position is
     * negative.
     */
    @Override
    public void onBindViewHolder(TopicTabVodViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // request the next page when the fifth-last item is bound
        if(listener2!=null && position==getItemCount()-5)
            listener2.onLoadMore();
    }

    public void appendVods(ArrayList<VodModel> vods){
        if (ArrayUtils.isCollectionEmpty(vods)) return;
        getVideos().addAll(vods);
    }

    public interface VodRecommendListener extends TopicTabVodListener{
        void onLoadMore();
    }
}
