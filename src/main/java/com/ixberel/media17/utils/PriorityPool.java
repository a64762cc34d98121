/*
 * Keeps items with integer priorities in two parallel lists and hands out the highest-priority one
 * through a peek-then-remove pair: peak finds the top entry and records its index, and remove
 * deletes the entry at that recorded index. Null items are rejected with a logged error. Errors
 * inside peak or remove are logged rather than thrown.
 */
package com.ixberel.media17.utils;

import androidx.annotation.Nullable;

import com.fenvolor.core.utils.log.LogDog;

import java.util.Collections;
import java.util.LinkedList;

public class PriorityPool<T> {
    private static final String TAG = "PriorityPool";
    /**
     * Index i of modelList pairs with index i of priorityList, and insert and remove always change
     * both lists together.
     */
    private LinkedList<T> modelList;
    private LinkedList<Integer> priorityList;

    /**
     * Stays -1 until the first successful peak; remove does not clear it.
     */
    private int currentIndex = -1;

    public PriorityPool() {
        modelList = new LinkedList<>();
        priorityList = new LinkedList<>();
    }

    public synchronized void insert(int priority, T model) {
        if (model == null) {
            Logs.error(TAG,"insert","model should not be null !!!");
            return;
        }
        priorityList.add(priority);
        modelList.add(model);
    }

    public boolean isEmpty() {
        return modelList == null || modelList.size() == 0;
    }

    @Nullable
    public synchronized T peak() {
        if (ArrayUtils.isCollectionEmpty(modelList)) {
            Logs.error(TAG,"peak","mModelList should not be null !!!");
            return null;
        }
        if (ArrayUtils.isCollectionEmpty(priorityList)) {
            Logs.error(TAG,"peak","mPriorityList should not be null !!!");
            return null;
        }
        T t = null;
        try {
            int priority = Collections.max(priorityList);
            // indexOf returns the first match, so among equal priorities the earliest inserted
            // item wins. With priorities [2, 5, 5], the item at index 1 is chosen.
            currentIndex = priorityList.indexOf(priority);
            t = modelList.get(currentIndex);
        } catch(Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.recordException(e);
        }
        return t;
    }

    public synchronized void remove() {
        if (ArrayUtils.isCollectionEmpty(modelList)) {
            Logs.error(TAG,"remove","mModelList should not be null !!!");
            return;
        }
        if (ArrayUtils.isCollectionEmpty(priorityList)) {
            Logs.error(TAG,"remove","mPriorityList should not be null !!!");
            return;
        }
        try {
            // A remove before any peak does nothing.
            if (currentIndex == -1)  {
                return;
            }
            priorityList.remove(currentIndex);
            modelList.remove(currentIndex);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.recordException(e);
            Logs.error(TAG,"remove","failure to remove !!!");
        }
    }

    public int size() {
        return modelList == null ? 0 : modelList.size();
    }
}
