/*
 * Sets up an auction for one gallery photo: it loads the image at photoPath, scales and uploads
 * it, and then lets the user pick a price, enter an amount and a description, and agree to the
 * photo rule before creating the auction. onActivityCreated runs bindViews and then setupDialog,
 * which reads photoPath, so the path must be set before the fragment's activity is created. Limits
 * and the price list come from the stored auction config, with defaults for missing keys or parse
 * errors. The form stays disabled until the upload returns a photo id. Send is enabled only when
 * the rule is agreed, the amount is in range and a price is chosen. Outcomes reach the
 * SellResultListener as SUCCESS after the auction is created, or as ILLEGAL when the user chooses
 * to reselect.
 */
package com.ixberel.media17.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.MultiFileUploader;
import com.ixberel.media17.BitmapHelper;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.business.DialogManager;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.Media17Picasso;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;
import com.weigan.loopview.LoopView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuctionGalleryPriceDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Called with no null check from both the send and the reselect paths, so it must be set
     * before either can be clicked.
     */
    private SellResultListener resultListener;
    private int itemType;
    private ViewGroup rootView;
    /**
     * photoId stays empty until the upload reports success; it is the id that createAuction sends.
     */
    private String photoPath = "", description = "",
            incorrectInputMessage = "", photoId = "";
    /**
     * The amount limits, description lengths and time limit are overwritten from the auction
     * config in setupDialog. selectedPrice stays 0 until a price is picked, which keeps send
     * disabled. photoNonce holds the nonce of the latest upload.
     */
    private int selectedPrice = 0, amount = 0,
            maxAmount = 0, minAmount = 100,
            maxDescLength = 30, minDescLength = 30,
            imageWidth = 0, timeLimitMinute = 3,
            photoNonce = 0;
    /**
     * These two lists are parallel and filled in the same order, so an index from the picker
     * selects the matching value.
     */
    private ArrayList<String> priceLabels = new ArrayList<>();
    private ArrayList<Integer> priceValues = new ArrayList<>();
    /**
     * keyboardOn is set when a text field gains focus and cleared only by hideKeyboard, which
     * reads it to decide whether to toggle the soft input.
     */
    private boolean agreeRule = false, amountValid = false, keyboardOn = false;

    //view
    private ImageView auctionPicture, agreeRuleImage,
            closeRuleImage, uploadingImage;
    private EditText amountEditText, descriptionEditText;
    private TextView sendButton, cancelButton,
            priceText, agreeRuleText,
            reselectText;
    private ProgressBar progressBar;
    private LinearLayout photoRuleLayout, uploadingLayout, illegalLayout;
    private AnimationDrawable animationDrawable;
    private View hideKeyboardView;
    private Dialog pickerDialog;
    private DisplayMetrics displayMetrics;
    private Bitmap scaledBitmap;

    /**
     * Shared by both edit texts; gaining focus marks the keyboard as shown, and losing focus
     * leaves the flag unchanged.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean isFocus) {
            if (isFocus) {
                keyboardOn = true;
            }
            Singleton.log("17_g", "isKeyboardOn :" + keyboardOn +
                    ", view :" + view + ", isFocus :" + isFocus);
        }
    };

    public void setResultListener(SellResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public enum SellResultType {
        ILLEGAL, SUCCESS
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame is removed here; the window size and gravity are set later in onStart.
        setStyle(STYLE_NO_FRAME, R.style.AuctionGalleryDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //here is root View for this dialog fragment
        rootView = (ViewGroup) inflater.inflate(R.layout.setup_merchandise_info, container, false);

        // Kept for setupDialog and onStart, which both size things at 70% of the screen width.
        displayMetrics = getResources().getDisplayMetrics();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views must be bound first, because setupDialog attaches listeners to them and starts the
        // photo load that leads to the upload.
        bindViews();
        setupDialog();
    }

    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            dismiss();

        } else if (view == sendButton) {
            hideKeyboard();
            // The progress bar stays visible until createAuction calls back; the callback hides it
            // and dismisses the dialog on every outcome.
            progressBar.setVisibility(View.VISIBLE);

            // Sends the values last stored by the amount and description watchers, the upload
            // callback and the price picker, with itemType converted to a string.
            ApiManager.createAuction(getActivity(), amount, description, photoId,
                    String.valueOf(itemType), selectedPrice, timeLimitMinute,
                    new ApiManager.AuctionCallback() {
                        @Override
                        public void onResult(boolean isSuccess, int errorCode) {
                            progressBar.setVisibility(View.GONE);
                            if (isSuccess) {
                                // The listener is told first, with the photo path and time limit,
                                // and then the success dialog is shown.
                                resultListener.onSellResult(SellResultType.SUCCESS, photoPath, timeLimitMinute);
                                DialogManager.getInstance().showAuctionErrorDialog(getActivity(),
                                        AuctionErrorCodeDialogFragment.ErrorType.UPLOAD_SUCCESS);
                            } else {
                                Singleton.log("17_g", "uploaded failure errorCode :" + errorCode);
                                // Error code 3002 shows the IS_SELLING dialog; any other failure
                                // shows UPLOAD_FAILED.
                                if (errorCode == 3002) {
                                    DialogManager.getInstance().showAuctionErrorDialog(getActivity(),
                                            AuctionErrorCodeDialogFragment.ErrorType.IS_SELLING);
                                } else {
                                    DialogManager.getInstance().showAuctionErrorDialog(getActivity(),
                                            AuctionErrorCodeDialogFragment.ErrorType.UPLOAD_FAILED);
                                }
                            }
                            dismiss();
                        }
                    });
        } else if (view == priceText) {
            showPricePicker();

        } else if (view == agreeRuleImage) {
            hideKeyboard();
            // Flips the checkbox image together with the flag, then rechecks whether send can be
            // enabled.
            if (agreeRule) {
                agreeRuleImage.setImageDrawable(getActivity().getResources()
                        .getDrawable(R.drawable.ic_checkbox_d));
                agreeRule = false;
            } else {
                agreeRuleImage.setImageDrawable(getActivity().getResources()
                        .getDrawable(R.drawable.ic_checkbox_a));
                agreeRule = true;
            }
            updateSubmitButton();

        } else if (view == agreeRuleText) {
            // Tapping the rule text expands or collapses the rule panel; closeRuleImage can only
            // collapse it.
            if (photoRuleLayout.isShown()) {
                photoRuleLayout.setVisibility(View.GONE);
            } else {
                photoRuleLayout.setVisibility(View.VISIBLE);
            }

        } else if (view == closeRuleImage) {
            photoRuleLayout.setVisibility(View.GONE);

        } else if (view == reselectText) {
            // Reports ILLEGAL with an empty path and a zero time limit, then closes.
            resultListener.onSellResult(SellResultType.ILLEGAL, "", 0);
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog can return null, so the window is sized only when a dialog exists. For
        // example, a widthPixels of 1080 gives a window 756 px wide.
        if (dialog != null) {
            int width = (int) (displayMetrics.widthPixels * 0.7);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private void bindViews() {
        auctionPicture = (ImageView) rootView.findViewById(R.id.auction_picture);
        amountEditText = (EditText) rootView.findViewById(R.id.amount_editext);
        descriptionEditText = (EditText) rootView.findViewById(R.id.decription_editext);
        sendButton = (TextView) rootView.findViewById(R.id.merchandise_send);
        cancelButton = (TextView) rootView.findViewById(R.id.merchandise_cancel);
        priceText = (TextView) rootView.findViewById(R.id.price);
        agreeRuleImage = (ImageView) rootView.findViewById(R.id.agree_rule_image);
        agreeRuleText = (TextView) rootView.findViewById(R.id.agree_rule_description);
        photoRuleLayout = (LinearLayout) rootView.findViewById(R.id.photo_rule_expand);
        closeRuleImage = (ImageView) rootView.findViewById(R.id.close_rule_expand);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        uploadingImage = (ImageView) rootView.findViewById(R.id.uploading_animation);
        // The uploading image's drawable is cast to AnimationDrawable; setupDialog starts it to
        // show that the upload is in progress.
        animationDrawable = (AnimationDrawable) uploadingImage.getDrawable();
        uploadingLayout = (LinearLayout) rootView.findViewById(R.id.uploading_layout);
        illegalLayout = (LinearLayout) rootView.findViewById(R.id.illegal_layout);
        reselectText = (TextView) rootView.findViewById(R.id.photo_reselect);
        hideKeyboardView = rootView.findViewById(R.id.hide_keyboard_view);
    }

    private void setupDialog() {
        animationDrawable.start();
        //image use 4:3
        imageWidth = (int) (displayMetrics.widthPixels * 0.7);
        auctionPicture.setMaxHeight(imageWidth * 4 / 3);

        //parse config
        JSONObject config = PrefsManager.getInstance(getActivity()).getAuctionConfig();
        if (config != null) {
            try {
                // Each key falls back to its own default when it is missing or null. Without
                // "amount", max is 100 and min is 0; without "descLengthInChar", both lengths are
                // 30; without "timeLimitMinute", the limit is 3. When config itself is null, these
                // fields keep their initializers.
                maxAmount = config.isNull("amount") ? 100 : config.getJSONObject("amount").getInt("max");
                minAmount = config.isNull("amount") ? 0 : config.getJSONObject("amount").getInt("min");
                maxDescLength = config.isNull("descLengthInChar") ? 30 : config.getJSONObject("descLengthInChar").getInt("max");
                minDescLength = config.isNull("descLengthInChar") ? 30 : config.getJSONObject("descLengthInChar").getInt("min");
                timeLimitMinute = config.isNull("timeLimitMinute") ? 3 : config.getJSONObject("timeLimitMinute").getInt("max");

                // Each entry in the price array becomes a value and an auction_point label. A
                // missing array, a JSONException or a null config loads the default prices
                // instead.
                if (!config.isNull("price")) {
                    JSONArray jsonArray = config.getJSONArray("price");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        priceValues.add((Integer) jsonArray.get(i));
                        priceLabels.add(String.format(getActivity().getString(R.string.auction_point),
                                String.valueOf((Integer) jsonArray.get(i))));
                    }
                } else {
                    loadDefaultPrices();
                }
            } catch (JSONException e) {
                loadDefaultPrices();
                e.printStackTrace();
            }
        } else {
            loadDefaultPrices();
        }

        // The message uses 1 as the lower bound and the configured maximum as the upper, for
        // example 1 and 100 under the default config.
        incorrectInputMessage = String.format(getResources().getString(R.string.auction_incorrect_input),
                String.valueOf(1), String.valueOf(maxAmount));
        final Target loadBitmapTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Singleton.log("17_g", "auction photo onBitmapLoaded, " +
                        "width :" + bitmap.getWidth() + ", height :" + bitmap.getHeight());
                ViewGroup.LayoutParams layoutParams = auctionPicture.getLayoutParams();
                layoutParams.width = imageWidth;
                // The view width is fixed at imageWidth and the height follows the aspect ratio.
                // With imageWidth 756, a 4000x3000 bitmap gets 756*3000/4000 = 567, which is under
                // the 1008 cap.
                layoutParams.height = imageWidth * bitmap.getHeight() / bitmap.getWidth();
                // A 1000x3000 bitmap would get 2268, so its height drops to the cap of 1008 and
                // its width to 1008*1000/3000 = 336.
                if (layoutParams.height > auctionPicture.getMaxHeight()) {
                    Singleton.log("17_g", "auction photo onBitmapLoaded exceed max height");
                    layoutParams.height = auctionPicture.getMaxHeight();
                    layoutParams.width = layoutParams.height * bitmap.getWidth() / bitmap.getHeight();
                }
                auctionPicture.setLayoutParams(layoutParams);
                auctionPicture.setImageBitmap(bitmap);
                // The upload starts only after the bitmap has loaded and been shown.
                uploadPhoto(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Picasso holds a Target only weakly, so storing it as the view's tag keeps it alive until
        // the bitmap arrives.
        auctionPicture.setTag(loadBitmapTarget);
        Media17Picasso.with().load(new File(photoPath))
                .placeholder(R.drawable.placehold_profile_s)
                .into(loadBitmapTarget);

        sendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        priceText.setOnClickListener(this);
        agreeRuleText.setOnClickListener(this);
        agreeRuleImage.setOnClickListener(this);
        closeRuleImage.setOnClickListener(this);
        reselectText.setOnClickListener(this);
        // Send and every form control start disabled. The upload success callback enables the
        // form, and updateSubmitButton decides whether send is enabled.
        sendButton.setEnabled(false);

        priceText.setEnabled(false);
        agreeRuleText.setEnabled(false);
        agreeRuleImage.setEnabled(false);
        closeRuleImage.setEnabled(false);

        amountEditText.setEnabled(false);
        descriptionEditText.setEnabled(false);
        amountEditText.setOnFocusChangeListener(focusListener);
        amountEditText.setHint(String.format(getResources().getString(R.string.auction_at_maximum_100),
                String.valueOf(maxAmount)));
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    // An amount is valid when minAmount < amount <= maxAmount, so with min 0 and
                    // max 100 the values 1 to 100 pass. Every out-of-range keystroke shows the
                    // toast.
                    amount = Integer.valueOf(s.toString());
                    if (amount <= maxAmount && amount > minAmount) {
                        amountValid = true;
                    } else {
                        Toast.makeText(getActivity(), incorrectInputMessage, Toast.LENGTH_SHORT).show();
                        amountValid = false;
                    }
                } else {
                    //input remove
                    amount = 0;
                    amountValid = false;
                }
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        descriptionEditText.setOnFocusChangeListener(focusListener);
        // Caps the typed description at the configured maximum, which is 30 by default.
        descriptionEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxDescLength)});
        descriptionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text is stored into description.
                if (s.toString().length() > 0) {
                    description = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Every touch on this area clears focus from both fields, while only ACTION_DOWN hides the
        // keyboard. Returning false leaves the event unconsumed.
        hideKeyboardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                descriptionEditText.clearFocus();
                amountEditText.clearFocus();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return false;
            }
        });
    }

    /**
     * Five default prices. The labels are added in the same order as the values, so the lists stay
     * parallel.
     */
    private void loadDefaultPrices() {
        priceLabels.add(String.format(getActivity()
                .getString(R.string.auction_point), String.valueOf(100)));
        priceLabels.add(String.format(getActivity()
                .getString(R.string.auction_point), String.valueOf(500)));
        priceLabels.add(String.format(getActivity()
                .getString(R.string.auction_point), String.valueOf(1000)));
        priceLabels.add(String.format(getActivity()
                .getString(R.string.auction_point), String.valueOf(5000)));
        priceLabels.add(String.format(getActivity()
                .getString(R.string.auction_point), String.valueOf(10000)));

        priceValues.add(100);
        priceValues.add(500);
        priceValues.add(1000);
        priceValues.add(5000);
        priceValues.add(10000);
    }

    private void uploadPhoto(Bitmap bitmap) {
        String photoDir = Singleton.getInstance().getMediaDir();
        File dirFile = new File(photoDir);
        // Creates the media directory if it is missing, so that saveBitmap has somewhere to write.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String photoName;

        // The longer side is capped at 1920 px with the aspect ratio kept, and a square image
        // takes the height branch. A 4000x3000 image becomes 1920x1440, a 3000x4000 one becomes
        // 1440x1920, and an image within 1920 is used as it is.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            if (bitmap.getWidth() > 1920) {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, 1920,
                        bitmap.getHeight() * 1920 / bitmap.getWidth(), false);
            } else {
                scaledBitmap = bitmap;
            }
        } else {
            if (bitmap.getHeight() > 1920) {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 1920 /
                        bitmap.getHeight(), 1920, false);
            } else {
                scaledBitmap = bitmap;
            }
        }

        // Saves the bitmap as a JPEG under a generated name in the media directory; the uploader
        // receives only that file name.
        photoName = Singleton.generateFileName("jpg");
        BitmapHelper.saveBitmap(scaledBitmap, photoDir +
                photoName, Bitmap.CompressFormat.JPEG);
        ArrayList<String> fileList = new ArrayList<>();
        fileList.add(photoName);
        MultiFileUploader imageUploader = new MultiFileUploader(fileList);
        // The new nonce is stored before the upload starts. onSuccess compares the returned nonce
        // with it, so a result carrying an older nonce is ignored.
        photoNonce = Singleton.generateNonce();
        imageUploader.uploadAuctionPhotos(getActivity(), 0, photoNonce,
                new MultiFileUploader.AuctionFileUploaderCallback() {
                    @Override
                    public void onSuccess(String id, int nonce) {
                        Singleton.log("17_g", "uploaded success, id :" + id.toString() +
                                ", nonce :" + nonce + ", photoNonce :" + photoNonce);
                        if (nonce == photoNonce) {
                            // On a matching result, the progress layout is hidden, the photo id is
                            // stored and every form control is enabled.
                            uploadingLayout.setVisibility(View.GONE);
                            photoId = id;
                            updateSubmitButton();
                            priceText.setEnabled(true);
                            agreeRuleText.setEnabled(true);
                            agreeRuleImage.setEnabled(true);
                            closeRuleImage.setEnabled(true);
                            amountEditText.setEnabled(true);
                            descriptionEditText.setEnabled(true);
                            agreeRuleText.setTextColor(Color.parseColor("#6f6777"));
                            // The rule name is wrapped in a font tag, inserted into the agree text
                            // and parsed with Html.fromHtml, so that only the rule name is
                            // coloured differently.
                            String mRule = "<font color=\"#7483d6\">" +
                                    getActivity().getString(R.string.auction_photo_rule) + "</font>";
                            String ruleInfo = String.format(getResources().getString(R.string.auction_i_agree_photo_rule), mRule);
                            agreeRuleText.setText(Html.fromHtml(ruleInfo));
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        Singleton.log("17_g", "uploaded failure errorCode :" + errorCode);
                        uploadingLayout.setVisibility(View.GONE);
                        // Error 3004 keeps the dialog open and shows illegalLayout; any other code
                        // dismisses the dialog and shows the UPLOAD_FAILED dialog.
                        if (errorCode == 3004) {
                            illegalLayout.setVisibility(View.VISIBLE);
                        } else {  //upload error
                            dismiss();
                            DialogManager.getInstance().showAuctionErrorDialog(getActivity(),
                                    AuctionErrorCodeDialogFragment.ErrorType.UPLOAD_FAILED);
                        }
                    }
                });
    }

    private void updateSubmitButton() {
        // All three conditions are required: the rule is agreed, the amount is valid and a price
        // above 0 is picked. photoId is not checked here, because these inputs only become usable
        // after the upload succeeds.
        if (agreeRule && amountValid && selectedPrice > 0) {
            sendButton.setBackground(getActivity().getResources()
                    .getDrawable(R.drawable.circle_soild_black_radiu4));
            sendButton.setEnabled(true);
            sendButton.setTextColor(Color.parseColor("#eeeeee"));
        } else {
            sendButton.setBackground(getActivity().getResources()
                    .getDrawable(R.drawable.circle_soild_eeeeee_radiu4));
            sendButton.setEnabled(false);
            sendButton.setTextColor(Color.parseColor("#cccccc"));
        }
    }

    private void showPricePicker() {
        // The picker is built on the first call and reused afterwards; its listener and items are
        // set only once, from the priceLabels held at that time.
        if (pickerDialog == null) {
            pickerDialog = new Dialog(getActivity(), R.style.LivePlayerDialog_low_DimAmount);
            pickerDialog.setContentView(R.layout.select_picker);
            Window window = pickerDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            LoopView loopView = (LoopView) pickerDialog.findViewById(R.id.loop_view);
            loopView.b();
            loopView.setListener(new com.weigan.loopview.d() {
                @Override
                public void a(int index) {
                    // The picker index is used directly on priceValues, which relies on the two
                    // lists being parallel.
                    selectedPrice = priceValues.get(index);
                    priceText.setText(String.format(getActivity()
                            .getString(R.string.auction_point), String.valueOf(selectedPrice)));
                    pickerDialog.dismiss();
                    updateSubmitButton();
                }
            });
            loopView.setItems(priceLabels);
            pickerDialog.show();
        } else {
            pickerDialog.show();
        }
    }

    private void hideKeyboard() {
        try {
            Singleton.log("17_g", "isKeyboardOn :" + keyboardOn);
            // toggleSoftInput flips the keyboard state rather than only hiding it, so it is called
            // only while keyboardOn says the keyboard was raised, and the flag is reset
            // afterwards. Any exception, such as one from a null activity, is caught and printed.
            if (keyboardOn) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                keyboardOn = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SUCCESS carries the photo path and the auction time limit; ILLEGAL carries an empty path and
     * 0.
     */
    public interface SellResultListener {
        public void onSellResult(SellResultType type, String photoPath, int timeLimitMinute);
    }
}
