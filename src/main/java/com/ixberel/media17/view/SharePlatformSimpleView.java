/*
 * Shows up to six share-platform icons plus a "more" button inside a FrameLayout, and reports taps
 * to a SharePlatformSimpleListener. Every constructor calls setup(), which inflates the layout,
 * binds the views into slot maps and draws the current list of types. setDefaultPlatforms() or
 * setAlternatePlatforms() replace that list, and refreshItems() then redraws the slots from it.
 * onClick() turns a tapped icon back into its slot index and looks up the type at that position in
 * the same list.
 */
package com.ixberel.media17.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixberel.media17.R;
import com.ixberel.media17.view.SharePlatformListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SharePlatformSimpleView extends FrameLayout implements View.OnClickListener {
    protected ImageView platformIcon0;
    protected ImageView platformIcon1;
    protected ImageView platformIcon2;
    protected ImageView platformIcon3;
    protected ImageView platformIcon4;
    protected ImageView platformIcon5;
    protected ImageView moreIcon;

    /**
     * Maps each of the six platform icons to its slot number 0 to 5; moreIcon is not a key, so
     * onClick() tests for it before any lookup.
     */
    private HashMap<ImageView,Integer> viewToIndex;
    /**
     * Reverse of viewToIndex, used by refreshItems() to find the icon for a slot.
     */
    private HashMap<Integer,ImageView> indexToView;

    /**
     * Position i in this list is drawn in slot i, so its order decides both what is shown and what
     * onClick() reports.
     */
    private ArrayList<SharePlatformListener.SharePlatformType> sharePlatformItems;

    /**
     * May stay null, in which case every tap is ignored.
     */
    private SharePlatformSimpleListener listener;

    /**
     * Adds a callback for the "more" button to the platform-selection callback that onClick()
     * uses.
     */
    public interface SharePlatformSimpleListener extends SharePlatformListener{
        void onMoreClick(View v);
    }

    public SharePlatformSimpleView(Context context) {
        super(context);
        setup();
    }

    public SharePlatformSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();

    }

    public SharePlatformSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * The four-argument FrameLayout constructor exists only from API level 21, so this constructor
     * must not be called on older devices.
     */
    @TargetApi(21)
    public SharePlatformSimpleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    /**
     * Order matters: the collections must exist before bindViews() fills them, and refreshItems()
     * needs bound views. With the list still empty, the first refresh hides all six slots and
     * shows only "more".
     */
    private void setup() {
        sharePlatformItems = new ArrayList<SharePlatformListener.SharePlatformType>();
        indexToView = new HashMap<Integer,ImageView>();
        viewToIndex = new HashMap<ImageView,Integer>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated children directly to this FrameLayout.
        inflater.inflate(R.layout.ui_share_platform_simple_layout,this);
        bindViews();
        refreshItems();
    }

    /**
     * The six icon ids must exist in the inflated layout, or the setOnClickListener calls below
     * throw a NullPointerException.
     */
    private void bindViews() {
        platformIcon0 = (ImageView) findViewById(R.id.share_platform_simple_0_imgV);
        platformIcon1 = (ImageView) findViewById(R.id.share_platform_simple_1_imgV);
        platformIcon2 = (ImageView) findViewById(R.id.share_platform_simple_2_imgV);
        platformIcon3 = (ImageView) findViewById(R.id.share_platform_simple_3_imgV);
        platformIcon4 = (ImageView) findViewById(R.id.share_platform_simple_4_imgV);
        platformIcon5 = (ImageView) findViewById(R.id.share_platform_simple_5_imgV);
        moreIcon = (ImageView) findViewById(R.id.share_platform_simple_more_imgV);

        platformIcon0.setOnClickListener(this);
        platformIcon1.setOnClickListener(this);
        platformIcon2.setOnClickListener(this);
        platformIcon3.setOnClickListener(this);
        platformIcon4.setOnClickListener(this);
        platformIcon5.setOnClickListener(this);
        moreIcon.setOnClickListener(this);

        viewToIndex.put(platformIcon0,0);
        viewToIndex.put(platformIcon1,1);
        viewToIndex.put(platformIcon2,2);
        viewToIndex.put(platformIcon3,3);
        viewToIndex.put(platformIcon4,4);
        viewToIndex.put(platformIcon5,5);

        indexToView.put(0,platformIcon0);
        indexToView.put(1, platformIcon1);
        indexToView.put(2, platformIcon2);
        indexToView.put(3, platformIcon3);
        indexToView.put(4, platformIcon4);
        indexToView.put(5, platformIcon5);
    }

    /**
     * A null argument keeps the current list but still redraws. A non-null list is stored as
     * given, so changes made to it later show up at the next refresh.
     */
    private void setSharePlatformItems(ArrayList<SharePlatformListener.SharePlatformType> sharePlatformItems) {
        if(sharePlatformItems != null){
            this.sharePlatformItems = sharePlatformItems;
        }
        refreshItems();
    }

    /**
     * Four types fill slots 0 to 3. Slots 4 and 5 are hidden and "more" stays visible.
     */
    public void setDefaultPlatforms(){
        ArrayList<SharePlatformListener.SharePlatformType> defaultSharePlatformItems =
                new ArrayList<SharePlatformListener.SharePlatformType>();

        defaultSharePlatformItems.add(SharePlatformListener.SharePlatformType.LINE);
        defaultSharePlatformItems.add(SharePlatformListener.SharePlatformType.Facebook);
        defaultSharePlatformItems.add(SharePlatformListener.SharePlatformType.Wechat);
        defaultSharePlatformItems.add(SharePlatformListener.SharePlatformType.Twitter);


        setSharePlatformItems(defaultSharePlatformItems);
    }

    /**
     * Six types, so all six slots are filled and refreshItems() hides the "more" button.
     */
    public void setAlternatePlatforms(){
        ArrayList<SharePlatformListener.SharePlatformType> defaultSharePlatformItems =
                new ArrayList<SharePlatformListener.SharePlatformType>();

        defaultSharePlatformItems.add(SharePlatformListener.SharePlatformType.Wechat);
        defaultSharePlatformItems.add(SharePlatformListener.SharePlatformType.Moments);
        defaultSharePlatformItems.add(SharePlatformListener.SharePlatformType.Weibo);
        defaultSharePlatformItems.add(SharePlatformListener.SharePlatformType.QQ);
        defaultSharePlatformItems.add(SharePlatformListener.SharePlatformType.Qzone);
        defaultSharePlatformItems.add(SharePlatformListener.SharePlatformType.CopyLink);


        setSharePlatformItems(defaultSharePlatformItems);
    }

    /**
     * The moreIcon check skips drawing until bindViews() has run. Types past the sixth are never
     * drawn.
     */
    private void refreshItems(){
        if(moreIcon != null){
            // Only slots 0 to 4 are handled here, because slot 5 shares its space with the "more"
            // button.
            for(int i=0;i<5;i++){
                if(i < sharePlatformItems.size()){
                    ImageView curImg = indexToView.get(i);
                    setPlatformIcon(curImg,sharePlatformItems.get(i));

                    ((ViewGroup)curImg.getParent()).setVisibility(VISIBLE);
                }else{
                    ImageView curImg = indexToView.get(i);
                    // Clearing the image keeps no old icon in a slot whose container is hidden.
                    curImg.setImageBitmap(null);
                    ((ViewGroup)curImg.getParent()).setVisibility(GONE);
                }
            }

            //with more than five items, the sixth slot shows the sixth type instead of the more button
            if(sharePlatformItems.size() > 5){
                ImageView curImg = indexToView.get(5);
                setPlatformIcon(curImg,sharePlatformItems.get(5));

                ((ViewGroup)curImg.getParent()).setVisibility(VISIBLE);
                ((ViewGroup)moreIcon.getParent()).setVisibility(GONE);
            }else{
                ImageView curImg = indexToView.get(5);
                curImg.setImageBitmap(null);
                ((ViewGroup)curImg.getParent()).setVisibility(GONE);

                ((ViewGroup)moreIcon.getParent()).setVisibility(VISIBLE);
            }



            // Requests a redraw after the icon and visibility changes.
            invalidate();
        }
    }

    /**
     * Each branch compares the type by identity, so their order has no effect. A type with no
     * branch here keeps resourceID at its starting value of -1.
     */
    private void setPlatformIcon(ImageView target,SharePlatformListener.SharePlatformType type){
        int resourceID = -1;
        if(type == SharePlatformListener.SharePlatformType.Media17){
            resourceID = R.drawable.btn_share_17_selector;
        }
        else if(type == SharePlatformListener.SharePlatformType.Facebook){
            resourceID = R.drawable.btn_share_fb_selector;
        }
        else if(type == SharePlatformListener.SharePlatformType.Messenger){
            resourceID = R.drawable.share_messenger;
        }
        else if(type == SharePlatformListener.SharePlatformType.Twitter){
            resourceID = R.drawable.btn_share_twitter_selector;
        }
        else if(type == SharePlatformListener.SharePlatformType.IG){
            resourceID = R.drawable.btn_share_ig_selector;
        }
        else if(type == SharePlatformListener.SharePlatformType.LINE){
            resourceID = R.drawable.btn_share_line_selector;
        }
        else if(type == SharePlatformListener.SharePlatformType.Wechat){
            resourceID = R.drawable.btn_share_wechat_selector;
        }
        else if(type == SharePlatformListener.SharePlatformType.Weibo){
            resourceID = R.drawable.btn_share_weibo_selector;
        }
        else if(type == SharePlatformListener.SharePlatformType.WhatsApp){
            resourceID = R.drawable.btn_share_whatapp_selector;
        }
        else if(type == SharePlatformListener.SharePlatformType.Mail){
            resourceID = R.drawable.btn_share_mail_selector;
        }
        else if(type == SharePlatformListener.SharePlatformType.MMS){
            resourceID = R.drawable.btn_share_msg_selector;
        }
        else if(type == SharePlatformListener.SharePlatformType.QQ){
            resourceID = R.drawable.btn_share_qq_selector;
        }
        else if(type == SharePlatformListener.SharePlatformType.Qzone){
            resourceID = R.drawable.btn_share_qzone_selector;
        }
        else if(type == SharePlatformListener.SharePlatformType.Moments){
            resourceID = R.drawable.btn_share_moments_selector;
        }
        else if(type == SharePlatformListener.SharePlatformType.CopyLink){
            resourceID = R.drawable.btn_share_copy_selector;
        }

        // A selector drawable gives the icon pressed and normal states. Messenger uses a plain
        // drawable instead.
        target.setImageResource(resourceID);

    }

    public void setSharePlatformSimpleListener(SharePlatformSimpleListener listener){
        this.listener = listener;
    }

    /**
     * A tap on "more" passes this whole view, not the tapped icon, to onMoreClick(). A platform
     * tap reports this view together with the type at the tapped slot's position.
     */
    @Override
    public void onClick(View v) {

        if(listener != null){
            if(v == moreIcon){
                listener.onMoreClick(SharePlatformSimpleView.this);
            }else{
                // The try block covers a view with no slot, which fails when the null index is
                // unboxed. It also covers a slot past the end of the list, which makes get()
                // throw. Either failure is printed and no callback is made.
                try{
                    int targetIndex = viewToIndex.get(v);
                    listener.onPlatformSelected(SharePlatformSimpleView.this, sharePlatformItems.get(targetIndex));
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

    }
}
