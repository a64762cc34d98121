/*
 * Runs the held Room query when called and returns the first row's first column as a string, or
 * null when there is no row or that value is SQL NULL.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

class VLiverVRMCharacterDao_Impl$13 implements Callable<String> {
    RoomSQLiteQuery query;
    VLiverVRMCharacterDao_Impl dao;

    @Override
    public String call() throws Exception  {
        String json = null;
        final Cursor cursor = DBUtil.query(dao.db, query, false, null);
        try {
            if ( cursor.moveToFirst() && !cursor.isNull(0) ) json = cursor.getString(0);
            return json;
        } finally {
            cursor.close();
            // This runs on success and on failure alike, so the pooled query is handed back either
            // way.
            query.release();
        }
    }
}
