// Stand-in for qiniu android-netdiag (com.qiniu:android-netdiag, not served): it sends no packet.
package com.qiniu.android.netdiag;

/** Receives the diagnosis text line by line. */
public interface Output {
    void write(String line);
}
