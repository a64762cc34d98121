/*
 * Declares the bottom bar's view and presenter roles and an enum of bar features, each carrying
 * string and drawable resource ids for its label and icons. Each enum constant is tagged with a
 * numeric string code for Gson; the codes run from "0" to "39", with "20" absent. The enum's
 * overloaded constructors fill only some fields. Where no separate disabled name or icon is given,
 * the enabled one is copied, and fields a constructor does not set stay 0 or false. The presenter
 * exposes buttons as BottomBarBtnViewModel lists and takes features as arguments for clicks,
 * clickability and status.
 */
package com.ixberel.media17.modules.bottombar.interfaces;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.R;
import com.ixberel.media17.modules.bottombar.model.BottomBarBtnViewModel;

import java.util.List;

/**
 * Interface for communication between BottomBarPresenter and its view.
 */

public interface BottomBarContract {

    interface BottomBarView {

        void showBottomBar();

        void hideBottomBar();

        void showFeature(BottomBarFeature toShow);

        /**
         * May return null, so callers must check before touching the recap button model.
         */
        @Nullable
        BottomBarBtnViewModel getRecapButtonModel();

        void showBadge(@Nullable String badgeNum);

        void setButtonText(String name, String text);

        void resetButtons();
    }

    interface BottomBarPresenter {

        List<BottomBarBtnViewModel> getFeatureButtons();

        List<BottomBarBtnViewModel> getVisibleButtons();

        void onFeatureClicked(BottomBarFeature clicked);

        void showDialog(String title, String message);

        void refresh();

        void setFeatureClickable(BottomBarFeature featureToChange, boolean clickable);

        void updateProgress(int progressSize, int countdown);

        int getButtonCount();

        int getRecapStatus();

        int getRecapProgress();

        void setFeatureStatus(BottomBarFeature feature, @BottomBarBtnViewModel.ButtonStatus int status);

        void setBarEnabled(boolean enabled);
    }

    /**
     * Gson matches constants by their code, not their name, so reordering constants does not
     * change the mapping, but editing a code string changes what stored or received values map to.
     */
    enum BottomBarFeature {
        /**
         * MORE uses the (name, icon, simplify icon, flag) constructor, so its disabled name and
         * icon copy the enabled ones and needsABStyle returns true; it shares its name id with
         * COMMENT.
         */
        @SerializedName("0")
        MORE(2131888476, 2131233118, 2131233119, true),
        @SerializedName("1")
        COMMENT(2131888476, 2131233278),
        @SerializedName("2")
        RECAP(2131893274, 2131233275),
        @SerializedName("3")
        VOICE_EFFECT(2131893288, 2131232733),
        @SerializedName("4")
        FACE_STICKER(2131893252, 2131232735),
        @SerializedName("5")
        DECO_STICKER(2131893251, 2131232746),
        @SerializedName("6")
        SCREENSHOTS(2131893277, 2131232775),
        @SerializedName("7")
        FLIP(2131893254, 2131232762),
        @SerializedName("8")
        SHARE(2131893278, 2131233285),
        /**
         * The four ints are name, disabled name, enabled icon and disabled icon, so both MUTE's
         * label and its icon change with state.
         */
        @SerializedName("9")
        MUTE(2131893263, 2131893264, 2131232764, 2131232765),
        /**
         * Three ints mean name, enabled icon and disabled icon; the disabled name falls back to
         * the name.
         */
        @SerializedName("10")
        VOTE(2131893285, 2131233280, 2131233281),
        @SerializedName("11")
        MIRROR(2131893265, 2131232766),
        /**
         * ACCOMPANY passes 0 as its icon, so both icon getters return 0 for it.
         */
        @SerializedName("12")
        ACCOMPANY(2131893244, 0),
        @SerializedName("13")
        PIP(2131893271, 2131232910),
        @SerializedName("14")
        PRIVATE_MESSAGE(2131893273, 2131232694, 2131232695, true),
        @SerializedName("15")
        RED_ENVELOPE(2131893276, 2131232911),
        @SerializedName("16")
        SPORT_CARS(2131893249, 2131232922, 2131232923, true),
        /**
         * FULL_SCREEN passes the same string id as both names, so only its icon differs between
         * states.
         */
        @SerializedName("17")
        FULL_SCREEN(2131893255, 2131893255, 2131232900, 2131232903),
        @SerializedName("18")
        GIFT(2131893257, 2131234440),
        @SerializedName("19")
        IDLE(2131893258, 2131233283, 2131233284),
        /**
         * Gson reads the absent code "20", or any other unmatched code, as null.
         */
        @SerializedName("21")
        STREAMER_ASSISTANT(2131893279, 2131232779),
        /**
         * VIDEO_CHAT is the only user of the eight-argument constructor, which gives it a second
         * name and icon, a simplify icon and AB style; its three name ids are identical.
         */
        @SerializedName("22")
        VIDEO_CHAT(2131893287, 2131893287, 2131893287, 2131233286, 2131233287, 2131233288, 2131233328, true),
        /**
         * MY_MISSION and STREAMER_MISSION share a name id, and STREAMER_MISSION's single icon is
         * MY_MISSION's disabled icon.
         */
        @SerializedName("23")
        MY_MISSION(2131893269, 2131232892, 2131232891),

