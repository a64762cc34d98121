/*
 * Lets a user fill in the account details used for revenue payouts: name, ID number, bank name,
 * branch, account number and account holder, plus photos of the ID card front and back and a
 * bank-book picture. Text fields are edited in RevenueUpdateActivity and reread from PrefsManager
 * in onResume, using pendingField to pick the row to refresh. Each picture runs the same chain:
 * pickImage opens a camera/album menu, onActivityResult copies the image to a temp path, sends it
 * through CropImageActivity, scales and saves it, then uploads it and calls the stored
 * ImageCallback. That callback sends the file name to the server through ApiManager.updateUserInfo
 * and only then stores it locally.
 */
package com.ixberel.media17;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.UserModel;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single screen that ties every row's click to either a text editor launch or the shared image
 * pick, crop and upload chain.
 */
public class RevenueAccountActivity extends BaseActivity {

    private Story17Application app;
    private Button idBackButton;
    private LinearLayout nameLayout, idCardLayout, idCardFrontPic, idCardBackPic;
    private LinearLayout bankNameLayout, bankBranchLayout, bankNumberLayout, accountNameLayout, bankPicLayout;
    private Button idFrontButton, accountPicButton;
    private TextView nameText, idText;
    private TextView bankNameText, bankBranchText, accountNumberText, accountNameText;

    /**
     * Code of the text row whose editor was last opened (1 name, 2 ID, 5 bank name, 6 branch, 7
     * account number, 8 account name); 0 means nothing to refresh.
     */
    private int pendingField = 0;

    /**
     * Reference to this activity so the anonymous listeners below can pass it as a Context without
     * writing RevenueAccountActivity.this.
     */
    private RevenueAccountActivity activity = this;

    /**
     * Callback of the image pick in progress; onActivityResult reports to it. Being static, it is
     * shared by every instance of this class, and each pickImage call overwrites it.
     */
    static ImageCallback pendingCallback = null;

    /**
     * When true, the processed image is uploaded before the callback runs; pickImage sets it from
     * its first argument and a crop result (request 300) sets it to true.
     */
    boolean cropDone = false;
    /**
     * Set by pickImage and by a camera result, then forced to true just before an upload, so the
     * upload list always gets the thumbnail too.
     */
    boolean uploadRequired = false;
    /**
     * When true, the next valid result opens CropImageActivity instead of processing the image; it
     * is cleared as the crop starts, so the crop result goes on to compression.
     */
    boolean cropRequired = false;

    /**
     * Created on the main thread, so the delayed toast cancel in showToast runs there.
     */
    Handler handler = new Handler();
    ContentResolver contentResolver = null;
    /**
     * Held so hideProgress can dismiss the dialog showProgress created; null means none is
     * showing.
     */
    ProgressDialog progressDialog = null;

