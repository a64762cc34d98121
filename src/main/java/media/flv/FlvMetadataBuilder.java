package media.flv;

import com.garvaren.libstreaming.model.RESCoreParameters;

import java.util.ArrayList;

/**
 * Builds the AMF-encoded onMetaData body.
 */

public class FlvMetadataBuilder {
    private ArrayList<byte[]> entries = new ArrayList<byte[]>();
    private byte[] buffer;
    private int position;
    private int size = 0;

    private static final byte[] padding = new byte[] {0, 0, 0, 0, 0, 0, 0};
    private static final byte[] endMarker = new byte[] {0, 0, 9};     // <UI24> marker to end name-value pairs

    public FlvMetadataBuilder() {

    }

    public FlvMetadataBuilder(RESCoreParameters params) {
        this();

        // APPEND Metadata
        putString("metadatacreator", "samplecaster");

        // FRAMES INFO
        putNumber("audiocodecid", 10);
        putNumber("audiodatarate", params.audioBitrate.getBitrateInKbps());
        // The sample rate entry is written only for 44100; any other rate leaves it out.
        if (params.audioSampleRate == 44100) {
            putNumber("audiosamplerate", 44100);
        }

        putNumber("videocodecid", 7);
        putNumber("framerate", params.frameRate);
        putNumber("width", params.videoWidth);
        putNumber("height", params.videoHeight);
    }

    private void writeByte(int b) {
        buffer[position] = (byte) b;
        ++position;
    }
    private void writeBytes(byte[] bytes) {
        System.arraycopy(bytes, 0, buffer, position, bytes.length);
        position += bytes.length;
    }

    /**
     * Each entry is name, type byte, then value; size keeps their total so toByteArray can size
     * its buffer exactly.
     */
    private void addProperty(byte[] name, byte type, byte[] value) {
        byte[] result = new byte[name.length + 1 + value.length];
        System.arraycopy(name, 0, result, 0, name.length);
        result[name.length] = type;
        System.arraycopy(value, 0, result, name.length + 1, value.length);
        entries.add(result);
        size += result.length;
    }

    private byte[] encodeDouble(double d) {
        return toBigEndian(Double.doubleToLongBits(d), 8);
    }

    /**
     * Lowest size bytes of v, most significant first: v=10, size 4 gives 00 00 00 0A.
     */
    private byte[] toBigEndian(long v, int size) {
        byte result[] = new byte[size];
        for (int i = 0; i < size; i++) {
            result[size - 1 - i] = (byte) ((v >> (8 * i)) & 0xff);
        }
        return result;
    }

    /**
     * Both the UI16 length and the copy use s.length(), so each char must encode as one byte and
     * the length must stay below 65536.
     */
    private byte[] encodeString(String s) {
        byte result[] = new byte[2 + s.length()];
        System.arraycopy(toBigEndian(s.length(), 2), 0, result, 0, 2);
        System.arraycopy(s.getBytes(), 0, result, 2, s.length());
        return result;
    }

    public void putNumber(String name, int value) {
        addProperty(encodeString(name), (byte) 0, encodeDouble(value));
    }

    public void putString(String name, String value) {
        addProperty(encodeString(name), (byte) 2, encodeString(value));
    }



    /**
     * Allocates a fresh buffer from the current entries on each call; entries added afterwards
     * appear only in a later result.
     */
    public byte[] toByteArray() {
        // Fixed overhead is 13 + 5 + 3 = 21 bytes, so with no entries the result is exactly 21
        // bytes.
        buffer = new byte[size + // the size of all the properties
                1 + 2 + 10 +     // the size of the text "onMetaData" and byte indicating its type (string), string length marker (UI16)
                1 + 4 +          // byte indicating ECMA array and length marker (UI32)
                3];              // the size of the array end marker

        // AMF-encoded metadata
        position = 0;
        writeByte(02);                              // string type byte
        writeBytes(encodeString("onMetaData"));           // the AMF string onMetaData

        writeByte(8);                                // array type
        writeBytes(toBigEndian(entries.size(), 4));  // number of entries in the array
        for (byte[] entry : entries) {
            writeBytes(entry);
        }
        writeBytes(endMarker);

        return buffer;
    }
}
