/*
 * Splits one list of feature buttons into portrait and landscape lists and decides which of them
 * fit on the bar. Setters find the first model with a matching feature, change it in place and
 * call rebuildLists, which drops disabled models, places each one by display mode, sorts by
 * per-orientation priority and then calls the view's hideBottomBar. getVisibleButtons and
 * getFeatureButtons read the list for the current orientation and split it around visibleCount.
 * The view may be null, so every call on it is guarded.
 */
package com.ixberel.media17.modules.bottombar;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract;
import com.ixberel.media17.modules.bottombar.model.BottomBarBtnViewModel;
import com.ixberel.media17.modules.bottombar.model.RecapBottomBarBtnModel;
import com.ixberel.media17.modules.guestmode.util.GuestModeUtilKt;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.Logs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BottomBarPresenter implements BottomBarContract.BottomBarPresenter {


    /**
     * Derived from buttons by rebuildLists and cleared and refilled on every rebuild; the two
     * lists share model instances, so a change to a model shows up in both.
     */
    private List<BottomBarBtnViewModel> portraitButtons = new ArrayList<>();
    private List<BottomBarBtnViewModel> landscapeButtons = new ArrayList<>();
    BottomBarContract.BottomBarView view;

    private int portraitMaxCount = 5;
    private int landscapeMaxCount = 4;
    /**
     * Must equal landscapeMaxCount or portraitMaxCount for the current orientation; setBarEnabled
     * and updateProgress keep it in step through updateVisibleCount.
     */
    private int visibleCount = 5;
    private int selectedIndex = 0;
    /**
     * Request count given to a MORE button that this presenter creates itself when the view
     * supplies none.
     */
    private int moreRequestCount = 0;
    private boolean landscape;
    /**
     * Source models; each setter below iterates over it, so it must be non-null.
     */
    private List<BottomBarBtnViewModel> buttons;

    public BottomBarPresenter(BottomBarContract.BottomBarView view,
                              List<BottomBarBtnViewModel> buttons,
                              boolean landscape) {
        this.view = view;
        this.landscape = landscape;
        // Only reads landscape and the max counts, so it can run before buttons is assigned;
        // rebuildLists must come after the assignment.
        updateVisibleCount();
        this.buttons = buttons;
        rebuildLists();
    }

    @Override
    public void setFeatureStatus(BottomBarContract.BottomBarFeature feature, int status) {
        // Only the first model with this feature is changed; when none matches, the lists are
        // still rebuilt unchanged.
        for (BottomBarBtnViewModel model : buttons) {
            if (model.getFeature() == feature) {
                model.setStatus(status);
                break;
            }
        }
        rebuildLists();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void updateOpenStatus(BottomBarContract.BottomBarFeature feature, int openStatus) {
        for (BottomBarBtnViewModel model : buttons) {
            if (model.getFeature() == feature) {
                model.setOpenStatus(openStatus);
                break;
            }
        }
        rebuildLists();
    }

    @Override
    public void setBarEnabled(boolean landscape) {
        this.landscape = landscape;
        // Recomputes visibleCount but does not rebuild, since the two orientation lists are
        // already kept in step.
        updateVisibleCount();
    }

    @Override
    public void updateProgress(int portraitMaxCount, int landscapeMaxCount) {
        this.portraitMaxCount = portraitMaxCount;
        this.landscapeMaxCount = landscapeMaxCount;
        updateVisibleCount();
    }

    public void setMaxCount(int maxCount) {
        updateProgress(maxCount, maxCount);
    }

    @Override
    public int getButtonCount() {
        // Returns the landscape maximum as stored by updateProgress or setMaxCount.
        return landscapeMaxCount;
    }

    @Override
    public int getRecapStatus() {
        // Returns the portrait maximum as stored by updateProgress or setMaxCount.
        return portraitMaxCount;
    }

    @Override
    public int getRecapProgress() {
        // Returns the index last stored by setSelectedIndex.
        return selectedIndex;
    }

    private void rebuildLists() {
        try {
            portraitButtons.clear();
            landscapeButtons.clear();

            // display mode 2: landscape only, 1: portrait only, otherwise both
            for (BottomBarBtnViewModel model : buttons) {
                if (!model.isEnable()) continue;
                if (model.getDisplayMode() == 2) {
                    landscapeButtons.add(model);
                } else if (model.getDisplayMode() == 1) {
                    portraitButtons.add(model);
                } else {
                    portraitButtons.add(model);
                    landscapeButtons.add(model);
                }
            }

            sortLists();

            // Every rebuild ends with this view call, so each setter that rebuilds also notifies
            // the view.
            if (view != null) view.hideBottomBar();
        } catch (Exception ex) {
            LogDog.Companion.logThrowable(ex);
            Logs.recordException(ex);
        }
    }

    private void sortLists() {
        try {
            Collections.sort(portraitButtons, new Comparator<BottomBarBtnViewModel>() {
                @Override
                public int compare(BottomBarBtnViewModel o1, BottomBarBtnViewModel o2) {
                    int priority1 = o1.getPortraitPriority();
                    int priority2 = o2.getPortraitPriority();
                    // Ascending order by portrait priority: a model with priority 1 sorts ahead of
                    // one with priority 3.
                    return priority1 - priority2;
                }
            });

            Collections.sort(landscapeButtons, new Comparator<BottomBarBtnViewModel>() {
                @Override
                public int compare(BottomBarBtnViewModel o1, BottomBarBtnViewModel o2) {
                    int priority1 = o1.getLandscapePriority();
                    int priority2 = o2.getLandscapePriority();
                    return priority1 - priority2;
                }
            });
        } catch (Exception ex) {
            LogDog.Companion.logThrowable(ex);
            Logs.recordException(ex);
        }
    }

    public void updateIrrelevant(BottomBarContract.BottomBarFeature feature, boolean value) {
        for (BottomBarBtnViewModel model : buttons) {
            if (model.getFeature() == feature) {
                model.setIrrelevant(value);
                break;
            }
        }
        rebuildLists();
    }

    @Override
    public List<BottomBarBtnViewModel> getFeatureButtons() {
        List<BottomBarBtnViewModel> list = new ArrayList<>();
        try {
            List<BottomBarBtnViewModel> sourceList = landscape ? landscapeButtons : portraitButtons;
            // Overflow only: with 7 buttons and visibleCount 5 this returns indices 4 to 6, the
            // ones getVisibleButtons replaces with MORE; with 5 or fewer buttons the loop never
            // runs and the list is empty.
            for(int i = visibleCount - 1; sourceList.size() > visibleCount && i <  sourceList.size(); i++) {
                list.add(sourceList.get(i));
            }
        } catch (Exception ex) {
            LogDog.Companion.logThrowable(ex);
            Logs.recordException(ex);
        }
        return list;
    }

    @Override
    public List<BottomBarBtnViewModel> getVisibleButtons() {
        List<BottomBarBtnViewModel> list = new ArrayList<>();

        try {
            List<BottomBarBtnViewModel> sourceList = landscape ? landscapeButtons : portraitButtons;
            // When the list overflows, one slot is taken by MORE: with 7 buttons and visibleCount
            // 5 the result is indices 0 to 3 plus MORE, five entries in all.
            if (ArrayUtils.collectionSize(sourceList) > visibleCount) {
                for (int i = 0; i < sourceList.size() && i < visibleCount - 1; i++) {
                    list.add(sourceList.get(i));
                }

                BottomBarBtnViewModel moreModel = null;

                // A model supplied by the view wins; otherwise a fresh MORE model is built on each
                // call with the stored moreRequestCount.
                if (view != null)
                    moreModel = view.getRecapButtonModel();

                if(moreModel != null) {
                    list.add(moreModel);
                } else {
                    BottomBarBtnViewModel newMoreModel = new BottomBarBtnViewModel(BottomBarContract.BottomBarFeature.MORE);
                    newMoreModel.setRequestCount(moreRequestCount);
                    list.add(newMoreModel);
                }
            } else {
                list.addAll(sourceList);
            }
        } catch (Exception ex) {
            LogDog.Companion.logThrowable(ex);
            Logs.recordException(ex);
        }
        return list;
    }

    @Override
    public void onFeatureClicked(BottomBarContract.BottomBarFeature feature) {
        // SHARE skips both the labels and the guest-mode gate and goes straight to dispatch; a
        // null feature would fail in the switch below.
        if (feature != BottomBarContract.BottomBarFeature.SHARE) {
            if( view != null) {
                String dialogName = "content";
                String actionName = "";
                switch (feature) {
                    case COMMENT:
                        actionName = "button_comment";
                        break;
                    case MORE:
                        actionName = "button_more";
                        break;
                    case RED_ENVELOPE:
                        actionName = "button_red_envelope";
                        dialogName = "red_envelope";
                        break;
                    case MY_MISSION:
                        actionName = "button_mission";
                        dialogName = "mission";
                        break;
                    case GIFT:
                        actionName = "button_giftbox";
                        dialogName = "gift";
                        break;
                    // Features without a case send an empty dialog name and an empty action name.
                    default:
                        dialogName = "";
                        break;
                }
                view.setButtonText(dialogName, actionName);
            }
            // For every feature other than SHARE, when the guest-mode dialog is shown the click
            // stops here and nothing is opened.
            if (GuestModeUtilKt.showGuestModeDialog()) {
                return;
            }
        }
        // MORE opens the bar through showBottomBar, and every other feature is handed to
        // showFeature.
        if (feature == BottomBarContract.BottomBarFeature.MORE) {
            if (view != null)
                view.showBottomBar();
        } else {
            if (view != null)
                view.showFeature(feature);
        }
    }

    @Override
    public void showDialog(String secondLabel, String thirdLabel) {
        if (view != null)
            view.setButtonText(secondLabel, thirdLabel);
    }

    @Override
    public void refresh() {
        if (view != null)
            view.resetButtons();
    }

    @Override
    public void setFeatureClickable(BottomBarContract.BottomBarFeature feature, boolean value) {
        for (BottomBarBtnViewModel model : buttons) {
            if (model.getFeature() == feature) {
                model.setEnable(value);
                break;
            }
        }
        rebuildLists();
    }

    public int getFeatureStatus(BottomBarContract.BottomBarFeature feature) {
        // Defaults to 1 when no model carries this feature.
        int status = 1;
        for (BottomBarBtnViewModel model : buttons) {
            if (model.getFeature() == feature) {
                status = model.getStatus();
                break;
            }
        }
        return status;
    }

    public boolean isFeatureEnabled(BottomBarContract.BottomBarFeature feature) {
        // A feature missing from buttons counts as disabled.
        boolean enabled = false;
        for (BottomBarBtnViewModel model : buttons) {
            if (model.getFeature() == feature) {
                enabled = model.isEnable();
                break;
            }
        }
        return enabled;
    }

    public void updateRequestCount(BottomBarContract.BottomBarFeature feature, int requestCount) {
        BottomBarBtnViewModel moreModel = null;
        for (BottomBarBtnViewModel model : buttons) {
            if (model.getFeature() == feature) {
                moreModel = model;
                break;
            }
        }
        if (moreModel != null) {
            moreModel.setRequestCount(requestCount);
        }

        // moreRequestCount is set when the feature is MORE, even if buttons holds no MORE model,
        // so a MORE button built later by getVisibleButtons still shows the count.
        if ((moreModel != null && moreModel.getFeature() == BottomBarContract.BottomBarFeature.MORE)
                || feature == BottomBarContract.BottomBarFeature.MORE) {
            this.moreRequestCount = requestCount;
        }
        rebuildLists();
    }

    public void updateVisibleCount() {
        visibleCount = landscape ? landscapeMaxCount : portraitMaxCount;
    }

    public void updateRecordingProgress(int progress, boolean recording, boolean clickable) {
        // Only portrait buttons are searched, and only the first RecapBottomBarBtnModel found is
        // updated. The model is changed in place, so no rebuild is needed before the view is
        // notified.
        if(ArrayUtils.isCollectionEmpty(portraitButtons))
            return;

        for(BottomBarBtnViewModel model : portraitButtons) {
            if(model instanceof RecapBottomBarBtnModel) {
                RecapBottomBarBtnModel recapModel = (RecapBottomBarBtnModel)model;
                recapModel.setProgress(progress);
                recapModel.setClickable(clickable);
                recapModel.setRecording(recording);
                if(view != null)
                    view.hideBottomBar();
                break;
            }
        }
    }
}
