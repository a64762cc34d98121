/*
 * Builds the explore screen's tab titles from a JSON array of tab keys kept in app settings under
 * "EXPLORE_TABS". Each recognised key becomes a localized string from the context, and empty or
 * unknown keys are dropped. onTabSelected does nothing.
 */
package com.fenvolor.biz.explore;

import android.content.Context;
import android.text.TextUtils;

import com.fenvolor.biz.explore.interfaces.NewExploreContract;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;

import java.util.ArrayList;

import org.json.JSONArray;

public class NewExplorePresenterImpl implements NewExploreContract.NewExplorePresenter{
    /**
     * These are the only keys that produce a title; any other string in the stored array is
     * skipped.
     */
    private static final String EXPLORE_THEME = "theme";
    private static final String EXPLORE_TV = "tv";
    private static final String EXPLORE_17TV = "17_tv";
    private NewExploreContract.NewExploreView view;
    private Context context;
    private ArrayList<String> tabNames = new ArrayList<>();

    public NewExplorePresenterImpl(Context context, NewExploreContract.NewExploreView view) {
        this.context = context;
        this.view = view;
    }

    public void onTabSelected(int exploreType) {

    }

    /*
    Maps the configured explore tab keys to their display titles.
     */
    @Override
    public ArrayList<String> getExploreTabs() {
        try {
            tabNames = new ArrayList<>();
            // A value that does not parse as a JSON array throws here. The catch below then logs
            // it and returns tabNames, which is still empty at this point.
            JSONArray tab74s = new JSONArray((String) DatabaseLogic.getSharedInstance().getAppValue("EXPLORE_TABS", ""));
            // An empty array returns a new list, while the field keeps the freshly reset empty
            // list.
            if (tab74s.length() == 0) {
                return new ArrayList<>();
            }
            for (int i = 0 ; i < tab74s.length() ; i++) {
                String tab = tab74s.getString(i);
                if (!TextUtils.isEmpty(tab)) {
                    if (tab.equals(EXPLORE_THEME)) {
                        // Titles are appended to the tabNames field, which this method resets
                        // at the start of each call.
                        tabNames.add(context.getString(R.string.theme));
                    } else if (tab.equals(EXPLORE_TV)) {
                        tabNames.add(context.getString(R.string.title_tv));
                    } else if (tab.equals(EXPLORE_17TV)) {
                        tabNames.add(context.getString(R.string.title_17tv));
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged, not rethrown. Titles added before a failing element are still
            // returned.
            LogDog.INSTANCE.logThrowable(e);
        }
        return tabNames;
    }

    public @interface ExploreType {
    }
}
