/*
 * Shows a share sheet as a grid of up to sixteen icon and label slots in four rows of four, and
 * reports taps to a SharePlatformListener. Two inflated layout variants, portrait and landscape,
 * are kept in memory and swapped into contentLayout when the orientation flag changes. Each swap
 * re-binds the slot views, refills them from the current platform list and reapplies the Media17
 * icon state, in that order. Taps are mapped from the icon view to its slot index, then to the
 * platform at that position in the list. ShareBundle is a plain holder for the share data a caller
 * keeps alongside the view.
 */
package com.ixberel.media17.View;

import android.content.Context;
import android.content.res.Configuration;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.view.SharePlatformListener.SharePlatformType;
import com.ixberel.media17.view.SharePlatformListener.ShareType;
import com.ixberel.media17.view.SharePlatformListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Slot fields always refer to the variant attached most recently, because bindViews looks them up
 * again on every refresh.
 */
public class SharePlatformView extends FrameLayout implements View.OnClickListener {

	/**
	 * Label slots 0 to 15; slot i sits under icon slot i and is filled with the platform's name
	 * resource.
	 */
	protected TextView platformLabel0;
	protected TextView platformLabel1;
	protected TextView platformLabel2;
	protected TextView platformLabel3;
	protected TextView platformLabel4;
	protected TextView platformLabel5;
	protected TextView platformLabel6;
	protected TextView platformLabel7;
	protected TextView platformLabel8;
	protected TextView platformLabel9;
	protected TextView platformLabel10;
	protected TextView platformLabel11;
	protected TextView platformLabel12;
	protected TextView platformLabel13;
	protected TextView platformLabel14;
	protected TextView platformLabel15;
	/**
	 * Closes the sheet through the listener. Until bindViews first runs it is null, and
	 * updatePlatformItems uses that as its not-yet-bound check.
	 */
	protected Button cancelButton;

	/**
	 * Static and not final, so a change here affects every instance. The row of slot i is i /
	 * itemsPerRow, and updatePlatformItems handles only rows 0 to 3.
	 */
	protected static int itemsPerRow = 4;
	/**
	 * Must not exceed 16, because only sixteen slots are bound and iconByIndex has no entry for a
	 * higher index.
	 */
	protected static int maxItems = 16;
	/**
	 * Platforms in display order; position i goes to slot i. setSharePlatformItems stores the
	 * caller's list itself, not a copy.
	 */
	private ArrayList<SharePlatformType> platforms;
	/**
	 * Reverse lookup used by onClick. Keys are views, so entries from a variant that was attached
	 * earlier stay in the map after a swap.
	 */
	private HashMap<ImageView, Integer> iconIndexMap;
	/**
	 * Index-keyed, so each bindViews call overwrites all sixteen entries and they always point
	 * into the attached variant.
	 */
	private HashMap<Integer, ImageView> iconByIndex;
	private HashMap<TextView, Integer> labelIndexMap;
	private HashMap<Integer, TextView> labelByIndex;

	private SharePlatformListener listener;

	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private ShareBundle shareBundle;

    /**
     * The last restream state requested. It is reapplied after every refresh and item change, so a
     * layout swap does not revert the Media17 icon.
     */
    private boolean reStreamOn = true;
	/**
	 * True when the landscape variant should be attached. Set from the display rotation in init,
	 * then from configuration changes.
	 */
	private boolean landscape = false;
	/**
	 * Read only in bindViews, so changing it takes effect at the next refresh.
	 */
	protected boolean showLabels = true;
	protected FrameLayout contentLayout;
	/**
	 * Both variants are inflated once and kept, so an orientation swap only detaches one and
	 * attaches the other.
	 */
	protected View portraitView;
	protected View landscapeView;

	protected LinearLayout rootLayout;
	/**
	 * Row containers for slots 0-3, 4-7, 8-11 and 12-15. A row is shown when any slot in it is
	 * filled, and hidden by the empty-slot count in updatePlatformItems.
	 */
	protected LinearLayout rowLayout0;
	protected LinearLayout rowLayout1;
	protected LinearLayout rowLayout2;
	protected LinearLayout rowLayout3;