    /**
     * Ends the analytics page that onResume starts, keyed by the simple class name.
     */
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.revenue_account_activity);
        // Any failure while styling the status bar is swallowed, so the screen still opens with
        // the default bar color.
        try {
            // on Android 5.0 and later, color the status bar
            if (Build.VERSION.SDK_INT >= 21) {

                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.theme_status_bar_color));
            }
        } catch (Exception e) {
        }
        // The cast assumes the manifest registers Story17Application as this app's Application
        // class.
        app = (Story17Application) getApplication();
        // Kept for the album path in onActivityResult, which opens content URIs through this
        // resolver when no file path is available.
        contentResolver = getContentResolver();

        // 初始化标题栏
        initTitleBar();

        nameLayout = (LinearLayout) findViewById(R.id.name_layout);
        idCardLayout = (LinearLayout) findViewById(R.id.idcard_layout);

        idCardFrontPic = (LinearLayout) findViewById(R.id.idcard_pic_front);
        idCardBackPic = (LinearLayout) findViewById(R.id.idcard_pic_back);

        bankNameLayout = (LinearLayout) findViewById(R.id.bank_name_layout);
        bankBranchLayout = (LinearLayout) findViewById(R.id.bank_branch_layout);
        bankNumberLayout = (LinearLayout) findViewById(R.id.bank_number_layout);
        accountNameLayout = (LinearLayout) findViewById(R.id.account_name_layout);
        bankPicLayout = (LinearLayout) findViewById(R.id.bank_pic_layout);

        nameText = (TextView) findViewById(R.id.name);
        idText = (TextView) findViewById(R.id.id);
        bankNameText = (TextView) findViewById(R.id.bank_name);
        bankBranchText = (TextView) findViewById(R.id.bank_branch);
        accountNumberText = (TextView) findViewById(R.id.account_number);
        accountNameText = (TextView) findViewById(R.id.account_name);

        idFrontButton = (Button) findViewById(R.id.id_front);
        idBackButton = (Button) findViewById(R.id.id_back);
        accountPicButton = (Button) findViewById(R.id.account_pic);

        // Fills each row from the locally stored values first, so the screen shows something
        // before the server replies.
        showFieldText(nameText, getSetting("revenue_name"));
        showFieldText(idText, getSetting("revenue_id"));
        showFieldText(bankNameText, getSetting("revenue_bank_name"));
        showFieldText(bankBranchText, getSetting("revenue_bank_branch"));
        showFieldText(accountNumberText, getSetting("revenue_bank_number"));
        showFieldText(accountNameText, getSetting("revenue_account_name"));
        // Picture rows only show whether a file name is stored, not the image itself.
        showButtonStatus(idFrontButton, getSetting("revenue_id_front"));
        showButtonStatus(idBackButton, getSetting("revenue_id_back"));
        showButtonStatus(accountPicButton, getSetting("revenue_account_picture"));

        // Asks the server for the current user's record; when its bank account is marked verified
        // (value 1), all three picture buttons switch to the loaded label, overriding the local
        // state set just above.
        ApiManager.getUserInfo(activity, PrefsManager.getInstance(RevenueAccountActivity.this).getUserId(), new ApiManager.UserCallback() {
            @Override
            public void onResult(boolean result, String data, UserModel userModel) {
                if(result){
                    if(userModel!=null) {
                        if(userModel.getBankAccountVerified()==1){
                            idFrontButton.setText(getString(R.string.account_load_ok));
                            idBackButton.setText(getString(R.string.account_load_ok));
                            accountPicButton.setText(getString(R.string.account_load_ok));

                        }
                    }
                }
            }
        });


        // Opens the shared text editor for the name; the type extra doubles as the preference key
        // that onResume rereads.
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before leaving so onResume knows which row to refresh when this screen
                // returns.
                pendingField = 1;
                Intent intent = new Intent();
                intent.setClass(activity, RevenueUpdateActivity.class);
                intent.putExtra("type", "revenue_name");
                intent.putExtra("title", getString(R.string.account_name));
                intent.putExtra("default_text", getSetting("revenue_name"));
                startActivity(intent);
            }
        });

        // Same editor flow for the ID number, seeded with the stored value through default_text.
        idCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingField = 2;
                Intent intent = new Intent();
                intent.setClass(activity, RevenueUpdateActivity.class);
                intent.putExtra("type", "revenue_id");
                intent.putExtra("title", getString(R.string.account_id));
                intent.putExtra("default_text", getSetting("revenue_id"));
                startActivity(intent);
            }
        });

        // Tapping the front ID picture row starts the full pick, crop and upload chain; the result
        // is saved only after the server accepts the new file name.
        idCardFrontPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three flags true means: upload after processing, and send the image through
                // CropImageActivity first.
                pickImage(true, true, true, new ImageCallback() {
                    @Override
                    public void onImagePicked(boolean cropped, final boolean uploaded, final String fileName) {
                        // uploaded is false when the image could not be read, processing failed or
                        // the file upload failed; every such case ends in the connection error
                        // toast here.
                        if (uploaded) {
                            try {
                                final JSONObject mapObject = new JSONObject();
                                mapObject.put("idCardFrontPicture", fileName);
                                // The server is told the uploaded file name under
                                // idCardFrontPicture; the local preference and button label change
                                // only when this call reports success.
                                ApiManager.updateUserInfo(activity, mapObject, new ApiManager.ProfileUpdateCallback() {
                                    @Override
                                    public void onResult(boolean result, String data) {
                                        if (result) {
                                            // Stored under the key onCreate reads at startup, so
                                            // the button shows the loaded label on the next visit.
                                            putSetting("revenue_id_front", fileName);
                                            showButtonStatus(idFrontButton, fileName);
                                        } else {
                                            try {
                                                Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                });
                            } catch (JSONException je) {
                            }
                        } else {
                            // A failed pick or upload leaves both the stored value and the button
                            // label unchanged.
                            showConnectError();
                        }
                    }
                });
            }
        });

        // The front ID button runs the same chain as its row, so tapping either one gives the same
        // result.
        idFrontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(true, true, true, new ImageCallback() {
                    @Override
                    public void onImagePicked(boolean cropped, final boolean uploaded, final String fileName) {
                        if (uploaded) {
                            try {
                                final JSONObject mapObject = new JSONObject();
                                mapObject.put("idCardFrontPicture", fileName);
                                ApiManager.updateUserInfo(activity, mapObject, new ApiManager.ProfileUpdateCallback() {
                                    @Override
                                    public void onResult(boolean result, String data) {
                                        if (result) {
                                            putSetting("revenue_id_front", fileName);
                                            showButtonStatus(idFrontButton, fileName);
                                        } else {
                                            try {
                                                Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                });
                            } catch (JSONException je) {
                            }
                        } else {
                            showConnectError();
                        }
                    }
                });
            }
        });

        // Back ID picture: same chain as the front, but sent as idCardBackPicture and stored under
        // revenue_id_back.
        idCardBackPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(true, true, true, new ImageCallback() {
                    @Override
                    public void onImagePicked(boolean cropped, final boolean uploaded, final String fileName) {
                        if (uploaded) {
                            try {
                                final JSONObject mapObject = new JSONObject();
                                mapObject.put("idCardBackPicture", fileName);
                                ApiManager.updateUserInfo(activity, mapObject, new ApiManager.ProfileUpdateCallback() {
                                    @Override
                                    public void onResult(boolean result, String data) {
                                        if (result) {
                                            putSetting("revenue_id_back", fileName);
                                            showButtonStatus(idBackButton, fileName);
                                        } else {
                                            try {
                                                Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                });
                            } catch (JSONException je) {
                            }
                        } else {
                            showConnectError();
                        }
                    }
                });
            }
        });

        // The back ID button repeats its row's handler so both views behave alike.
        idBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(true, true, true, new ImageCallback() {
                    @Override
                    public void onImagePicked(boolean cropped, final boolean uploaded, final String fileName) {
                        if (uploaded) {
                            try {
                                final JSONObject mapObject = new JSONObject();
                                mapObject.put("idCardBackPicture", fileName);
                                ApiManager.updateUserInfo(activity, mapObject, new ApiManager.ProfileUpdateCallback() {
                                    @Override
                                    public void onResult(boolean result, String data) {
                                        if (result) {
                                            putSetting("revenue_id_back", fileName);
                                            showButtonStatus(idBackButton, fileName);
                                        } else {
                                            try {
                                                Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                });
                            } catch (JSONException je) {
                            }
                        } else {
                            showConnectError();
                        }
                    }
                });
            }
        });

        // Bank name editor; unlike the other rows it passes no default_text, so the editor starts
        // without the stored value.
        bankNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingField = 5;
                Intent intent = new Intent();
                intent.setClass(activity, RevenueUpdateActivity.class);
                intent.putExtra("type", "revenue_bank_name");
                intent.putExtra("title", getString(R.string.account_bank_name));
                startActivity(intent);
            }
        });

        bankBranchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch can only be chosen once a bank name is stored, because the editor
                // receives that bank through the bank extra; otherwise a choose-bank toast is
                // shown.
                if (getSetting("revenue_bank_name").length() != 0) {
                    pendingField = 6;
                    Intent intent = new Intent();
                    intent.setClass(activity, RevenueUpdateActivity.class);
                    intent.putExtra("type", "revenue_bank_branch");
                    intent.putExtra("title", getString(R.string.account_bank_branch));
                    intent.putExtra("bank", getSetting("revenue_bank_name"));
                    startActivity(intent);
                } else {
                    try {
                        Toast.makeText(activity, getString(R.string.choose_bank), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Account number editor, seeded with the stored number.
        bankNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingField = 7;
                Intent intent = new Intent();
                intent.setClass(activity, RevenueUpdateActivity.class);
                intent.putExtra("type", "revenue_bank_number");
                intent.putExtra("title", getString(R.string.account_bank_id));
                intent.putExtra("default_text", getSetting("revenue_bank_number"));
                startActivity(intent);
            }
        });

        // Account holder name editor, seeded with the stored value.
        accountNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingField = 8;
                Intent intent = new Intent();
                intent.setClass(activity, RevenueUpdateActivity.class);
                intent.putExtra("type", "revenue_account_name");
                intent.putExtra("title", getString(R.string.account_bank_id_name));
                intent.putExtra("default_text", getSetting("revenue_account_name"));
                startActivity(intent);
            }
        });

        // Bank-book picture: same chain, sent to the server as passbookPicture and stored under
        // revenue_account_picture.
        bankPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(true, true, true, new ImageCallback() {
                    @Override
                    public void onImagePicked(boolean cropped, final boolean uploaded, final String fileName) {
                        if (uploaded) {
                            try {
                                final JSONObject mapObject = new JSONObject();
                                mapObject.put("passbookPicture", fileName);
                                ApiManager.updateUserInfo(activity, mapObject, new ApiManager.ProfileUpdateCallback() {
                                    @Override
                                    public void onResult(boolean result, String data) {
                                        if (result) {
                                            putSetting("revenue_account_picture", fileName);
                                            showButtonStatus(accountPicButton, fileName);
                                        } else {
                                            try {
                                                Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                });
                            } catch (JSONException je) {
                            }
                        } else {
                            showConnectError();
                        }
                    }
                });
            }
        });

        // The bank-book button repeats its row's handler.
        accountPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(true, true, true, new ImageCallback() {
                    @Override
                    public void onImagePicked(boolean cropped, final boolean uploaded, final String fileName) {
                        if (uploaded) {
                            try {
                                final JSONObject mapObject = new JSONObject();
                                mapObject.put("passbookPicture", fileName);
                                ApiManager.updateUserInfo(activity, mapObject, new ApiManager.ProfileUpdateCallback() {
                                    @Override
                                    public void onResult(boolean result, String data) {
                                        if (result) {
                                            putSetting("revenue_account_picture", fileName);
                                            showButtonStatus(accountPicButton, fileName);
                                        } else {
                                            try {
                                                Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                });
                            } catch (JSONException je) {
                            }
                        } else {
                            showConnectError();
                        }
                    }
                });
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // Fills the shared title bar layout: sets the screen title and turns the left image into a
        // back arrow.
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText(getString(R.string.revenue_account));
        ImageView left = (ImageView) findViewById(R.id.img_left);
        left.setImageResource(R.drawable.btn_rrow_selector);
        left.setVisibility(View.VISIBLE);
        // The back arrow simply closes this screen; nothing is saved here because every field is
        // stored as soon as it changes.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * An empty stored value shows the set prompt in a highlight color; any other value is shown as
     * is in the secondary text color.
     */
    private void showFieldText(TextView text, String raw) {
        if (raw.length() == 0) {
            text.setText(getString(R.string.account_set));
            text.setTextColor(Color.parseColor("#F07D78"));
        } else {
            text.setText(raw);
            text.setTextColor(getResources().getColor(R.color.second_main_text_color));
        }
    }

    /**
     * Switches only the label between the upload and loaded strings; both branches use the same
     * color.
     */
    private void showButtonStatus(Button button, String raw) {
        if (raw.length() == 0) {
            button.setText(getString(R.string.account_load));
            button.setTextColor(getResources().getColor(R.color.second_main_text_color));
        } else {
            button.setText(getString(R.string.account_load_is));
            button.setTextColor(getResources().getColor(R.color.second_main_text_color));
        }
    }

    /**
     * Writes through the PrefsManager singleton; the image callbacks call this only after the
     * server accepted the change.
     */
    public void putSetting(String key, String value) {
        PrefsManager.getInstance(this).put(key, value);
    }

    /**
     * Reads with an empty-string default, and every caller here tests length() on the result to
     * tell an unset field from a set one.
     */
    public String getSetting(String key) {
        return PrefsManager.getInstance(this).get(key, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the row recorded in pendingField is refreshed, and pendingField goes back to 0, so
        // returning from the camera, album or crop screens (which never set it) refreshes no text
        // row.
        if (pendingField == 1) {
            showFieldText(nameText, getSetting("revenue_name"));
            pendingField = 0;
        } else if (pendingField == 2) {
            showFieldText(idText, getSetting("revenue_id"));
            pendingField = 0;
        } else if (pendingField == 5) {
            showFieldText(bankNameText, getSetting("revenue_bank_name"));
            pendingField = 0;
        } else if (pendingField == 6) {
            showFieldText(bankBranchText, getSetting("revenue_bank_branch"));
            pendingField = 0;
        } else if (pendingField == 7) {
            showFieldText(accountNumberText, getSetting("revenue_bank_number"));
            pendingField = 0;
        } else if (pendingField == 8) {
            showFieldText(accountNameText, getSetting("revenue_account_name"));
            pendingField = 0;
        }
        // Pairs with onPageEnd in onPause so analytics counts time spent on this screen.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
    }

    /**
     * Stores the callback and flags in fields, because the result arrives later in
     * onActivityResult and not through a return value.
     */
    public void pickImage(boolean doCrop, boolean doUpload, boolean doCompress, ImageCallback callback) {
        pendingCallback = callback;
        // The first argument sets cropDone (upload after processing) and the third sets
        // cropRequired (send through the crop screen first).
        cropDone = doCrop;
        uploadRequired = doUpload;
        cropRequired = doCompress;
        // The menu order fixes the choice index: 0 opens the camera and 1 the album.
        ArrayList<String> menu = new ArrayList<String>(Arrays.asList(getString(R.string.take_pic), getString(R.string.pick_album)));
        // Dismissing the menu reports chose as false, so nothing starts and the pending callback
        // is not called.
        showPickDialog(menu, new ChoiceCallback() {
            @Override
            public void onChoose(boolean chose, int choice) {
                if (chose) {
                    if (choice == 0) {
                        takePhoto();
                    } else if (choice == 1) {
                        pickFromAlbum();
                    }
                }
            }
        });
    }

    /**
     * Shows a plain list dialog; a tap reports the item index, and cancelling reports chose as
     * false with value 0.
     */
    public void showPickDialog(ArrayList<String> menu, final ChoiceCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(menu.toArray(new CharSequence[menu.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onChoose(true, which);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Calling onChoose with false lets the caller tell a dismissal apart from picking
                // the first item, which also has index 0.
                dialog.dismiss();
                callback.onChoose(false, 0);
            }
        });
        dialog.show();
    }

    /**
     * The camera writes straight into the shared temp image path, which onActivityResult later
     * reads for the crop and compression steps.
     */
    public void takePhoto() {
        // Any old temp image is deleted first, so a stale file from an earlier pick cannot be
        // mistaken for the new photo.
        new File(Singleton.getInstance().getTempImagePath()).delete();
        Uri uri = null;
        File f = new File(Singleton.getInstance().getTempImagePath());
        // From Android 7.0 on, file URIs cannot be handed to another app, so a FileProvider
        // content URI under the package name plus .provider is used; older versions pass the file
        // URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", f);
        } else {
            uri = Uri.fromFile(f);
        }

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 200 marks a camera result in onActivityResult.
        startActivityForResult(cameraIntent, 200);
    }

    public void pickFromAlbum() {
        // Clears the temp image so only the image copied from the album result ends up there.
        new File(Singleton.getInstance().getTempImagePath()).delete();
        // 相册
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 100 marks an album result; the chosen image arrives as a URI in the result
        // data.
        startActivityForResult(intent, 100);
    }

    /**
     * Shows the connection error text with the sad icon in the custom toast.
     */
    public void showConnectError() {
        showToast(getString(R.string.connet_erroe), R.drawable.sad);
    }

    /**
     * Inflates a custom toast view with text and icon and centers it slightly above the middle of
     * the screen.
     */
    public void showToast(String message, int resId) {
        LayoutInflater inflater = activity.getLayoutInflater();
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.custom_toast,
                null);

        TextView textView = (TextView) layout.findViewById(R.id.toastTextView);
        ImageView imageView = (ImageView) layout.findViewById(R.id.toastImageView);
        textView.setText(message);
        imageView.setImageResource(resId);

        final Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 0, dpToPx(-60));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        // Although the duration is LENGTH_LONG, the toast is cancelled after 2000 ms, so it shows
        // for about two seconds.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                toast.cancel();
            }
        }, 2000);
    }

    /**
     * Delegates to Singleton so the offset matches the device's screen density.
     */
    public int dpToPx(int dp) {
        return Singleton.getInstance().dpToPixel(dp);
    }

    /**
     * Reports a finished pick: selected is true once an image was processed, uploadSucceeded only
     * when the upload completed, and fileName is empty when nothing was processed.
     */
    public interface ImageCallback {
        void onImagePicked(boolean selected, boolean uploadSucceeded, String fileName);
    }

    /**
     * Menu choice result; value is meaningful only when chose is true.
     */
    public interface ChoiceCallback {
        void onChoose(boolean chose, int value);
    }

    /**
     * Runs each step of the image chain. Camera (200) and album (100) results put the image in the
     * temp path, then crop (300) if cropRequired, then scale, save and upload. Anything other than
     * RESULT_OK does nothing, so the pending callback is not called, and any exception is
     * swallowed by the outer catch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Becomes true only when a step leaves a usable image in the temp path; otherwise the
            // callback hears of a failure.
            boolean valid = false;
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 200) {
                    // A camera photo always goes to the crop screen next, whatever flags pickImage
                    // set.
                    cropRequired = true;
                    uploadRequired = true;
                    valid = true;
                }
                if (requestCode == 100) {        // 相册
                    if (data != null && data.getData() != null) {
                        // Tries to turn the content URI into a real file path so the image can be
                        // copied as is.
                        String filePath = Singleton.getPathFromUri(data.getData(), activity);
                        String outputPath = Singleton.getInstance().getTempImagePath();
                        if (filePath == null) {        // no file path, read the image through the content resolver
                            try {
                                Uri originalUri = data.getData();
                                InputStream is = contentResolver.openInputStream(originalUri);
                                // Without a file path, the stream is decoded with options from
                                // BitmapHelper.createOptions(2) and saved as JPEG to the temp
                                // path; a decode or save failure leaves valid false.
                                BitmapFactory.Options options = BitmapHelper.createOptions(2);
                                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                                BitmapHelper.saveBitmap(bitmap, outputPath, Bitmap.CompressFormat.JPEG);
                                valid = true;
                            } catch (Exception e) {
                            }
                        } else {
                            File inputFile = new File(filePath);
                            File outputFile = new File(outputPath);
                            // With a file path, the original file is copied to the temp path
                            // unchanged.
                            Singleton.copyFile(inputFile, outputFile);
                            valid = true;
                        }
                    }
                }
                // A crop result sets cropDone, so the processing below goes on to upload.
                if (requestCode == 300) {
                    cropDone = true;
                    valid = true;
                }
                // The requestCode checks above are separate ifs, and at most one matches, so one
                // failure is reported per result.
                if (!valid) {
                    try {
                        pendingCallback.onImagePicked(false, false, "");
                    } catch (Exception e) {
                    }
                } else {
                    // Clearing the flag before starting the crop makes the crop's own result (300)
                    // fall through to the compression branch instead of looping back into
                    // cropping.
                    if (cropRequired) {
                        cropRequired = false;
                        Intent intent = new Intent();
                        intent.setClass(activity, CropImageActivity.class);
                        startActivityForResult(intent, 300);
                    } else {
                        // smaller screens get smaller images
                        int imagePixels = 1166400;
                        int thumbnailPixels = 409600;
                        // A stored screen size below 921601 selects the smaller pixel budgets; the
                        // default 2073600 keeps the larger ones, and a stored 921600 would switch
                        // to 409600 and 102400.
                        int phoneWidthHeightSize = getSettingInt("phone_width_height_size", 2073600);
                        if (phoneWidthHeightSize < 921601) {
                            imagePixels = 409600;
                            thumbnailPixels = 102400;
                        }
                        // The same temp file is loaded twice at the two pixel budgets, once for
                        // the main image and once for the thumbnail.
                        Bitmap compressedBitmap = BitmapHelper.loadBitmap(Singleton.getInstance().getTempImagePath(), imagePixels);
                        Bitmap thumbnailBitmap = BitmapHelper.loadBitmap(Singleton.getInstance().getTempImagePath(), thumbnailPixels);
                        // Either decode failing aborts the chain: the callback hears of a failure
                        // and a generic error dialog is shown.
                        if (compressedBitmap == null || thumbnailBitmap == null) {
                            pendingCallback.onImagePicked(false, false, "");
                            showMessage(getString(R.string.prompt), getString(R.string.unknown_error_occur));
                        } else {
                            // The thumbnail shares the generated name with a THUMBNAIL_ prefix, so
                            // the pair can be matched by name.
                            final String fileName = Singleton.createFileName("jpg");
                            String thumbnailName = "THUMBNAIL_" + fileName;
                            // Only the old thumbnail file is removed before saving; saveBitmap
                            // writes the main image to its freshly generated name.
                            new File(Singleton.getInstance().getMediaDir() + thumbnailName).delete();
                            BitmapHelper.saveBitmap(compressedBitmap, Singleton.getInstance().getMediaDir() + fileName, Bitmap.CompressFormat.JPEG);
                            BitmapHelper.saveBitmap(thumbnailBitmap, Singleton.getInstance().getMediaDir() + thumbnailName, Bitmap.CompressFormat.JPEG);
                            // Without cropDone the image is saved in the media folder but not
                            // uploaded, and the callback gets the file name with uploadSucceeded
                            // false.
                            if (!cropDone) {
                                pendingCallback.onImagePicked(true, false, fileName);
                            } else {
                                // Set just before the check below, so the thumbnail is always
                                // added and both files are uploaded.
                                uploadRequired = true;
                                showProgress();

                                ArrayList<String> list = new ArrayList<String>();
                                list.add(fileName);
                                if (uploadRequired) {
                                    list.add(thumbnailName);
                                }
                                // Uploads the listed files from the media folder and reports
                                // through onComplete or onError.
                                MultiFileUploader uploader = new MultiFileUploader(list);
                                uploader.uploadFiles(activity, new MultiFileUploader.MultiFileUploaderCallback() {
                                    @Override
                                    public void onComplete() {
                                        // The dialog is hidden before the callback runs, so the
                                        // server update that follows in the row handlers starts
                                        // with no progress dialog showing.
                                        hideProgress();
                                        showDoneToast();
                                        pendingCallback.onImagePicked(true, true, fileName);
                                    }

                                    @Override
                                    public void onError() {
                                        // On failure the callback still receives the file name,
                                        // but with uploadSucceeded false, so the row handlers show
                                        // the connection error and store nothing.
                                        hideProgress();
                                        showConnectError();
                                        pendingCallback.onImagePicked(true, false, fileName);
                                    }
                                });
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads an integer preference, falling back to the given default; used here for the stored
     * screen size.
     */
    public int getSettingInt(String key, int defaultValue) {
        return PrefsManager.getInstance(this).get(key, defaultValue).intValue();
    }

    /**
     * Shows the one-button dialog without a callback.
     */
    public void showMessage(String title, String message) {
        showDialog(title, message, null);
    }

    /**
     * Builds the custom one-button dialog: the cancel button and its spacer are hidden, and OK
     * dismisses the dialog and calls the callback with true when one is given.
     */
    public void showDialog(String title, String message, final DialogHelper.DialogCallback callback) {
        try {
            final Dialog dialog = new Dialog(activity, R.style.MyDialog);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.my_dialog);
            RelativeLayout root = (RelativeLayout) dialog.findViewById(R.id.rootView);
            Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
            View marginView = (View) dialog.findViewById(R.id.marginView);
            Button okButton = (Button) dialog.findViewById(R.id.okButton);
            TextView titleTextView = (TextView) dialog.findViewById(R.id.titleTextView);
            TextView messageTextView = (TextView) dialog.findViewById(R.id.messageTextView);
            // Sets the dialog width to 80 percent of the screen width, as stored in Singleton; for
            // a 1080-pixel screen that is 864.
            root.getLayoutParams().width = Singleton.getInstance().screenWidth * 8 / 10;

            cancelButton.setVisibility(View.GONE);
            marginView.setVisibility(View.GONE);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.dialogCallback(true);
                    }
                }
            });
            titleTextView.setText(title);
            messageTextView.setText(message);
            // Reports a cancel to the callback as false.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    callback.dialogCallback(false);
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Creates the progress dialog only if none is showing, so repeated calls reuse one dialog; it
     * can be dismissed with back.
     */
    public void showProgress() {
        try {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(activity, "", getString(R.string.processing));
            }
            progressDialog.setCancelable(true);
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses the dialog and clears the field, so the next showProgress creates a new one.
     */
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shows the done text with the happy icon in the custom toast.
     */
    public void showDoneToast() {
        showToast(getString(R.string.done), R.drawable.happy);
    }
}
