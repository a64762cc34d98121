/*
 * Shows a frameless, full-screen preview of one photo file with a back button and a next-step
 * button, reports which one was tapped to a SelectPhotoListener as an int, then dismisses. The
 * path comes from setPhotoPath or, after recreation, from the saved instance state, and must be
 * non-null by onActivityCreated, where the views are found and the image is loaded into the
 * picture view.
 */
package com.ixberel.media17.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

import java.io.File;

public class ShowSelectPhotoDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Only the ordinal reaches the listener: NEXT_STEP is 0 and BACK_TO_GALLERY is 1, so
     * reordering the constants changes what listeners receive.
     */
    public enum ButtonType {
        NEXT_STEP, BACK_TO_GALLERY
    }

    public interface SelectPhotoListener {
        void onButtonPressed(int buttonType);
    }

    private ViewGroup rootView;
    private ImageView backButton;
    private TextView nextButton;

    private ImageView pictureView;

    private static final String KEY_PHOTO_PATH = "photoPath";

    private String photoPath;

    private SelectPhotoListener listener;

    public void setListener(SelectPhotoListener listener) {
        this.listener = listener;
    }

    public void setPhotoPath(String photo) {
        this.photoPath = photo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A path set through setPhotoPath wins; the saved value is used only when nothing has been
        // set on this instance.
        if (savedInstanceState != null && photoPath == null) {
            photoPath = savedInstanceState.getString(KEY_PHOTO_PATH);
        }
        setStyle(STYLE_NO_FRAME, R.style.AuctionGalleryDialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated dialog, whose fields start empty, can reload the same file.
        outState.putString(KEY_PHOTO_PATH, photoPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.show_selected_photo, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setupPhoto();
    }

    private void findViews() {
        backButton = (ImageView) rootView.findViewById(R.id.back_to_default_gallery);
        nextButton = (TextView) rootView.findViewById(R.id.next_step);
        pictureView = (ImageView) rootView.findViewById(R.id.show_picture);
    }

    private void setupPhoto() {
        // new File throws on a null path, so setPhotoPath or the saved state must have supplied
        // one by now.
        ImageLoader.getInstance().load(new File(photoPath)).placeholder(R.drawable.placehold_profile_s).fit().centerCrop().into(pictureView);
        // The click listeners are attached only here, after findViews, so taps before
        // onActivityCreated do nothing.
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the choice is not reported. Every click dismisses, even one
        // that matches neither button.
        if (listener == null) {
            // Nothing to report to.
        } else if (v == nextButton) {
            listener.onButtonPressed(ButtonType.NEXT_STEP.ordinal());
        } else if (v == backButton) {
            listener.onButtonPressed(ButtonType.BACK_TO_GALLERY.ordinal());
        }

        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }
}