	/**
	 * Icon slots 0 to 15; each is a click target whose index selects the platform.
	 */
	protected ImageView platformIcon0;
	protected ImageView platformIcon1;
	protected ImageView platformIcon2;
	protected ImageView platformIcon3;
	protected ImageView platformIcon4;
	protected ImageView platformIcon5;
	protected ImageView platformIcon6;
	protected ImageView platformIcon7;
	protected ImageView platformIcon8;
	protected ImageView platformIcon9;
	protected ImageView platformIcon10;
	protected ImageView platformIcon11;
	protected ImageView platformIcon12;
	protected ImageView platformIcon13;
	protected ImageView platformIcon14;
	protected ImageView platformIcon15;

	public SharePlatformView(Context context) {
		super(context);
		this.init();
	}

	public SharePlatformView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	/**
	 * The maps must exist before refreshLayout, because bindViews fills them.
	 */
	protected void init(){

		platforms = new ArrayList<>();
		iconIndexMap = new HashMap<>();
		iconByIndex = new HashMap<>();
		labelIndexMap = new HashMap<>();
		labelByIndex = new HashMap<>();

		// Rotation 0 or 180 is treated as portrait; 90 or 270 as landscape.
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int rotation = windowManager.getDefaultDisplay().getRotation();

		if(rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
			this.landscape = false;
		else
			this.landscape = true;

		// inflateLayout must run first, because refreshLayout needs contentLayout and both variant
		// views.
		this.inflateLayout();
		this.refreshLayout();
	}

	/**
	 * Refreshes only when the reported orientation differs from the stored flag, so repeated
	 * callbacks with the same orientation do no work. Undefined or square orientations are
	 * ignored, and any exception is logged rather than thrown.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);

		try{

			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				if(this.landscape) {
					this.landscape = false;
					this.refreshLayout();
				}
			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if(!this.landscape) {
					this.landscape = true;
					this.refreshLayout();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The outer layout is attached to this view. The two variants are inflated with attachToRoot
	 * false so refreshLayout can add and remove them freely.
	 */
	protected void inflateLayout(){

		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.ui_share_platform_layout, this);
		this.contentLayout = (FrameLayout)this.findViewById(R.id.content_layout);

		portraitView = inflater.inflate(R.layout.ui_share_platform_portrait_layout, contentLayout, false);
		landscapeView = inflater.inflate(R.layout.ui_share_platform_landscape_layout, contentLayout, false);
	}

	/**
	 * Swaps in the variant for the current orientation, then rebinds, refills and reapplies the
	 * restream icon. Each step depends on the one before it.
	 */
	private void refreshLayout(){

		// Only one variant can be attached at a time; otherwise findViewById could match slot ids
		// in the wrong variant.
		this.contentLayout.removeAllViews();

		if(this.landscape)
			this.contentLayout.addView(this.landscapeView);
		else
			this.contentLayout.addView(this.portraitView);

		// Rebinding must happen after the swap, so that the fields and maps point at the views now
		// on screen.
		this.bindViews();

		this.updatePlatformItems();

		// Runs after the refill, so it replaces the default Media17 icon that bindPlatform just
		// set.
		this.setReStreamState(reStreamOn);
	}

