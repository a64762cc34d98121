/*
 * Binds one visitor chat item to a list row, showing either its text or, for an attachment whose
 * extension is JPG, JPEG, PNG or GIF, a square-cropped thumbnail loaded through Picasso. A failed
 * send shows an icon and a label and makes the whole row clickable. That click passes the adapter
 * position to the listener given at construction. One view intent is built in the constructor with
 * its flags, and each image bind refills its data URI, so the thumbnail click listener opens the
 * most recently bound image. The progress bar's visibility is set from the item's progress only
 * after the thumbnail load finishes.
 */
package com.zopim.android.sdk.chatlog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zendesk.belvedere.BelvedereFileProvider;
import com.ixberel.media17.R;
import com.zopim.android.sdk.attachment.FileExtension;
import com.zopim.android.sdk.util.CropSquareTransform;

import java.util.Locale;

/**
 * This class holds Visitor messages.
 *
 * It can show text and images
 */
final class VisitorMessageHolder extends RecyclerView.ViewHolder implements Bindable<ChatItem> {

    //Tag for holder
    private static final String TAG = VisitorMessageHolder.class.getSimpleName();

    //Current item
    private ChatItem item;
    /**
     * Looked up once in the constructor; bind and showAttachment only switch their visibility and
     * content, so a recycled row must have every one reset on each bind.
     */
    public View messageContainer;
    public TextView messageText;
    public TextView sendFailedLabel;
    public ImageView sendFailedIcon;

    //Click listener for failed messages
    public OnClickListener failedClickListener;

    //Attachment container
    public View attachmentContainer;
    //Container for attachment image
    public ImageView attachmentThumbnail;
    //Attachment progress bar
    public ContentLoadingProgressBar attachmentProgress;

    /**
     * A single intent is reused for every bind of this holder; showAttachment overwrites its data
     * and type, and openAttachmentListener fires whatever was set last.
     */
    public Intent viewIntent = new Intent(Intent.ACTION_VIEW);

    /**
     * Corner radius in pixels for the thumbnail crop, read once from a dimension resource in the
     * constructor.
     */
    private int previewRadius;

    /**
     * Click listener for failed messages
     */
    public interface OnClickListener {
        /**
         * Callback for item position in adapter
         */
        void onClick(int position);
    }

    // Opens image in an appropriate app
    View.OnClickListener openAttachmentListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the launch reports false, a short toast with the open-error string is
                    // shown instead of opening the image.
                    if (!IntentLauncher.launch(itemView.getContext(), viewIntent)) {
                        Toast.makeText(itemView.getContext(), R.string.attachment_open_error_message,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            };

    /**
     * Finds the child views, stores the failed-click listener, which may be null, and attaches the
     * open listener to the thumbnail once, since it reads viewIntent at click time.
     */
    public VisitorMessageHolder(View itemView, OnClickListener failedClickListener) {
        super(itemView);
        messageContainer = itemView.findViewById(R.id.message_container);
        messageText = (TextView) itemView.findViewById(R.id.message_text);
        sendFailedLabel = (TextView) itemView.findViewById(R.id.send_failed_label);
        sendFailedIcon = (ImageView) itemView.findViewById(R.id.send_failed_icon);

        attachmentContainer = itemView.findViewById(R.id.attachment_image_container);
        attachmentThumbnail = (ImageView) itemView.findViewById(R.id.attachment_thumbnail);
        attachmentProgress = (ContentLoadingProgressBar) itemView.findViewById(R.id.attachment_progress);

        this.failedClickListener = failedClickListener;

        attachmentThumbnail.setOnClickListener(openAttachmentListener);
        previewRadius = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.attachment_preview_radius);

        // The read grant lets the receiving app read the file-provider URI, and no-history keeps
        // the viewer activity out of the back stack.
        viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
    }

    @Override
    public void bind(ChatItem item) {
        // A null item is only logged, and the row keeps whatever the previous bind put in its
        // views.
        if (item == null) {
            Log.e(TAG, "Item must not be null");
        } else {
            this.item = item;

            // Both branches set the row's click listener, so a recycled row never keeps a
            // failed-message listener from an earlier item.
            if (item.failed) {
                sendFailedIcon.setVisibility(View.VISIBLE);
                sendFailedLabel.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (failedClickListener != null) {
                            // The position is read at click time, not at bind time, so it reflects
                            // any moves in the adapter since the row was bound.
                            failedClickListener.onClick(getAdapterPosition());
                        } else {
                            Log.i(TAG, "Failed message click listener not configured. Click events are ignored.");
                        }
                    }
                });
            } else {
                sendFailedLabel.setVisibility(View.GONE);
                sendFailedIcon.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
            }

            // Only a non-null attachment selects the image path; otherwise item.text is shown and
            // the attachment container is hidden.
            boolean isAttachmentChat = item.attachment != null;

            if (isAttachmentChat) {
                showAttachment(item);
            } else {
                messageText.setText(item.text);
                messageText.setVisibility(View.VISIBLE);
                attachmentContainer.setVisibility(View.GONE);
            }
        }
    }

    private void showAttachment(final ChatItem item) {
        if (item != null && item.attachment != null) {
            // Only these four extensions get a thumbnail and an open intent; any other extension
            // falls to the default branch and changes nothing.
            switch (FileExtension.getExtension(item.attachment)) {
                // Loads image into a thumbnail view
                case JPG:
                case JPEG:
                case PNG:
                case GIF:
                    RequestCreator requestCreator = Picasso.get()
                            .load(item.attachment)
                            .error(R.drawable.ic_chat_default_avatar)
                            .placeholder(R.drawable.bg_picasso_placeholder);

                    // On API level 10 or lower the crop uses radius 0, giving square corners;
                    // above that it uses previewRadius.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                        requestCreator.transform(new CropSquareTransform(0));
                    } else {
                        requestCreator.transform(new CropSquareTransform(previewRadius));
                    }

                    // Progress is decided after the load ends: on success item.progress sets the
                    // bar's visibility, on error the bar is hidden.
                    requestCreator.into(attachmentThumbnail,
                            new Callback() {
                                @Override
                                public void onSuccess() {
                                    // This uses the item passed to showAttachment, captured as
                                    // final, not the holder's item field, which a later bind may
                                    // have replaced.
                                    updateProgress(item.progress);
                                }

                                @Override
                                public void onError(Exception e) {
                                    attachmentProgress.setVisibility(View.INVISIBLE);
                                }
                            });

                    messageText.setVisibility(View.GONE);
                    attachmentContainer.setVisibility(View.VISIBLE);

                    // The provider authority is the package name followed by the suffix string
                    // resource; Locale.US keeps the formatting independent of the device locale.
                    String authority = String.format(
                            Locale.US,
                            "%s%s",
                            itemView.getContext().getPackageName(),
                            itemView.getContext().getString(R.string.belvedere_sdk_fpa_suffix));

                    Uri uri = BelvedereFileProvider.getUriForFile(itemView.getContext(), authority, item.attachment);
                    viewIntent.setDataAndType(uri, "image/*");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * For example, -1, 0 or 100 hide the bar, while 42 or any other value shows it.
     */
    private void updateProgress(int progress) {
        switch (progress) {
            case -1:
            case 0:
                attachmentProgress.setVisibility(View.INVISIBLE);
                break;
            case 100:
                attachmentProgress.setVisibility(View.INVISIBLE);
                break;
            default:
                attachmentProgress.setVisibility(View.VISIBLE);
                break;
        }
    }
}
