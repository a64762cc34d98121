// Stand-in for DanmakuFlameMaster (not served): only the displayer settings the app's view
// holders are handed when binding.
package master.flame.danmaku.danmaku.model.android;

public class AndroidDisplayer {

    public static class DisplayerConfig {
        public float density = 1f;
    }
}
