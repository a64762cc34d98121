/*
 * Shows region codes in a bottom sheet, highlights the one equal to selectedRegion, and passes a
 * tapped code to OnRegionSelectedListener before closing. Callers set the list type, board id,
 * selected region and listener before the dialog is shown. onCreateDialog builds the views and the
 * adapter, and onStart then fills regionList through filterRegions. In the supported-region mode
 * the last row is an extra "other" entry. Tapping it makes refreshSelection swap regionList for
 * the full country list. RegionAdapter reads regionList and selectedIndex straight from the
 * fragment, so every data change ends with notifyDataSetChanged.
 */
package com.ixberel.media17.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.utils.FileUtils;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.modules.common.dialog.BaseBottomSheetDialogFragment;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.leaderboard.utils.RegionBoardsUtils;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@GenericLogEventPage(page = "RegionMenu")
public class RegionListDialogFragment extends BaseBottomSheetDialogFragment {
    /**
     * Chooses the title, the data source and the extra rows. LeaderBoard adds GLOBAL and moves the
     * user's region to the top, and UserSettingSupport appends the "other" row. refreshSelection
     * switches to UserSettingAllRegionList. In that mode onStart keeps the list it has already
     * loaded, and dragging the sheet snaps it back to expanded.
     */
    public enum RegionListType {
        LeaderBoardRegionList,
        UserSettingSupportRegionList,
        UserSettingAllRegionList
    }

    private static final String logTag = RegionListDialogFragment.class.getSimpleName();

