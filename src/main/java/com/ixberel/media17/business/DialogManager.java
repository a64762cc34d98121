package com.ixberel.media17.business;

import androidx.fragment.app.FragmentActivity;

import com.ixberel.media17.R;
import com.ixberel.media17.fragment.dialog.AuctionErrorCodeDialogFragment;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.LoginListDialogFragment;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.PokeChallengeDialogFragment;
import com.ixberel.media17.fragment.dialog.ShowSelectPhotoDialog;
import com.ixberel.media17.model.data.PokeChallengeSenders;
import com.ixberel.media17.model.pubnub.PokeChallengeModel;

import java.util.ArrayList;

/**
 * Opens the dialogs of the older broadcast and game screens. The dialogs DialogLogic holds are
 * opened there; this class holds the ones only these screens use.
 */
public class DialogManager {

    private static DialogManager instance;

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    private boolean show(FragmentActivity activity, androidx.fragment.app.DialogFragment dialog) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        DialogLogic.INSTANCE.showDialog(activity, dialog);
        return true;
    }

    /** The auction result or error message of the given type. */
    public AuctionErrorCodeDialogFragment showAuctionErrorDialog(FragmentActivity activity, AuctionErrorCodeDialogFragment.ErrorType errorType) {
        AuctionErrorCodeDialogFragment dialog = new AuctionErrorCodeDialogFragment();
        dialog.setErrorType(errorType);
        return show(activity, dialog) ? dialog : null;
    }

    /** Shows the picked photo with its buttons (next step / back to the gallery). */
    public ShowSelectPhotoDialog showSelectPhoto(FragmentActivity activity, String path, ShowSelectPhotoDialog.SelectPhotoListener listener) {
        ShowSelectPhotoDialog dialog = new ShowSelectPhotoDialog();
        dialog.setPhotoPath(path);
        dialog.setListener(listener);
        return show(activity, dialog) ? dialog : null;
    }

    /** The poke challenge invitation: its message with start / cancel buttons. */
    public PokeChallengeDialogFragment showPokeChallengeInviteDialog(FragmentActivity activity, String message,
            final PokeChallengeDialogFragment.PokeChallengeListener listener) {
        final PokeChallengeDialogFragment dialog = new PokeChallengeDialogFragment();
        dialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON);
        dialog.setContentText(message);
        if (activity != null) {
            dialog.setPositiveText(activity.getString(R.string.ok));
            dialog.setNegativeText(activity.getString(R.string.cancel));
        }
        dialog.setListener(listener);
        dialog.setListener(new BaseNormalConfirmDialogFragment.NormalConfirmListener() {
            @Override
            public void onPositiveClick() {
                if (listener != null) {
                    listener.onClickAction(dialog, PokeChallengeDialogFragment.PokeChallengeClickType.START, null);
                }
            }

            @Override
            public void onNegativeClick() {
                if (listener != null) {
                    listener.onClickAction(dialog, PokeChallengeDialogFragment.PokeChallengeClickType.CANCEL, null);
                }
            }

            @Override
            public void onSingleClick() {
            }
        });
        return show(activity, dialog) ? dialog : null;
    }

    /** The challenge is starting: its message without buttons; the countdown reports START. */
    public PokeChallengeDialogFragment showPokeChallengeStartDialog(FragmentActivity activity, String message,
            PokeChallengeDialogFragment.PokeChallengeListener listener) {
        PokeChallengeDialogFragment dialog = new PokeChallengeDialogFragment();
        dialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.NO_BUTTON);
        dialog.setContentText(message);
        dialog.setListener(listener);
        return show(activity, dialog) ? dialog : null;
    }

    /** The end of a challenge: the players of the given round. */
    public PokeChallengeDialogFragment showPokeChallengeResultDialog(FragmentActivity activity, int round,
            ArrayList<PokeChallengeModel.Player> players, PokeChallengeDialogFragment.PokeChallengeListener listener) {
        PokeChallengeDialogFragment dialog = new PokeChallengeDialogFragment();
        dialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.NO_BUTTON);
        dialog.setFinishData(String.valueOf(round), players != null ? players : new ArrayList<PokeChallengeModel.Player>());
        dialog.setListener(listener);
        return show(activity, dialog) ? dialog : null;
    }

    /** Who poked in the challenge: the message with the senders' lists. */
    public PokeChallengeDialogFragment showPokeChallengeSendersDialog(FragmentActivity activity, String message,
            PokeChallengeSenders senders, PokeChallengeDialogFragment.PokeChallengeListener listener) {
        PokeChallengeDialogFragment dialog = new PokeChallengeDialogFragment();
        dialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.NO_BUTTON);
        dialog.setTitleText(message);
        dialog.setHistoryData(senders);
        dialog.setListener(listener);
        return show(activity, dialog) ? dialog : null;
    }

    /** The list of sign-in ways with every row. */
    public LoginListDialogFragment showLoginListDialog(FragmentActivity activity, LoginListDialogFragment.LoginListListener listener) {
        return showLoginListDialog(activity, true, false, listener);
    }

    /**
     * The list of sign-in ways: every row when more sign-ups are offered, else Twitter alone; the
     * Japanese screen has its own phone sign-up button, so the list leaves that row out there.
     */
    public LoginListDialogFragment showLoginListDialog(FragmentActivity activity, boolean showMoreSignup, boolean isJapanese,
            LoginListDialogFragment.LoginListListener listener) {
        LoginListDialogFragment dialog = new LoginListDialogFragment();
        dialog.setShowTwitterOnly(!showMoreSignup);
        dialog.setHidePhoneRegistration(isJapanese);
        dialog.setListener(listener);
        return show(activity, dialog) ? dialog : null;
    }

    /** An information dialog: the header over its lines, one per paragraph, with an OK button. */
    public NormalConfirmDialogFragment showInfoDialog(FragmentActivity activity, String header, ArrayList<String> lines) {
        NormalConfirmDialogFragment dialog = new NormalConfirmDialogFragment();
        dialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.ONE_BUTTON);
        dialog.setTitleText(header);
        dialog.setContentText(lines == null ? "" : android.text.TextUtils.join("\n\n", lines));
        if (activity != null) {
            dialog.setSingleText(activity.getString(R.string.ok));
        }
        dialog.setDismissAlways(true);
        return show(activity, dialog) ? dialog : null;
    }
}
