package com.fenvolor.core.utils.livemessage

/**
 * LiveMessageChannel calls parse on Dispatchers.Default, once per buffered message.
 */
abstract class LiveMessageProcessor<T> {

    /**
     * 解析數據包
     * @param bytes ByteArray?
     * @return T 解析後的資料
     */
    abstract fun parse(bytes: ByteArray?): T?
}
