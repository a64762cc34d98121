/*
 * Custom ConstraintLayout that previews a shared feed post. It inflates its own child layout, then
 * setShareData fills the time, picture, caption, author name, avatar and loyalty badge from a
 * FeedModel. linkifyCaption works on whatever caption text is present, so it belongs after
 * setShareData. Missing data leaves fields as they were: a null model changes nothing, and a null
 * user leaves name, avatar and badge untouched.
 */
package com.ixberel.media17.modules.share.customview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.model.FeedModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.loadimage.CustomScaleType;
import com.ixberel.media17.modules.loadimage.LoadImageExt;
import com.ixberel.media17.modules.share.utils.PhotoItemUtils;
import com.ixberel.media17.utils.I18nTokenUtils;
import com.ixberel.media17.utils.linkify.LinkifyPatterns;
import com.ixberel.media17.view.FeedTagTextView;

public class SharedLayout extends ConstraintLayout {

    private ImageView avatarView, pictureView;
    private TextView nameView, timeView, badgeView;
    private FeedTagTextView captionView;

    public SharedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void bindViews() {
        avatarView = findViewById(R.id.shared_avatar);
        pictureView = findViewById(R.id.shared_picture);
        nameView = findViewById(R.id.shared_name);
        captionView = findViewById(R.id.shared_caption);
        timeView = findViewById(R.id.shared_time);
        badgeView = findViewById(R.id.shared_badge);
    }

    private void initView() {
        // Inflating with this as root adds the layout's views as children, so bindViews must
        // follow to find them.
        View.inflate(getContext(), R.layout.shared_layout, this);
        bindViews();
    }

    @Nullable
    private SpannableString getFeedShareTextSpannable() {
        try {
            return SpannableString.valueOf(captionView.getText());
        } catch (Exception e) {
            return null;
        }
    }

    public void linkifyCaption() {
        SpannableString spannable = getFeedShareTextSpannable();
        // The link colour is set even when the caption could not be read.
        captionView.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.common_color_2e98ff));
        if (spannable != null) {
            // Adds email, mention, web and hashtag spans in this order to the same copy, then lets
            // PhotoItemUtils rewrite its URL spans before the result replaces the caption.
            LinkifyPatterns.addEmailLinks(spannable);
            LinkifyPatterns.addMentionLinks(spannable);
            LinkifyPatterns.addWebLinks(spannable);
            LinkifyPatterns.addHashtagLinks(spannable);
            Spannable replaced = PhotoItemUtils.replaceUrlSpans(spannable);
            captionView.setText(replaced, TextView.BufferType.SPANNABLE);
        }
    }

    public void setShareData(FeedModel model) {
        if (model != null) {
            timeView.setText(Singleton.getInstance().getTimeAgo(model.getTimestamp()));
            try {
                // An OutOfMemoryError while building the URL or starting the load falls back to
                // the default placeholder drawable.
                String url = Singleton.getInstance().getCdnUrl(model.getPicture());
                LoadImageExt.INSTANCE.loadUrlScaled(pictureView, url, R.drawable.loading_default, null, CustomScaleType.CenterCrop.INSTANCE, 8);
            } catch (OutOfMemoryError e) {
                LoadImageExt.INSTANCE.loadResourceFull(pictureView, R.drawable.loading_default);
            }
            // An empty caption is hidden with INVISIBLE, which keeps its space, whereas an empty
            // badge below uses GONE.
            if (!model.getCaption().isEmpty()) {
                captionView.setText(model.getCaption(), TextView.BufferType.SPANNABLE);
                captionView.setVisibility(VISIBLE);
            } else {
                captionView.setText("");
                captionView.setVisibility(INVISIBLE);
            }

            UserModel userModel = model.getUserInfo();
            if (userModel != null) {
                nameView.setText(userModel.getOpenID());
                // The avatar loads the thumbnail URL of the user's picture, with the head
                // placeholder.
                String picture = Singleton.getInstance().getThumbnailUrl(userModel.getPicture());
                LoadImageExt.INSTANCE.loadUrlWithPlaceholder(avatarView, picture, R.drawable.loading_default_head);
                // Stays empty when there is no loyalty info, so the badge is hidden.
                String badge = "";
                if (userModel.getUsingLoyaltyInfo() != null) {
                    // The badge name goes through I18nTokenUtils.toSpanned and then toString, so
                    // only its plain text reaches badgeView.
                    badge = I18nTokenUtils.toSpanned(userModel.getUsingLoyaltyInfo().getBadgeName()).toString();
                }
                // An empty badge clears the badge view's text and hides it.
                if (!TextUtils.isEmpty(badge)) {
                    badgeView.setText(badge);
                    badgeView.setVisibility(VISIBLE);
                } else {
                    badgeView.setText("");
                    badgeView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * The three-argument constructor does the same inflating and binding as the two-argument one.
     */
    public SharedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

}
