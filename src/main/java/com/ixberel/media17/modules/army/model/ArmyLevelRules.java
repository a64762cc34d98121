/*
 * Gson-mapped rule for one army level: its bonus, a minimum total member count, and minimum counts
 * of sergeants, captains, colonels and generals. Army keeps a list of these next to its current
 * level. No method here checks an army against the minimums.
 */
package com.ixberel.media17.modules.army.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArmyLevelRules implements Serializable {

    @SerializedName("level")
    private int level;

    @SerializedName("bonus")
    private int bonus;

    @SerializedName("minMembers")
    private int minMembers;

    /**
     * This JSON key is singular, while the other rank minimum keys are plural.
     */
    @SerializedName("minSergeant")
    private int minSergeant;

    @SerializedName("minCaptains")
    private int minCaptains;

    @SerializedName("minColonels")
    private int minColonels;

    @SerializedName("minGenerals")
    private int minGenerals;

    /**
     * Leaves every field at 0; Gson can use this before filling the fields.
     */
    public ArmyLevelRules(){}

    /**
     * The argument order differs from the field order: minSergeant comes last, after minGenerals.
     * Example: new ArmyLevelRules(2, 10, 20, 3, 2, 1, 5) gives level 2, bonus 10, minMembers 20,
     * minCaptains 3, minColonels 2, minGenerals 1 and minSergeant 5.
     */
    public ArmyLevelRules(int level, int bonus, int minMembers, int minCaptains, int minColonels, int minGenerals,
            int minSergeant) {
        this.level = level;
        this.bonus = bonus;
        this.minMembers = minMembers;
        this.minSergeant = minSergeant;
        this.minCaptains = minCaptains;
        this.minColonels = minColonels;
        this.minGenerals = minGenerals;
    }

    public int getBonus() {
        return bonus;
    }

    public int getLevel() {
        return level;
    }

    public int getMinCaptains() {
        return minCaptains;
    }

    public int getMinColonels() {
        return minColonels;
    }

    public int getMinGenerals() {
        return minGenerals;
    }

    public int getMinMembers() {
        return minMembers;
    }

    public int getMinSergeant() {
        return minSergeant;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMinCaptains(int minCaptains) {
        this.minCaptains = minCaptains;
    }

    public void setMinColonels(int minColonels) {
        this.minColonels = minColonels;
    }

    public void setMinGenerals(int minGenerals) {
        this.minGenerals = minGenerals;
    }

    public void setMinMembers(int minMembers) {
        this.minMembers = minMembers;
    }

    public void setMinSergeant(int minSergeant) {
        this.minSergeant = minSergeant;
    }
}