    /**
     * Country codes left out of the full region list.
     */
    private static final List<String> euCountryCodes = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL",
            "PT", "RO", "SK", "SI", "ES", "SE", "GB");

    public interface OnRegionSelectedListener {
        void onRegionSelected(String region);
    }

    FrameLayout bottomSheetView;
    private TextView titleView;

    private ListView listView;

    private OnRegionSelectedListener listener;
    /**
     * -1 means no row is checked. It is always recomputed with indexOf, so a selected region that
     * is missing from the list (or null) leaves every row unchecked.
     */
    private int selectedIndex = -1;

    private LayoutInflater inflater;

    private String selectedRegion;
    /**
     * Shared by the adapter, the click handler and loadCountryList. It is null until onStart runs,
     * and getCount reports 0 rows in the meantime.
     */
    private ArrayList<String> regionList;
    private RegionAdapter adapter;
    private int boardId;
    private RegionListType listType;

    public RegionListDialogFragment() {

    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public void setListener(OnRegionSelectedListener listener) {
        this.listener = listener;
    }

    public void setListType(RegionListType t) {
        listType = t;
    }

    public void setSelectedRegion(String selectedRegion) {
        this.selectedRegion = selectedRegion;
    }

    @Override
    public @NotNull Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog from the base class is cast to BottomSheetDialog. The show listener looks up
        // the sheet container only once the dialog is showing.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(this::setupBottomSheet);
        View contentView = View.inflate(getContext(), R.layout.fragment_region_list_bottom_sheet, null);

        titleView = contentView.findViewById(2131300915);
        listView = contentView.findViewById(R.id.list);

        dialog.setContentView(contentView);

        // setupViews needs titleView and listView to have been found above, and it calls
        // getActivity, so the fragment must already be attached.
        setupViews();

        return dialog;
    }

    // Switches from the supported regions to the full country list.
    private void refreshSelection() {
        // This must run while regionList still holds the supported list with its trailing "other"
        // row, because loadCountryList removes that last entry. The type is switched afterwards,
        // so later onStart calls keep this list.
        regionList = loadCountryList();
        selectedIndex = regionList.indexOf(selectedRegion);
        adapter.notifyDataSetChanged();
        listType = RegionListType.UserSettingAllRegionList;

        if (bottomSheetView != null) {
            // Expands the sheet so the longer list gets the full height. The null check covers a
            // call made before setupBottomSheet has stored the view.
            BottomSheetBehavior.from(bottomSheetView).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void setupViews() {
        // With UserSettingAllRegionList neither branch runs, so the title keeps its text from the
        // layout.
        if (RegionListType.LeaderBoardRegionList.equals(listType)) {
            titleView.setText(getString(R.string.selected_region));
        } else if(RegionListType.UserSettingSupportRegionList.equals(listType)) {
            titleView.setText(getString(R.string.region));
        }

        // Kept for RegionAdapter.getView, which inflates its rows with it.
        inflater = (LayoutInflater) getActivity().
                getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        adapter = new RegionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this::onRegionItemClick);
    }

    private static boolean isEuCountry(String countryCode) {
        return euCountryCodes.contains(countryCode);
    }

    private void onRegionItemClick(AdapterView parent, View view, int position, long id) {
        if(listener != null) {
            // In supported mode the last position is the appended "other" row; for example with 5
            // rows, position 4 loads the full list instead of making a choice. When there is no
            // listener, any tap just closes the sheet.
            if(RegionListType.UserSettingSupportRegionList.equals(listType) && regionList.size() == position + 1) {
                refreshSelection();
            } else {
                String regionCode = regionList.get(position);

                // The chosen code is logged as a tag before the listener gets it and the sheet is
                // dismissed.
                GenericLogEventUtils.INSTANCE.sendTag(new GenericLogEventTag.TagBuilder("region_linearlayout")
                        .prefix("current")
                        .traceApiName("updateUserRegion")
                        .component(ComponentType.REGION.getValue(), regionCode)
                        .build());

                listener.onRegionSelected(regionCode);
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    private void setupBottomSheet(DialogInterface dialog) {
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        // Also used by refreshSelection to expand the sheet. It stays null until the dialog has
        // been shown.
        bottomSheetView = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);

        BottomSheetBehavior b = BottomSheetBehavior.from(bottomSheetView);

        b.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // In full-list mode a drag is forced back to expanded, so the sheet cannot be
                // dragged closed. In the other modes, hiding or collapsing the sheet dismisses the
                // fragment.
                if (RegionListType.UserSettingAllRegionList.equals(listType) && newState == BottomSheetBehavior.STATE_DRAGGING) {
                    b.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN ||
                        newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * Reads a JSON array of objects from the asset file and keeps each non-empty "country" value
     * that is not in euCountryCodes. A parse error is logged and gives an empty list. Example:
     * supported regions [TW, JP, other] and asset codes [US, JP, FR, TW] keep [US, JP, TW], and
     * the merge below returns [TW, JP, US].
     */
    private ArrayList<String> loadCountryList() {
        List<String> euCountries;

        try {
            String assetJson = FileUtils.readAssetText("country_code.txt", getActivity());
            JSONArray providers = new JSONArray(assetJson);
            euCountries = new ArrayList<>(providers.length());
            for (int i = 0; i < providers.length(); i++) {
                JSONObject obj = providers.optJSONObject(i);

                if (obj != null) {
                    String countryCode = obj.optString("country");
                    if (!countryCode.isEmpty() && !isEuCountry(countryCode)) {
                        euCountries.add(countryCode);
                    }
                }
            }
        } catch (JSONException e) {
            LogDog.INSTANCE.w(logTag, "Country parse error");
            euCountries = Collections.emptyList();
        }

        // Drops the trailing "other" entry and puts the supported regions first.
        ArrayList<String> extendedList = new ArrayList<>(euCountries);
        // This removes the last entry from the fragment's own regionList, not from a copy, before
        // that list is placed at the front.
        regionList.remove(regionList.size() - 1);
        // removeAll runs before the insert at index 0, so a code found in both lists appears only
        // once, in the supported block at the top.
        extendedList.removeAll(regionList);
        extendedList.addAll(0, regionList);
        return extendedList;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Rebuilt on every start, except a full country list that is already loaded, so a resumed
        // sheet reloads its rows and always recomputes the highlight.
        if (regionList == null || !RegionListType.UserSettingAllRegionList.equals(listType)) {
            // Leaderboard lists come from the board's regions and the other types from the device
            // setting. Both go through filterRegions, which may add rows to the list it is given.
            regionList = RegionListType.LeaderBoardRegionList.equals(listType) ?
                    filterRegions(RegionBoardsUtils.getRegionsForBoard(getContext(), boardId)) :
                    filterRegions(Setting.getDeviceSetting().getLeaderboardRegions());
        }

        // Recomputed on every start, so the check mark follows selectedRegion even when the list
        // was kept.
        selectedIndex = regionList.indexOf(selectedRegion);
        adapter.notifyDataSetChanged();
    }

    /**
     * Leaderboard: a list with more than one region gets GLOBAL appended, and an empty list, a
     * null list or a single region becomes an empty list. The user's region, if present, is then
     * moved to the top; for example [JP, TW] with region TW becomes [TW, JP, GLOBAL]. Supported
     * mode appends the "other" key that onRegionItemClick checks for. Any other type returns the
     * list unchanged.
     */
    private ArrayList<String> filterRegions(ArrayList<String> regionList) {
        if (RegionListType.LeaderBoardRegionList.equals(listType)) {
            String region = Setting.getInstance().getRegion();
            if (!ArrayUtils.isCollectionEmpty(regionList) && regionList.size() > 1) {
                // Changes the list passed in directly rather than a copy.
                regionList.add("GLOBAL");
            } else {
                regionList = new ArrayList<>(2);
            }

            if (!region.isEmpty() && regionList.indexOf(region) != -1) {
                regionList.remove(region);
                regionList.add(0, region);
            }
        } else if(RegionListType.UserSettingSupportRegionList.equals(listType)) {
            regionList.add("region_selection_items_other");
        }
        return regionList;
    }

    /**
     * Stored on each row view with setTag, so findViewById runs only once for each inflated row.
     */
    private class ViewHolder {
        View root;
        TextView label;
        ImageView check;
    }

    class RegionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return regionList == null ? 0 : regionList.size();
        }

        @Override
        public String getItem(int position) {
            return regionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder vh;
            if (view == null) {
                vh = new ViewHolder();
                view = inflater.inflate(R.layout.fragment_region_item, null);

                vh.root = view.findViewById(R.id.root);
                vh.label = view.findViewById(R.id.display_name);
                vh.check = view.findViewById(R.id.check);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            // The raw code is passed to AppLogic.getLocalizedString to get the label shown for the
            // row.
            vh.label.setText(
                    AppLogic.getLocalizedString(getActivity(), regionList.get(position)));

            // Both branches set the color and the check visibility, because a recycled row still
            // has the look of the row it showed before.
            if (position == selectedIndex) {
                vh.label.setTextColor(Color.parseColor("#7483d6"));
                vh.check.setVisibility(View.VISIBLE);
            } else {
                vh.label.setTextColor(Color.parseColor("#28232d"));
                vh.check.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }


}