	/**
	 * Looks up every slot, row, root and cancel view in the attached variant. It builds both
	 * directions of the index maps and makes this view the click handler for all sixteen icons and
	 * the cancel button.
	 */
	private void bindViews() {

		rootLayout = (LinearLayout)this.findViewById(R.id.root_layout);

		rowLayout0 = (LinearLayout)this.findViewById(R.id.share_platform_0_layout);
		rowLayout1 = (LinearLayout)this.findViewById(R.id.share_platform_1_layout);
		rowLayout2 = (LinearLayout)this.findViewById(R.id.share_platform_2_layout);
		rowLayout3 = (LinearLayout)this.findViewById(R.id.share_platform_3_layout);

		platformIcon0 = (ImageView)this.findViewById(R.id.share_platform_0_imgV);
		platformIcon1 = (ImageView)this.findViewById(R.id.share_platform_1_imgV);
		platformIcon2 = (ImageView)this.findViewById(R.id.share_platform_2_imgV);
		platformIcon3 = (ImageView)this.findViewById(R.id.share_platform_3_imgV);
		platformIcon4 = (ImageView)this.findViewById(R.id.share_platform_4_imgV);
		platformIcon5 = (ImageView)this.findViewById(R.id.share_platform_5_imgV);
		platformIcon6 = (ImageView)this.findViewById(R.id.share_platform_6_imgV);
		platformIcon7 = (ImageView)this.findViewById(R.id.share_platform_7_imgV);
		platformIcon8 = (ImageView)this.findViewById(R.id.share_platform_8_imgV);
		platformIcon9 = (ImageView)this.findViewById(R.id.share_platform_9_imgV);
		platformIcon10 = (ImageView)this.findViewById(R.id.share_platform_10_imgV);
		platformIcon11 = (ImageView)this.findViewById(R.id.share_platform_11_imgV);
		platformIcon12 = (ImageView)this.findViewById(R.id.share_platform_12_imgV);
		platformIcon13 = (ImageView)this.findViewById(R.id.share_platform_13_imgV);
		platformIcon14 = (ImageView)this.findViewById(R.id.share_platform_14_imgV);
		platformIcon15 = (ImageView)this.findViewById(R.id.share_platform_15_imgV);

		platformLabel0 = (TextView)this.findViewById(R.id.share_platform_0_txtV);
		platformLabel1 = (TextView)this.findViewById(R.id.share_platform_1_txtV);
		platformLabel2 = (TextView)this.findViewById(R.id.share_platform_2_txtV);
		platformLabel3 = (TextView)this.findViewById(R.id.share_platform_3_txtV);
		platformLabel4 = (TextView)this.findViewById(R.id.share_platform_4_txtV);
		platformLabel5 = (TextView)this.findViewById(R.id.share_platform_5_txtV);
		platformLabel6 = (TextView)this.findViewById(R.id.share_platform_6_txtV);
		platformLabel7 = (TextView)this.findViewById(R.id.share_platform_7_txtV);
		platformLabel8 = (TextView)this.findViewById(R.id.share_platform_8_txtV);
		platformLabel9 = (TextView)this.findViewById(R.id.share_platform_9_txtV);
		platformLabel10 = (TextView)this.findViewById(R.id.share_platform_10_txtV);
		platformLabel11 = (TextView)this.findViewById(R.id.share_platform_11_txtV);
		platformLabel12 = (TextView)this.findViewById(R.id.share_platform_12_txtV);
		platformLabel13 = (TextView)this.findViewById(R.id.share_platform_13_txtV);
		platformLabel14 = (TextView)this.findViewById(R.id.share_platform_14_txtV);
		platformLabel15 = (TextView)this.findViewById(R.id.share_platform_15_txtV);

		cancelButton = (Button)this.findViewById(R.id.share_platform_cancel_btn);

		// Labels are only hidden here, never shown again; they return only because a freshly
		// attached variant has its own label views.
		if(!this.showLabels){
			platformLabel0.setVisibility(View.GONE);
			platformLabel1.setVisibility(View.GONE);
			platformLabel2.setVisibility(View.GONE);
			platformLabel3.setVisibility(View.GONE);
			platformLabel4.setVisibility(View.GONE);
			platformLabel5.setVisibility(View.GONE);
			platformLabel6.setVisibility(View.GONE);
			platformLabel7.setVisibility(View.GONE);
			platformLabel8.setVisibility(View.GONE);
			platformLabel9.setVisibility(View.GONE);
			platformLabel10.setVisibility(View.GONE);
			platformLabel11.setVisibility(View.GONE);
			platformLabel12.setVisibility(View.GONE);
			platformLabel13.setVisibility(View.GONE);
			platformLabel14.setVisibility(View.GONE);
			platformLabel15.setVisibility(View.GONE);
		}

		// Entries for the icon views of the other variant remain from earlier binds, since a new
		// key does not remove an old one.
		iconIndexMap.put(this.platformIcon0, 0);
		iconIndexMap.put(this.platformIcon1, 1);
		iconIndexMap.put(this.platformIcon2, 2);
		iconIndexMap.put(this.platformIcon3, 3);
		iconIndexMap.put(this.platformIcon4, 4);
		iconIndexMap.put(this.platformIcon5, 5);
		iconIndexMap.put(this.platformIcon6, 6);
		iconIndexMap.put(this.platformIcon7, 7);
		iconIndexMap.put(this.platformIcon8, 8);
		iconIndexMap.put(this.platformIcon9, 9);
		iconIndexMap.put(this.platformIcon10, 10);
		iconIndexMap.put(this.platformIcon11, 11);
		iconIndexMap.put(this.platformIcon12, 12);
		iconIndexMap.put(this.platformIcon13, 13);
		iconIndexMap.put(this.platformIcon14, 14);
		iconIndexMap.put(this.platformIcon15, 15);

		// The forward maps let the fill loops address slot i directly instead of through sixteen
		// separate fields.
		iconByIndex.put(0, this.platformIcon0);
		iconByIndex.put(1, this.platformIcon1);
		iconByIndex.put(2, this.platformIcon2);
		iconByIndex.put(3, this.platformIcon3);
		iconByIndex.put(4, this.platformIcon4);
		iconByIndex.put(5, this.platformIcon5);
		iconByIndex.put(6, this.platformIcon6);
		iconByIndex.put(7, this.platformIcon7);
		iconByIndex.put(8, this.platformIcon8);
		iconByIndex.put(9, this.platformIcon9);
		iconByIndex.put(10, this.platformIcon10);
		iconByIndex.put(11, this.platformIcon11);
		iconByIndex.put(12, this.platformIcon12);
		iconByIndex.put(13, this.platformIcon13);
		iconByIndex.put(14, this.platformIcon14);
		iconByIndex.put(15, this.platformIcon15);

		labelIndexMap.put(this.platformLabel0, 0);
		labelIndexMap.put(this.platformLabel1, 1);
		labelIndexMap.put(this.platformLabel2, 2);
		labelIndexMap.put(this.platformLabel3, 3);
		labelIndexMap.put(this.platformLabel4, 4);
		labelIndexMap.put(this.platformLabel5, 5);
		labelIndexMap.put(this.platformLabel6, 6);
		labelIndexMap.put(this.platformLabel7, 7);
		labelIndexMap.put(this.platformLabel8, 8);
		labelIndexMap.put(this.platformLabel9, 9);
		labelIndexMap.put(this.platformLabel10, 10);
		labelIndexMap.put(this.platformLabel11, 11);
		labelIndexMap.put(this.platformLabel12, 12);
		labelIndexMap.put(this.platformLabel13, 13);
		labelIndexMap.put(this.platformLabel14, 14);
		labelIndexMap.put(this.platformLabel15, 15);

		labelByIndex.put(0, this.platformLabel0);
		labelByIndex.put(1, this.platformLabel1);
		labelByIndex.put(2, this.platformLabel2);
		labelByIndex.put(3, this.platformLabel3);
		labelByIndex.put(4, this.platformLabel4);
		labelByIndex.put(5, this.platformLabel5);
		labelByIndex.put(6, this.platformLabel6);
		labelByIndex.put(7, this.platformLabel7);
		labelByIndex.put(8, this.platformLabel8);
		labelByIndex.put(9, this.platformLabel9);
		labelByIndex.put(10, this.platformLabel10);
		labelByIndex.put(11, this.platformLabel11);
		labelByIndex.put(12, this.platformLabel12);
		labelByIndex.put(13, this.platformLabel13);
		labelByIndex.put(14, this.platformLabel14);
		labelByIndex.put(15, this.platformLabel15);

		// Registered on icons only, so tapping a label does not select a platform.
		this.platformIcon0.setOnClickListener(this);
		this.platformIcon1.setOnClickListener(this);
		this.platformIcon2.setOnClickListener(this);
		this.platformIcon3.setOnClickListener(this);
		this.platformIcon4.setOnClickListener(this);
		this.platformIcon5.setOnClickListener(this);
		this.platformIcon6.setOnClickListener(this);
		this.platformIcon7.setOnClickListener(this);
		this.platformIcon8.setOnClickListener(this);
		this.platformIcon9.setOnClickListener(this);
		this.platformIcon10.setOnClickListener(this);
		this.platformIcon11.setOnClickListener(this);
		this.platformIcon12.setOnClickListener(this);
		this.platformIcon13.setOnClickListener(this);
		this.platformIcon14.setOnClickListener(this);
		this.platformIcon15.setOnClickListener(this);

		this.cancelButton.setOnClickListener(this);
	}

