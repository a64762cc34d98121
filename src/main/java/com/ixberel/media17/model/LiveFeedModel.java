package com.ixberel.media17.model;

/**
 * One entry of the post feed: a live stream or a post, never both.
 */
public class LiveFeedModel {
    private LiveModel liveStreams;
    private FeedModel posts;

    public LiveModel getLiveStreams() {
        return liveStreams;
    }

    public void setLiveStreams(LiveModel liveStreams) {
        this.liveStreams = liveStreams;
    }

    public FeedModel getPosts() {
        return posts;
    }

    public void setPosts(FeedModel posts) {
        this.posts = posts;
    }
}
