/*
 * Declares the callbacks the profile view receives: a load result with a success flag, user model
 * and error, and an unread count.
 */
package com.ixberel.media17.modules.profile.interfaces;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.model.UserModel;

public interface MainProfileContract {

    interface ProfilePresenter {

    }

    interface ProfileView {

        void onProfileLoaded(boolean success, UserModel userModel, ResponseError error);

        void showUnreadCount(int unreadCount);
    }
}
