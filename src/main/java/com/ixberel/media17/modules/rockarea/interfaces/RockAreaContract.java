/*
 * Defines the contract between the rock-area presenter and view, plus an area-type enum whose
 * position and server value differ.
 */
package com.ixberel.media17.modules.rockarea.interfaces;

import com.ixberel.media17.modules.rockarea.model.RockAreaUser;

import java.util.List;

public interface RockAreaContract{
    enum RockAreaType{
        ALL(2), NEWBIE(1), SUPERFAN(3);
        int value;
        RockAreaType(int i){
            value=i;
        }

        /**
         * Looks up by position, not by value: 0 gives ALL (value 2), 1 gives NEWBIE (value 1), 2
         * gives SUPERFAN (value 3). Any out-of-range index such as 5 or -1 throws inside the try
         * and falls back to ALL.
         */
        public static RockAreaType fromIndex(int n){
            try {
                return RockAreaType.values()[n];
            } catch (Exception ex){
                return ALL;
            }
        }

        public int getIndex(){
            return ordinal();
        }

        /**
         * Returns the number the constant carries, for example 2 for ALL, which is not the same as
         * its getIndex position 0.
         */
        public int getValue(){
            return value;
        }
    }

    interface RockAreaView{
        void showPokeAnimation(final int pokeAllType, String pokeAnimationID);
        boolean isActive();
        void showUsers(List<RockAreaUser> users);
        void showPokeError(String message);
        void showToast(String message);
        void dismissLoading();
        void setIsSelfOwner(Boolean isSelfOwner);
        void setHasOwner(Boolean hasOwner);
    }

    interface RockAreaPresenter{
        void pokeAll(int pokeAllType, int from);
        void loadUsers();
        void dismissLoading();
        String getOwnerUserId();
        void showToast(String message);
        void onDestroy();
    }
}
