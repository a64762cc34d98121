/*
 * Uploads every path in filePaths, each resolved against a media or voice-message directory from
 * Singleton, and folds the per-file callbacks into batch results. All uploads are started at once
 * by the loops. successCount and failed are shared by every callback of the instance and never
 * reset, so an instance serves one batch. For the counting methods the batch ends with onComplete
 * when the count reaches the list size, or with onError at the first failure, and later failures
 * are ignored.
 */
package com.ixberel.media17;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

public class MultiFileUploader
{
    /**
     * Also fixes the batch size: duplicates count as separate uploads, and an empty list starts
     * nothing, so no callback ever fires.
     */
    ArrayList<String> filePaths;
    int successCount = 0;
    boolean failed = false;

    public MultiFileUploader(ArrayList<String> filePaths) {
        this.filePaths = filePaths;
    }

    /**
     * The local path is the media dir plus the entry, and the entry alone is passed as the second
     * argument, with resized forwarded as given. With three files, onComplete fires on the third
     * success; one failure keeps the count below three, so completion never follows an error,
     * provided each upload reports once.
     */
    private void uploadFilesInternal(Context context, boolean resized, final MultiFileUploaderCallback callback) {
        for (final String filePath: filePaths) {
            ApiManager.uploadFileInternal(Singleton.getInstance().getMediaDir() + filePath, filePath, resized, new ApiManager.SuccessCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        successCount += 1;
                        if (successCount == filePaths.size()) {
                            callback.onComplete();
                        }
                    } else {
                        if (failed == false) {
                            failed = true;
                            callback.onError();
                        }
                    }
                }

                @Override
                public void onProgress(int percent) {
                    // do nothing
                }
            });
        }
    }

    public void uploadFiles(Context context, final MultiFileUploaderCallback callback) {
        uploadFilesInternal(context, false, callback);
    }

    /**
     * Same counting as uploadFilesInternal, but progress for each file is forwarded with that
     * file's relative path so the caller can track several files at once.
     */
    public void uploadPhotos(Context context, final MultiFileUploaderPhotoCallback callback) {
        for (final String filePath: filePaths) {
            ApiManager.uploadFile(Singleton.getInstance().getMediaDir() + filePath, filePath, new ApiManager.SuccessCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        successCount += 1;
                        if (successCount == filePaths.size()) {
                            callback.onComplete();
                        }
                    } else {
                        if (failed == false) {
                            failed = true;
                            callback.onError();
                        }
                    }
                }

                @Override
                public void onProgress(int percent) {
                    callback.onPhotoProgress(filePath, percent);
                }
            });
        }
    }

    public void uploadFilesResized(Context context, final MultiFileUploaderCallback callback) {
        uploadFilesInternal(context, true, callback);
    }

    /**
     * Every file gets the same length, gender, height and volume values, and the first failure
     * hands the response object to onError.
     */
    public void uploadVoiceMessages(Context context, int audioLength, int gender, int height, int volume, final VoiceMessageUploaderCallback callback) {
        for (final String filePath : filePaths) {
            ApiManager.uploadVoiceMessage(context, Singleton.getInstance().getVoiceMessageDir() + filePath, audioLength, gender, height, volume, new ApiManager.VoiceMessageSendCallback() {
                @Override
                public void onVoiceMessageResult(boolean success, JSONObject response) {
                    if (success) {
                        successCount += 1;
                        if (successCount == filePaths.size()) {
                            callback.onComplete();
                        }
                    } else {
                        if (!failed) {
                            failed = true;
                            callback.onError(response);
                        }
                    }
                }

                @Override
                public void onProgress(int percent) {

                }
            });
        }
    }

    /**
     * Uploads the auction photo(s); each uploaded file is reported by its relative path as its id,
     * with the caller's nonce so a stale upload can be told apart. The first failure is reported
     * once, with error code 0 (the upload gives no code).
     */
    public void uploadAuctionPhotos(Context context, int type, final int nonce, final AuctionFileUploaderCallback callback) {
        // Success is reported per file and successCount is not touched, so no overall completion
        // is signalled; the shared failed flag still limits onFailure to one call.
        for (final String filePath : filePaths) {
            ApiManager.uploadFile(Singleton.getInstance().getMediaDir() + filePath, filePath, new ApiManager.SuccessCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        callback.onSuccess(filePath, nonce);
                    } else if (!failed) {
                        failed = true;
                        callback.onFailure(0);
                    }
                }

                @Override
                public void onProgress(int percent) {
                }
            });
        }
    }

    /**
     * Batch outcome: exactly one of these for a non-empty list whose uploads each report once.
     */
    public interface MultiFileUploaderCallback {
        public void onComplete();
        public void onError();
    }

    public interface MultiFileUploaderPhotoCallback {
        public void onComplete();
        public void onError();
        public void onPhotoProgress(String photoPath, int percent);
    }

    public interface VoiceMessageUploaderCallback {
        public void onComplete();
        public void onError(JSONObject response);
    }

    public interface AuctionFileUploaderCallback {
        void onSuccess(String id, int nonce);
        void onFailure(int errorCode);
    }
}
