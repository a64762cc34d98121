/*
 * Renders live chat comments as text danmaku. createCacheStuffer returns a stuffer whose bind
 * callback j styles a TextBarrageViewHolder from the danmaku's string array d: d[0] is the shown
 * name, d[1] the comment, d[5] the sender open ID, d[6] a level, d[7] a link color and d[8] a
 * special-type code. The open ID and nickname read in the constructor, and the hideSpecialBarrage
 * flag, are state shared with that callback and with addComment. addComment sends the user's own
 * comments to showComment and all others to the parent's addComment.
 */
package com.ixberel.media17.modules.barrage.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.databinding.LayoutTextBarrageBinding;
import com.ixberel.media17.extensions.SpanUtils;
import com.ixberel.media17.model.data.LevelResourceInfo;
import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.FeedTagActionHandler;
import com.ixberel.media17.view.FeedTagTextView;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;

public class TextDanmakuView extends WrappedDanmakuView {

    /**
     * Read once in the constructor; a later change in Setting is not seen by this view.
     */
    private String selfOpenID;
    private String selfNickname;
    /**
     * Defaults to true, so entries with a non-zero d[8] stay hidden until
     * setHideSpecialBarrage(false) is called.
     */
    private boolean hideSpecialBarrage = true;
    private Context context7;
    public TextDanmakuView(Context context) {
        super(context);
        context7 = context;
        selfOpenID = Setting.getInstance().getUserOpenID();
        selfNickname= Setting.getInstance().getUserDisplayName();

    }

    /**
     * Returns white for the -1 sentinel and also when the resource lookup throws, after logging
     * the exception, so callers always get a color back.
     */
    private int resolveColor(int resId) {
        try {
            if (resId == -1) {
                return Color.parseColor("#ffffff");
            }
            return context7.getResources().getColor(resId);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }

        return Color.parseColor("#ffffff");
    }

