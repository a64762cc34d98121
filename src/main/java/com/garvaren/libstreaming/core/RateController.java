/*
 * Adapts the video bitrate to network conditions. update() reads a StreamStatus and, based on how
 * much of the send buffer is free, lowers the rate or, after enough fully free reports, raises it.
 * crowdAlert() records congestion in rcMap, which holds counts per 51,200-bit band, and cuts the
 * rate by 10%. adjustBitrate() sends each new rate to the RESClient and sets targetCountTime to 2
 * raised to the congestion counts of the two bands above the new rate, so bands that were
 * congested often are re-entered more slowly. start() and pause() switch update() on and off, and
 * stop() clears the history and resets the rate to maxBitrate.
 */
package com.garvaren.libstreaming.core;

import com.garvaren.libstreaming.client.RESClient;
import com.garvaren.libstreaming.model.StreamStatus;

import java.util.HashMap;

/*
    码率控制
 */
public class RateController {

    /**
     * Gates only update(); crowdAlert and adjustBitrate act even while this is false.
     */
    private boolean isStart = false;
    /**
     * Absolute cap of 2,560,000 applied to rates chosen in update(); direct adjustBitrate calls
     * are not capped.
     */
    private final int HARD_UPPER_BITRATE_BOUND = 2560000;

    private boolean isStreaming = false;
    RESClient resClient = null;
    private int maxUpperBitrate;
    private int maxLowerBitrate;
    private int minBitrate = 300 * 1024;
    /**
     * The last rate sent to the client; every reduction and raise is computed from it, not from
     * the measured rate.
     */
    private int realSetBitrate = 0;
    private int realFPS = 30;
    private int maxBitrate;
    private boolean firstSuccessUpdate = true;
    private boolean bufferAlert = false;

    public RateController(RESClient resClient, int realSetBitrate, int realFPS, int maxBitrate) {
        this.resClient = resClient;
        this.realSetBitrate = realSetBitrate;
        this.realFPS = realFPS;
        this.maxBitrate = maxBitrate;
        // For example, maxBitrate 1,000,000 gives an upper bound of 1,020,000 and a lower bound of
        // 950,000. A measured rate between them counts as on target and triggers no change when
        // the buffer is empty.
        maxUpperBitrate = (int) (maxBitrate * 1.02);
        maxLowerBitrate = (int) (maxBitrate * 0.95);
        // Field initializers run before this body, so rcGap and rcMap are already set here. This
        // seeds zero counts every 51,200 from 0 up to below 3×maxBitrate; for example, 1,000,000
        // gives 59 keys, 0 through 2,969,600.
        maxBitrateGap = this.maxBitrate * 3;
        for (int bitRate = 0; bitRate < maxBitrateGap; bitRate += rcGap) {
            rcMap.put(bitRate, 0);
        }
    }

    public void setBitrateRange(int maxBitrate, int minBitrate) {
        // Neither rcMap nor maxBitrateGap is rebuilt here, so stop() still reseeds the table using
        // the range from the constructor.
        this.maxBitrate = maxBitrate;
        this.minBitrate = minBitrate;
        maxUpperBitrate = (int) (this.maxBitrate * 1.02);
        maxLowerBitrate = (int) (this.maxBitrate * 0.95);
    }

    public void update(StreamStatus status) {
        // A status reporting 0 fps is treated as carrying no data and changes nothing.
        if (status == null || status.videoFps == 0 || !isStart) {
            return;
        }

        if (firstSuccessUpdate) {
            firstSuccessUpdate = false;
        }

        //调码率
        int bitRateTemp = 0;
        if (status.bufferFreePercent <= 0.5f) {//缓冲区空闲较少，大幅降低码率，快速释放缓存
            if (status.videoBitrate > minBitrate) {
                // Integer division comes first: 1,000,000 / 4 * 3 = 750,000, and 1,000,003 also
                // gives 750,000.
                bitRateTemp = realSetBitrate / 4 * 3;
            } else if (realSetBitrate > minBitrate) {
                bitRateTemp = realSetBitrate / 4 * 3;
            }
        } else if (status.bufferFreePercent <= 0.75f) {//缓冲区空闲较少，降低码率，快速释放缓存
            if (status.videoBitrate > minBitrate) {
                bitRateTemp = realSetBitrate / 4 * 3;
            } else if (realSetBitrate > minBitrate) {
                bitRateTemp = realSetBitrate / 4 * 3;
            }
        } else if (status.bufferFreePercent <= 0.90f) {//缓冲区空闲适中
            if (status.videoBitrate > minBitrate) {
                // For example, 1,000,000 / 10 * 9 = 900,000, a gentler 10% cut than the lower
                // buffer tiers.
                bitRateTemp = realSetBitrate / 10 * 9;
            } else if (realSetBitrate > minBitrate) {
                bitRateTemp = realSetBitrate / 4 * 3;
            }
        } else if (status.bufferFreePercent < 1) {//缓冲区空闲较多
            if (status.videoBitrate > minBitrate) {
                // Here the rate drops only 5%, and only when the measured rate is above
                // minBitrate; otherwise bitRateTemp stays 0 and nothing is sent.
                bitRateTemp = realSetBitrate / 20 * 19;
            }
        } else if (status.bufferFreePercent == 1.0f) {//缓冲区全空
            // An empty buffer right after a crowdAlert uses up the flag and skips this raise
            // chance.
            if (bufferAlert) {
                bufferAlert = false;
            } else if (raiseCountTime >= targetCountTime) {
                /**
                    调节分支：
                    1：实际码率高于上限时，按比例将码率调回最大码率
                    2：实际码率低于下限时，提升码率，提升的节奏由各档位的拥挤记录控制
                 **/
                if (status.videoBitrate > maxUpperBitrate) {
                    float gap = status.videoBitrate / (float) maxBitrate;
                    // Scales the rate back in proportion: with maxBitrate 1,000,000, a measured
                    // 1,200,000 and a set rate of 1,100,000, gap is 1.2 and the result is 916,666.
                    bitRateTemp = (int) (realSetBitrate / gap);
                } else if (status.videoBitrate < maxLowerBitrate) {
                    bitRateTemp = realSetBitrate / 10 * 11;
                    //提升幅度不足一个梯度时，按一个梯度提升
                    if (targetCountTime >= 16 && realSetBitrate / 10 < rcGap) {
                        bitRateTemp = realSetBitrate + rcGap;
                    }
                }
                // The counter resets even when the measured rate falls inside the on-target band
                // and no new rate is chosen.
                raiseCountTime = 0;
            } else {
                raiseCountTime++;
            }
        }

        //超过硬上限时直接截断
        if (bitRateTemp > HARD_UPPER_BITRATE_BOUND) {
            adjustBitrate(HARD_UPPER_BITRATE_BOUND);
        } else if (bitRateTemp != 0) {
            adjustBitrate(bitRateTemp);
        }

    }

