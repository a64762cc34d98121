// Stand-in for the app's native media stream type (not served, no source in the tree). The
// broadcasting screen only imports it; it carries nothing.
package com.ixberel.media;

public class MediaStream {
}
