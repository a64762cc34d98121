/*
 * Hosts a ChatRoomFragment for one private chat inside a dialog. newInstance puts the chat id in
 * the arguments, and onCreate reads it back so the id survives re-creation. On start, the dialog
 * is laid out full width along the bottom and the chat child fragment is added once. Activity
 * results that reach the dialog are passed on to that child.
 */
package com.ixberel.media17.modules.privatemessage.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixberel.media17.R;
import com.ixberel.media17.databinding.DialogPrivateMessageBinding;
import com.ixberel.media17.fragment.chatroom.ChatRoomFragment;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

public class PrivateMessageDialogFragment extends BaseDialogFragment {
    private static final String TAG = PrivateMessageDialogFragment.class.getSimpleName();
    private ChatRoomFragment chatFragment;
    private String chatId;

    private void showChatRoom(){
        // The null check turns each later onStart, such as a return from the background, into a
        // no-op, so a second chat fragment is never added.
        if (this.chatFragment == null){

            // getDialog is null when the fragment is shown embedded rather than as a dialog, so
            // the window sizing is skipped then.
            Dialog dialog = getDialog();
            if (dialog != null){
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }

            // The chat room gets this chat id plus flags marking it as a private message with no
            // title; keys are spelled as the chat room reads them.
            Bundle chatArgs = new Bundle();
            chatArgs.putString("chatId", this.chatId);
            chatArgs.putBoolean("isPrivtaMsg", true);
            chatArgs.putBoolean("noTitle", true);

            this.chatFragment = new ChatRoomFragment();
            this.chatFragment.setArguments(chatArgs);

            // Replace rather than add, so the content container holds exactly one chat fragment.
            getChildFragmentManager().beginTransaction().replace(R.id.fl_chat_content, this.chatFragment).commit();
        }

    }

    public static PrivateMessageDialogFragment newInstance(String chatId){
        PrivateMessageDialogFragment dialog = new PrivateMessageDialogFragment();
        // The field is set directly for this instance, and the same id goes into the arguments,
        // which is the copy onCreate reads after re-creation.
        dialog.chatId = chatId;
        Bundle args = new Bundle();
        args.putString("chatId", chatId);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving before the first onStart are not forwarded, because the child does not
        // exist yet.
        if (this.chatFragment != null){
            this.chatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            this.chatId = getArguments().getString("chatId");
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, 2131952170);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        DialogPrivateMessageBinding binding = DialogPrivateMessageBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.chatFragment = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        showChatRoom();
    }
}
