/*
 * Renders a row of small badge icons from a list of badge models, replacing any row shown before.
 * showBadges first builds the list to render: it keeps every badge on the user's own profile and
 * drops those whose isInternal is 2 on other profiles. It then creates one fixed-size ImageView
 * per kept badge and loads that badge's icon URL into it.
 */
package com.ixberel.media17.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.databinding.SystemBadgeBinding
import com.ixberel.media17.model.BadgeInfoModel
import com.ixberel.media17.modules.loadimage.LoadImageExt

class SystemBadgeView : LinearLayout {

    private var binding: SystemBadgeBinding

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        binding = SystemBadgeBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun showBadges(model: ArrayList<BadgeInfoModel>, mediumBadge: Boolean, badgeCount: Int, isMyProfile: Boolean) {
        val renderList = ArrayList<BadgeInfoModel>()
        // Example: three badges, one with isInternal 2, give three icons on one's own profile and
        // two on anyone else's.
        if (isMyProfile) {
            renderList.addAll(model)
        } else {
            model.forEach {
                if (it.isInternal != 2) {
                    renderList.add(it)
                }
            }
        }

        // Clearing first makes repeated calls replace the icons instead of appending to them.
        binding.badgeLayout.removeAllViews()

        for (i in 0 until renderList.size){
            val imageView = ImageView(context)

            // Each icon is 15 dp square with a 2 dp gap on its right, so n icons take about 17n dp
            // of the row.
            val params = LayoutParams(15.intDpToPixels(),15.intDpToPixels())
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            params.setMargins(0, 0,2.intDpToPixels(), 0)
            imageView.layoutParams = params
            // Brings the loadUrlDefault extension from LoadImageExt into scope.
            with(LoadImageExt) {
                imageView.loadUrlDefault(renderList[i].iconURL)
            }
            binding.badgeLayout.addView(imageView)
        }

    }
}
