/*
 * Opens ReviewReportPostsActivity from the hosting ExploreFragmentV2 on click; setupReviewButtons
 * attaches it only for admins while review is enabled.
 */
package com.fenvolor.biz.explore.fragment

import android.content.Intent
import android.view.View
import com.ixberel.media17.ReviewReportPostsActivity

internal class ReviewReportPostsClickListener(
    private val fragment: ExploreFragmentV2
) : View.OnClickListener {
    override fun onClick(view: View) {
        run {
            val intent = Intent()
            intent.setClass(
                fragment.getActivity(),
                ReviewReportPostsActivity::class.java
            )
            fragment.startActivity(intent)
        }
    }
}
