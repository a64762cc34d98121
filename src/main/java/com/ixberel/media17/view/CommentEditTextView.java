/*
 * Provides a chat input bar with two rows that swap with slide animations: a plain comment row and
 * a barrage row with a horizontal style picker. Edits, send taps, the back key and editor actions
 * from both inputs go to a single CommentEditListener, tagged with the row's CommentType; barrage
 * sends also carry the selected CommentStyle. The methods share state through commentType,
 * barrageAvailable, stylesLoaded, voiceEnabled, selectedStyle and barragePrice. Callers set the
 * listener and presenter, then call notifyStylesLoaded or enableVoiceMessage as data arrives.
 * release must come last, because it nulls the task runner and animations that later calls use.
 */
package com.ixberel.media17.View;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.adapter.recycleview.CommentStyleAdapter;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.modules.barrage.presenter.controller.BarrageController;
import com.ixberel.media17.modules.comment.model.CommentStyle;
import com.ixberel.media17.modules.comment.model.Marquee;
import com.ixberel.media17.utils.DelayedTask;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentEditTextView extends FrameLayout implements View.OnClickListener {

    /**
     * Replays left for the first-hint animation. It is reset to 5 before each start and counted
     * down in onAnimationEnd, so the animation runs once plus up to five replays.
     */
    private int animationRepeatCount = 5;
    /**
     * Turned off when loading animations runs out of memory; onClick then applies the final layout
     * state directly instead of animating.
     */
    private boolean animationsEnabled = true;
    private Animation scaleExpandAnim, translateOutAnim, translateInAnim, scaleExpandFirstAnim;
    /**
     * Mirrors the "barrage_button_anim" preference, which defaults to true and is written false
     * the first time the user switches to barrage.
     */
    private boolean barrageButtonAnimEnabled;

    /**
     * barrageAvailable is decided in refreshCommentStyles and controls whether updateHint shows
     * the barrage-on button.
     */
    protected boolean voiceEnabled, stylesLoaded, barrageAvailable;
    private CommentType commentType = CommentType.MESSAGE;
    /**
     * sendIconRes holds the icon last chosen by updateSendButton. barragePrice feeds the price
     * hints and comes from the first stored style or from the style the user taps.
     */
    protected int sendIconRes = R.drawable.ic_voice_message, barragePrice = 0;
    /**
     * newUserHint is filled lazily from resources in updateHint. barrageLengthHint is loaded once
     * in setupListeners.
     */
    protected String newUserHint = "", barrageLengthHint = "";
    protected CommentEditListener commentEditListener;
    protected TextView voiceMessageHint;
    protected ViewGroup commentEditLayout;
    protected View barrageOnButton;
    protected ImageView barrageOnAnim;
    protected MyEditText commentEdit;
    protected ImageView commentSendButton;
    protected ViewGroup barrageEditLayout;
    protected View barrageOffButton;
    protected ImageView barrageOffAnim;
    protected MyEditText barrageEdit;
    protected ImageView barrageSendButton;
    protected TextView barrageHintText;
    protected RecyclerView barrageRecycler;
    protected DelayedTask taskRunner;
    protected BarrageController barragePresenter;
    /**
     * Defaults to the first entry of the style list and is replaced when a style is tapped; it is
     * sent along with every barrage.
     */
    protected CommentStyle selectedStyle;
    /**
     * Stays null until a non-empty style list arrives; its presence decides whether the style list
     * is shown in barrage mode.
     */
    private CommentStyleAdapter styleAdapter;

    /**
     * MESSAGE and BARRAGE select the active input row. VOICE_MESSAGE is used only as the send
     * button's tag and as the send type when the comment box is empty and voice is enabled.
     */
    public enum CommentType {
        MESSAGE,
        VOICE_MESSAGE,
        BARRAGE
    }

    /**
     * Every callback receives this view. onTextChanged2 forwards the TextWatcher.onTextChanged
     * arguments together with the row that changed.
     */
    public interface CommentEditListener {
        void onCommentSend(CommentEditTextView commentEditTextView, CommentType commentType, String text, CommentStyle style);

        void onTextChanged2(CommentEditTextView commentEditTextView, CommentType commentType, CharSequence text, int start, int before, int count);

        void onBackRequested(CommentEditTextView commentEditTextView);
    }

    public CommentEditTextView(Context context) {
        super(context);
        init();
    }

    public CommentEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CommentEditTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor ends here. Inflation must come before bindViews, and setupListeners needs
     * the bound views.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.viewer_comment_editview, this);
        bindViews();
        setupListeners();
    }

    private void bindViews() {
        voiceMessageHint = (TextView) findViewById(R.id.voice_message_hint);
        commentEditLayout = (ViewGroup) findViewById(R.id.comment_edit_layout);
        commentEdit = (MyEditText) findViewById(R.id.comment_editV);
        commentSendButton = (ImageView) findViewById(R.id.comment_sendV);
        barrageOnButton = findViewById(R.id.barrage_onV);
        barrageOnAnim = (ImageView) findViewById(R.id.barrage_on_animV);
        barrageEditLayout = (ViewGroup) findViewById(R.id.barrage_edit_layout);
        barrageEdit = (MyEditText) findViewById(R.id.barrage_editV);
        barrageSendButton = (ImageView) findViewById(R.id.barrage_sendV);
        barrageOffButton = findViewById(R.id.barrage_offV);
        barrageOffAnim = (ImageView) findViewById(R.id.barrage_off_animV);
        barrageHintText = (TextView) findViewById(R.id.barrage_hint_txtV);
        barrageRecycler = (RecyclerView) findViewById(R.id.barrage_recyclerV);
    }

    private void setupListeners() {
        taskRunner = new DelayedTask();
        // The preference is read before the animations load, because the first-hint animation is
        // only loaded when it is enabled.
        barrageButtonAnimEnabled = PrefsManager.getInstance(getContext()).getBoolean("barrage_button_anim", Boolean.valueOf(true));
        commentEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit so the send button can flip between the send and voice icons
                // as the box fills or empties.
                updateSendButton();
                if (commentEditListener != null) {
                    commentEditListener.onTextChanged2(CommentEditTextView.this, CommentType.MESSAGE, s, start, before, count);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        commentEdit.setEditKeyBackListener(new MyEditText.EditKeyBackListener() {
            public void OnEditKeyBack() {
                if (commentEditListener != null) {
                    commentEditListener.onBackRequested(CommentEditTextView.this);
                }
            }
        });
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An editor action on an empty box counts as back. On a non-empty box,
                // IME_ACTION_SEARCH (3) and IME_ACTION_DONE (6) click send, and any other action
                // counts as back. Returning false lets the framework still apply its default
                // handling.
                if (commentEdit.getText().toString().isEmpty()) {
                    if (commentEditListener != null) {
                        commentEditListener.onBackRequested(CommentEditTextView.this);
                    }
                } else if (actionId == 3) {
                    commentSendButton.performClick();
                } else if (actionId == 6) {
                    commentSendButton.performClick();
                } else if (commentEditListener != null) {
                    commentEditListener.onBackRequested(CommentEditTextView.this);
                }
                return false;
            }
        });
        barrageEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The price hint under the barrage box is hidden (GONE) while text is present and
                // shown again when the box empties. The isShown checks skip redundant visibility
                // changes.
                if (barrageHintText != null) {
                    if (s.length() > 0) {
                        if (barrageHintText.isShown()) {
                            barrageHintText.setVisibility(8);
                        }
                    } else if (!barrageHintText.isShown()) {
                        barrageHintText.setVisibility(0);
                    }
                }
                if (commentEditListener != null) {
                    commentEditListener.onTextChanged2(CommentEditTextView.this, CommentType.BARRAGE, s, start, before, count);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        barrageEdit.setEditKeyBackListener(new MyEditText.EditKeyBackListener() {
            public void OnEditKeyBack() {
                if (commentEditListener != null) {
                    commentEditListener.onBackRequested(CommentEditTextView.this);
                }
            }
        });
        // Same editor-action rules as the comment box, routed to the barrage send button.
        barrageEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (barrageEdit.getText().toString().isEmpty()) {
                    if (commentEditListener != null) {
                        commentEditListener.onBackRequested(CommentEditTextView.this);
                    }
                } else if (actionId == 3) {
                    barrageSendButton.performClick();
                } else if (actionId == 6) {
                    barrageSendButton.performClick();
                } else if (commentEditListener != null) {
                    commentEditListener.onBackRequested(CommentEditTextView.this);
                }
                return false;
            }
        });
        // Loading animation resources can throw OutOfMemoryError. That is caught here and disables
        // animations, so row switches jump straight to their end state.
        try {
            if (barrageButtonAnimEnabled) {
                scaleExpandFirstAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_expand_in_1st_comment);
                scaleExpandFirstAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    // replays the barrage button hint animation a limited number of times
                    public void onAnimationEnd(Animation animation) {
                        // Replays only while this animation is still attached to barrageOnAnim.
                        // Starting another animation on that view, as the barrage-on tap does,
                        // ends the loop.
                        if (barrageOnAnim != null && barrageOnAnim.getAnimation() == animation && animationRepeatCount > 0) {
                            animationRepeatCount--;
                            barrageOnAnim.startAnimation(animation);
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            scaleExpandAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_expand_in_comment);
            translateOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.translate_out_comment);
            translateInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.translate_in_comment);
        } catch (OutOfMemoryError e) {
            animationsEnabled = false;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so styles scroll sideways.
        layoutManager.setOrientation(0);
        barrageRecycler.setLayoutManager(layoutManager);
        // The barrage button and style list start hidden until updateHint and the row switches
        // decide to show them.
        barrageOnButton.setVisibility(8);
        barrageRecycler.setVisibility(8);
        commentSendButton.setOnClickListener(this);
        barrageSendButton.setOnClickListener(this);
        barrageOnButton.setOnClickListener(this);
        barrageOffButton.setOnClickListener(this);
        barrageLengthHint = getResources().getString(R.string.barrage_streamroom_length_reminder);
        voiceMessageHint.setText("");
        voiceMessageHint.setVisibility(8);
        // Gives the send button its first tag and icon; the tag starts null, so the icon is always
        // set here.
        updateSendButton();
    }

    /**
     * Acts only while the comment box is shown. Text present gives the send icon and type MESSAGE;
     * an empty box with voice enabled gives the voice icon and VOICE_MESSAGE; otherwise the send
     * icon with MESSAGE. The tag remembers the type, so the image is reset only when the type
     * changes. For example, typing "a" into an empty box with voice on moves the tag from
     * VOICE_MESSAGE to MESSAGE and swaps the icon once. Later characters find the tag already
     * MESSAGE and skip setImageResource.
     */
    private void updateSendButton() {
        if (!(commentEditLayout == null || !commentEdit.isShown())) {
            CommentType type = CommentType.MESSAGE;

            if (commentEdit.getText().length() > 0) {
                sendIconRes = R.drawable.ic_keyboard_send;
            } else if (voiceEnabled) {
                sendIconRes =  R.drawable.ic_voice_message;
                type = CommentType.VOICE_MESSAGE;
            } else {
                sendIconRes = R.drawable.ic_keyboard_send;
            }
            if (commentSendButton.getTag() != type) {
                commentSendButton.setImageResource(sendIconRes);
            }
            commentSendButton.setTag(type);
        }
    }

    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reacts only when the parent itself changes visibility, not this view or a child.
        if (getParent() != null && getParent().equals(changedView)) {
            try {
                // Hiding (GONE or INVISIBLE) hides the hint and style list, stops row animations
                // and empties both inputs, so text does not survive a close.
                if (visibility == 8 || visibility == 4) {
                    voiceMessageHint.setVisibility(8);
                    barrageRecycler.setVisibility(8);
                    barrageEditLayout.clearAnimation();
                    commentEditLayout.clearAnimation();
                    clearInputs();
                    return;
                }
                barrageOnButton.setEnabled(true);
                barrageOffButton.setEnabled(true);
                updateHint();
                // In barrage mode, showing keeps the barrage row focused and does not reload
                // styles. The style list appears only if an adapter exists.
                if (commentType == CommentType.BARRAGE) {
                    commentEdit.clearFocus();
                    barrageEdit.requestFocus();
                    if (styleAdapter == null) {
                        barrageRecycler.setVisibility(8);
                        return;
                    } else {
                        barrageRecycler.setVisibility(0);
                        return;
                    }
                }
                // In message mode, styles are reloaded on each show, which rebuilds the adapter
                // and resets the selection to the first style.
                refreshCommentStyles();
                barrageEdit.clearFocus();
                commentEdit.requestFocus();
                updateSendButton();
                // The first-hint animation is scheduled only when the barrage button is visible,
                // barrage is available and the preference still allows it.
                if (barrageOnButton.isShown() && barrageAvailable && barrageButtonAnimEnabled) {
                    taskRunner.postDelayed(new Runnable() {
                        public void run() {
                            // Checked again when the task runs, one second later, because the user
                            // may have switched to barrage in the meantime.
                            if (commentType == CommentType.MESSAGE && scaleExpandFirstAnim != null) {
                                animationRepeatCount = 5;
                                barrageOnAnim.startAnimation(scaleExpandFirstAnim);
                            }
                        }
                    }, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches by view identity. Exceptions are printed and swallowed, so a failed switch leaves
     * the view as it was at the failure point.
     */
    public void onClick(View v) {
        try {
            if (v == commentSendButton) {
                if (commentEditListener != null) {
                    // The voice tag sends empty text with no style.
                    if (commentSendButton.getTag() == CommentType.VOICE_MESSAGE) {
                        commentEditListener.onCommentSend(this, CommentType.VOICE_MESSAGE, "", null);
                        return;
                    }
                    // Empty text is passed through on this path; only the barrage branch filters
                    // it out.
                    commentEditListener.onCommentSend(this, commentType, commentEdit.getText().toString(), null);
                }
            } else if (v == barrageSendButton) {
                if (commentEditListener != null) {
                    String text = barrageEdit.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        commentEditListener.onCommentSend(this, commentType, text, selectedStyle);
                    }
                }
            } else if (v == barrageOnButton) {
                commentType = CommentType.BARRAGE;
                // Both toggle buttons stay disabled until AnimationEndListener re-enables them, so
                // a second tap cannot start an overlapping transition. translateInAnim gets a
                // fresh listener each time, carrying the target type.
                barrageOnButton.setEnabled(false);
                barrageOffButton.setEnabled(false);
                if (animationsEnabled) {
                    barrageOnAnim.startAnimation(scaleExpandAnim);
                    commentEditLayout.startAnimation(translateOutAnim);
                    translateInAnim.setAnimationListener(new AnimationEndListener(commentType));
                    barrageEditLayout.startAnimation(translateInAnim);
                } else {
                    // Without animations, the end listener is invoked directly; it ignores the
                    // null animation.
                    new AnimationEndListener(commentType).onAnimationEnd(null);
                }
                clearInputs();
                commentEdit.clearFocus();
                barrageEdit.requestFocus();
                updateHint();
                // The first switch to barrage turns the hint animation off for good by storing
                // false in the preferences.
                PrefsManager.getInstance(getContext()).putBoolean("barrage_button_anim", Boolean.valueOf(false));
                barrageButtonAnimEnabled = false;
            } else if (v == barrageOffButton) {
                commentType = CommentType.MESSAGE;
                barrageOffButton.setEnabled(false);
                barrageOnButton.setEnabled(false);
                if (animationsEnabled) {
                    barrageOffAnim.startAnimation(scaleExpandAnim);
                    barrageEditLayout.startAnimation(translateOutAnim);
                    translateInAnim.setAnimationListener(new AnimationEndListener(commentType));
                    commentEditLayout.startAnimation(translateInAnim);
                } else {
                    new AnimationEndListener(commentType).onAnimationEnd(null);
                }
                clearInputs();
                barrageEdit.clearFocus();
                commentEdit.requestFocus();
                updateHint();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels pending posts, stops animations, detaches listeners and drops the listener,
     * presenter, animations and task runner. Calls that post tasks or start animations must not
     * follow it.
     */
    public void release() {
        taskRunner.cancelAll();
        barrageEditLayout.clearAnimation();
        commentEditLayout.clearAnimation();
        barrageEdit.setOnEditorActionListener(null);
        commentEdit.setOnEditorActionListener(null);
        if (scaleExpandFirstAnim != null) {
            scaleExpandFirstAnim.setAnimationListener(null);
        }
        if (translateInAnim != null) {
            translateInAnim.setAnimationListener(null);
        }
        commentEditListener = null;
        barragePresenter = null;
        scaleExpandFirstAnim = null;
        scaleExpandAnim = null;
        translateInAnim = null;
        translateOutAnim = null;
        taskRunner = null;
    }

    /**
     * Does nothing until the layout is bound. In message mode it shows or hides the barrage button
     * according to barrageAvailable. It loads the new-user hint while the preference allows it and
     * clears it once disabled. In barrage mode it shows the length reminder. Either hint appears
     * only when it is non-empty and this view is shown. It always finishes by refreshing the price
     * hint.
     */
    public void updateHint() {
        if (commentEditLayout != null) {
            if (commentType != CommentType.BARRAGE) {
                barrageRecycler.setVisibility(8);
            }
            if (commentType == CommentType.MESSAGE) {
                if (barrageAvailable) {
                    if (!barrageOnButton.isShown()) {
                        barrageOnButton.setVisibility(0);
                    }
                    if (TextUtils.isEmpty(newUserHint) && barrageButtonAnimEnabled) {
                        newUserHint =getResources().getString(R.string.barrage_newuser_toast);
                    } else if (!barrageButtonAnimEnabled) {
                        newUserHint = "";
                    }
                } else if (barrageOnButton.isShown()) {
                    barrageOnButton.setVisibility(8);
                }
                if (TextUtils.isEmpty(newUserHint) || !isShown()) {
                    voiceMessageHint.setText("");
                    voiceMessageHint.setVisibility(8);
                } else {
                    voiceMessageHint.setVisibility(0);
                    voiceMessageHint.setText(newUserHint);
                }
            } else if (commentType == CommentType.BARRAGE) {
                if (TextUtils.isEmpty(barrageLengthHint) || !isShown()) {
                    voiceMessageHint.setText("");
                    voiceMessageHint.setVisibility(8);
                } else {
                    voiceMessageHint.setVisibility(0);
                    voiceMessageHint.setText(barrageLengthHint);
                }
            }
            updatePriceHint();
        }
    }

    private void updatePriceHint() {
        if (selectedStyle != null) {
            // The text depends on the selected style's comment type; types other than 6 and 7
            // leave the hint unchanged. For type 6 the order is: unlimited text, then the free
            // count when it is above zero, then the price. For example, a free amount of 3 formats
            // the plural string with "3", and a free amount of 0 with barragePrice 50 formats the
            // price string with "50".
            int type = selectedStyle.getCommentType();
            if (type == 6) {
                if (barragePresenter != null) {
                    if (barragePresenter.isUnlimited()) {
                        barrageHintText.setText(R.string.barrage_streamrrom_amounts_reminder_unlimited);
                    } else if (barragePresenter.getFreeAmount() > 0) {
                        barrageHintText.setText(getContext().getString(R.string.barrage_free_amounts_plural, "" + barragePresenter.getFreeAmount()));
                    } else {
                        barrageHintText.setText(getContext().getString(R.string.barrage_price, "" + barragePrice));
                    }
                } else {
                    barrageHintText.setText(getContext().getString(R.string.barrage_price, "" + barragePrice));
                }
            } else  if (type == 7) {
                // The marquee label is followed directly by the price number.
                barrageHintText.setText(getContext().getString(R.string.barrage_type_marquee) + barragePrice);
            }
        }
    }

    /**
     * A new presenter can change availability, because unlimited or free amounts make barrage
     * available, so styles and hints are recomputed.
     */
    public void setBarragePresenter(BarrageController barragePresenter) {
        this.barragePresenter = barragePresenter;
        refreshCommentStyles();
        updateHint();
    }

    // loads the stored comment styles and marquees and decides whether the barrage button is offered
    private void refreshCommentStyles() {
        // When styles are loaded, this method only ever sets barrageAvailable to true: for an
        // unlimited or positive free amount, or for any stored style. It is set false only while
        // styles are not loaded. The list shows styles first, then marquees, so selectedStyle is
        // the first style when one exists, and its point value, truncated to int, becomes the
        // price.
        if (stylesLoaded) {
            if (barragePresenter != null && (barragePresenter.isUnlimited() || barragePresenter.getFreeAmount() > 0)) {
                barrageAvailable = true;
            }
            List<CommentStyle> styles = PrefsManager.getInstance(getContext()).getCommentStyles();
            List<Marquee> marquees = PrefsManager.getInstance(getContext()).getMarquees();
            ArrayList<CommentStyle> displayedStyles = new ArrayList();
            displayedStyles.addAll(styles);
            displayedStyles.addAll(marquees);
            setCommentStyleList(displayedStyles);
            if (ArrayUtils.isNotEmpty(styles)) {
                barrageAvailable = true;
                setBarragePrice((int) ((CommentStyle) styles.get(0)).getPoint());
            }
            return;
        }
        barrageAvailable = false;
    }

    /**
     * A null or empty list leaves the previous adapter and selection in place. Otherwise the
     * adapter is rebuilt and selection resets to the first entry.
     */
    private void setCommentStyleAdapter(ArrayList<? extends CommentStyle> styles) {
        if (styles != null && styles.size() != 0) {
            selectedStyle = (CommentStyle) styles.get(0);
            styleAdapter = new CommentStyleAdapter(getContext(), styles, new CommentStyleAdapter.CommentStyleAdapterListener() {
                public void onPress(CommentStyleAdapter.CommentStyleAdapterListener.PressType pressType, CommentStyle commentStyle, int position) {
                    // A tap updates the selection and its price, then rewrites the hint straight
                    // away.
                    selectedStyle = commentStyle;
                    barragePrice = (int) commentStyle.getPoint();
                    updatePriceHint();
                }
            });
            barrageRecycler.setAdapter(styleAdapter);
        }
    }

    public void setCommentEditListener(CommentEditListener commentEditListener) {
        this.commentEditListener = commentEditListener;
    }

    public void setBarragePrice(int barragePrice) {
        this.barragePrice = barragePrice;
    }

    public void setCommentStyleList(ArrayList<? extends CommentStyle> commentStyleList) {
        if (ArrayUtils.isNotEmpty(commentStyleList)) {
            setCommentStyleAdapter(commentStyleList);
        }
    }

    public void setCommentText(CommentType type, String text) {
        // Null or empty text is ignored; otherwise the cursor is moved to the end. VOICE_MESSAGE
        // has no box and is ignored.
        if (commentEditLayout != null && !TextUtils.isEmpty(text)) {
            if (type == CommentType.MESSAGE) {
                commentEdit.setText(text);
                commentEdit.setSelection(text.length());
            } else if (type == CommentType.BARRAGE) {
                barrageEdit.setText(text);
                barrageEdit.setSelection(text.length());
            }
        }
    }

    /**
     * Returns an empty string when the layout is unbound or for VOICE_MESSAGE.
     */
    public String getCommentText(CommentType type) {
        if (commentEditLayout == null) {
            return "";
        }
        if (type == CommentType.MESSAGE) {
            return commentEdit.getText().toString();
        }
        if (type == CommentType.BARRAGE) {
            return barrageEdit.getText().toString();
        }
        return "";
    }

    public void setCommentSingleLine(CommentType type, boolean singleLine) {
        if (commentEditLayout != null) {
            if (type == CommentType.MESSAGE) {
                commentEdit.setSingleLine(singleLine);
            } else  if (type == CommentType.BARRAGE) {
                barrageEdit.setSingleLine(singleLine);
            }
        }
    }

    public void setCommentMaxLines(CommentType type, int maxLines) {
        if (commentEditLayout != null) {
            if (type == CommentType.MESSAGE) {
                commentEdit.setMaxLines(maxLines);
            } else  if (type == CommentType.BARRAGE) {
                barrageEdit.setMaxLines(maxLines);
            }
        }
    }

    /**
     * Setting the text fires both text watchers, so the listener receives onTextChanged2 for each
     * box, and the send icon and price-hint visibility update.
     */
    public void clearInputs() {
        if (commentEditLayout != null) {
            commentEdit.setText("");
            barrageEdit.setText("");
        }
    }

    public void enableVoiceMessage() {
        voiceEnabled = true;
        if (commentEditLayout != null) {
            // Posted through taskRunner so the icon update runs later, not inside the caller's
            // stack; release must not have run yet.
            taskRunner.post(new Runnable() {
                public void run() {
                    updateSendButton();
                }
            });
        }
    }

    public void notifyStylesLoaded() {
        // updateHint does not reload styles, so the new flag affects barrageAvailable only on the
        // next show in message mode or on setBarragePresenter.
        stylesLoaded = true;
        if (commentEditLayout != null) {
            taskRunner.post(new Runnable() {
                public void run() {
                    updateHint();
                }
            });
        }
    }

    /**
     * Applies the end state of a row switch; the target type is fixed when the listener is
     * created.
     */
    private class AnimationEndListener implements Animation.AnimationListener {

        private CommentType type;

        public AnimationEndListener(CommentType type) {
            this.type = type;
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            try {
                if (this.type == CommentType.BARRAGE) {
                    if (commentEditLayout != null) {
                        // Barrage mode makes the comment row INVISIBLE, so it keeps its space. Its
                        // own visibility is not changed here; the animations move it.
                        commentEditLayout.setVisibility(4);
                        if (styleAdapter == null) {
                            barrageRecycler.setVisibility(8);
                        } else {
                            barrageRecycler.setVisibility(0);
                        }
                    }
                } else if (this.type == CommentType.MESSAGE && commentEditLayout != null) {
                    commentEditLayout.setVisibility(0);
                }
                // Re-enables the toggle buttons locked in onClick and detaches the finished
                // animations from both rows.
                if (commentEditLayout != null) {
                    barrageOnButton.setEnabled(true);
                    barrageOffButton.setEnabled(true);
                    barrageEditLayout.setAnimation(null);
                    commentEditLayout.setAnimation(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }
}
