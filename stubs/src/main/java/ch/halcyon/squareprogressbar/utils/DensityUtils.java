// Stand-in for ch.halcyon.squareprogressbar.utils.DensityUtils of the SquareProgressBar library
// (not served by any registry here); only the member the app calls.
package ch.halcyon.squareprogressbar.utils;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {
    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
