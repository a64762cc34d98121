package com.ixberel.media17.utils.cache

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.datastore.MMKVDataStore
import java.lang.reflect.Type
import java.util.LinkedList
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Key under which EXPECTED_VERSION_NUMBER is kept in kvStore.
 */
private const val VERSION_NUMBER: String = "MU92R4E04PM4E39CC7NL15YHO33M"
private const val EXPECTED_VERSION_NUMBER: Long = -8523371164845705795L

/**
 * The version 1 implementation of cache manager.
 *
 * It keeps a Map<String, T> cache in memory and persists every value as JSON
 * in [kvStore], so the cache survives a cold launch of the application. The
 * usage of every key is kept in [kvUsage] to fulfill an LFU cache eviction
 * once the cache reaches its maximum capacity.
 *
 * @param kvUsage
 *   The usage frequency of every key. The usage increases by 1 on each
 *   *put* or *update* of a key. When the map is full, the key with the
 *   **minimum usage** is removed; among keys with the same minimum usage,
 *   the one inserted first is removed.
 *
 * @param kvStore
 *   The backed data storage of the JSON encoded values.
 *
 * @param gson
 *   The JSON parser to serialize and deserialize the values.
 *
 * @param maxCapacity
 *   The maximum number of entries kept in the in-memory cache.
 *
 * @param evictUsageLimit
 *   The usage limitation while trying to evict the data. Eviction is only
 *   done when `minUsage < evictUsageLimit`.
 */
