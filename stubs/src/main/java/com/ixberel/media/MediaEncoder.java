// Stand-in for the app's native media encoder (not served, no source in the tree). The broadcasting
// screen only holds a field of this type; nothing is encoded.
package com.ixberel.media;

public class MediaEncoder {
}
