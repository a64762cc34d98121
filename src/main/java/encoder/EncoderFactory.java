/*
 * Chooses the Encoder for the configured encoder type, passing the collector, start timestamp and
 * mirror flag through to it.
 */
package encoder;

import com.garvaren.libstreaming.core.encoder.Encoder;
import com.garvaren.libstreaming.model.RESCoreParameters;
import com.garvaren.libstreaming.rtmp.RESFlvDataCollector;

public class EncoderFactory {
    public static Encoder create(RESCoreParameters params, RESFlvDataCollector collector,
                                 long timestamp, boolean mirror) {
        Encoder encoder = null;

        // only encoder type 3 has an encoder implementation
        if (params.encoderType == 3) {
            encoder = new FlvEncoder(params, collector, timestamp, mirror);
        }

        // Null for every other type; EncodeHandler checks for null before each use.
        return encoder;
    }
}
