/*
 * Encoder that EncoderFactory returns for encoder type 3, holding the streaming parameters, FLV
 * collector, start timestamp and mirror flag it is built with.
 */
package encoder;

import com.garvaren.libstreaming.core.encoder.Encoder;
import com.garvaren.libstreaming.model.RESCoreParameters;
import com.garvaren.libstreaming.rtmp.RESFlvDataCollector;

public class FlvEncoder implements Encoder {
    private RESCoreParameters params;
    private RESFlvDataCollector collector;
    private long timestamp;
    private boolean mirror;

    /**
     * The collector is null if EncodeHandler.setCollector was not called before the first start,
     * and the timestamp is the value held at that moment; later setTimestamp calls on the handler
     * do not reach this object.
     */
    public FlvEncoder(RESCoreParameters params, RESFlvDataCollector collector, long timestamp, boolean mirror) {
        this.params = params;
        this.collector = collector;
        this.timestamp = timestamp;
        this.mirror = mirror;
    }

    @Override
    public boolean start() {
        return false;
    }

    @Override
    public boolean stop() {
        return false;
    }

    @Override
    public void adjustBitRate(int bitrate) {

    }

    @Override
    public void adjustFps(int fps) {

    }

    @Override
    public void onEncode(byte[] data, int width, int height) {

    }

    @Override
    public void setMirror(boolean mirror) {

    }
}
