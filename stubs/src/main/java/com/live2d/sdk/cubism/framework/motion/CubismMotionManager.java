// Stand-in for the Live2D Cubism SDK for Java (com.live2d.sdk.cubism.framework, not served): no
// Cubism Core, nothing is rendered. Shortened member names are those the callers use.
// Plays motions by priority. A motion started here ends at the next update, which reports it
// finished; no parameter is changed, so the update reports none updated.
package com.live2d.sdk.cubism.framework.motion;

import com.live2d.sdk.cubism.framework.model.CubismModel;

import java.util.ArrayList;
import java.util.List;

public class CubismMotionManager {
    private final List<ACubismMotion> playing = new ArrayList<>();
    private int currentPriority;
    private int reservePriority;
    private int nextHandle;

    /** stopAllMotions */
    public void e() {
        playing.clear();
        currentPriority = 0;
    }

    /** setReservePriority */
    public void g(int priority) {
        reservePriority = priority;
    }

    /** reserveMotion(priority): false when a motion of that or a higher priority plays or waits. */
    public boolean f(int priority) {
        if (priority == reservePriority || priority <= currentPriority) {
            return false;
        }
        reservePriority = priority;
        return true;
    }

    /** startMotionPriority(motion, priority): a handle, or -1 without a motion. */
    public int h(ACubismMotion motion, int priority) {
        if (priority == reservePriority) {
            reservePriority = 0;
        }
        if (motion == null) {
            return -1;
        }
        currentPriority = priority;
        playing.add(motion);
        return ++nextHandle;
    }

    /** isFinished */
    public boolean b() {
        return playing.isEmpty();
    }

    /** updateMotion(model, deltaSeconds): ends the motions playing; true if a parameter changed. */
    public boolean i(CubismModel model, float deltaSeconds) {
        List<ACubismMotion> ended = new ArrayList<>(playing);
        playing.clear();
        currentPriority = 0;
        for (ACubismMotion motion : ended) {
            motion.finished();
        }
        return false;
    }
}
