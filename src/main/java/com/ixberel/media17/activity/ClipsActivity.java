/*
 * Plays short video clips full screen in a ViewPager2, with one ClipFragment for each clip.
 * onCreate takes one of two paths. A non-empty clip ID fetches that one clip through the API.
 * Otherwise it builds clipList from a ClipDataStore (CLIPS) or a streamer-recap presenter
 * (STREAMER_RECAP) and opens the pager at a computed index. The adapter holds the same clipList
 * instance, so onItemsLoaded and the presenter's appendItems add clips to it and then call
 * notifyDataSetChanged. Fragment callbacks move to the next clip on error or completion and close
 * the screen on delete, and onDestroy detaches from the store and presenter.
 */
package com.ixberel.media17.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.base.ui.activity.BaseActivity;
import com.ixberel.media17.datastore.ClipDataStore;
import com.ixberel.media17.fragment.ClipFragment;
import com.ixberel.media17.model.CellClipEvent;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.DraftClipModel;
import com.ixberel.media17.modules.streamerrecap.StreamerRecapPresenterImpl;
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class ClipsActivity extends BaseActivity implements ClipDataStore.ClipDataListener, ClipFragment.ClipFragmentListener {
    private static final String TAG = ClipsActivity.class.getSimpleName();

    protected ViewPager2 viewPager;
    private ShortVideoPagerAdapter pagerAdapter;

    private ClipDataStore clipDataStore;
    private List<ClipModel> clipList;
    private boolean isUserIdEmpty = true;
    private String enterFromView = "profile";
    private RecapContract.StreamerRecapPresenter recapPresenter;
    private VideoType videoType;
    private boolean hasClipSubIndex = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen with no status bar, the screen kept awake while clips play, and the window
        // resized when the soft keyboard opens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.activity_clips);

        Intent intent = getIntent();
        if (intent != null) {
            // If getExtras() returns null or the type extra is not a VideoType, the exception is
            // swallowed and the list path below runs instead.
            try {
                String clipID = intent.getExtras().getString("ClipsActivity.EXTRA_CLIP_ID", "");
                videoType = (VideoType) intent.getSerializableExtra("ClipsActivity.EXTRA_TYPE");
                if (intent.getExtras().containsKey("ClipsActivity.ENTER_FROM_VIEW"))
                    enterFromView = intent.getExtras().getString("ClipsActivity.ENTER_FROM_VIEW", "");
                // A non-empty clip ID takes the single-clip path and returns early. No data store,
                // listener or presenter is set up then, and videoType may stay null.
                if (!clipID.isEmpty()) {
                    loadClip(clipID);
                    return;
                }
            } catch (Exception e) {
            }
        }

        // With no type given, CLIPS is the default.
        if (videoType == null) {
            videoType = VideoType.CLIPS;
        }

        String userID = intent.getStringExtra("ClipsActivity.EXTRA_USER_ID");
        // Passed to every ClipFragment the adapter creates.
        isUserIdEmpty = TextUtils.isEmpty(userID);

        int clipIDX = getIntent().getIntExtra("ClipsActivity.EXTRA_CLIP_IDX", 0);
        String clipEventID = intent.getStringExtra("ClipsActivity.CLIP_EVENT_ID");
        boolean isFromEventPage = getIntent().getBooleanExtra("ClipsActivity.ENTER_FROM_EVENT_PAGE", false);
        int clipSubIDX = 0;

        // From an event page the store is looked up by event alone. Otherwise it is looked up by
        // user, and a clip event ID means the tapped cell was a CellClipEvent group, with
        // EXTRA_CLIP_SUB_IDX indexing into that group's clips.
        if (videoType == VideoType.CLIPS) {
            if (isFromEventPage) {
                clipDataStore = ClipDataStore.getStoreByNameOrEvent(null, clipEventID);
            } else {
                clipDataStore = ClipDataStore.getStoreByName(userID);
                if (!TextUtils.isEmpty(clipEventID)) {
                    clipSubIDX = getIntent().getIntExtra("ClipsActivity.EXTRA_CLIP_SUB_IDX", 0);
                    hasClipSubIndex = true;
                }
            }
            // Registered so that later pages from the store reach onItemsLoaded; onDestroy removes
            // it again.
            clipDataStore.addListener(this);
        } else if (videoType == VideoType.STREAMER_RECAP) {
            initRecapPresenter(userID);
        }

        List<Object> pageItems;
        if (videoType == VideoType.STREAMER_RECAP) {
            pageItems = recapPresenter.getItems();
        } else {
            pageItems = clipDataStore.getStreamItems();
        }
        clipList = new ArrayList<>();
        int indexToOpen = clipIDX;

        // Only the clips of the first CellClipEvent whose event ID matches are shown, and the
        // sub-index is used unchanged as the page to open.
        if (hasClipSubIndex) {
            for (int i = 0; i < pageItems.size(); i++) {
                if (pageItems.get(i) instanceof CellClipEvent && clipEventID.equals(((CellClipEvent) pageItems.get(i)).getEventID())) {
                    clipList.addAll(((CellClipEvent) pageItems.get(i)).getClips());
                    break;
                }
            }
            indexToOpen = clipSubIDX;
        } else {
            // The caller's clipIDX counts every page item, cells that are not clips included.
            // Non-clip items before it are therefore subtracted. Example: [header, clip, clip, clip]
            // with clipIDX 2 gives 2 - 1 = 1.
            int disalbedNumOfClips = 0;
            for (int i = 0; i < pageItems.size(); i++) {
                Object object = pageItems.get(i);
                if (object instanceof ClipModel) {
                    clipList.add((ClipModel) object);
                } else if (i < clipIDX) {
                    disalbedNumOfClips++;
                }
            }

            indexToOpen = clipIDX - disalbedNumOfClips;
            // An index of -1 or one past the last clip opens the first clip. For example, clipIDX
            // 5 over [clip, clip] gives 5 - 0 = 5 > 1, so page 0 opens.
            if (indexToOpen == -1 || indexToOpen > clipList.size() - 1) indexToOpen = 0;
        }

        // With nothing to show, the activity closes before the pager is built, so pagerAdapter
        // stays null.
        if (clipList.isEmpty()) {
            finish();
            return;
        }

        // Must run after clipList is filled, because the adapter keeps this exact list instance.
        initViewPager();

        // Load more items once the last page is selected
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reaching the last page asks the active source for more items from offset
                // position + 1. Results come back through appendItems or onItemsLoaded.
                if (position == clipList.size() - 1) {
                    if (videoType == VideoType.STREAMER_RECAP && recapPresenter != null)
                        recapPresenter.loadItems(ClipsActivity.this, position + 1);
                    else
                        clipDataStore.loadItems(position + 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(indexToOpen);
    }

    /**
     * Wraps this activity in a StreamerRecapView. appendItems and removeClipView edit clipList and
     * refresh the adapter, isActive is false once the activity is finishing, and the remaining
     * view methods do nothing.
     */
    private void initRecapPresenter(String userID) {
        recapPresenter = new StreamerRecapPresenterImpl(new RecapContract.StreamerRecapView() {

            @Override
            public void appendItems(List<Object> newItems) {
                // Items that arrive before initViewPager has run are dropped.
                if (pagerAdapter == null) return;

                for (Object item : newItems) {
                    if (item instanceof ClipModel) {
                        clipList.add((ClipModel) item);
                    }
                }
                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean isActive() {
                return !isFinishing();
            }

            @Override
            public void removeClipView(ClipModel targetClip) {
                clipList.remove(targetClip);
                // Removing the last clip leaves nothing to page through, so the screen closes.
                if (clipList.isEmpty()) {
                    finish();
                    return;
                }

                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void showItems(List<Object> items, boolean forceRefresh) {

            }

            @Override
            public void showDraftUpdate(DraftClipModel draftClip) {

            }

            @Override
            public void showRecordStatus(int status, RecapContract.RecordScreenStatus recordPlayStatus) {

            }

            @Override
            public void showMessage(String title, String content) {

            }
        });
        recapPresenter.startRecording(this, userID);
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.view_pager);
        // Keeps one neighbouring page on each side created, besides the visible one.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new ShortVideoPagerAdapter(getSupportFragmentManager(), getLifecycle(), clipList);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Runs as the getClipInfo callback. A failure or a null clip shows a toast and closes; the
     * toast is wrapped in a try so that finish() still runs if it throws. On success, a one-clip
     * list is built before the pager so the adapter receives that list.
     */
    private void onClipLoaded(View progressView, boolean isSuccess, ClipModel clip) {
        progressView.setVisibility(View.GONE);
        if (!isSuccess || clip == null) {
            try {
                ToastCompat.makeFromText(this, getString(R.string.get_clip_failure),
                        Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
            finish();
            return;
        }
        clipList = new ArrayList<>();
        clipList.add(clip);
        initViewPager();
    }

    private void loadClip(String clipID) {
        final View loadingProgress = findViewById(R.id.loading_progress);
        loadingProgress.setVisibility(View.VISIBLE);
        ApiManager api = getApiManager();
        if (api == null) return;
        api.getClipInfo(clipID, (isSuccess, clip) -> onClipLoaded(loadingProgress, isSuccess, clip));
    }

    @Override
    public void onItemsLoaded(List<Object> newItems) {
        // In sub-index mode clipList holds one event's clips, so the store's top-level items are
        // not appended to it.
        if (pagerAdapter == null || hasClipSubIndex) return;

        for (Object item : newItems) {
            if (item instanceof ClipModel) {
                clipList.add((ClipModel) item);
            }
        }
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClipError(ClipModel currentClip) {
        // Moves to the next clip, and does nothing at the last one. For example, with 3 clips an
        // error on index 1 selects page 2, while an error on index 2 stays put.
        if (!ArrayUtils.isCollectionEmpty(clipList) && clipList.contains(currentClip)) {
            int currentIndex = clipList.indexOf(currentClip);
            if (currentIndex == -1) return;

            if (currentIndex < clipList.size() - 1) {
                try {
                    viewPager.setCurrentItem(currentIndex + 1);
                } catch (Exception e) {
                    LogDog.instance.warn(TAG, "onVideoCompletion exception: " + e);
                }
            }
        }
    }

    @Override
    public void onClipDeleted(ClipModel clip) {
        // The deletion goes to whichever source supplied the clips, and the screen then closes in
        // either case.
        if (videoType == VideoType.STREAMER_RECAP && recapPresenter != null) {
            recapPresenter.removeClip(clip);
        } else {
            if (clipDataStore != null) {
                clipDataStore.removeClip(clip);
            }
        }
        finish();
    }

    @Override
    public void onClipCompleted(ClipModel currentClip) {
        // Completion is handled like an error: both advance to the next clip.
        onClipError(currentClip);
    }

    @Override
    public void onCollectionChanged(ClipFragment.CollectionType type, ClipModel clipData) {

    }

    @Override
    public void onItemsChanged(List<Object> items, boolean isAppend) {

    }

    @Override
    public void onClipRemoved(ClipModel removedClip) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (clipDataStore != null) clipDataStore.removeListener(this);
        if (recapPresenter != null) {
            recapPresenter.onDestroy();
        }
    }

    public enum VideoType {
        CLIPS, STREAMER_RECAP
    }

    /**
     * An inner class, so createFragment can read enterFromView, isUserIdEmpty and videoType from
     * the activity. Its clipList is the activity's list by reference, so the item count follows
     * appends and removals made there.
     */
    public class ShortVideoPagerAdapter extends FragmentStateAdapter {

        @NonNull
        private final List<ClipModel> clipList;

        public ShortVideoPagerAdapter(@NonNull FragmentManager fragmentManager,
                                      @NonNull Lifecycle lifecycle, @NonNull List<ClipModel> clipList) {
            super(fragmentManager, lifecycle);
            this.clipList = clipList;
        }

        @Override
        public int getItemCount() {
            return clipList.size();
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            ClipModel clipModel = this.clipList.get(position);
            // The activity itself is passed as the fragment's listener, so the fragment's
            // callbacks land in onClipError, onClipCompleted and onClipDeleted.
            return ClipFragment.newInstance(clipModel, position, enterFromView, isUserIdEmpty, ClipsActivity.this, videoType);
        }
    }
}