    /**
     * Keeps the URL and inherited URLSpan behavior but switches underlining off each time the span
     * updates its draw state.
     */
    private class URLSpanlineNnone extends URLSpan {
        public URLSpanlineNnone(String url) {
            super(url);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Swaps every URLSpan in the view's text for a URLSpanlineNnone over the same start and end,
     * then sets the text back; the cast requires the text to already be a Spannable.
     */
    private void removeLinkUnderline(FeedTagTextView txtExpand) {
        Spannable spanableInfo = (Spannable) txtExpand.getText();
        try {
            // getSpans returns an array built before the loop, so removing and adding spans inside
            // the loop does not change what is iterated.
            for (URLSpan urlSpan : spanableInfo.getSpans(0, spanableInfo.length(), URLSpan.class)) {
                int start = spanableInfo.getSpanStart(urlSpan);
                int end = spanableInfo.getSpanEnd(urlSpan);
                spanableInfo.removeSpan(urlSpan);
                URLSpanlineNnone urlSpanlineNnone = new URLSpanlineNnone(urlSpan.getURL());
                SpanUtils.INSTANCE.setSpan(spanableInfo, urlSpanlineNnone, start, end, 0);
            }
            txtExpand.setText(spanableInfo);
        } catch (ArrayStoreException ae) {
            LogDog.instance.logThrowable(ae);
        } catch (IndexOutOfBoundsException ie) {
            LogDog.instance.logThrowable(ie);
        }


    }

    @Override
    protected CustomizeViewCacheStuffer createCacheStuffer() {
        return new CustomizeViewCacheStuffer<TextBarrageViewHolder>() {

            @Override
            public void f(BaseDanmaku danmaku, boolean fromWorkerThread) {
                danmaku.w();
            }

            @Override
            public void g(BaseDanmaku danmaku) {
                danmaku.B(null);
            }

            @Override
            public void j(int position, TextBarrageViewHolder viewHolder, BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint) {

                // 需要在這裡統一管理是否顯示的狀態
                // 是一般彈幕時，不做任何改變
                // 是特殊彈幕時，看是否開啟【隱藏特殊彈幕】再決定是否顯示
                try {
                    // Special entries (d[8] not 0) are hidden and left unstyled while the flag is
                    // on; a d[8] that fails to parse is logged and binding goes on without
                    // changing visibility.
                    if (hideSpecialBarrage && Integer.valueOf(danmaku.d[8]) != 0) {
                        viewHolder.rootLayout.setVisibility(View.GONE);
                        return;
                    }
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    LogDog.instance.logThrowable(e);
                }



                TextBarrageViewHolder holderTmp =  viewHolder;
                if (paint != null) {
                    holderTmp.commentText.getPaint().set(paint);
                }
                String tagNameStr = danmaku.d[5];
                // The sender's own comment is matched by open ID; both values must be non-empty,
                // so a missing self ID sends every entry to the else branch.
                if(TextUtils.isEmpty(selfOpenID)==false && TextUtils.isEmpty(tagNameStr)==false && selfOpenID.equals(tagNameStr)){
                    holderTmp.rootLayout.setBackgroundResource(R.drawable.comment_mine_bg);
                    holderTmp.commentText.setTextColor(ContextCompat.getColor(context7,R.color.jb));
                    holderTmp.commentText.setShadowLayer(0,0,0,0);
                    holderTmp.openIDText.setVisibility(View.GONE);
                    holderTmp.badgeView.setVisibility(View.GONE);
                    holderTmp.commentText.setTypeface(holderTmp.commentText.getTypeface(), Typeface.BOLD);
                }
                else {
                    holderTmp.rootLayout.setBackgroundResource(R.drawable.comment_bg);
                    holderTmp.openIDText.setTextColor(ContextCompat.getColor(context7,R.color.bt));
                    holderTmp.commentText.setTextColor(ContextCompat.getColor(context7,R.color.bt));
                    holderTmp.commentText.setShadowLayer(2, 1, 1, Color.parseColor("#cc000000"));
                    holderTmp.commentText.setTypeface(holderTmp.commentText.getTypeface(), Typeface.BOLD);

                    // The name is recolored only when d[6] parses to a value above 0 and a
                    // LevelResourceInfo exists for it; otherwise it keeps the color it already
                    // had.
                    if (Integer.parseInt(danmaku.d[6]) > 0) {
                        LevelResourceInfo levelInfo = AppLogic.getInstance().getLevelResourceInfo(Integer.parseInt(danmaku.d[6]));
                        if (levelInfo != null) {
                            int idColor = resolveColor(levelInfo.txtColorResId);
                            holderTmp.openIDText.setOpenIDColor(idColor);
                        }
                    }

                    holderTmp.openIDText.setVisibility(View.VISIBLE);
                    holderTmp.openIDText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                    holderTmp.openIDText.setText(danmaku.d[0]);
                    holderTmp.openIDText.setShadowLayer(1, 1, 1,  Color.parseColor("#28232d"));

                    // The badge is shown only for special code 3.
                    holderTmp.badgeView.setVisibility(Integer.valueOf(danmaku.d[8]) == 3 ? View.VISIBLE : View.GONE);

                }

                holderTmp.commentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                // Each run of CR and LF characters collapses to one space before trimming, e.g.
                // "hi\r\n\nthere " becomes "hi there".
                holderTmp.commentText.setText(danmaku.d[1].replaceAll("[\r\n]+", " ").trim());
                // d[7] must be a string Color.parseColor accepts; an empty value leaves the link
                // color unchanged.
                if (!TextUtils.isEmpty(danmaku.d[7])) {
                    holderTmp.commentText.setLinkTextColor(Color.parseColor(danmaku.d[7]));
                }

                // All handlers are empty, so tag links are formatted but taps on them do nothing
                // here.
                holderTmp.commentText.applyTagLinks(new FeedTagActionHandler() {
                    @Override
                    public void onHashtagClick(String tag) {
                    }

                    @Override
                    public void onEmailClick(String email) {
                    }

                    @Override
                    public void onLinkClick(String link) {
                    }

                    @Override
                    public void onMentionClick(String user) {
                    }
                });
                // Runs after applyTagLinks so that any URLSpan in the final text is replaced by
                // the non-underlined one.
                removeLinkUnderline(holderTmp.commentText);

            }


            @Override
            public TextBarrageViewHolder k(int type) {
                // Inflated with no parent and not attached to one.
                View textCommentView = LayoutTextBarrageBinding.inflate(LayoutInflater.from(context7), null, false).getRoot();
                TextBarrageViewHolder holderTmp = new TextBarrageViewHolder(textCommentView);

                return holderTmp;
            }


        };
    }

    @Override
    protected float getScrollSpeedFactor() {
        // Speed is double the refresh-rate scale, e.g. a scale of 1.0 gives 2.0.
        return getRefreshRateScale() * 2f;
    }

    @Override
    public void addComment(LiveCommentPubnub liveCommentPubnub) {
        String openID= liveCommentPubnub.openID;
        // The name falls back to the open ID when there is no display user; if it equals the
        // user's own nickname the comment goes straight to showComment instead of the parent's
        // addComment.
        String nickname = liveCommentPubnub.getDisplayUser()!=null?liveCommentPubnub.getDisplayUser().getDisplayName():openID;
        if(TextUtils.isEmpty(selfNickname)==false && selfNickname.equals(nickname)){
            showComment(liveCommentPubnub);
        }
        else {
            super.addComment(liveCommentPubnub);

        }
    }

    @Override
    protected int getDefaultMaxLines(){
        return 5;
    }
    @Override
    protected int getCommentDelayMs() {
        return 500;
    }

    @Override
    protected int getMaxQueueSize() {
        return 300;
    }

    @Override
    protected boolean shouldDrawCache() {
        return true;
    }

    /**
     * Read on each bind, so the change applies to entries bound after this call.
     */
    public void setHideSpecialBarrage(boolean hideSpecialBarrage) {
        this.hideSpecialBarrage = hideSpecialBarrage;
    }
}
