/*
 * Shows a three-column grid of recommended users to follow, fetched page by page. It offers a
 * title and a finish action shown according to page type, plus a follow-all action that is hidden
 * once the first page arrives. The constructor inflates and configures the views, logs a
 * page-shown event for every type except DEFAULT, and starts the first load. Later pages load as
 * the adapter reports positions beyond the furthest one seen, until a response returns an empty
 * cursor. Every loaded user's id goes into pendingUserIds for follow-all, single follow taps go
 * through AppLogic with followedIds kept in step, and results reach a RecommendFollowerListener.
 */
package com.ixberel.media17.View;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.adapter.RecommendFollowersAdapter;
import com.ixberel.media17.api.error.ApiError;
import com.ixberel.media17.api.callback.ApiCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.FollowUsersResModel;
import com.ixberel.media17.model.RecommendFollowersModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.utils.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class RecommendFollowerView extends FrameLayout{

    private CustomTextView followAllText;
    private TextView finishText;
    private RecyclerView recyclerView;
    private RelativeLayout titleLayout;

    private RecommendFollowersAdapter adapter;

    /**
     * Paging cursor sent with each request; it starts empty for the first page and is replaced by
     * each response's cursor, where an empty value means no further pages.
     */
    private String cursor = "";// 下一頁
    /**
     * Gate for loadRecommendations, true when no request is running. It is cleared when a request
     * starts and set again when its callback returns, whatever the result, so overlapping position
     * reports cannot start a second fetch.
     */
    private boolean loading = true;
    /**
     * Furthest adapter position reported so far; only a report beyond it can trigger the next
     * page.
     */
    private int maxPosition = 0;
    /**
     * All loaded users in load order; the same list goes to the adapter on the first page and is
     * updated after follow-all.
     */
    private ArrayList<UserModel> users = new ArrayList<>();
    /**
     * Ids of every loaded user, appended page by page; follow-all sends this whole list.
     */
    private ArrayList<String> pendingUserIds = new ArrayList<>();
    /**
     * Ids this view counts as followed, updated after each single follow attempt.
     */
    private List<String> followedIds = new ArrayList<>();

    /**
     * Set when a response carries an empty cursor; follow-all does nothing until then.
     */
    private boolean reachedEnd = false;

    private RecommendPageType pageType;
    private RecommendFollowerListener listener;

    private Context context;

    /**
     * The page type decides the header, button visibility, grid spans and which tracking calls
     * run; DEFAULT logs no shown event and uses a full-width first cell.
     */
    public enum RecommendPageType {
        REGISTER,
        DEFAULT,
        HOME_FOLLOW_TAB,
        FOLLOWING_HOT
    }

    /**
     * The listener can only be set after construction, so the first load may finish before one
     * exists; the load callback checks for null before reporting onLoaded.
     */
    public RecommendFollowerView(Context context, RecommendPageType type) {
        super(context);

        pageType = type;

        this.context = context;

        initView();
        bindViews();
        configureViews();

        if (type == RecommendPageType.REGISTER) {
            EventTracker.trackRegisterShown(context);
        } else if (type == RecommendPageType.FOLLOWING_HOT) {
            EventTracker.trackPageView(context, "hot_tab");
        } else if (type == RecommendPageType.HOME_FOLLOW_TAB) {
            EventTracker.trackHomeFollowShown(context);
        }

        loadRecommendations();
    }

    public void setListener(RecommendFollowerListener listener) {
        this.listener = listener;
    }

    /**
     * onLoaded reports whether the first page produced any items, or false on a failed load;
     * onFollowAllDone fires after the follow-all request on success or error; onDone follows the
     * finish and follow-all taps.
     */
    public interface RecommendFollowerListener {
        void onFollowAllDone();
        void onLoaded(boolean succeeded);
        void onDone();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_recommend_follower, this);
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.list);
        titleLayout = findViewById(R.id.title_layout);
        finishText = findViewById(R.id.txt_finish);
        followAllText = findViewById(R.id.txt_follow);
    }

    /**
     * The title shows only for REGISTER and HOME_FOLLOW_TAB, and the finish text hides for
     * HOME_FOLLOW_TAB and FOLLOWING_HOT, so only REGISTER and DEFAULT offer it.
     */
    private void configureViews() {
        if (pageType == RecommendPageType.REGISTER || pageType == RecommendPageType.HOME_FOLLOW_TAB) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        if (pageType == RecommendPageType.HOME_FOLLOW_TAB || pageType == RecommendPageType.FOLLOWING_HOT) {
            finishText.setVisibility(View.GONE);
        }

        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // Of the four types only DEFAULT gives position 0 all three spans, which makes it a
        // full-width row; every other cell takes one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (pageType == RecommendPageType.REGISTER ||
                        pageType == RecommendPageType.HOME_FOLLOW_TAB ||
                        pageType == RecommendPageType.FOLLOWING_HOT) {
                    return 1;
                } else {
                    return (position == 0) ? 3 : 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        int padding_3dp = getResources().getDimensionPixelSize(R.dimen.grid_padding_3dp);
        recyclerView.setPadding(padding_3dp, 0, padding_3dp, 0);

        // The finish tap fires the skip request without waiting for it and then calls onDone; both
        // buttons call the listener directly, so one must be set before the user can tap.
        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipRecommendations();

                if (pageType == RecommendPageType.REGISTER) {
                    for (String uid : followedIds) {
                    }
                }

                listener.onDone();
            }
        });

        // onDone is called right after followAll starts rather than after its response, and
        // followAll sends nothing unless the last page has been reached.
        followAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followAll();
                listener.onDone();
            }
        });

        // Stores SKIP_STREAM_PROMOTE as true in preferences every time a view is configured.
        PrefsManager.getInstance(getContext()).put("SKIP_STREAM_PROMOTE", true);
    }

    /**
     * Follows all pending ids in one request once paging has ended. On success, only users whose
     * ids appear in the response's successful list are marked as following, and then the adapter
     * gets the list again and redraws. Success and error both report onFollowAllDone.
     */
    private void followAll() {
        if (!reachedEnd) {
            return;
        }

        ApiClient.getInstance().followUsers(pendingUserIds, new ApiCallback<FollowUsersResModel>() {
            @Override
            public void onSuccess(FollowUsersResModel followersRecModel) {
                if (followersRecModel != null) {
                    for (int i = 0; i < users.size(); i++) {
                        if (followersRecModel.getSuccessfulUserIDs() != null) {
                            if (followersRecModel.getSuccessfulUserIDs().contains(users.get(i).getUserID())) {
                                users.get(i).setIsFollowing(1);
                            }
                        }
                    }
                    adapter.setUsers(users);
                    adapter.notifyDataSetChanged();
                }
                listener.onFollowAllDone();
            }

            @Override
            public void onError(ApiError e) {
                listener.onFollowAllDone();
            }
        });
    }

    //載入推薦名單
    private void loadRecommendations() {
        if (!loading) {
            return;
        }

        // Cleared before the request starts, so a position report arriving in the meantime returns
        // early.
        loading = false;

        // Requests a page size of 100 starting from the current cursor.
        ApiManager.fetchRecommendations(getContext(), cursor, String.valueOf(100), new ApiManager.RecommendCallback() {
            @Override
            public void onResult(boolean success, RecommendFollowersModel followersRecModel, int statusCode) {
                if (success && followersRecModel != null) {
                    // The new cursor is stored first, so the next request continues from it.
                    cursor = followersRecModel.getCursor();
                    users.addAll(followersRecModel.getUsers());

                    for (int i = 0; i < followersRecModel.getUsers().size(); i++) {
                        pendingUserIds.add(followersRecModel.getUsers().get(i).getUserID());
                    }

                    // An empty cursor ends paging: reachedEnd enables follow-all, and
                    // onPositionReached stops requesting.
                    if (cursor.equals("")) {
                        reachedEnd = true;
                    }

                    // The first successful page builds the adapter around users, sets it on the
                    // list, hides the follow-all text and reports onLoaded; later pages are
                    // appended through adapter.addUsers.
                    if (adapter == null) {
                        adapter = new RecommendFollowersAdapter(getContext(), pageType, users, new RecommendFollowersAdapter.RecommendFollowersAdapterListener() {
                            @Override
                            public void onItemClick(RecommendFollowersAdapter.AdapterItemClickType type, UserModel userModel, FollowType followType) {
                                if (type == RecommendFollowersAdapter.AdapterItemClickType.USER) {
                                    // Tapping one's own card does nothing; tapping any other user
                                    // opens that profile and is tracked.
                                    if (!Singleton.getInstance().getUserId().equals(userModel.getUserID())) {
                                        EventTracker.trackUserProfileOpen(getContext());
                                        AppLogic.getInstance().openUserProfile(context, new GoToUserProfileData(userModel));
                                    }
                                } else if (type == RecommendFollowersAdapter.AdapterItemClickType.FOLLOW) {
                                    // Maps the adapter's follow type to AppLogic's press type; a
                                    // type that matches none of the four leaves it null.
                                    AppLogic.FollowPressType btnStyle = null;

                                    if (followType == FollowType.FOLLOW) {
                                        btnStyle = AppLogic.FollowPressType.FOLLOW;
                                    } else if (followType == FollowType.UNFOLLOW) {
                                        btnStyle = AppLogic.FollowPressType.UNFOLLOW;
                                    } else if (followType == FollowType.SEND_FOLLOW) {
                                        btnStyle = AppLogic.FollowPressType.SEND_FOLLOW;
                                    } else if (followType == FollowType.CANCEL_FOLLOW) {
                                        btnStyle = AppLogic.FollowPressType.CANCEL_FOLLOW;
                                    }

                                    AppLogic.FollowUserListener followCallback = new AppLogic.FollowUserListener() {
                                        @Override
                                        public void onFollowResult(boolean result) {
                                            // Tracking runs only on a successful result: FOLLOW
                                            // and SEND_FOLLOW log a follow for this page type plus
                                            // a general rec_follow event, UNFOLLOW logs the
                                            // matching unfollow, and CANCEL_FOLLOW logs nothing.
                                            if (result) {
                                                if ((followType == FollowType.FOLLOW)
                                                        || (followType == FollowType.SEND_FOLLOW)) {
                                                    if (pageType == RecommendPageType.REGISTER) {
                                                        EventTracker.trackRegisterFollow(context, true, userModel.getUserID());
                                                    } else if (pageType == RecommendPageType.FOLLOWING_HOT) {
                                                        EventTracker.trackHotFollow(context, true, userModel.getUserID());
                                                    } else if (pageType == RecommendPageType.HOME_FOLLOW_TAB) {
                                                        EventTracker.trackHomeFollow(context, true, userModel.getUserID());
                                                    }

                                                    EventTracker.trackFollow(context, "rec_follow", userModel.getUserID());
                                                } else if (followType == FollowType.UNFOLLOW) {
                                                    if (pageType == RecommendPageType.REGISTER) {
                                                        EventTracker.trackRegisterFollow(context, false, userModel.getUserID());
                                                    } else if (pageType == RecommendPageType.FOLLOWING_HOT) {
                                                        EventTracker.trackHotFollow(context, false, userModel.getUserID());
                                                    } else if (pageType == RecommendPageType.HOME_FOLLOW_TAB) {
                                                        EventTracker.trackHomeFollow(context, false, userModel.getUserID());
                                                    }

                                                    EventTracker.trackUnfollow(context, "rec_follow", userModel.getUserID());
                                                }
                                            }

                                            // Runs on success and failure alike and reads the
                                            // model's following flag as it stands when the
                                            // callback fires; remove drops only one matching id.
                                            if (userModel.getIsFollowing() == 1) {
                                                followedIds.add(userModel.getUserID());
                                            } else {
                                                followedIds.remove(userModel.getUserID());
                                            }
                                        }
                                    };

                                    AppLogic.getInstance().followUser(context, PrefsManager.getInstance(context).getLoginUserId(), userModel, btnStyle, followCallback);
                                }
                            }

                            @Override
                            public void onPositionReached(int position) {
                                // Only a position past the furthest seen counts, so scrolling back
                                // up never refetches, and nothing is requested once the cursor is
                                // empty. Example: reports of 10, 8 and 12 try loads for 10 and 12
                                // only. If the load from 10 is still running, 12 is turned away by
                                // the gate, and only a later position above 12 can retry.
                                if (maxPosition < position) {
                                    maxPosition = position;

                                    if (!cursor.equals("")) {
                                        loadRecommendations();
                                    }
                                }
                            }
                        });

                        recyclerView.setAdapter(adapter);

                        followAllText.setVisibility(View.GONE);

                        if (listener != null) {
                            // Reports true only if the adapter holds at least one item after the
                            // first page.
                            listener.onLoaded(adapter.getItemCount() > 0);
                        }
                    } else {
                        adapter.addUsers(followersRecModel.getUsers());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (listener != null) {
                        listener.onLoaded(false);
                    }
                }

                // Reopened after every response, successful or not, so a later position report can
                // fetch again.
                loading = true;
            }
        });
    }

    //跳過推薦
    private void skipRecommendations() {
        // Sends the skip request; its success and error callbacks take no action.
        ApiClient.getInstance().skipRecommendations(new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(ApiError apiError) {

            }
        });
    }

}
