/*
 * Binds a leaderboard row with a ConstraintLayout root: three rank icons, a name, a score, an
 * achievement text and a leaderboard score text. bind checks the first five children through the
 * labeled block and the last two with direct throws. Whichever view is missing first, in that
 * order, is the one named in the exception. Every field comes from bind; the constructor does no
 * lookups of its own.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class PartialLivebroadcastTopLeaderboardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView rankIconFirst;

    @NonNull
    public final ImageView rankIconSecond;

    @NonNull
    public final ImageView rankIconThird;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView scoreText;

    @NonNull
    public final TextView tvAchievement;

    @NonNull
    public final TextView tvLeaderboardScore;

    private PartialLivebroadcastTopLeaderboardBinding(@NonNull ConstraintLayout root,
            @NonNull ImageView rankIconFirst, @NonNull ImageView rankIconSecond,
            @NonNull ImageView rankIconThird, @NonNull TextView nameText,
            @NonNull TextView scoreText, @NonNull TextView tvAchievement, @NonNull TextView tvLeaderboardScore) {
        this.root = root;
        this.rankIconFirst = rankIconFirst;
        this.rankIconSecond = rankIconSecond;
        this.rankIconThird = rankIconThird;
        this.nameText = nameText;
        this.scoreText = scoreText;
        this.tvAchievement = tvAchievement;
        this.tvLeaderboardScore = tvLeaderboardScore;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PartialLivebroadcastTopLeaderboardBinding bind(@NonNull View rootView) {
        // Looks up every required child; breaks out with the id of the first one missing.
        int id;
        // id is overwritten before each of the first five lookups, so after a break it holds the
        // id that came back null. For instance, a missing scoreText is reported only after the
        // three icons and nameText have been found.
        missingId: {
            id = R.id.rankIconFirst;
            ImageView rankIconFirst = ViewBindings.findChildViewById(rootView, id);
            if (rankIconFirst == null) {
                break missingId;
            }

            id = R.id.rankIconSecond;
            ImageView rankIconSecond = ViewBindings.findChildViewById(rootView, id);
            if (rankIconSecond == null) {
                break missingId;
            }

            id = R.id.rankIconThird;
            ImageView rankIconThird = ViewBindings.findChildViewById(rootView, id);
            if (rankIconThird == null) {
                break missingId;
            }

            id = R.id.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.scoreText;
            TextView scoreText = ViewBindings.findChildViewById(rootView, id);
            if (scoreText == null) {
                break missingId;
            }

            // Checked outside the id tracking: the id is passed directly, and a failure throws at
            // once with the same message format.
            TextView tvAchievement = ViewBindings.findChildViewById(rootView, R.id.tv_achievement);
            if (tvAchievement == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_achievement)));
            }
            TextView tvLeaderboardScore = ViewBindings.findChildViewById(rootView, R.id.tv_leaderboard_score);
            if (tvLeaderboardScore == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_leaderboard_score)));
            }
            // The cast throws ClassCastException if the root is not a ConstraintLayout, and it
            // runs only after all seven children have been found.
            return new PartialLivebroadcastTopLeaderboardBinding((ConstraintLayout) rootView,
                    rankIconFirst, rankIconSecond, rankIconThird, nameText, scoreText, tvAchievement, tvLeaderboardScore);
        }
        // Reached only through a break, so id is one of the first five ids.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
