/*
 * Declares the contract between the streamer recap screen and its presenter. The view renders clip
 * lists, draft progress and recording status, and reports whether it is active. The presenter
 * forwards lifecycle calls, handles screen-capture permission and encoded media data for
 * recording, and exposes loading, caption editing and clip removal.
 */
package com.ixberel.media17.modules.streamerrecap.interfaces;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;

import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.DraftClipModel;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public interface RecapContract {

    /**
     * Status values passed with an elapsed-seconds count to showRecordStatus.
     */
    enum RecordScreenStatus {
        RECORDING, SUCCESS, FAILED_NORMAL, FAILED_DURATION_TOO_SHORT_KEEP_RECORDING, FAILED_DURATION_TOO_SHORT_STOP_RECORDING, FAILED_DURATION_TOO_LONG, FAILED_STORAGE
    }

    interface StreamerRecapView {
        boolean isActive();
        /**
         * hasDrafts tells the view whether the list starts with pending drafts.
         */
        void showItems(List<Object> clips, boolean hasDrafts);
        void appendItems(List<Object> clips);
        void showDraftUpdate(DraftClipModel draft);
        void removeClipView(ClipModel clip);
        void showRecordStatus(int seconds, RecordScreenStatus status);
        void showMessage(String title, String content);
    }

    interface StreamerRecapPresenter {
        void onStart();
        void onStop();
        void onDestroy();

        int getMinDuration();
        int getMaxDuration();
        ArrayList<Object> getItems();

        void startRecording(Context context, String micInput);
        /**
         * Takes the current recording state and returns a boolean result to the caller.
         */
        boolean toggleRecording(boolean isRecording);
        void onEncodedData(ByteBuffer data, MediaCodec.BufferInfo info);
        void onScreenCaptureResult(Context context, int resultCode, Intent data);

        void requestCapturePermission(Context context);

        void loadItems(Context context, int currentIndex);

        void updateDraftText(String caption, String tagUsername);

        void removeClip(ClipModel clip);
    }
}
