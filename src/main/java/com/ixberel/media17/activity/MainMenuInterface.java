/*
 * Lets a screen ask its host to switch the main menu content, with an extra behavior.
 */
package com.ixberel.media17.activity;

import com.ixberel.media17.view.menu.MainMenuView;

public interface MainMenuInterface {
    void switchContent(MainMenuView.MainMenuViewType mainMenuViewType, MenuActivity_V2.SwitchContentExtraBehavior extraBehavior);
}