	/**
	 * A null list keeps the current platforms but still refills the slots and reapplies the
	 * restream icon.
	 */
	protected void setSharePlatformItems(ArrayList<SharePlatformType> palatforms){

		if(palatforms != null)
			this.platforms = palatforms;

		this.updatePlatformItems();
        this.setReStreamState(reStreamOn);
	}

	/**
	 * Ten platforms when reStream is true, with Media17 first in slot 0; otherwise nine. Either
	 * way the list fills rows 0 to 2 and row 3 is hidden.
	 */
	public void setSharePlatformGlobalItems(boolean reStream){

		ArrayList<SharePlatformType> palatforms = new ArrayList<>();

		// Adding Media17 first shifts every other platform one slot to the right.
		if(reStream)
			palatforms.add(SharePlatformType.Media17);

		palatforms.add(SharePlatformType.Facebook);
		palatforms.add(SharePlatformType.Twitter);
		palatforms.add(SharePlatformType.Weibo);
		palatforms.add(SharePlatformType.Wechat);
		palatforms.add(SharePlatformType.LINE);
		palatforms.add(SharePlatformType.WhatsApp);
		palatforms.add(SharePlatformType.CopyLink);
		palatforms.add(SharePlatformType.Mail);
		palatforms.add(SharePlatformType.MMS);

		this.setSharePlatformItems(palatforms);
	}

