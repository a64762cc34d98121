/*
 * Clears the army_subs_payment table for ArmySubsPaymentDao_Impl.deleteAllPayments. call acquires
 * the DAO's shared DELETE statement and runs it inside a transaction. It always ends the
 * transaction before releasing the statement, so a failed delete rolls back and the statement
 * stays reusable.
 */
package com.ixberel.media17.modules.armysubs.data.local.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

class DeleteAllCallable implements Callable<Unit> {

    ArmySubsPaymentDao_Impl dao;

    public DeleteAllCallable(ArmySubsPaymentDao_Impl dao) {
        this.dao = dao;
    }

    @Override
    public Unit call() throws Exception {
        SupportSQLiteStatement __stmt = dao.__preparedStmtOfDeleteAllPayments.acquire();
        dao.__db.beginTransaction();
        try {
            __stmt.executeUpdateDelete();
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.__db.endTransaction();
            dao.__preparedStmtOfDeleteAllPayments.release(__stmt);
        }
    }
}
