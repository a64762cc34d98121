// Stand-in for DanmakuFlameMaster (not served): draws a danmaku by binding it to a view holder
// made by the app and drawing that view. Shortened names as the app overrides them.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class ViewCacheStuffer<VH extends ViewCacheStuffer.ViewHolder> {

    public static class ViewHolder {
        protected final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    private final AndroidDisplayer.DisplayerConfig config = new AndroidDisplayer.DisplayerConfig();
    private VH holder;

    /** k(viewType): onCreateViewHolder. */
    public abstract VH k(int viewType);

    /** j(position, holder, danmaku, config, paint): onBindViewHolder. */
    public abstract void j(int position, VH viewHolder, BaseDanmaku danmaku,
                           AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint);

    /** f(danmaku, fromWorkerThread): prepare, before the danmaku is first drawn. */
    public void f(BaseDanmaku danmaku, boolean fromWorkerThread) {
    }

    /** g(danmaku): releaseResource, when the danmaku has left the view. */
    public void g(BaseDanmaku danmaku) {
    }

    private VH bind(BaseDanmaku danmaku, int maxWidth) {
        if (holder == null) {
            holder = k(0);
        }
        j(0, holder, danmaku, config, null);
        View view = holder.itemView;
        view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return holder;
    }

    /** Measures the danmaku's view (the view sets its size on the danmaku). */
    public void measure(BaseDanmaku danmaku, int maxWidth) {
        View view = bind(danmaku, maxWidth).itemView;
        danmaku.setMeasured(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public void draw(BaseDanmaku danmaku, Canvas canvas, int maxWidth) {
        View view = bind(danmaku, maxWidth).itemView;
        canvas.save();
        canvas.translate(danmaku.x, danmaku.y);
        view.draw(canvas);
        canvas.restore();
    }
}
