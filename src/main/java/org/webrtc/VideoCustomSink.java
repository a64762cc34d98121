/*
 * Callback interface whose one method native code calls with SEI payload bytes.
 */
package org.webrtc;

public interface VideoCustomSink {
  @CalledByNative
  void onSeiReceived(byte[] payload);
}
