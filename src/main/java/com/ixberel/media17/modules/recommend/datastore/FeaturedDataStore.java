/*
 * Holds recommendation clips in memory: one flat list, and a list of clip groups built one per
 * LabelUserMoreModel page. addClips replaces the flat list, and addClipGroup appends a group made
 * from a page's valid details. Getters return the store's own lists, so edits made by callers
 * change the store.
 */
package com.ixberel.media17.modules.recommend.datastore;

import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.modules.recommend.model.DetailsModel;
import com.ixberel.media17.modules.recommend.model.LabelUserMoreModel;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;

/**
 * 儲存推薦資料
 */
public class FeaturedDataStore {

    private final ArrayList<ClipModel> clips = new ArrayList<>();
    private final ArrayList<ArrayList<ClipModel>> clipGroups = new ArrayList<>();

    public FeaturedDataStore() {
        clearClips();
        clearClipGroups();
    }

    /**
     * With two groups stored, getClipGroup(2) returns a new empty list rather than throwing. Valid
     * positions return the stored list itself.
     */
    public ArrayList<ClipModel> getClipGroup(int position) {
        if (ArrayUtils.isCollectionEmpty(clipGroups) || clipGroups.size() <= position) {
            return new ArrayList<>();
        }

        return clipGroups.get(position);
    }

    public ArrayList<ClipModel> getClips() {
        return clips;
    }

    public void clearClipGroups() {
        clipGroups.clear();
    }

    public void clearClips() {
        clips.clear();
    }

    /**
     * 以新清單取代目前的clip
     */
    public void addClips(ArrayList<ClipModel> clips) {
        // Replaces rather than appends. The argument must be non-null because addAll reads it.
        if (ArrayUtils.isCollectionNotEmpty(this.clips)) {
            this.clips.clear();
        }
        this.clips.addAll(clips);
    }

    public void addClipGroup(LabelUserMoreModel row) {
        // A null row or an empty details list adds no group. A row whose details are all invalid
        // still adds an empty group.
        if (row == null || ArrayUtils.isCollectionEmpty(row.getDetails())) {
            return;
        }
        ArrayList<ClipModel> clips = new ArrayList<>();
        for (DetailsModel item : row.getDetails()) {
            // Skips details without a cell or clip. For example, three details with one null cell
            // produce a group of two clips.
            if (item == null || item.getCell() == null || item.getCell().getClip() == null) {
                continue;
            }
            ClipModel clip = item.getCell().getClip();
            // Mutates the shared clip object so that it carries its poster's user info.
            clip.setUserInfo(item.getUser());
            clips.add(clip);
        }
        clipGroups.add(clips);
    }

    public interface FeaturedDataListener {

    }
}
