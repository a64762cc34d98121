/*
 * Pairs an admin option with its display name; the fields are set only by the constructor, since
 * the class has getters and no setters.
 */
package com.ixberel.media17.modules.profile.model;

public class AdminOptionViewModel {
    public enum AdminOption {
        BLOCK,
        BAN,
        FREEZE,
        DIRTY_WORD,
        DIRTY_USER,
        TO_COUNTRY,
        CANCEL_COUNTRY,
        PIN_TO_TOP,
        CANCEL_PIN_TO_TOP
    }

    private AdminOption adminOption;
    private String name;

    public AdminOptionViewModel(AdminOption adminOption, String name) {
        this.adminOption = adminOption;
        this.name = name;
    }

    public AdminOption getAdminOption() {
        return adminOption;
    }

    public String getName() {
        return name;
    }
}
