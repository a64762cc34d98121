/*
 * Keeps the streamer's hashtag choices for a live stream: a full tag list with a search entry at
 * the front, and the positions of the selected tags, capped at maxSelectable. Tags arrive through
 * addHashtags, which prepares the list and shows the selection on the draw view. The edit view is
 * attached later with setEditView; it gets the full list after each change, switches pages and
 * receives search results. Clicks come in through onHashtagClicked, typed tags through addHashtag
 * after a server check, and search text through searchHashtags, which waits before sending a
 * request. The selection shown on the draw view and read by getSelectedTexts is a copy rebuilt by
 * refreshSelectedList, so it changes only when showSelected or prepareTags runs.
 */
package com.ixberel.media17.modules.hashtag;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.hashtag.contract.StreamerHashtagLivebaseContract.DrawViewPresenter;
import com.ixberel.media17.modules.hashtag.contract.StreamerHashtagLivebaseContract.SelectedHashtagPresenter;
import com.ixberel.media17.modules.hashtag.contract.StreamerHashtagLivebaseContract.UpdateEditHashtagViewPresenter;
import com.ixberel.media17.modules.hashtag.model.HashtagModel;
import com.ixberel.media17.modules.hashtag.model.SearchHashtagModels;
import com.ixberel.media17.modules.hashtag.ui.dialogfragment.StreamerHashtagDialogFragment;

import java.util.ArrayList;

import retrofit2.Call;

public class StreamerHashtagLivebaseImpl implements SelectedHashtagPresenter {

    private DrawViewPresenter drawView;
    private UpdateEditHashtagViewPresenter editView;

    /**
     * Cap on the size of selectedIndexes; every selection path checks it before adding.
     */
    private int maxSelectable = 2;
    /**
     * Delay before a queued search runs; each new searchHashtags call starts the wait again.
     */
    private int searchDelayMs = 500;
    /**
     * The queued search runnable, kept so a newer search or release can remove it from the
     * handler.
     */
    private SearchTagRunnable pendingSearch;
    private Handler handler;
    /**
     * Request of the search that last ran, kept so a newer search or release can cancel it.
     */
    private Call searchCall;

    /**
     * Full tag list for the edit view; after prepareTags, index 0 holds the search entry.
     */
    private ArrayList<HashtagModel> hashtags = new ArrayList<>();
    /**
     * Selected tags in selection order, rebuilt from selectedIndexes by refreshSelectedList;
     * clicks do not change it until then.
     */
    private ArrayList<HashtagModel> selectedList = new ArrayList<>();
    /**
     * Positions in hashtags of the selected tags, in the order they were picked; they must be
     * shifted whenever a tag is inserted ahead of them.
     */
    private ArrayList<Integer> selectedIndexes = new ArrayList<>();

    /**
     * When null, queued searches send no request.
     */
    @Nullable
    private final ApiClient apiClient;

    public StreamerHashtagLivebaseImpl(DrawViewPresenter drawView,
                                       ApiClient apiClient) {
        this.drawView = drawView;
        // The no-argument Handler binds to the looper of the constructing thread, so the
        // constructor must run on a thread with a looper, and queued searches run on that thread.
        this.handler = new Handler();
        this.apiClient = apiClient;
    }

    /**
     * Marks the tag with this text as selected, or adds a new selected tag if none has the text,
     * then pushes the list to the edit view; nothing happens while the list is empty or the cap is
     * reached.
     */
    private void selectTag(String hashtag) {
        if (hashtags.size() <= 0 || maxSelectable <= selectedIndexes.size()) {
            return;
        }

        boolean exists = false;
        for (int i = 0; i < hashtags.size(); i++) {
            if (hashtag.equals(hashtags.get(i).getText())) {
                exists = true;
                // A tag that is already selected keeps its single entry, but the edit view is
                // still refreshed.
                if (!hashtags.get(i).isSelected()) {
                    hashtags.get(i).setSelected(true);
                    selectedIndexes.add(i);
                }
                break;
            }
        }

        if (!exists) {
            HashtagModel newTag = new HashtagModel();
            newTag.setText(hashtag);
            newTag.setSelected(true);
            // The new tag goes just before the last element, and every selected position at or
            // after that slot moves up by one so it still points at the same tag. Example: with
            // [search, A, B, C] and selected positions [1, 3], insertAt is 3, position 3 becomes
            // 4, 3 is added, and the list becomes [search, A, B, new, C].
            int insertAt = hashtags.size() - 1;
            for (int i = 0; i < selectedIndexes.size(); i++) {
                if (selectedIndexes.get(i) >= insertAt) {
                    selectedIndexes.set(i, selectedIndexes.get(i) + 1);
                }
            }
            selectedIndexes.add(insertAt);
            hashtags.add(insertAt, newTag);
        }

        if (editView != null) {
            editView.updateTags(hashtags);
        }
    }

