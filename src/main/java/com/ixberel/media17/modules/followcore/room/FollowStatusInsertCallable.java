/*
 * Inserts one FollowStatusEntity through a FollowStatusDao_Impl's insertion adapter, inside that
 * DAO's database transaction, and returns Unit.
 */
package com.ixberel.media17.modules.followcore.room;

import java.util.concurrent.Callable;

import kotlin.Unit;

// Inserts a single entity inside a transaction.
class FollowStatusInsertCallable implements Callable<Unit> {
    FollowStatusEntity entity;
    FollowStatusDao_Impl dao;

    /**
     * The constructor sets nothing, so dao and entity must both be assigned before call runs.
     */
    FollowStatusInsertCallable() {
    }

    @Override
    public Unit call() throws Exception {
        this.dao.database.beginTransaction();
        try {
            this.dao.insertionAdapter.insert(this.entity);
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
