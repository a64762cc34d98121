package com.ixberel.media17.model;

import java.util.List;

/**
 * A badge of the loyalty program as the badge list shows it: names, icons, ownership and the
 * stages towards it; using and isInternal are 1 when set.
 */
public class BadgeInfoModel {
    private String badgeID;
    private int type;
    private I18TokenModel badgeName;
    private I18TokenModel description;
    private String grayOutIconUrl;
    private String iconURL;
    private int using;
    private int isInternal;
    private int currProgress;
    private I18TokenModel nextGlory;
    private boolean isNew;
    private boolean owning;
    private String frameGrayoutIconURL;
    private String frameIconURL;
    private int ctaEventID;
    private long receivingTimestamp;
    private int backgroundType;
    private List<Stage> stageList;

    public String getBadgeID() {
        return badgeID;
    }

    public int getType() {
        return type;
    }

    public I18TokenModel getBadgeName() {
        return badgeName;
    }

    public I18TokenModel getDescription() {
        return description;
    }

    public String getGrayOutIconUrl() {
        return grayOutIconUrl;
    }

    public String getIconURL() {
        return iconURL;
    }

    public int getUsing() {
        return using;
    }

    public int getIsInternal() {
        return isInternal;
    }

    public int getCurrProgress() {
        return currProgress;
    }

    public I18TokenModel getNextGlory() {
        return nextGlory;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isOwning() {
        return owning;
    }

    public String getFrameGrayoutIconURL() {
        return frameGrayoutIconURL;
    }

    public String getFrameIconURL() {
        return frameIconURL;
    }

    public int getCtaEventID() {
        return ctaEventID;
    }

    public long getReceivingTimestamp() {
        return receivingTimestamp;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public List<Stage> getStageList() {
        return stageList;
    }

    public static class Stage {
        private int goal;
        private int progress;
        private String iconUrl;
        private I18TokenModel description;

        public int getGoal() {
            return goal;
        }

        public int getProgress() {
            return progress;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public I18TokenModel getDescription() {
            return description;
        }
    }
}
