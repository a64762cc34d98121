/*
 * Presenter for the MLevel instruction screen: loadInstructions fetches a user's level overview
 * and passes it piece by piece to the view. Level 0 gets one image and the empty state. Any other
 * level gets another image and, when an expiration time is set, a level line with its formatted
 * date. Progress, titles and footer are then shown for every non-null response, and each of the
 * three lists is shown only when it has items.
 */
package com.ixberel.media17.modules.mlevel;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.mlevel.interfaces.MLevelContract;
import com.ixberel.media17.modules.mlevel.model.MLevel;
import com.ixberel.media17.utils.ArrayUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MLevelInstructionPresenterImpl implements MLevelContract.MLevelInstructionPresenter {

    private MLevelContract.MLevelInstructionView view;

    private Context context;

    public MLevelInstructionPresenterImpl(Context context, MLevelContract.MLevelInstructionView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadInstructions(String userId) {

        // Without a view, no request is made.
        if (this.view == null) {
            return;
        }

        view.showLoading();
        ApiClient.getInstance().getMLevelOverview(userId, new ResponseCallback<MLevel>() {
            @Override
            public void onSuccess(@Nullable MLevel mLevel) {
                // Loading is hidden on both outcomes, and a null result then shows nothing more.
                view.hideLoading();
                if (mLevel == null) {
                    return;
                }

                TextUtils.isEmpty(mLevel.getMLevelImageURL());

                if (mLevel.getMLevel() == 0) {
                    view.setLevelImage(2131233899);
                    view.showEmptyState();
                } else {
                    view.setLevelImage(2131233898);

                    // An expiration time of zero means the level line is not shown at all.
                    if (mLevel.getExpirationTime() != 0) {
                        // The expiration time is in epoch seconds. Multiplying by the long 1000L
                        // avoids int overflow: 3000000 s becomes 3000000000 ms, which is past the
                        // int maximum.
                        Date d = new Date(mLevel.getExpirationTime() * 1000L);
                        // The pattern uses a 12-hour clock with an AM/PM marker, in the device's
                        // default locale and time zone.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.getDefault());
                        String dateString = format.format(d);

                        if (!TextUtils.isEmpty(dateString)) {
                            view.showLevel(mLevel.getMLevel(), dateString);
                        }
                    }
                }

                // These are sent for level 0 as well, after the empty state.
                view.setProgress(mLevel.getDisplayMLevelRatio());

                view.setTitles(mLevel.getFirstDisplayMLevelName(), mLevel.getSecondDisplayMLevelName());

                view.showFooter(mLevel.getDisplayMLevelDesc());

                // Each list section is shown only when its list has items; otherwise that section
                // is left untouched.
                if (ArrayUtils.isCollectionNotEmpty(mLevel.getPrivilegeList())) {
                    view.showPrivileges(mLevel.getPrivilegeList());
                }

                if (ArrayUtils.isCollectionNotEmpty(mLevel.getMemberRuleList())) {
                    view.showInstructions(mLevel.getMemberRuleList());
                }

                if (ArrayUtils.isCollectionNotEmpty(mLevel.getLevelRuleList())) {
                    view.showRules(mLevel.getLevelRuleList());
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                // On failure, loading is hidden and no error is shown.
                view.hideLoading();
            }
        });
    }
}
