/*
 * Shows a transparent, frameless dialog pinned to the bottom of the window that closes at the
 * first touch on its content. onCreateView inflates the layout and keeps rootView, and
 * onActivityCreated then finds the sheet container inside it. onStart applies bottomMargin to that
 * container, so it depends on the earlier steps having run in that order. bottomMargin is private
 * and not set anywhere, so it keeps its default of 0.
 */
package com.ixberel.media17.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixberel.media17.R;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

public class RemindingUserToSendGiftFragment extends BaseDialogFragment {

    private ViewGroup rootView;
    private LinearLayout sheetContainer;
    private int bottomMargin;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       initViews();
    }

    private void initViews(){
        // Dismisses on any touch and returns false, so the event is not consumed.
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
              return false;
        }
        });
        sheetContainer = (LinearLayout)rootView.findViewById(R.id.sheat_container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Transparent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  (ViewGroup)inflater.inflate(R.layout.ffragment_reminding_user_to_send_gift, container, false);


        return rootView;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }

        // The cast requires the container's parent to be a LinearLayout. Otherwise getLayoutParams
        // returns a different type and the cast throws.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sheetContainer.getLayoutParams();
        params.setMargins(0, 0, 0, bottomMargin);
        sheetContainer.setLayoutParams(params);

    }


}
