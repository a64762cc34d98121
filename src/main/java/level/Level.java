package level;

/**
 * Flappy level table: the number of pipe objects that cycle on screen, and how much each level
 * widens the gap on either side of a pipe centre.
 */
public class Level {
    /**
     * Five pipes 170 apart fill the 850-unit wrap of a pipe.
     */
    public static final int pipeCount = 5;

    /**
     * Level 1 gets the widest gap; each later level narrows it by 10 until it is 0 from level 5
     * on.
     */
    public static float gapOffset(int level) {
        return Math.max(0, 5 - level) * 10f;
    }
}