    /**
     * Puts the search entry at the front, selects LAST_CHOICE tags while under the cap, records
     * the position of every selected tag, and shows the selection on the draw view.
     */
    private void prepareTags() {
        hashtags.add(0, createSearchItem());

        for (int i = 0; i < hashtags.size(); i++) {
            HashtagModel tag = hashtags.get(i);
            // The cap is checked only for LAST_CHOICE tags; tags that arrive already selected are
            // recorded regardless. With a cap of 2 and LAST_CHOICE tags at positions 1 to 3,
            // positions 1 and 2 are selected and 3 is not.
            if (HashtagModel.CategoryEnum.LAST_CHOICE == hashtags.get(i).getCategory() && maxSelectable > selectedIndexes.size()) {
                tag.setSelected(true);
            }
            if (tag.isSelected()) {
                selectedIndexes.add(i);
            }
        }

        refreshSelectedList();

        if (drawView != null) {
            // onEmpty comes first, and showTags is still called with the empty list.
            if (selectedList.size() == 0) {
                drawView.onEmpty();
            }
            drawView.showTags(selectedList);
        }
    }

    // Entry that opens the search page when clicked
    private HashtagModel createSearchItem() {
        HashtagModel searchTag = new HashtagModel();
        Story17Application app = (Story17Application) Story17Application.getGlobalApplication();
        searchTag.setText(app.getString(R.string.streamer_hashtag_search_text));
        searchTag.setClickToSearch(true);

        return searchTag;
    }

    /**
     * Drops the first entry equal to index; remove(i) is the int overload, so it removes the match
     * by its position within selectedIndexes.
     */
    private void deselectIndex(int index) {
        for (int i = 0; i < selectedIndexes.size(); i++) {
            if (index == selectedIndexes.get(i)) {
                selectedIndexes.remove(i);
                break;
            }
        }
    }

    /**
     * Refills selectedList in selection order, skipping any position past the end of hashtags.
     */
    private void refreshSelectedList() {
        selectedList.clear();
        if (hashtags.size() <= 0 || selectedIndexes.size() <= 0) {
            return;
        }

        for (Integer index : selectedIndexes) {
            if (index < hashtags.size()) {
                selectedList.add(hashtags.get(index));
            }
        }
    }