    /**
     * 拥挤情况码率减一档
     *
     */
    public void crowdAlert(int crowd) {

        // Only crowd == 1 captures the band of the current rate. Other values reuse the band from
        // the last such call; crowCB starts at 0, so until then nothing happens.
        int currentCrowCB = crowCB;
        if (crowd == 1) {
            crowCB = realSetBitrate / rcGap * rcGap;
            currentCrowCB = crowCB;
        }

        // Bands at or below 153,600 are ignored. Each band's count is capped at 6.
        if (currentCrowCB > 300 * 1024 / 2) {
            Integer temSC = rcMap.get(currentCrowCB);
            if (temSC == null) {
                rcMap.put(currentCrowCB, 1);
            } else if (temSC.intValue() < 6) {
                rcMap.put(currentCrowCB, rcMap.get(currentCrowCB) + 1);
            }

            // Each counted alert cuts the rate by 10%, and bufferAlert then blocks the next
            // empty-buffer raise in update().
            adjustBitrate(realSetBitrate / 10 * 9);
            bufferAlert = true;
        }
    }

    /**
     * 调节码率
     *
     * @param bitrate 新码率
     */
    public void adjustBitrate(int bitrate) {
        boolean raiseBitrate = false;
        // Only the client call and the updates to realSetBitrate and raiseCountTime are held under
        // resetObject; the rcMap bookkeeping below runs outside it.
        synchronized (resetObject) {
            resClient.reSetVideoBitrate(bitrate);
            if (bitrate > realSetBitrate) {
                raiseBitrate = true;
            }
            realSetBitrate = bitrate;
            raiseCountTime = 0;
        }

        //根据设置的码率，修改历史记录
        int currentBar = realSetBitrate / rcGap * rcGap;
        int targetBar = currentBar + rcGap;
        if (rcMap.get(targetBar) == null) {
            rcMap.put(targetBar, 0);
        }
        if (rcMap.get(targetBar + rcGap) == null) {
            rcMap.put(targetBar + rcGap, 0);
        }

        int targetSC = rcMap.get(targetBar).intValue();
        int surSC = rcMap.get(targetBar + rcGap).intValue();
        int pow = targetSC + surSC;
        // Each count is at most 6, so pow is at most 12 and targetCountTime at most 4,096 fully
        // free reports.
        targetCountTime = (int) (Math.pow(2, pow));

        if (raiseBitrate) {
            // After a raise, the band six steps below is reset to 0 if it is above 153,600, so old
            // congestion marks there expire. From band 870,400 that is band 563,200.
            int preTargetBar = currentBar - rcGap * 6;
            if (preTargetBar > 300 * 1024 / 2) {
                rcMap.put(preTargetBar, 0);
            }
        }
    }

    public void start() {
        isStart = true;
    }

    public void pause() {
        isStart = false;
    }

    public void stop() {
        isStart = false;
        rcMap.clear();
        for (int bitRate = 0; bitRate < maxBitrateGap; bitRate += rcGap) {
            rcMap.put(bitRate, 0);
        }
        // The reset rate is stored without being sent to the client; it takes effect through later
        // adjustments.
        realSetBitrate = maxBitrate;
        targetCountTime = 0;
        raiseCountTime = 0;
        bufferAlert = false;
    }


    /**
     * 50 × 1024 = 51,200; every key in rcMap is a multiple of this.
     */
    private final int rcGap = 50 * 1024;//码率梯度
    private HashMap<Integer, Integer> rcMap = new HashMap<Integer, Integer>();
    private final Object resetObject = new Object();
    private int raiseCountTime = 0;
    private int targetCountTime = 0;
    private int maxBitrateGap = 0;
    /**
     * The band captured by the last crowdAlert(1); it is reused by later alerts with other crowd
     * values.
     */
    private int crowCB = 0;
}