	/**
	 * Seven platforms when reStream is true, otherwise six. Traced with seven: slots 0-6 fill rows
	 * 0 and 1; row 2 reaches three empty slots at slot 11 and is hidden, and row 3 is hidden at
	 * slot 15.
	 */
	public void setSharePlatformChinaItems(boolean reStream){

		ArrayList<SharePlatformType> palatforms = new ArrayList<>();

		if(reStream)
			palatforms.add(SharePlatformType.Media17);

		palatforms.add(SharePlatformType.QQ);
		palatforms.add(SharePlatformType.Qzone);
		palatforms.add(SharePlatformType.Weibo);
		palatforms.add(SharePlatformType.Wechat);
		palatforms.add(SharePlatformType.Moments);
		palatforms.add(SharePlatformType.CopyLink);

		this.setSharePlatformItems(palatforms);
	}

	public void setSharePlatformListener(SharePlatformListener listener){
		this.listener = listener;
	}
	/**
	 * Walks all maxItems slots. A slot with a platform gets its icon and label and makes its row
	 * visible; a slot without one has its icon and text cleared. A row is hidden once enough
	 * trailing empty slots have been counted for it.
	 */
	private void updatePlatformItems(){

		// Skips all work until the first bindViews call has set the slot fields.
		if(cancelButton != null){

			// emptyCount tracks consecutive empty slots in the current row; a row is hidden once it reaches 3
			int emptyCount = 0;
			// Row whose empty slots are being counted. It changes only when an empty slot falls in
			// a different row.
			int emptyRow = 0;
			for(int i = 0; i < SharePlatformView.maxItems; i++){

				// With four per row, slots 0-3 are row 0 and slot 13 is row 3.
				int row = i / SharePlatformView.itemsPerRow;

				if(i < this.platforms.size()) {

					ImageView iconImageView = this.iconByIndex.get(i);
					TextView labelTextView = this.labelByIndex.get(i);

					this.bindPlatform(iconImageView, labelTextView, this.platforms.get(i));
					// Negative so that empty slots after a filled one in the same row count from
					// 0. With one platform, slots 1 to 3 bring the count only to 2, and row 0
					// stays visible.
					emptyCount = -1;

					if(row == 0) this.rowLayout0.setVisibility(View.VISIBLE);
					else if(row == 1) this.rowLayout1.setVisibility(View.VISIBLE);
					else if(row == 2) this.rowLayout2.setVisibility(View.VISIBLE);
					else if(row == 3) this.rowLayout3.setVisibility(View.VISIBLE);
				}
				else{

					ImageView iconImageView = this.iconByIndex.get(i);
					TextView labelTextView = this.labelByIndex.get(i);

					iconImageView.setImageBitmap(null);
					labelTextView.setText("");

					// The first empty slot of a new row resets the count to 0 rather than 1. A
					// fully empty row 1 is therefore hidden at slot 7, its fourth slot. With an
					// empty list, row 0 is hidden at slot 2, because emptyRow already starts at 0.
					if(row == emptyRow)
						emptyCount++;
					else{

						emptyCount = 0;
						emptyRow = row;
					}

					// Hides the row at most once per pass: the count reaches exactly 3 only once
					// before the row changes.
					if(emptyCount == 3){

						if(emptyRow == 0) this.rowLayout0.setVisibility(View.GONE);
						else if(emptyRow == 1) this.rowLayout1.setVisibility(View.GONE);
						else if(emptyRow == 2) this.rowLayout2.setVisibility(View.GONE);
						else if(emptyRow == 3) this.rowLayout3.setVisibility(View.GONE);
					}
				}
			}

			this.invalidate();
		}
	}

