package com.ixberel.media17;

/**
 * The attribute arrays the custom views pass to obtainStyledAttributes, each listing its attrs in
 * the positions the views read (index i of the TypedArray is attribute i of the array).
 */
public final class AttrIds {

    private AttrIds() {
    }

    public static final class Styleable {
        /** 0 corner radius, 1 fill colour. */
        public static final int[] CustomTextView = {R.attr.customTextView_radius, R.attr.customTextView_color};

        private Styleable() {
        }
    }

    public static final class StyleableIds {
        /** 0 the initial follow state's text. */
        public static final int[] FollowTextView = {R.attr.followTextView_state};
        /** 0 the largest height. */
        public static final int[] MaxHeightScrollView = {R.attr.maxHeightScrollView_maxHeight};
        /** 0 the largest height. */
        public static final int[] MaxHeightRecyclerView = {R.attr.maxHeightRecyclerView_maxHeight};
        /** 0 the image, 1 the preference key of the red spot. */
        public static final int[] RedSpotImageViewStyle = {R.attr.redSpotImageView_image, R.attr.redSpotImageView_spotKey};
        /** The positions SeekArc reads, 0 to 16. */
        public static final int[] SeekArc = {
                R.attr.seekArc_enabled, R.attr.seekArc_thumb, R.attr.seekArc_thumbOffset, R.attr.seekArc_max,
                R.attr.seekArc_min, R.attr.seekArc_progressWidth, R.attr.seekArc_arcWidth, R.attr.seekArc_progress,
                R.attr.seekArc_rotation, R.attr.seekArc_startAngle, R.attr.seekArc_sweepAngle, R.attr.seekArc_arcColor,
                R.attr.seekArc_progressColor, R.attr.seekArc_roundEdges, R.attr.seekArc_touchInside, R.attr.seekArc_clockwise,
                R.attr.seekArc_step};

        private StyleableIds() {
        }
    }
}
