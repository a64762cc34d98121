/*
 * Groups profile-screen types as nested members of one holder class: action buttons mapped to a
 * label string and an optional drawable, parameter kinds, an annotation, a dialog click listener
 * with its press types, and a popup hint type.
 */
package com.ixberel.media17.modules.profile.interfaces;

import androidx.annotation.StringRes;

import com.ixberel.media17.R;

public class ProfileContract {

        /**
         * Each button keeps a string resource for its label; only the two-argument constructor
         * sets a drawable, so drawableId keeps the int default of 0 for every constant except
         * GIFT_ARMY.
         */
        public enum ProfileActionButton {
            RESPONSE(R.string.general_response),
            GIFT_ARMY(R.string.general_gift_army, R.drawable.flipchat_icon_giftarmy),
            HIGHLIGHT(R.string.profile_vip_sticker_highlights),
            PORK(R.string.female_profile_pork),
            PRIVATE_MESSAGE(R.string.profile_private_message),
            ARMY_INVITATION(R.string.profile_army_invitation),
            CLAN_INVITATION(R.string.profile_clan_invitation),
            INVITE_STREAMER_ASSISTANT(R.string.streamer_invite),
            REMOVE_STREAMER_ASSISTANT(R.string.streamer_remove) ,
            BLOCK(R.string.profile_block),
            UNBLOCK(R.string.profile_unblock)
            ;

            @StringRes
            int nameResId;
            int drawableId;

            ProfileActionButton(@StringRes int nameResId) {
                this.nameResId = nameResId;
            }

            ProfileActionButton(@StringRes int nameResId, int drawableId) {
                this.nameResId = nameResId;
                this.drawableId = drawableId;
            }

            public int getDrawableId() {
                return drawableId;
            }

            public int getNameResId() {
                return nameResId;
            }

        }

        public enum ParamType {
            MODEL,
            USER_ID,
            OPENID
        }

        public @interface ViewType {
        }

        public interface UserProfileDialogListener {
           enum PressType {
                REPLY,
                BLOCKADE,
                POKE,
                PRIVATE_MESSAGE,
                STREAMER_RECAP,
                SCHEDULE,
                NOTE,
                ASSISTANT,
                PK,
                CLOSE,
                ARMY_GIFT_SENT
            }

            /**
             * The data argument is typed Object, so this interface does not fix what each press
             * type passes along with the click.
             */
            void onClickUserProfileItem(PressType pressType, Object data);

        }

        public enum PopupHintType {
            NOTE
        }
    }
