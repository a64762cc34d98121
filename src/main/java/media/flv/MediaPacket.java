package media.flv;

/**
 * Fields are public and unchecked; offset and length default to 0.
 */
public class MediaPacket {
    public byte[] data;   // The data itself
    public int timestamp;
    public int type;
    public boolean complete = false;
    public int offset = 0,length = 0;
    public int size;
    public int flvTagType;
    public boolean droppable;

    // Types 5 and 7 count as key types
    public boolean isKeyType() {
        return type == 5 || type == 7;
    }

}
