/*
 * Drives a tappable monster on screen from server snapshots. updateMonster compares each
 * snapshot's ID and status with the held one to decide whether to start the end-time countdown,
 * play the approach, alive, death or failure animation, and start the random fake-attack chain.
 * When the countdown runs out, the server is polled a few times and the replies flow back through
 * updateMonster. Taps and animation-end events arrive from MonsterLayout once onStart registers
 * this presenter, and attacks post a hit whose reply is fed back the same way. Timers and delayed
 * callbacks re-check isViewReady, so after onDestroy clears the view they stop touching it.
 */
package com.ixberel.media17.modules.monster;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.monster.customview.ui.MonsterLayout;
import com.ixberel.media17.modules.monster.interfaces.MonsterContract;
import com.ixberel.media17.modules.monster.model.MonsterInfoModel;
import com.ixberel.media17.modules.monster.utils.AnimationListUtils;
import com.ixberel.media17.modules.monster.utils.HitPointUtil;

import java.util.HashMap;
import java.util.Map;

public class MonsterPresenterImpl implements MonsterContract.MonsterPresenter, MonsterLayout.IMonsterListener {

    /**
     * Cleared by onDestroy, which is what makes isViewReady false for pending timers and
     * callbacks.
     */
    private MonsterContract.MonsterView view;

    /**
     * Last accepted snapshot, and the basis for isAlive; null until updateMonster first accepts
     * one with an ID.
     */
    private MonsterInfoModel monsterInfo;

    private int userId;
    private MonsterLayout monsterLayout;
    /**
     * True while the approach animation plays; it blocks attacks and fake attacks until the
     * APPROACH animation end clears it.
     */
    private boolean approaching;
    private CountDownTimer countDownTimer;
    private boolean autoAttack;

    /**
     * Fed by setHitPoint and used only to pick the fake-attack delay.
     */
    private long hitPoint;
    /**
     * Remembers whether all frames exist for an animation prefix, so the lookup runs once per
     * prefix.
     */
    private Map<String, Boolean> animationCache;

    private boolean pendingRefresh;
    /**
     * Makes the countdown hint show once per countdown; it is reset when the countdown finishes
     * and when it is cancelled.
     */
    private boolean countdownStarted;
    /**
     * Keeps two fake-attack chains from running at once.
     */
    private boolean fakeAttackScheduled;
    @Nullable
    private final ApiClient apiClient;

    public MonsterPresenterImpl(MonsterContract.MonsterView view, int userID, MonsterLayout monsterLayout, boolean autoAttack, ApiClient apiClient) {
        this.view = view;
        userId = userID;
        this.monsterLayout = monsterLayout;
        this.autoAttack = autoAttack;
        animationCache = new HashMap<>(10);
        this.apiClient = apiClient;
    }

