/*
 * Finds the first registered position in a reported range and sends every listener a pair of the
 * previous and new positions.
 */
package com.ixberel.media17.utils.view

import android.util.Pair

/**
 * 用於為RecyclerView、ListView這一類滾動的view進行狀態分析並產生狀態警報
 */

open class RecyclerViewStateReporter : ViewStateReporter<Int, Pair<Int, Int>, ViewStateListener<Pair<Int, Int>>> {
  private val listeners = HashMap<Int, ViewStateListener<Pair<Int, Int>>>()
  private var currentPosition = 0


  /**
   * 註冊一個數據監聽器
   * @param position 這個註冊數據的監聽器將會監聽哪一個position上的數據
   * @param listenerState 在position這個數據上添加的監聽器
   */
  open fun registerListener(position: Int, listenerState: ViewStateListener<Pair<Int, Int>>) {
    listeners[position] = listenerState
  }

  /**
   * Recursively returns the lowest registered position in the inclusive range from currentPos to
   * nextPos. It returns -1 if the range is reversed, starts below zero or holds no listener.
   * Example: with listeners at 3 and 7, the range (2, 5) gives 3.
   */
  private fun findRegisteredPosition(currentPos: Int, nextPos: Int): Int {
    //trigger the valid listener only
    return if (currentPos > nextPos || currentPos < 0) {
      -1
    } else if (listeners.containsKey(currentPos)) {
      currentPos
    } else {
      findRegisteredPosition(currentPos + 1, nextPos)
    }
  }

  open fun clearListeners() {
    listeners.clear()
  }

  open fun reportState(data: Pair<Int, Int>) {
    val registeredPosition = findRegisteredPosition(data.first, data.second)
    for (entry in listeners.entries) {
      // Every listener gets the same pair, and the previous position is 0 on the first report.
      entry.value.onStateChanged(Pair(currentPosition, registeredPosition))
    }
    currentPosition = registeredPosition
  }
}
