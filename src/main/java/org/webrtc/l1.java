/*
 * Declares an empty final class, with no members, in org.webrtc.
 */
package org.webrtc;

public final class l1 {
}