class CacheManagerV1(
  private val kvUsage: MMKVDataStore,
  private val kvStore: MMKVDataStore,
  private val gson: Gson = Gson(),
  private val maxCapacity: Int = 100,
  private val evictUsageLimit: Int = maxCapacity / 3,
) : CacheManager {

  /**
   * The in-memory index of the cache.
   *
   * The `key` is the cache key, the `value` is the pair of the cached
   * value and its current usage.
   */
  private val entries: MutableMap<String, Pair<Any, Int>> =
    HashMap<String, Pair<Any, Int>>(maxCapacity).apply {
      // HashMap already throws for a negative capacity, so this check only adds the rejection of
      // zero.
      if (maxCapacity <= 0) {
        throw IllegalArgumentException("maxCapacity should be greater than zero")
      }
    }

  /**
   * The usage buckets to handle the LFU cache eviction.
   *
   * Every usage maps to the keys having that usage, in insertion order.
   * The first key in the bucket of [minUsage] is the eviction target.
   */
  private val usageBuckets: MutableMap<Int, MutableList<String>> =
    HashMap<Int, MutableList<String>>(
      evictUsageLimit * 2,
    )

  /**
   * The minimum usage of the key-value pairs in the [entries]
   * used to pick the bucket to evict from.
   *
   * **Note:** It may represent the minimum usage of the key-value
   * pairs to insert in the [entries], not necessary of the whole pairs
   * in the [entries].
   */
  private var minUsage: Int = 1

  /**
   * The limitation of the usage that is able to do bump usage.
   *
   * If not met the condition, don't do bump usage to reduce redundant
   * writing to the persistent data storage.
   */
  private val bumpUsageLimit: Int = evictUsageLimit * 2

  /**
   * The [ReentrantReadWriteLock] guarding the cache state.
   */
  private val lock: ReentrantReadWriteLock = ReentrantReadWriteLock()

  /**
   * The version check runs first, so a mismatched store is wiped before its usages are loaded into
   * buckets.
   */
  init {
    checkVersion()
    loadUsageIndex()
  }

  /**
   * Clear both stores when the stored version doesn't match the expected one.
   */
  private fun checkVersion() {
    val versionKey: String = VERSION_NUMBER
    val expectedVersionNumber: Long = EXPECTED_VERSION_NUMBER
    // A missing version key reads as 0, so a fresh store is also cleared and stamped.
    if (expectedVersionNumber != kvStore.getLong(versionKey, 0L)) {
      kvUsage.clear()
      kvStore.clear()
      kvStore.putLong(versionKey, expectedVersionNumber)
    }
  }

  /**
   * Decode the JSON value stored under [key] in [kvStore].
   */
  private fun <T : Any> decodeValue(key: String, type: Type): T? {
    // Returns null when nothing is stored. A Gson parse failure is not caught here.
    val json: String = kvStore.getString(key, null) ?: return null
    return gson.fromJson<T>(json, type)
  }

  /**
   * Encode [value] as JSON and store it under [key] in [kvStore].
   *
   * @return **false** if the value can't be serialized.
   */
  private fun <T> encodeToMMKV(key: String, value: T): Boolean {
    // Any Gson exception becomes false, and kvStore is left untouched for this key.
    val rawString: String = runCatching {
      gson.toJson(value, object : TypeToken<T>() {}.type)
    }.getOrNull() ?: return false
    kvStore.putString(key, rawString)
    return true
  }

  /**
   * Increase [usage][pair] number and retake the [key] into the
   * corresponding usage bucket.
   *
   * @param pair the [entries] record to bump usage.
   *
   * @param key the record key of the [pair] record of the [entries].
   */
  private fun bumpUsage(pair: Pair<Any, Int>, key: String): Pair<Any, Int> {
    val usage: Int = pair.second
    val linkedList: MutableList<String>? = usageBuckets[usage]

    // Take the key out of its current usage bucket
    linkedList?.run {
      remove(key)
      // If the key was the only one at minUsage, the minimum moves to usage + 1, where the key now
      // sits. For example, a lone key at 1 makes minUsage 2.
      if (isEmpty() && minUsage == usage) {
        minUsage++
      }
    }
    // Move the key into the bucket of its new usage
    val newLinkedList: MutableList<String> = usageBuckets.getOrDefault(usage + 1, LinkedList())
    newLinkedList.add(key)
    usageBuckets[usage + 1] = newLinkedList

    // Persist the new usage
    kvUsage.putInt(key, usage + 1)

    // A new pair is returned, and the caller must store it in entries.
    return pair.copy(second = usage + 1)
  }

  /**
   * Load the latest usage index from [kvUsage] to RAM.
   */
  private fun loadUsageIndex() {
    // Load the usage index (key + usage) to RAM in initializing
    val keys: Array<String> = kvUsage.getKeys()?.takeIf { arr -> arr.isNotEmpty() } ?: return

    // Fix the key set inconsistency if any key doesn't belong to data store
    var minimumUsage: Int = Int.MAX_VALUE
    // Only usages and buckets are restored here. entries stays empty until get or put2 fills it.
    // Usage keys without stored data are dropped.
    keys.forEach { key: String ->
      if (!kvStore.contains(key)) {
        kvUsage.remove(key = key)
      } else {
        // A key without a stored usage counts as 1.
        val usage: Int = kvUsage.getInt(/* key = */ key, /* default = */ 1)
        usageBuckets.getOrPut(/* key = */ usage) { LinkedList<String>() }.add(element = key)
        if (usage < minimumUsage) {
          minimumUsage = usage
        }
      }
    }
    minUsage = minimumUsage
  }

  /**
   * Create and store a new data entry into [entries].
   */
  private fun <T> insertValue(key: String, value: T): Boolean {
    // Encoding first means an unserializable value leaves memory, buckets and usages untouched.
    if (!encodeToMMKV(key, value)) {
      // The value can't be serialized, return
      return false
    }

    // Start the usage of the key from zero
    val pair: Pair<Any, Int> = Pair(value as Any, 0)

    // Store the updated pair to hashMap
    // Due to `bumpUsage` involves writing to the usage table,
    // doing it after the data create and encode
    entries[key] = bumpUsage(pair, key)
    // Starting at 0 makes bumpUsage place the key in bucket 1. There is no bucket 0, so nothing is
    // removed. The new key sits at usage 1, the lowest any entry can have.
    minUsage = 1

    return true
  }

  /**
   * Whether the [entries] had reached the max capacity.
   */
  private fun isFull(map: Map<String, Pair<Any, Int>>): Boolean=
    (map.size >= maxCapacity)

  /**
   * Whether eviction is allowed, i.e. [usage] is less than
   * [evictUsageLimit].
   *
   * @param usage the minimum usage of the records.
   *
   * @return **true** if meet the condition to execute for evicting,
   * else **false**.
   */
  private fun canEvict(usage: Int): Boolean =
    (usage < evictUsageLimit)

  /**
   * Evict the oldest key of the minimum usage bucket
   * while [entries] is full.
   */
  private fun evictOldest(map: MutableMap<Int, MutableList<String>>) {
    // Keys known only on disk are dropped too, until one in-memory entry has been evicted.
    var evicted: Pair<Any, Int>? = null
    while (evicted == null) {
      // checkNotNull throws IllegalStateException if minUsage has no bucket. removeFirst takes the
      // oldest key of that usage.
      val bucket: MutableList<String> = checkNotNull(map[minUsage])
      val evictKey: String = bucket.removeFirst()

      // Remove the evicted key from memory and both stores
      evicted = entries.remove(evictKey)
      kvStore.remove(evictKey)
      kvUsage.remove(evictKey)
      // minUsage only moves to the next non-empty bucket here; insertValue resets it to 1 after.
      if (bucket.isEmpty()) {
        minUsage = map.filterValues { it.isNotEmpty() }.keys.minOrNull() ?: minUsage
      }
    }
  }

  /**
   * Update an exists data entry into [entries].
   */
  private fun <T> updateValue(pair: Pair<Any, Int>, key: String, value: T): Boolean {
    if (!encodeToMMKV(key, value)) {
      // The value can't be serialized, return
      return false
    }
    var updatedPair: Pair<Any, Int> = pair.copy(first = value as Any)

    // With defaults, bumpUsageLimit is 66, so usage stops rising at 67. Later updates only rewrite
    // the JSON, not kvUsage.
    updatedPair = if (updatedPair.second <= bumpUsageLimit) {
      // Update usage on (entries, data, usageTable)
      bumpUsage(pair = updatedPair, key)
    } else {
      // Just update data on (entries, data) here
      updatedPair
    }

    // Store the updated pair to hashMap
    entries[key] = updatedPair

    return true
  }

  override suspend fun clear(): Boolean {
    val readLock: ReentrantReadWriteLock.ReadLock = lock.readLock()
    // A read lock can't be upgraded to a write lock, so this thread's read holds are released
    // first and retaken in finally. Under a held write lock the count is 0, since the write lock
    // is reentrant.
    val holdCount: Int =
      if (lock.writeHoldCount == 0) lock.readHoldCount
      else 0
    for (i in 0 until holdCount)
      readLock.unlock()

    val writeLock: ReentrantReadWriteLock.WriteLock = lock.writeLock()
    writeLock.lock()

    try {
      entries.clear()
      usageBuckets.clear()
      kvUsage.clear()
      kvStore.clear()
      // Clearing kvStore also erases the version key, so the next construction stamps it again.
      minUsage = 1
      return true
    } finally {
      // Retaking the read holds before releasing the write lock is an allowed downgrade, so no
      // writer gets in between.
      for (i in 0 until holdCount)
        readLock.lock()
      writeLock.unlock()
    }
  }

  override suspend fun <T> put(value: T, key: String): Boolean {
    val readLock: ReentrantReadWriteLock.ReadLock = lock.readLock()
    val holdCount: Int =
      if (lock.writeHoldCount == 0) lock.readHoldCount
      else 0
    // Same read-to-write handoff as in clear.
    for (i in 0 until holdCount)
      readLock.unlock()

    val writeLock: ReentrantReadWriteLock.WriteLock = lock.writeLock()
    writeLock.lock()

    // An existing key is updated in place and never triggers eviction.
    try {
      // Validate if the value already exists
      entries[key]?.let { pair: Pair<Any, Int> ->
        return updateValue(pair, key, value)
      }

      // If it doesn't exist, check whether it reached the limit of cache
      if (isFull(entries)) {
        // Capacity counts in-memory entries only. With the default of 100, evictUsageLimit is 33.
        // Once minUsage reaches 33, new keys are refused and put2 returns false.
        if (!canEvict(minUsage)) {
          return false
        }
        // If over the maximum capacity, perform LFU eviction
        evictOldest(usageBuckets)
      }

      return insertValue(key, value)
    } finally {
      for (i in 0 until holdCount)
        readLock.lock()
      writeLock.unlock()
    }
  }

  override suspend fun remove(key: String): Boolean {
    val readLock: ReentrantReadWriteLock.ReadLock = lock.readLock()
    val holdCount: Int =
      if (lock.writeHoldCount == 0) lock.readHoldCount
      else 0
    for (i in 0 until holdCount)
      readLock.unlock()

    val writeLock: ReentrantReadWriteLock.WriteLock = lock.writeLock()
    writeLock.lock()

    try {
      // Validate if the value already exists in memory or on disk
      (entries[key]?.second ?: if (kvStore.contains(key)) kvUsage.getInt(key, 1) else null)?.let { prevUsage: Int ->
        // Validate if the usage record associated with the entry exists
        val linkedList: MutableList<String> = usageBuckets[prevUsage]
          ?: return false

        // All exists data must indexed in a linked list
        linkedList.remove(element = key)
        entries.remove(key)
        kvStore.remove(key)
        kvUsage.remove(key)

        // A rescan happens only when the removed key emptied the minimum bucket. With no non-empty
        // bucket left, minUsage falls back to 1.
        if (linkedList.isEmpty() && minUsage == prevUsage) {
          // Reset the minUsage to the next possible usage
          usageBuckets.mapNotNull { (key, value) ->
            if (value.isNotEmpty()) key to value else null
          }.toMap().run {
            minUsage = keys.minOrNull() ?: 1
          }
        }

        return true
      }

      // Not found in table, the key is not created before,
      // do nothing
      return false
    } finally {
      for (i in 0 until holdCount)
        readLock.lock()
      writeLock.unlock()
    }
  }

  override suspend fun <T : Any> get(key: String, type: Type): T? {
    val readLock: ReentrantReadWriteLock.ReadLock = lock.readLock()
    val holdCount: Int =
      if (lock.writeHoldCount == 0) lock.readHoldCount
      else 0
    for (i in 0 until holdCount)
      readLock.unlock()

    val writeLock: ReentrantReadWriteLock.WriteLock = lock.writeLock()
    writeLock.lock()

    // A memory hit returns the cached value without bumping usage, and the cast to T is unchecked.
    try {
      // Seek through the RAM in key-value pair. If found give back and return
      entries[key]?.let { pair: Pair<Any, Int> ->
        return (pair.first as T)
      }

      // If not found, retrieve from the persistent data storage
      val value: T = decodeValue(key = key, type = type) ?: return null

      // Read the stored usage of the key
      val prevUsage: Int = kvUsage.getInt(key = key, defValue = 1)

      // Cache the decoded value in memory
      entries[key] = Pair(value, prevUsage)

      // A miss is cached with its stored usage, or 1 if none, but it is not added to a usage
      // bucket.
      return value
    } finally {
      for (i in 0 until holdCount)
        readLock.lock()
      writeLock.unlock()
    }
  }
}