        /**
         * HD_MODE alone uses the five-argument constructor: the third int is the enabled and HD
         * icon, the fourth the fluent icon, and the fifth the disabled icon.
         */
        @SerializedName("24")
        HD_MODE(2131893245, 2131893270, 2131233274, 2131233273, 2131233272),

        @SerializedName("25")
        GAME_CENTER(2131893256, 2131232755),
        @SerializedName("26")
        LABOR_REWARD(2131893261, 2131231091),

        /**
         * PK_MODE uses the six-argument form, passing one string id as name, disabled name and
         * second name, with three distinct icons.
         */
        @SerializedName("27")
        PK_MODE(2131891332, 2131891332, 2131891332, 2131233264, 2131233265, 2131233266),

        @SerializedName("28")
        STREAMER_MISSION(2131893269, 2131232891),

        @SerializedName("29")
        PAINTER(2131893022, 2131232747, 2131232748),

        /**
         * SHARE_ARROW reuses SHARE's name id but has its own icons and AB style.
         */
        @SerializedName("30")
        SHARE_ARROW(2131893278, 2131232914, 2131232915, true),

        /**
         * The viewer list's button (the group call's rock area), named as the viewers it lists.
         */
        @SerializedName("31")
        VIEWER(R.string.viewers, 2131233289),

        @SerializedName("32")
        TUTORIAL(2131893286, 2131232781),

        @SerializedName("33")
        CLOSE_GROUP_STREAMER(2131893380, 2131233108),

        // vLiver
        @SerializedName("34")
        CAMERA_ON(2131893284, 2131232740),
        @SerializedName("35")
        CAMERA_OFF(2131893283, 2131232738),
        @SerializedName("36")
        BACKGROUND(2131893280, 2131232732),
        @SerializedName("37")
        VLIVER_SETTING(2131893875, 2131232784),

        @SerializedName("38")
        MARKETPLACE(2131892277, 2131232778),

        @SerializedName("39")
        FOCUS_MODE(2131893058, 2131893059, 2131232753, 2131232754);


        @StringRes
        private int nameResId;
        /**
         * Equals nameResId unless the constructor takes a separate disabled name.
         */
        @StringRes
        private int disableNameResId;
        @DrawableRes
        private int enableIconResId;
        /**
         * Copies enableIconResId in the constructors that take only one icon before any simplify
         * icon.
         */
        @DrawableRes
        private int disableIconResId;
        /**
         * Set only by the five-argument constructor, which copies enableIconResId into it; 0 for
         * every other constant.
         */
        @DrawableRes
        private int enableHDIconResId;
        @DrawableRes
        private int enableFluentIconResId;
        /**
         * Set only by the constructors that also take needABStyle; 0 otherwise.
         */
        @DrawableRes
        private int simplifyIconResId;
        /**
         * Set only by the six- and eight-argument constructors.
         */
        @StringRes
        private int secondNameResId;
        @DrawableRes
        private int secondIconResId;
        private boolean needABStyle;

