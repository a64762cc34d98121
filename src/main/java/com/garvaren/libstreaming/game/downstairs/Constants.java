/*
 * Holds the game's shared tuning values and the integer codes used as source-only annotations for
 * stair types, stair step states, roles and stair motion. The fields are static but not final, so
 * code in the package can change them at run time, and Child and the handler read them on each
 * use.
 */
package com.garvaren.libstreaming.game.downstairs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 常量类，全局变量
 */
public class Constants {

    /**
     * 5种楼梯结构
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StairType {
        /**
         * 空楼梯
         */
        int NONE = -1;
        /**
         * 消失楼梯
         */
        int DISAPPEAR = 1;
        /**
         * 普通楼梯
         */
        int NORMAL = 0;
        /**
         * 弹簧楼梯
         */
        int SPRING = 2;
        /**
         * 荆棘楼梯
         */
        int FIRE = 3;
        /**
         * 移动楼梯
         */
        int MOVING = 4;
    }

    /**
     * Stair lifecycle: INIT until touched, STEPPED while stood on, LEAVE once left or passed,
     * after which Child's landing search ignores the stair.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StepType {
        int INIT = 0;
        int STEPPED = 1;
        int LEAVE = 2;
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface RoleType {
        int DOG = 0;
        int DOG_WITH_BLUE_CLOAK = 1;
        int DOG_WITH_PURPLE_CLOAK = 2;
        int DOG_WITH_RED_CLOAK = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StairMovingType {
        /**
         * No StairMovingType
         */
        int NONE = -1;
        /**
         * The stair will not move.
         */
        int STABLE = 0;
        /**
         * The stair will go up and down.
         */
        int VERTICAL = 1;
        /**
         * The stair will go left and right.
         */
        int HORIZONTAL = 2;
    }

    /**
     * 楼梯的最大层数
     */
    static int maxStairCount = 10;
    /**
     * 每层楼梯最多可以出现六个
     */
    static int stairColumns = 6;
    /**
     * 每层楼梯的间距
     */
    static float stairSpacing = 75F;
    /**
     * 每帧Child动画的时间间隔
     */
    static float frameInterval = 0.1F;
    /**
     * Child着陆动画的时间持续
     */
    static float landingDuration = 1.5F;

    static float inputThreshold = 0.1F;
    static float spikeWidth = 0.12F;
    static float spikeHeight = 0.08F;
    static float spikeOffset = 0.03F;
    /**
     * Seconds between two jitters of a shaking spike.
     */
    public static float shakeInterval = 0.05F;
    /**
     * X units added or removed by each accepted direction input, applied over one update.
     */
    static float horizontalStep = 6F;
    static long timeWindowMs = 1000L;
    static long longTimeMs = 10000L;
    /**
     * Milliseconds DownStairsGameHandler waits between a spike shake and its attack.
     */
    static long spikeShakeDelayMs = 2000L;

    /**
     * Child可以左右移动的范围是[-130，130]
     */
    public static float screenHalfWidth = 130F;
    public static float touchTolerance = 5F / 100F;
    public static float jumpScale = 1.5F;


}
