/*
 * Launches coroutines on the IO or main dispatcher, either in a shared supervisor scope that lives
 * as long as the process or in a Lifecycle's coroutineScope, which cancels them when that
 * lifecycle is destroyed. The launch functions return the Job; the run functions wrap a Runnable
 * in a launch and drop the Job, and the last four only forward to run functions.
 */
package com.fenvolor.core.utils

import androidx.annotation.AnyThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

object CoroutineExecutor {

  // Process-wide scope on the main dispatcher; a failing child does not cancel its siblings.
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

  @JvmStatic
  @AnyThread
  fun launchIOWithLifecycle(
      lifecycle: Lifecycle,
      block: suspend CoroutineScope.() -> Unit
  ): Job {
    // Dispatchers.IO replaces the lifecycle scope's default main dispatcher, so block runs off the
    // main thread but is still cancelled with the lifecycle.
    return lifecycle.coroutineScope.launch(Dispatchers.IO, block = block)
  }

  @JvmStatic
  @AnyThread
  fun launchIO(
      block: suspend CoroutineScope.() -> Unit
  ): Job {
    return scope.launch(Dispatchers.IO, block = block)
  }

  @JvmStatic
  @AnyThread
  fun runIOWithLifecycle(
      lifecycle: Lifecycle,
      runnable: Runnable
  ) {
    launchIOWithLifecycle(lifecycle) {
      runnable.run()
    }
  }

  @JvmStatic
  @AnyThread
  fun runIO(
      runnable: Runnable
  ) {
    launchIO {
      runnable.run()
    }
  }

  @JvmStatic
  @AnyThread
  fun runIODelayed(
      runnable: Runnable,
      delayMillis: Long
  ) {
    launchIO {
      // Delay suspends without holding an IO thread; a zero or negative delayMillis returns at
      // once.
      delay(delayMillis)
      runnable.run()
    }
  }

  @JvmStatic
  @AnyThread
  fun launchUIWithLifecycle(
      lifecycle: Lifecycle,
      block: suspend CoroutineScope.() -> Unit
  ): Job {
    // No dispatcher is given, so this inherits the lifecycle scope's Dispatchers.Main.immediate,
    // unlike launchUI.
    return lifecycle.coroutineScope.launch(block = block)
  }

  @JvmStatic
  @AnyThread
  fun launchUI(
      block: suspend CoroutineScope.() -> Unit
  ): Job {
    // Dispatchers.Main always dispatches, so even a main-thread caller sees block run after its
    // current work.
    return scope.launch(block = block)
  }

  @JvmStatic
  @AnyThread
  fun runUIWithLifecycle(
      lifecycle: Lifecycle,
      runnable: Runnable
  ) {
    launchUIWithLifecycle(lifecycle) {
      runnable.run()
    }
  }

  @JvmStatic
  @AnyThread
  fun runUI(
      runnable: Runnable
  ) {
    launchUI {
      runnable.run()
    }
  }

  @JvmStatic
  @AnyThread
  fun launchUIImmediate(
      block: suspend CoroutineScope.() -> Unit
  ): Job {
    // When called on the main thread, block starts at once without being posted; from other
    // threads it is dispatched.
    return scope.launch(Dispatchers.Main.immediate, block = block)
  }

  @JvmStatic
  @AnyThread
  fun runUIImmediate(
      runnable: Runnable
  ) {
    launchUIImmediate {
      runnable.run()
    }
  }

  // Callers also use these names for the runners above.
  @JvmStatic
  fun runInBackground(runnable: Runnable) = runIO(runnable)

  @JvmStatic
  fun launchInBackground(lifecycle: Lifecycle, runnable: Runnable) = runIOWithLifecycle(lifecycle, runnable)

  @JvmStatic
  fun launchOnMain(lifecycle: Lifecycle, runnable: Runnable) = runUIWithLifecycle(lifecycle, runnable)

  @JvmStatic
  fun runOnMain(runnable: Runnable) = runUI(runnable)
}