    // Re-checks the monster once per second while it is still alive, up to count times.
    private void pollStatus(int count) {
        // Stops polling once the view is gone or a newer update has already ended the monster.
        if (!isViewReady() || !isAlive()) return;
        if (TextUtils.isEmpty(monsterInfo.getID()))
            return;
        if (apiClient == null) return;
        // Trace for pollStatus(5): each ALIVE reply lowers the count, so requests go out at about
        // 0, 1, 2, 3 and 4 seconds. The fifth ALIVE reply reaches next == 0 and passes null, which
        // updateMonster ignores at its first check. Any non-ALIVE reply goes straight to
        // updateMonster, where the status change plays the death or failure animation.
        apiClient.getMonsterInfo(new ResponseCallback<MonsterInfoModel>() {
            @Override
            public void onSuccess(@Nullable MonsterInfoModel model) {
                if (model != null && model.getStatus() == MonsterInfoModel.MonsterStatus.ALIVE) {
                    int next = count - 1;
                    if (next > 0) {
                        // new Handler() binds to the calling thread's Looper, so the retry runs on
                        // that thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pollStatus(next);
                            }
                        }, 1000);
                    } else {
                        updateMonster(null, false);
                    }
                } else {
                    updateMonster(model, false);
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                updateMonster(null, false);
            }
        }, monsterInfo.getID(), userId);
    }

    private boolean checkAnimation(String animation) {
        if (TextUtils.isEmpty(animation)) {
            return false;
        } else {
            // Only non-empty prefixes are cached; an empty or null prefix returns false without a
            // lookup.
            if (animationCache.containsKey(animation)) {
                return animationCache.get(animation);
            } else {
                boolean ret = AnimationListUtils.hasAllAnimations(animation);
                animationCache.put(animation, ret);
                return ret;
            }
        }
    }

    private boolean isViewReady() {
        return view != null && view.isActive() && monsterLayout != null;
    }

    private void startCountdown() {
        // endTime and currentTime are seconds. The long cast comes before the multiply so large
        // gaps don't overflow int. For example, endTime 1000 and currentTime 970 give a 30000 ms
        // timer that ticks every 10 ms.
        countDownTimer = new CountDownTimer(1000 * (long) (monsterInfo.getEndTime() - monsterInfo.getCurrentTime()), 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The countdown is only shown during the last ten seconds.
                if (millisUntilFinished > 10000 || !isViewReady() ||
                        !isAlive()) {
                    return;
                }
                view.showCountdown(millisUntilFinished);
                if (!countdownStarted) {
                    countdownStarted = true;
                    view.showHint(monsterInfo.getCountdownToken());
                }
            }

            @Override
            public void onFinish() {
                countdownStarted = false;
                if (isViewReady()) {
                    view.showCountdown(0);
                    // After time runs out the server decides the outcome, so the status is polled
                    // up to five times rather than assumed.
                    pollStatus(5);
                }
            }
        }.start();
    }

    /**
     * Each fake attack schedules the next, so one call starts a chain unless one is already
     * pending. The chain stops once the monster is not alive, is approaching, or the view is gone.
     */
    private void scheduleFakeAttack() {
        if (fakeAttackScheduled) return;
        fakeAttackScheduled = true;
        // The delay comes from HitPointUtil based on the last setHitPoint value, which is 0 if it
        // was never set.
        final int delay = HitPointUtil.randomDelayFor(hitPoint);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared before the checks so the chain can be started again later by
                // updateMonster or by the end of an approach.
                fakeAttackScheduled = false;
                if (isAlive() && !approaching && isViewReady()) {
                    view.playAnimation(monsterInfo.getAnimationPrefix(), MonsterContract.MonsterStatus.FAKE_ATTACKED);
                    scheduleFakeAttack();
                }

            }
        }, delay);
    }

    /**
     * Can be called when no timer runs; it still resets countdownStarted so the next countdown
     * shows its hint again.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        countdownStarted = false;
        if (isViewReady())
            view.hideCountdown();
    }

    private void syncDeathInfo(MonsterInfoModel info) {
        // Same-ID death updates return early in updateMonster, so this is how later display info
        // and token still reach the held object that showDeath receives; null fields never
        // overwrite.
        if (monsterInfo==null || info==null) return;
        if (info.getStatus() == MonsterInfoModel.MonsterStatus.DEATH &&
            monsterInfo.getStatus() == MonsterInfoModel.MonsterStatus.DEATH) {
            if (info.getDisplayInfo()!=null) monsterInfo.setDisplayInfo(info.getDisplayInfo());
            if (info.getToken()!=null) monsterInfo.setToken(info.getToken());
        }
    }

    @Override
    public void updateMonster(MonsterInfoModel info, boolean approaching) {
        // Snapshots whose animation frames are not all present are dropped before approaching is
        // touched.
        if (info == null || !checkAnimation(info.getAnimationPrefix())) {
            return;
        } else {
            // Stored before the view check, so the approach flag is kept even while the view is
            // not active.
            this.approaching = approaching;
            if (!isViewReady())
                return;
            // An empty ID is treated as the end of the held monster and is handled in the last
            // branch.
            if (!TextUtils.isEmpty(info.getID())) {
                if (!checkAnimation(info.getAnimationPrefix()))
                    return;
                // For the same monster only a status change goes further; a different monster has
                // the old countdown dropped first.
                if (monsterInfo != null &&
                        monsterInfo.getID().equals(info.getID())) {
                    syncDeathInfo(info);
                    if (monsterInfo.getStatus() == info.getStatus())
                        return;
                } else {
                    cancelCountdown();
                }
                // The first hint is skipped for an approaching monster; it is shown when the
                // APPROACH animation ends instead.
                boolean newMonster = monsterInfo == null;
                monsterInfo = info;
                if (newMonster &&
                        monsterInfo.getStatus() == MonsterInfoModel.MonsterStatus.ALIVE && !approaching) {
                    view.showHint(info.getHintToken());
                }
                if (info.getStatus() == MonsterInfoModel.MonsterStatus.ALIVE) {
                    // Starts a timer only if none is running; a different monster already had the
                    // old one cancelled above.
                    if (countDownTimer == null)
                        startCountdown();
                    view.showMonster();
                    if (approaching) {
                        view.playAnimation(info.getAnimationPrefix(), MonsterContract.MonsterStatus.APPROACH);
                    } else {
                        // Fake attacks begin only once the monster is idle; an approaching one
                        // starts them from onAnimationEnd.
                        scheduleFakeAttack();
                        view.playAnimation(info.getAnimationPrefix(), MonsterContract.MonsterStatus.ALIVE);
                    }

                } else if (info.getStatus() == MonsterInfoModel.MonsterStatus.DEATH) {
                    this.approaching = false;
                    cancelCountdown();
                    view.playAnimation(info.getAnimationPrefix(), MonsterContract.MonsterStatus.DEATH);
                } else if (info.getStatus() == MonsterInfoModel.MonsterStatus.RUNAWAY) {
                    this.approaching = false;
                    cancelCountdown();
                    view.playAnimation(info.getAnimationPrefix(), MonsterContract.MonsterStatus.FAILED);
                }
            } else if (!isAlive()) {
                return;
            } else {
                this.approaching = false;
                cancelCountdown();
                if (monsterInfo!=null && checkAnimation(monsterInfo.getAnimationPrefix())) {
                    // Raw status 2 reads back as DEATH, so isAlive turns false and pending fake
                    // attacks and polls stop, while the FAILED animation is what plays.
                    monsterInfo.setStatus(2);
                    view.playAnimation(monsterInfo.getAnimationPrefix(), MonsterContract.MonsterStatus.FAILED);
                }
            }
        }
    }

    @Override
    public void onAnimationEnd(MonsterContract.MonsterAnimationEnd animationEnd) {
        if (isViewReady()) {
            if (animationEnd == MonsterContract.MonsterAnimationEnd.APPROACH) {
                approaching = false;
                // The monster may have died or fled during the approach, in which case nothing
                // restarts.
                if (isAlive()) {
                    scheduleFakeAttack();
                    view.playAnimation(monsterInfo.getAnimationPrefix(), MonsterContract.MonsterStatus.ALIVE);
                    view.showHint(monsterInfo.getHintToken());
                }
            } else if (animationEnd == MonsterContract.MonsterAnimationEnd.HIT) {
                if (isAlive()) {
                    view.playAnimation(monsterInfo.getAnimationPrefix(), MonsterContract.MonsterStatus.ALIVE);
                }
            } else if (animationEnd == MonsterContract.MonsterAnimationEnd.RUNAWAY) {
                view.close();
            } else if (animationEnd==MonsterContract.MonsterAnimationEnd.DEATH) {
                // DEATH shows the death info synced so far before closing.
                if (monsterInfo!=null)
                    view.showDeath(monsterInfo);
                view.close();
            }
        }
    }

    @Override
    public void setHitPoint(long point) {
        hitPoint = point;
    }

    @Override
    public void onMonsterTapped() {
        // With auto-attack a tap only refreshes the view; without it a tap attacks when the
        // monster is alive and not approaching.
        if ((autoAttack && isViewReady()) || pendingRefresh) {
            if (monsterInfo != null) {
                view.refreshView(monsterInfo);
                pendingRefresh = false;
            }
        }
        if (isAlive() && !approaching && !autoAttack) {
            attackMonster();
        }
    }

    @Override
    public void refresh() {
        if (isViewReady()) {
            if (monsterInfo!=null)
                view.refreshView(monsterInfo);
        }
    }

    public void attackMonster() {
        if (isAlive() && !approaching) {
            view.playAnimation(monsterInfo.getAnimationPrefix(), MonsterContract.MonsterStatus.ATTACKED);
            // The hit animation plays at once, before the reply arrives. This call goes through
            // ApiClient.getInstance() rather than the injected client, and the reply feeds
            // updateMonster like any other snapshot.
            ApiClient.getInstance().postHitMonster(new ResponseCallback<MonsterInfoModel>() {
                @Override
                public void onSuccess(@Nullable MonsterInfoModel info) {
                    updateMonster(info, false);
                    if (info!=null && isViewReady()) {
                        view.updateBalance(info.getBalancePoint());
                    }
                }

                @Override
                public void onFailure(ResponseError error) {
                    // Only error code 27002 is reported to the view; other failures are ignored.
                    if (error.getCode()==27002&&isViewReady())
                        view.onAttackFailed();
                }
            }, monsterInfo.getID(), userId);

        }
    }

    @Override
    public void onDestroy() {
        // The view is cleared first, so cancelCountdown below skips hideCountdown and pending
        // callbacks find isViewReady false.
        view = null;
        if (monsterLayout != null) {
            monsterLayout.setMonsterListener(null);
        }
        monsterLayout = null;
        cancelCountdown();
    }

    @Override
    public void onStart() {
        if (monsterLayout != null) {
            // Registering here routes taps and animation ends to this presenter; onDestroy undoes
            // it.
            monsterLayout.setMonsterListener(this);
        }
    }

    @Override
    public void onStop() {

    }

    /**
     * True only when a held snapshot's status maps to ALIVE; false before the first update.
     */
    public boolean isAlive() {
        return monsterInfo != null &&
                monsterInfo.getStatus() == MonsterInfoModel.MonsterStatus.ALIVE;
    }
}