	/**
	 * Picks the drawable and label resources for the platform through an equality chain. Messenger
	 * and IG have branches even though neither preset list includes them.
	 */
	private void bindPlatform(ImageView iconImageView, TextView labelTextView, SharePlatformType platform){

		int iconResId = -1;
		int stringResId = -1;

		if(platform == SharePlatformType.Media17){

			iconResId = R.drawable.btn_share_17_selector;
			stringResId = R.string.app_name;
		}
		else if(platform == SharePlatformType.Facebook){

			iconResId = R.drawable.btn_share_fb_selector;
			stringResId = R.string.choose_facebook_login;
		}
		else if(platform == SharePlatformType.Messenger){

			iconResId = R.drawable.share_messenger;
			stringResId = R.string.choose_messenger;
		}
		else if(platform == SharePlatformType.Twitter){

			iconResId = R.drawable.btn_share_twitter_selector;
			stringResId = R.string.choose_twitter;
		}
		else if(platform == SharePlatformType.IG){

			iconResId = R.drawable.btn_share_ig_selector;
			stringResId = R.string.choose_instagram;
		}
		else if(platform == SharePlatformType.LINE){

			iconResId = R.drawable.btn_share_line_selector;
			stringResId = R.string.choose_line;
		}
		else if(platform == SharePlatformType.Wechat){

			iconResId = R.drawable.btn_share_wechat_selector;
			stringResId = R.string.choose_wechat;
		}
		else if(platform == SharePlatformType.Weibo){

			iconResId = R.drawable.btn_share_weibo_selector;
			stringResId = R.string.choose_weibo_login;
		}
		else if(platform == SharePlatformType.WhatsApp){

			iconResId = R.drawable.btn_share_whatapp_selector;
			stringResId = R.string.choose_whatsapp;
		}
		else if(platform == SharePlatformType.Mail){

			iconResId = R.drawable.btn_share_mail_selector;
			stringResId = R.string.choose_mail;
		}
		else if(platform == SharePlatformType.MMS){

			iconResId = R.drawable.btn_share_msg_selector;
			stringResId = R.string.choose_message;
		}
		else if(platform == SharePlatformType.QQ){

			iconResId = R.drawable.btn_share_qq_selector;
			stringResId = R.string.choose_qq;
		}
		else if(platform == SharePlatformType.Qzone){

			iconResId = R.drawable.btn_share_qzone_selector;
			stringResId = R.string.choose_qzone;
		}
		else if(platform == SharePlatformType.Moments){

			iconResId = R.drawable.btn_share_moments_selector;
			stringResId = R.string.choose_moments;
		}
		else if(platform == SharePlatformType.CopyLink){

			iconResId = R.drawable.btn_share_copy_selector;
			stringResId = R.string.choose_copy;
		}

		// Applied after the chain so that every branch shares one assignment.
		iconImageView.setImageResource(iconResId);
		labelTextView.setText(stringResId);
	}

