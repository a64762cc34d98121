/*
 * Supplies fixed, ordered lists of integer IDs, grouped by the kind of marquee graphic they serve:
 * gift animations, lucky animations, bonus icons, red envelope icons and superstar icons. Each
 * getter builds a new list on every call. Callers may therefore add, remove or shuffle entries
 * without affecting later calls or one another.
 */
package com.ixberel.media17.modules.marquee.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnimationListUtils {

    /**
     * Returns 12 IDs in the order written.
     */
    public static List<Integer> getGiftAnimationIds(){
        // Wrapping Arrays.asList in an ArrayList gives a resizable list; the Arrays.asList view
        // alone throws on add or remove.
        return new ArrayList<Integer>(Arrays.asList(
                2131235009,
                2131235010,
                2131235011,
                2131235012,
                2131235013,
                2131235014,
                2131235015,
                2131235016,
                2131235017,
                2131235018,
                2131235019,
                2131235020
        ));
    }


    /**
     * Returns 24 IDs in the order written.
     */
    public static List<Integer> getLuckyAnimationIds(){
        return new ArrayList<Integer>(Arrays.asList(
                2131235021,
                2131235022,
                2131235023,
                2131235024,
                2131235025,
                2131235026,
                2131235027,
                2131235028,
                2131235029,
                2131235030,
                2131235031,
                2131235032,
                2131235033,
                2131235034,
                2131235035,
                2131235036,
                2131235037,
                2131235038,
                2131235039,
                2131235040,
                2131235041,
                2131235042,
                2131235043,
                2131235044
        ));
    }

    /**
     * Returns 12 IDs. The written order is not ascending and the list keeps it as is, so a caller
     * that picks entries by index gets exactly this sequence.
     */
    public static List<Integer> getBonusIconIds() {
        return new ArrayList<Integer>(Arrays.asList(
                2131231168,
                2131231174,
                2131231177,
                2131231178,
                2131231179,
                2131231169,
                2131231170,
                2131231171,
                2131231172,
                2131231173,
                2131231175,
                2131231176
        ));
    }

    /**
     * Returns 16 IDs in the order written.
     */
    public static List<Integer> getRedEnvelopeIconIds() {
        return new ArrayList<Integer>(Arrays.asList(
                2131234580,
                2131234581,
                2131234582,
                2131234583,
                2131234584,
                2131234585,
                2131234586,
                2131234587,
                2131234588,
                2131234589,
                2131234590,
                2131234591,
                2131234592,
                2131234593,
                2131234594,
                2131234595
        ));
    }

    /**
     * Returns 12 IDs in a non-ascending order that the list keeps, as getBonusIconIds does.
     */
    public static List<Integer> getSuperstarIconIds() {
        return new ArrayList<Integer>(Arrays.asList(
                2131234824,
                2131234830,
                2131234833,
                2131234834,
                2131234835,
                2131234825,
                2131234826,
                2131234827,
                2131234828,
                2131234829,
                2131234831,
                2131234832
        ));
    }
}
