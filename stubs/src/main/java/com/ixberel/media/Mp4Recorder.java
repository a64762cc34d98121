// Stand-in for the app's native MP4 recorder (not served, no source in the tree). Plain stand-in:
// init() takes the output path and mode; it writes no file and encodes nothing.
package com.ixberel.media;

public class Mp4Recorder {

    public static final int MODE_DEFAULT = 0;
    public static final int DEFAULT_MODE = MODE_DEFAULT;

    private static Mp4Recorder instance;

    private String outputPath;
    private int mode;

    public static synchronized Mp4Recorder getInstance() {
        if (instance == null) {
            instance = new Mp4Recorder();
        }
        return instance;
    }

    public void init(String outputPath, int mode) {
        this.outputPath = outputPath;
        this.mode = mode;
    }
}