	/**
	 * Does nothing without a listener. Otherwise the cancel button closes the sheet, and any other
	 * registered view is resolved to a platform by its slot index.
	 */
	@Override
	public void onClick(View view) {

		if(listener != null){

			// Compared by identity with the currently bound button, so the cancel button of a
			// previously attached variant does not match here.
			if(view == cancelButton)
				listener.onShareViewClosed(this);
			else {
				try {

					// An unmapped view fails on unboxing, and an icon slot past the end of the
					// list fails in platforms.get. Both exceptions are caught and logged, so
					// tapping an empty slot only logs.
					int index = this.iconIndexMap.get(view);
					SharePlatformType platformType = this.platforms.get(index);
					listener.onPlatformSelected(this, platformType);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

    /**
     * Stores the state and posts an icon update for the first Media17 entry only. Entries at index
     * 16 or above have no slot and are skipped by the null check.
     */
    public void setReStreamState(boolean reStreamOn){

        this.reStreamOn = reStreamOn;

        for(int i = 0; i < platforms.size(); i++){

            if(platforms.get(i) == SharePlatformType.Media17){

                final ImageView icon = iconByIndex.get(i);

                if(icon != null){

                    // The runnable reads reStreamOn when it runs, not when it is posted, so after
                    // two quick calls both runnables apply the later value.
                    icon.post(new Runnable() {

                        @Override
                        public void run() {

                            try{

                                if(SharePlatformView.this.reStreamOn)
                                    icon.setImageResource(R.drawable.btn_share_17_selector);
                                else
                                    icon.setImageResource(R.drawable.share_17off);
                            }
                            catch(Exception e){}
                        }
                    });
                }
                // Stops after the first Media17 entry, so a duplicate later in the list keeps the
                // default icon.
                break;
            }
        }
    }

	public void setShareBundle(ShareBundle shareBundle){
		this.shareBundle = shareBundle;
	}

	public ShareBundle getShareBundle(){
		return this.shareBundle;
	}

	/**
	 * Acts only on the button bound now; after an orientation swap, the other variant's button
	 * keeps its own visibility.
	 */
	public void hideCancel(){
		this.cancelButton.setVisibility(View.GONE);
	}

	/**
	 * Like hideCancel, this styles only the root of the variant attached at call time.
	 */
	public void setRootBackgroundResource(int resId){

		this.rootLayout.setBackgroundResource(resId);
	}

	/**
	 * Mutable holder of share parameters. Only shareType is fixed at construction; every other
	 * field is public and set directly by callers.
	 */
	public static class ShareBundle{


		/**
		 * Final and set only by the constructor, so one bundle always describes a single share
		 * type.
		 */
		public final SharePlatformListener.ShareType shareType;

		public FragmentActivity activity;
		public int imageResId;
		public int requestCode;
		public ShareCallback callback;

		public String title;
		public String subtitle;

		public String message;
		public String url;
		public String imageUrl;
		public String thumbnailUrl;
		public String userId;
		public String userName;
		public String displayName;
		public String picture;
		public String streamId;
		public String postId;
		public String caption;
		public String tag;

		public boolean isLive;
		public boolean isOwner;
		/**
		 * Defaults: not yet shared, show a toast, and finish when done, unless a caller changes
		 * them.
		 */
		public boolean isShared = false;
		public boolean showToast = true;
		public boolean finishOnDone = true;

		public SharePlatformType platform;


		/**
		 * All other fields start at their Java defaults (null, 0 or false) except the three flags
		 * initialised above.
		 */
		public ShareBundle(ShareType shareType){
			this.shareType = shareType;
		}

		/**
		 * Two overloads; the second also carries a user-info string and a create flag.
		 */
		public interface ShareCallback{

			void onShare(FragmentActivity onbActivity, SharePlatformType sharePlatformType);
			void onShare(FragmentActivity onbActivity, SharePlatformType sharePlatformType, String userInfo, boolean create);
		}
	}
}
