/*
 * Shows a frameless progress dialog that the user cannot dismiss with back. newInstance creates it
 * without arguments, and onCreate sets the style. onCreateDialog builds a Dialog with that theme
 * whose back press does nothing, and onCreateView supplies the inflated progress layout as its
 * content.
 */
package com.ixberel.media17.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixberel.media17.R;
import com.ixberel.media17.databinding.DialogProgressBinding;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

public class ProgressDialogFragment extends BaseDialogFragment {

    public static ProgressDialogFragment newInstance() {
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        return progressDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before onCreateDialog reads getTheme() for the dialog it
        // builds.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Media17Dialog_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        DialogProgressBinding binding = DialogProgressBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built directly with the fragment's theme, so the back-press override
        // applies to the window the fragment shows.
        Dialog dialog = new Dialog(getActivity(), getTheme()){
            @Override
            public void onBackPressed() {
                // Back press is ignored so the progress dialog cannot be dismissed by the user
            }
        };
        return dialog;
    }

}
