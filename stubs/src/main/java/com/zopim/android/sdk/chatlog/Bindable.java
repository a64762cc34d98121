// Stand-in for the Zopim chat SDK's Bindable (com.zopim.android.sdk.chatlog, not served): a view
// holder that shows one item.
package com.zopim.android.sdk.chatlog;

public interface Bindable<T> {
    void bind(T item);
}