    /**
     * Asks the server to check the typed tag; only on success is it selected and the edit view
     * sent back to the select page. On failure nothing changes and no message is shown.
     */
    public void addHashtag(String hashtag) {
        ApiClient.getInstance().checkHashtagVaild(hashtag, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(@Nullable final Object response) {
                selectTag(hashtag);

                if (editView != null) {
                    editView.switchPage(StreamerHashtagDialogFragment.ViewType.SELECT_PAGE);
                }
            }

            @Override
            public void onFailure(ResponseError error) {}
        });
    }

    public void showEditTags() {
        if (hashtags.size() > 0 && editView != null) {
            editView.updateTags(hashtags);
        }
    }

    /**
     * Reads selectedList, so it reflects the last refresh and keeps only tags still flagged
     * selected: a tag deselected since then is left out, while one selected since then is missing
     * until showSelected runs.
     */
    public ArrayList<String> getSelectedTexts() {
        ArrayList<String> texts = new ArrayList<>();

        if (selectedList != null) {
            for (HashtagModel tag : selectedList) {
                if (tag.isSelected()) {
                    texts.add(tag.getText());
                }
            }
        }

        return texts;
    }

    /**
     * isSelected is the state the view asks for. The search entry opens the search page only while
     * under the cap and otherwise shows the over-limit toast; other tags are selected under the
     * same cap or deselected, and the edit view gets the full list and the changed tag.
     */
    public void onHashtagClicked(int index, boolean isSelected) {
        if (index >= hashtags.size()) {
            return;
        }

        if (hashtags.get(index).isClickToSearch()) {
            if (maxSelectable > selectedIndexes.size()) {
                if (editView != null) {
                    editView.switchPage(StreamerHashtagDialogFragment.ViewType.SEARCH_PAGE);
                }
            } else {
                if (editView != null) {
                    editView.showToast(Story17Application.getGlobalApplication().getString(R.string.streamer_hashtag_over_limit_warning));
                }
            }
        } else {
            if (isSelected) {
                if (maxSelectable > selectedIndexes.size()) {
                    selectedIndexes.add(index);
                    hashtags.get(index).setSelected(true);

                    if (editView != null) {
                        editView.updateTags(hashtags);
                        editView.onSelectionChanged(true, hashtags.get(index));
                    }
                } else {
                    if (editView != null) {
                        editView.showToast(Story17Application.getGlobalApplication().getString(R.string.streamer_hashtag_over_limit_warning));
                    }
                }
            } else {
                // The position leaves the selection whether or not the tag's flag was already
                // false.
                deselectIndex(index);
                hashtags.get(index).setSelected(false);

                if (editView != null) {
                    editView.updateTags(hashtags);
                    editView.onSelectionChanged(false, hashtags.get(index));
                }
            }
        }
    }

    /**
     * Drops any queued search and any request in flight; the handler is cleared afterwards, so this is meant to be the last
     * call.
     */
    public void release() {
        try {
            if (pendingSearch != null) {
                handler.removeCallbacks(pendingSearch);
            }
            pendingSearch = null;
            if (searchCall != null) {
                ApiClient.cancelCall(searchCall);
                searchCall = null;
            }
            handler = null;
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Debounces searches: each call removes the queued search and cancels the request in flight,
     * then queues a new one for searchDelayMs. Typing "a", "ab" and "abc" within 500 ms sends only
     * "abc". Exceptions, such as the one from the null handler after release, are logged and not
     * thrown.
     */
    public void searchHashtags(String text) {
        try {
            if (pendingSearch != null) {
                handler.removeCallbacks(pendingSearch);
            }

            if (searchCall != null) {
                ApiClient.cancelCall(searchCall);
                searchCall = null;
            }

            pendingSearch = new SearchTagRunnable(text);
            handler.postDelayed(pendingSearch, searchDelayMs);

        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Until this is set, or when it is set to null, every edit view call is skipped.
     */
    public void setEditView(UpdateEditHashtagViewPresenter editView) {
        this.editView = editView;
    }

    public void showSelected() {
        refreshSelectedList();
        if (drawView != null) {
            drawView.showTags(selectedList);
        }
    }

    /**
     * Appends the given tags, then prepares the list; prepareTags inserts a search entry at index
     * 0 each time it runs.
     */
    public void addHashtags(ArrayList<HashtagModel> hashtags) {
        this.hashtags.addAll(hashtags);
        prepareTags();
    }

    /**
     * Queued by searchHashtags with one keyword; when run, it starts the request and stores its
     * Call in searchCall so the request can be cancelled.
     */
    private class SearchTagRunnable implements Runnable {

        String keyword = "";

        public SearchTagRunnable(String text) {
            this.keyword = text;
        }

        @Override
        public void run() {
            if (apiClient == null) {
                return;
            }

            searchCall = apiClient.getSearchHashtags(keyword, new ResponseCallback<SearchHashtagModels>() {
                @Override
                public void onSuccess(@Nullable SearchHashtagModels response) {
                    // Results reach the edit view only when there is at least one; an empty result
                    // or a failure leaves the page as it is.
                    if (editView != null && response != null) {
                        if (response.getHashtags().size() > 0) {
                            editView.onSearchResults(response.getHashtags());
                        }
                    }
                }

                @Override
                public void onFailure(ResponseError error) {}
            });
        }
    }
}
