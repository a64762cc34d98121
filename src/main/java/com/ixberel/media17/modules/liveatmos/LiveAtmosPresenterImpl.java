/*
 * Drives two message-triggered overlay effects: a timed snow effect and a drop of image boxes into
 * a physics view. The constructor reads a JSON config from the app database, keeps only effects
 * whose version and region rules match, and starts loading box images into a weighted list.
 * triggerAtmos lowercases each message and matches it against the configured triggers, exactly or
 * by prefix, and startAtmos then runs the effect. Boxes wait in a pending queue until
 * dispatchBoxes can hand them to the physics view, which needs ready images, a sized view and a
 * free slot below the cap. Each added box schedules its own fade-out, which frees a slot and
 * dispatches again, and onDestroy cancels posted work and drops state.
 */
package com.ixberel.media17.modules.liveatmos;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.LocalCacheLogic;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.liveatmos.interfaces.LiveAtmosContract;
import com.ixberel.media17.modules.liveatmos.model.AtmosConfig;
import com.ixberel.media17.modules.liveatmos.model.BoxConfig;
import com.ixberel.media17.modules.liveatmos.model.BoxModel;
import com.ixberel.media17.modules.liveatmos.model.LiveAtmosModel;
import com.ixberel.media17.modules.loadimage.LoadBitmapCallback;
import com.ixberel.media17.modules.loadimage.LoadImageExt;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.view.StreamerPhysicsView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class LiveAtmosPresenterImpl implements LiveAtmosContract.LiveAtmosPresenter {

    /**
     * A loaded box image plus its effect type; cumulativeRate is the running total of the drop
     * rates of this and every earlier entry in readyBoxes, so the list ascends by it and the last
     * entry holds the total weight.
     */
    private static class ReadyBox {
        private int type;
        private double cumulativeRate;
        private Drawable drawable;

        ReadyBox(int type, double cumulativeRate, Drawable drawable) {
            this.type = type;
            this.cumulativeRate = cumulativeRate;
            this.drawable = drawable;
        }

        public double getCumulativeRate() {
            return this.cumulativeRate;
        }

        public Drawable getDrawable() {
            return this.drawable;
        }

        public int getType() {
            return this.type;
        }
    }

    private LiveAtmosContract.LiveAtmosView view;
    /**
     * Maps each effect type (SNOW, BOX) to its status; both start ATMOS_IDLE in loadConfig, and
     * onDestroy nulls the map, which turns startAtmos into a no-op.
     */
    private Map<Integer, Integer> stateMap = new HashMap<>();

    private StreamerPhysicsView physicsView;
    /**
     * Posts the delayed end-of-snow and box-removal runnables on the main thread; onDestroy clears
     * and nulls it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean matchByPrefix;
    private int appVersion;
    private String region;

    private AtmosConfig snowConfig;
    private AtmosConfig boxConfig;

    private boolean snowEnabled;
    private boolean boxEnabled;

    /**
     * Set once the physics view reports a positive size, because box dimensions come from its
     * width.
     */
    private boolean physicsReady = false;

    /**
     * Boxes waiting for a free slot, a ready image or a sized view; filled by spawnBoxes and
     * drained by dispatchBoxes.
     */
    private final LinkedList<BoxModel> pendingBoxes = new LinkedList<>();

    /**
     * Appended from loadBoxImages for cached files and from BoxTarget for loaded images, in
     * whatever order they finish; guarded by synchronizing on the list itself.
     */
    private final ArrayList<ReadyBox> readyBoxes = new ArrayList<>();

    /**
     * Cumulative, normalized probability per box count, built by buildDropDistribution and read by
     * pickBoxCount.
     */
    private HashMap<Integer, Double> dropCumulative;
    /**
     * maxBoxCount caps how many bodies are in the physics view at once; activeBoxCount is the
     * current number, and boxSerial is the id given to the next body, which also keys its removal.
     */
    private int maxBoxCount;
    private int activeBoxCount;
    private int boxSerial;

    private int boxSize;
    private int boxSpread;

    /**
     * Guards boxSerial, activeBoxCount and the add and remove calls on physicsView between
     * dispatch and fade-out completion.
     */
    private final Object lock = new Object();

    /**
     * Receives an asynchronously loaded box image; only success does anything, so a failed image
     * never joins readyBoxes.
     */
    private class BoxTarget implements LoadBitmapCallback {

        private BoxConfig config;

        public BoxTarget(BoxConfig config) {
            this.config = config;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(@NonNull Exception e) {

        }

        @Override
        public void onSuccess(@NonNull Bitmap bitmap) {

            synchronized (readyBoxes) {
                // The new entry's cumulative rate is the previous top plus this config's drop
                // rate; for example, a top of 2.0 and a rate of 3.0 give 5.0.
                double top = readyBoxes.size() == 0 ? 0.0 : readyBoxes.get(readyBoxes.size() - 1).getCumulativeRate();

                readyBoxes.add(new ReadyBox(
                        config.getType(),
                        top + config.getDropRate(),
                        new BitmapDrawable(bitmap)));
            }

            // A new image can unblock queued boxes, which dispatchBoxes holds back while
            // readyBoxes is empty.
            dispatchBoxes();
        }
    }

    public LiveAtmosPresenterImpl(@NonNull Context context, LiveAtmosContract.LiveAtmosView view) {
        this.view = view;
        loadConfig(context);
    }

    /**
     * Lowercases the trigger list in place so it compares equal to the lowercased message in
     * checkTrigger.
     */
    private void lowerCaseTriggers(AtmosConfig boxConfig) {

        if (boxConfig == null) {
            return;
        }

        ArrayList<String> triggers = boxConfig.getTriggerMessage();

        for (int i = 0; i < triggers.size(); i++) {
            triggers.set(i, triggers.get(i).toLowerCase());
        }
    }

    /**
     * Fades out the body with the given serial, then removes it and frees its slot.
     */
    private void removeBox(final int boxIndex) {
        if (physicsView == null) {
            return;
        }

        physicsView.animateViewById(boxIndex, R.drawable.anim_fade_out, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                if (physicsView != null) {
                    synchronized (lock) {
                        // When the finished box is the most recently added one, the whole drop
                        // counts as over: every body is removed, the effect view is cleared and
                        // BOX returns to idle, so the next trigger re-attaches the view. Any other
                        // box is removed on its own.
                        if (boxIndex == boxSerial - 1) {
                            physicsView.removeAllViews();
                            if (view != null) {
                                view.clearAtmosEffect();
                            }

                            if (stateMap != null) {
                                stateMap.put(AtmosStatus.BOX, AtmosStatus.ATMOS_IDLE);
                            }
                        }
                        else {
                            physicsView.removeViewById(boxIndex);
                        }

                        activeBoxCount--;
                    }
                }

                // Runs outside the lock so a freed slot is filled from pendingBoxes right away.
                dispatchBoxes();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Ends a snow run after its duration by showing the effect again and resetting the status, so
     * the next trigger can start it.
     */
    private class LiveAtmosStopRunnable implements Runnable {

        private final int stateKey;

        LiveAtmosStopRunnable(int stateKey) {
            this.stateKey = stateKey;
        }

        @Override
        public void run() {
            if (view != null) {
                view.showAtmosEffect();
                stateMap.put(stateKey, AtmosStatus.ATMOS_IDLE);
            }
        }
    }

    private class LiveAtmosBoxesRemoveRunnable implements Runnable {

        private final int boxIndex;

        LiveAtmosBoxesRemoveRunnable(int boxIndex) {
            this.boxIndex = boxIndex;
        }

        @Override
        public void run() {
            removeBox(boxIndex);
        }
    }

    /**
     * activeTime is in seconds. Snow only starts from idle, so triggers during a run are ignored;
     * its stop runnable is posted for activeTime * 1000 ms.
     */
    private void startAtmos(final int type, int activeTime) {
        if (AtmosStatus.SNOW == type) {
            if (stateMap != null && AtmosStatus.ATMOS_IDLE == stateMap.get(type)) {
                if (view != null) {
                    view.hideAtmosEffect();
                    stateMap.put(type, AtmosStatus.ATMOS_STOPPING);

                    handler.postDelayed(new LiveAtmosStopRunnable(type), activeTime * 1000);
                }
            }
        }
        else if (AtmosStatus.BOX == type) {

            // The first box trigger from idle attaches the physics view as the filter view;
            // triggers while a drop is running just add another batch.
            if (stateMap != null) {
                if (AtmosStatus.ATMOS_IDLE == stateMap.get(type)) {
                    if (view != null) {
                        stateMap.put(type, AtmosStatus.ATMOS_STOPPING);

                        view.setFilterView(physicsView);
                        spawnBoxes(activeTime);
                    }
                }
                else {
                    spawnBoxes(activeTime);
                }
            }
        }
    }

    /**
     * Queues a random number of boxes, each with a weighted image index (-1 if no image is ready
     * yet), a random horizontal start in [0, 1), a top start and a rotation in [-360, 360).
     * Dispatch uses the current boxSize and boxSpread fields, not the sizes stored here, so boxes
     * queued before the view is sized still get the right size.
     */
    private void spawnBoxes(int activeTime) {
        synchronized (pendingBoxes) {
            int count = pickBoxCount();
            for (int i = 0; i < count; i++) {
                pendingBoxes.add(new BoxModel(
                        pickReadyBoxIndex(),
                        boxSize,
                        boxSize,
                        randomRange(1f, 0f),
                        0f,
                        randomRange(360f, -360f),
                        1,
                        boxSpread,
                        activeTime
                ));
            }
        }

        dispatchBoxes();
    }

    /**
     * Does nothing until the view exists, has a size and at least one image is ready; it is called
     * again from each event that can lift one of these limits.
     */
    private void dispatchBoxes() {
        if (physicsView != null && readyBoxes.size() > 0 && physicsReady) {
            while (!pendingBoxes.isEmpty() && activeBoxCount < maxBoxCount) {
                BoxModel model = pendingBoxes.remove();
                // A box queued before any image was ready gets its image chosen now; readyBoxes is
                // non-empty at this point, so the pick is a valid index.
                if (model.getReadyBoxIdx() == -1) {
                    model.setReadyBoxIdx(pickReadyBoxIndex());
                }

                ReadyBox readyBox = getReadyBox(model.getReadyBoxIdx());

                // With no ready box for the index, the model has already left the queue and is
                // dropped unseen.
                if (readyBox != null) {
                    synchronized (lock) {
                        physicsView.addDrawableBody(
                                readyBox.getDrawable(),
                                readyBox.getType(),
                                boxSize,
                                boxSize,
                                boxSerial,
                                model.getInitXPercentage(),
                                model.getInitYPercentage(),
                                model.getRotation(),
                                model.getPhysicsShape(),
                                boxSpread
                        );

                        // Each body schedules its own removal after its duration, keyed by the
                        // serial it was added with.
                        handler.postDelayed(new LiveAtmosBoxesRemoveRunnable(boxSerial), model.getDurationSec() * 1000);

                        boxSerial++;
                        activeBoxCount++;
                    }
                }
            }
        }
    }

    /**
     * Turns the configured weight per box count into a cumulative table scaled to end at 1.0. For
     * weights {1: 1.0, 3: 3.0} visited in that order, the sums are 1.0 and 4.0 and the normalized
     * values 0.25 and 1.0. With a zero total, the raw sums stay.
     */
    private void buildDropDistribution() {
        if (boxConfig == null) {
            return;
        }

        dropCumulative = new HashMap<>();

        try {
            double sum = 0.0;
            Double temp;
            // Accumulates in the configured map's iteration order; a null weight adds nothing, but
            // its key still gets the running sum.
            for (int type : boxConfig.getDropCntDist().keySet()) {
                temp = boxConfig.getDropCntDist().get(type);
                if (temp != null) {
                    sum += temp;
                }
                dropCumulative.put(type, sum);
            }

            // normalize
            for (int type : dropCumulative.keySet()) {
                if (0.0 != sum) {
                    dropCumulative.put(type, dropCumulative.get(type) / sum);
                }
            }
        }
        catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * @param idx index of ready boxes, -1 as no box
     * @return the ready box with the index.
     * It might be null if there's no available ready boxes.
     */
    @Nullable
    private ReadyBox getReadyBox(int idx) {
        ReadyBox box = null;
        if (idx >= 0 && idx < readyBoxes.size()) {
            box = readyBoxes.get(idx);
        }
        return box;
    }

    /**
     * @return number of boxes
     */
    private int pickBoxCount() {
        // Returns the first key, in the map's iteration order, whose cumulative value exceeds a
        // uniform draw in [0, 1), or the last key visited if none does. With {1: 0.25, 3: 1.0} and
        // a draw of 0.6, it returns 3. Without a table it returns 0, so spawnBoxes queues nothing.
        int type = 0;
        if (dropCumulative != null && dropCumulative.size() > 0) {
            double rand = Math.random();

            for (int t : dropCumulative.keySet()) {
                type = t;
                if (rand < dropCumulative.get(t)) {
                    break;
                }
            }
        }
        return type;
    }

    private float randomRange(float max, float min) {
        // Uniform in [min, max); for example, randomRange(360f, -360f) scales a draw by 720 and
        // shifts it down by 360.
        return (float) (Math.random() * (max - min)) + min;
    }

    /**
     * @return box bitmap index
     */
    private int pickReadyBoxIndex() {
        synchronized (readyBoxes) {
            if (ArrayUtils.isEmpty(readyBoxes)) {
                return -1;
            }

            // The draw runs up to the last cumulative rate and is compared with each running
            // total. With totals 2.0 and 5.0, a draw of 3.1 skips index 0 and falls through to the
            // last index, 1. The last entry is not tested, because the draw is always below its
            // total.
            double rand = Math.random() * readyBoxes.get(readyBoxes.size() - 1).getCumulativeRate();

            for (int i = 0; i < readyBoxes.size() - 1; i++) {
                if (rand < readyBoxes.get(i).getCumulativeRate()) {
                    return i;
                }
            }

            return readyBoxes.size() - 1;
        }
    }

    /**
     * With no stored value, Gson returns null and neither effect is set up, though the physics
     * view and the idle states are still created.
     */
    private void loadConfig(Context context) {
        matchByPrefix = Setting.getInstance().isAtmosPrefixMatchEnabled();
        appVersion = AppLogic.getInstance().getAppVersionCode();
        region = Setting.getInstance().getRegion();

        String data = DatabaseLogic.getInstance().getAppValue("LIVE_ATMOS_CONFIG", "");
        LiveAtmosModel model = new Gson().fromJson(data, LiveAtmosModel.class);

        if (model != null) {
            if (model.getSnow() != null) {
                snowConfig = model.getSnow();
                lowerCaseTriggers(snowConfig);
                snowEnabled = isApplicable(snowConfig);
            }

            if (model.getBox() != null) {
                boxConfig = model.getBox();
                // The cap is read even when boxes turn out not to apply.
                maxBoxCount = boxConfig.getMaxTotalCount();

                lowerCaseTriggers(boxConfig);
                boxEnabled = isApplicable(boxConfig);

                if (boxEnabled) {
                    loadBoxImages(context);
                }
            }
        }

        physicsView = new StreamerPhysicsView(context);
        // Box sizing and dispatch wait for this size callback.
        physicsView.setStreamerPhysicsViewListener((width, height) -> onPhysicsSizeChanged(width, height));

        stateMap.put(AtmosStatus.SNOW, AtmosStatus.ATMOS_IDLE);
        stateMap.put(AtmosStatus.BOX, AtmosStatus.ATMOS_IDLE);
    }

    /**
     * Only the first image URL of each box config is used.
     */
    private void loadBoxImages(Context context) {
        if (boxConfig == null) {
            return;
        }

        for (BoxConfig config : boxConfig.getBoxes()) {
            if (config == null || ArrayUtils.isEmpty(config.getImgUrls())) {
                continue;
            }

            try {
                String url = config.getImgUrls().get(0);
                if (url == null || url.isEmpty()) {
                    continue;
                }

                String filePath = LocalCacheLogic.getInstance().getLocalPath(url);
                // When the cache lookup hands back the URL itself, LoadImageExt loads the image
                // and it joins readyBoxes later in BoxTarget; otherwise the returned file is
                // decoded and added at once.
                if (filePath.equals(url)) {
                    LoadImageExt.INSTANCE.loadBitmapPlain(
                            context,
                            url,
                            new BoxTarget(config));
                }
                else {
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);

                    synchronized (readyBoxes) {
                        double top = readyBoxes.size() == 0 ?
                                0.0 :
                                readyBoxes.get(readyBoxes.size() - 1).getCumulativeRate();

                        readyBoxes.add(new ReadyBox(
                                config.getType(),
                                top + config.getDropRate(),
                                new BitmapDrawable(context.getResources(), bitmap)));
                    }
                }
            }
            catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
        }

        // Runs while asynchronous loads may still be adding images; the count table is built from
        // getDropCntDist alone, so it does not depend on them.
        buildDropDistribution();
    }

    /**
     * Applies only when the app version is at least the configured one and the region list names
     * the device region or "ALL"; a missing region list disables the effect.
     */
    private boolean isApplicable(AtmosConfig atmosConfig) {

        return (atmosConfig != null) &&
            appVersion >= atmosConfig.getApplyVersion() &&
            (atmosConfig.getApplyRegion() != null) &&
            (atmosConfig.getApplyRegion().contains(region) || atmosConfig.getApplyRegion().contains("ALL"));
    }

    private void checkTrigger(final int type, AtmosConfig config, String msg) {

        if (config != null) {
            List<String> triggers = config.getTriggerMessage();
            if (!ArrayUtils.isEmpty(triggers)) {
                // In prefix mode, every trigger the message starts with calls startAtmos, so
                // several matching triggers add several box batches; snow still starts at most
                // once because it must be idle.
                if (matchByPrefix) {
                    for (String trigger : triggers) {
                        if (msg.startsWith(trigger)) {
                            startAtmos(type, config.getDurationSec());
                        }
                    }
                }
                else if (triggers.contains(msg)) {
                    startAtmos(type, config.getDurationSec());
                }
            }
        }
    }

    /**
     * Afterwards startAtmos sees a null stateMap and dispatchBoxes a null physicsView, so late
     * triggers or image loads do nothing.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (physicsView != null) {
            ViewGroup parent = (ViewGroup) physicsView.getParent();
            if (null != parent) {
                parent.removeView(physicsView);
            }
            physicsView = null;
        }

        if (stateMap != null) {
            stateMap.clear();
            stateMap = null;
        }

        if (readyBoxes != null) {
            readyBoxes.clear();
        }

        if (pendingBoxes != null) {
            pendingBoxes.clear();
        }

        if (dropCumulative != null) {
            dropCumulative.clear();
            dropCumulative = null;
        }
    }

    private void onPhysicsSizeChanged(int width, int  height) {
        if (width > 0 && height > 0) {
            // Each box is a sixth of the view width and the spread just under half a box; for
            // example, a width of 1080 gives a size of 180 and a spread of 89. Zero or negative
            // sizes are ignored.
            boxSize = width / 6;
            boxSpread = boxSize / 2 - 1;

            physicsReady = true;

            dispatchBoxes();
        }
    }

    @Override
    public void triggerAtmos(String custommsg) {
        if (custommsg == null) {
            return;
        }

        try {

            // Lowercasing here and at load makes matching case-insensitive; any exception while
            // matching or starting is logged rather than thrown.
            custommsg = custommsg.toLowerCase();
            if (snowConfig != null && snowEnabled) {
                checkTrigger(AtmosStatus.SNOW, snowConfig, custommsg);
            }

            if (boxConfig != null && boxEnabled) {
                checkTrigger(AtmosStatus.BOX, boxConfig, custommsg);
            }
        }
        catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Type constants serve as stateMap keys and status constants as its values, so SNOW sharing 0
     * with ATMOS_STOPPING, and BOX sharing 1 with ATMOS_IDLE, do not clash.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AtmosStatus {
        int SNOW = 0; // Snow Weather effect
        int BOX = 1; // Box Drop effect
        int ATMOS_IDLE = 1; // Weather is not running
        int ATMOS_STOPPING = 0; // Weather is running
    }
}
