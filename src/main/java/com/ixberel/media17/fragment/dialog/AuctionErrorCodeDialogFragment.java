/*
 * Shows a frameless dialog that reports an auction result. The caller sets an ErrorType before
 * showing it, and the type is saved and restored when the fragment is recreated. Once the activity
 * exists, the title and message are chosen from that type: upload success, upload failure and an
 * item still selling get a reminder title, while sold out, expired and low balance get a
 * failed-to-buy title. The OK button closes the dialog.
 */
package com.ixberel.media17.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

public class AuctionErrorCodeDialogFragment extends BaseDialogFragment {

    public enum  ErrorType {
        UPLOAD_SUCCESS,
        UPLOAD_FAILED,
        SOLD_OUT,
        EXPIRED,
        IS_SELLING,
        BALANCE_INSUFFICIENT
    }

    private static final String KEY_ERROR_TYPE = "errorType";

    private ErrorType errorType;

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the saved type only when setErrorType has not already supplied one. If neither
        // source supplies it, errorType stays null and the equals calls in onActivityCreated
        // throw.
        if (savedInstanceState != null && errorType == null) {
            errorType = (ErrorType) savedInstanceState.getSerializable(KEY_ERROR_TYPE);
        }
        setStyle(STYLE_NO_FRAME, R.style.LivePlayerDialog_low_DimAmount);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the enum as a Serializable, which is the form onCreate reads back.
        outState.putSerializable(KEY_ERROR_TYPE, errorType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_coupon_result, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TextView title = (TextView) getView().findViewById(R.id.title);
        TextView content = (TextView) getView().findViewById(R.id.message1);
        TextView content2 = (TextView) getView().findViewById(R.id.message2);
        // The shared layout has a second message line, and this dialog always hides it.
        content2.setVisibility(View.GONE);

        // The first branch covers upload results and an item still selling. Every other type takes
        // the failed-to-buy branch.
        if (errorType.equals(ErrorType.UPLOAD_SUCCESS) || errorType.equals(ErrorType.UPLOAD_FAILED) || errorType.equals(ErrorType.IS_SELLING)) {
            title.setText(getActivity().getString(R.string.auction_reminder));
            if (errorType.equals(ErrorType.UPLOAD_SUCCESS)) {
                content.setText(getActivity().getString(R.string.auction_upload_success));
            } else if (errorType.equals(ErrorType.IS_SELLING)) {
                content.setText(getActivity().getString(R.string.auction_last_image_inprogress));
            } else {
                content.setText(getActivity().getString(R.string.auction_upload_fail));
            }
        } else {
            title.setText(getActivity().getString(R.string.auction_failed_to_buy));
            if (errorType.equals(ErrorType.SOLD_OUT)) {
                content.setText(getActivity().getString(R.string.auction_sold_out));
            } else if (errorType.equals(ErrorType.EXPIRED)){
                content.setText(getActivity().getString(R.string.auction_timeout));
            } else if (errorType.equals(ErrorType.BALANCE_INSUFFICIENT)) {
                content.setText(getActivity().getString(R.string.message_insufficient_balance));
            }
        }

        getView().findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    private void dismissDialog() {
        // Dismisses only while the fragment is attached to an activity.
        if (isAdded()) {
            dismiss();
        }
    }
}