        /**
         * A field a constructor leaves out keeps the default 0 or false, and the getters return
         * that default unchanged.
         */
        BottomBarFeature(int nameResId, int enableIconResId, int simplifyIconResId, boolean needABStyle) {
            this.nameResId = nameResId;
            this.disableNameResId = nameResId;
            this.enableIconResId = enableIconResId;
            this.disableIconResId = enableIconResId;
            this.simplifyIconResId = simplifyIconResId;
            this.needABStyle = needABStyle;
        }

        BottomBarFeature(int nameResId, int enableIconResId) {
            this.nameResId = nameResId;
            this.disableNameResId = nameResId;
            this.enableIconResId = enableIconResId;
            this.disableIconResId = enableIconResId;
        }

        BottomBarFeature(int nameResId, int disableNameResId, int enableIconResId, int disableIconResId) {
            this.nameResId = nameResId;
            this.disableNameResId = disableNameResId;
            this.enableIconResId = enableIconResId;
            this.disableIconResId = disableIconResId;
        }

        BottomBarFeature(int nameResId, int enableIconResId, int disableIconResId) {
            this.nameResId = nameResId;
            this.disableNameResId = nameResId;
            this.enableIconResId = enableIconResId;
            this.disableIconResId = disableIconResId;
        }

        /**
         * The parameter order differs from the other constructors: the disabled icon comes last,
         * after the fluent icon.
         */
        BottomBarFeature(int nameResId, int disableNameResId, int enableIconResId, int enableFluentIconResId, int disableIconResId) {
            this.nameResId = nameResId;
            this.disableNameResId = disableNameResId;
            this.enableIconResId = enableIconResId;
            this.disableIconResId = disableIconResId;
            this.enableHDIconResId = enableIconResId;
            this.enableFluentIconResId = enableFluentIconResId;
        }

        BottomBarFeature(int nameResId, int disableNameResId, int secondNameResId, int enableIconResId, int disableIconResId, int secondIconResId) {
            this.nameResId = nameResId;
            this.disableNameResId = disableNameResId;
            this.secondNameResId = secondNameResId;
            this.enableIconResId = enableIconResId;
            this.disableIconResId = disableIconResId;
            this.secondIconResId = secondIconResId;
        }

        BottomBarFeature(int nameResId, int disableNameResId, int secondNameResId, int enableIconResId, int disableIconResId, int secondIconResId, int simplifyIconResId, boolean needABStyle) {
            this.nameResId = nameResId;
            this.disableNameResId = disableNameResId;
            this.secondNameResId = secondNameResId;
            this.enableIconResId = enableIconResId;
            this.disableIconResId = disableIconResId;
            this.secondIconResId = secondIconResId;
            this.simplifyIconResId = simplifyIconResId;
            this.needABStyle = needABStyle;
        }

        public boolean needsABStyle() {
            return needABStyle;
        }

        public int getNameResId() {
            return nameResId;
        }

        public int getDisableNameResId() {
            return disableNameResId;
        }

        public int getEnableIconResId() {
            return enableIconResId;
        }

        public int getDisableIconResId() {
            return disableIconResId;
        }

        /**
         * Nonzero only for HD_MODE.
         */
        public int getEnableHDIconResId() {
            return enableHDIconResId;
        }

        public int getEnableFluentIconResId() {
            return enableFluentIconResId;
        }

        /**
         * Nonzero only for MORE, PRIVATE_MESSAGE, SPORT_CARS, SHARE_ARROW and VIDEO_CHAT.
         */
        public int getSimplifyIconResId() {
            return simplifyIconResId;
        }

        /**
         * Nonzero only for PK_MODE and VIDEO_CHAT.
         */
        public int getSecondIconResId() {
            return secondIconResId;
        }
    }

}
