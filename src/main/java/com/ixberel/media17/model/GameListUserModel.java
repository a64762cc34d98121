/*
 * Mutable holder for one listed user's display name, level, picture and user ID, plus seven Double
 * values Type1 to Type7, reached only through getters and setters.
 */
package com.ixberel.media17.model;

public class GameListUserModel {
    private String displayName;
    private int level;
    private String picture;
    private String userID;
    /**
     * The seven boxed Doubles start at 0.0, so their getters return 0.0 rather than null when
     * never set. A setter can still store null, and unboxing that into a double would throw
     * NullPointerException.
     */
    private Double Type1 = 0.0;
    private Double Type2 = 0.0;
    private Double Type3 = 0.0;
    private Double Type4 = 0.0;
    private Double Type5 = 0.0;
    private Double Type6 = 0.0;
    private Double Type7 = 0.0;

    public String getDisplayName() {
        return displayName;
    }
    public int getLevel() {
        return level;
    }
    public String getPicture() {
        return picture;
    }
    public Double getType1() {
        return Type1;
    }
    public Double getType2() {
        return Type2;
    }
    public Double getType3() {
        return Type3;
    }
    public Double getType4() {
        return Type4;
    }
    public Double getType5() {
        return Type5;
    }
    public Double getType6() {
        return Type6;
    }
    public Double getType7() {
        return Type7;
    }
    public String getUserID() {
        return userID;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    public void setPicture(String picture) {
        this.picture = picture;
    }
    /**
     * Assigns the capitalized field directly; the lowercase parameter name does not shadow it, so
     * no this is needed.
     */
    public void setType1(Double type1) {
        Type1 = type1;
    }
    public void setType2(Double type2) {
        Type2 = type2;
    }
    public void setType3(Double type3) {
        Type3 = type3;
    }
    public void setType4(Double type4) {
        Type4 = type4;
    }
    public void setType5(Double type5) {
        Type5 = type5;
    }
    public void setType6(Double type6) {
        Type6 = type6;
    }
    public void setType7(Double type7) {
        Type7 = type7;
    }
    public void setUserID(String userID) {
        this.userID = userID;
    }
}
