// Stand-in for DanmakuFlameMaster (not served): one danmaku (a line flying across the view).
// The app keeps the fields of a comment in d (d[0] the sender's name, d[1] the comment, more
// fields after); the view draws these two.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** d: the danmaku's text lines. */
    public String[] d;

    private Object tag;
    private boolean measured;
    public float x;
    public float y;
    public int width;
    public int height;

    public BaseDanmaku(String... d) {
        this.d = d;
    }

    /** w(): called by the app when preparing a danmaku; here: whether it has been measured. */
    public boolean w() {
        return measured;
    }

    public void setMeasured(int width, int height) {
        this.width = width;
        this.height = height;
        measured = true;
    }

    /** B(tag): setTag - the app clears it when the danmaku's resources are released. */
    public void B(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** The text drawn when the view has no cache stuffer: "name: comment", or the single line. */
    public String displayText() {
        if (d == null || d.length == 0) {
            return "";
        }
        return d.length > 1 && d[0] != null && !d[0].isEmpty() ? d[0] + ": " + d[1] : String.valueOf(d[d.length > 1 ? 1 : 0]);
    }
}
