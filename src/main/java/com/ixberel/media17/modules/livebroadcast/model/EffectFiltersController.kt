/*
 * Keeps an ordered list of hardware video filters and reports each real change through
 * onFilterChanged. Every change is launched as a block on an IO scope limited to one thread at a
 * time, so the caller does not wait and the blocks never run in parallel. The Boolean each block
 * returns decides whether the listener fires. clear() cancels that scope and drops the listener
 * and all filters.
 */
package com.ixberel.media17.modules.livebroadcast.model

import com.garvaren.libstreaming.filter.hardvideofilter.BaseHardVideoFilter
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class EffectFiltersController {

    /**
     * Called on the IO scope's thread with the live backing list, not a copy, after a block
     * returns true.
     */
    var onFilterChanged: ((List<BaseHardVideoFilter>) -> Unit)? = null

    /**
     * The job of this controller. All coroutines run in ioScope has been attached to this [job].
     *
     * When no longer need the coroutines, cancel [job] and therefore cancels all running coroutines started by ioScope.
     */
    private val job = SupervisorJob()

    /**
     * The coroutine scope for IO actions. Each coroutine will have [job] being assembled as a parent Job.
     */
    private val ioScope = CoroutineScope(job + Dispatchers.IO.limitedParallelism(1))

    /**
     * CopyOnWriteArrayList lets filters and containFilter be read from other threads while the
     * blocks change it.
     */
    private val _filters = CopyOnWriteArrayList<BaseHardVideoFilter>()

    val filters: List<BaseHardVideoFilter> = _filters

    /**
     * Holds the last set passed to onVisualFiltersChanged, so the next call can remove exactly
     * those filters first.
     */
    private var visualEffectFilters: List<BaseHardVideoFilter>? = null

    /**
     * Removing a filter that is not in the list returns false, so the listener stays silent.
     */
    private fun executeAndMayNotifyChanged(block: () -> Boolean) {
        ioScope.launch {
            if (block()) {
                onFilterChanged?.invoke(_filters)
            }
        }
    }

    fun addFilter(filter: BaseHardVideoFilter?) {
        if (filter == null) {
            return
        }

        executeAndMayNotifyChanged {
            _filters.add(filter)
        }
    }

    fun addFilter(index: Int, filter: BaseHardVideoFilter?) {
        if (filter == null) {
            return
        }
        executeAndMayNotifyChanged {
            _filters.add(index, filter)
            true
        }
    }

    fun removeFilter(filter: BaseHardVideoFilter?) {
        if (filter == null) {
            return
        }
        executeAndMayNotifyChanged {
            _filters.remove(filter)
        }
    }

    /**
     * isAssignableFrom also matches subclasses of filterClass. If nothing matches, the block
     * returns false and no listener is called.
     */
    fun <T : BaseHardVideoFilter> removeFilterByClass(filterClass: Class<T>) {
        executeAndMayNotifyChanged {
            val toRemoveFilters = ArrayList<BaseHardVideoFilter>()
            _filters.forEach {
                if (filterClass.isAssignableFrom(it.javaClass)) {
                    toRemoveFilters.add(it)
                }
            }
            if (toRemoveFilters.isEmpty()) {
                return@executeAndMayNotifyChanged false
            }
            _filters.removeAll(toRemoveFilters)
        }
    }

    fun onVisualFiltersChanged(newVisualEffectFilters: List<BaseHardVideoFilter>) {
        executeAndMayNotifyChanged {
            visualEffectFilters?.let {
                _filters.removeAll(it)
            }
            _filters.addAll(newVisualEffectFilters)
            visualEffectFilters = newVisualEffectFilters
            true
        }
    }

    fun containFilter(filter: BaseHardVideoFilter?): Boolean {
        if (filter == null) {
            return false
        }
        return _filters.contains(filter)
    }

    fun clear() {
        job.cancel()
        onFilterChanged = null
        _filters.clear()
        visualEffectFilters = null
    }

}
