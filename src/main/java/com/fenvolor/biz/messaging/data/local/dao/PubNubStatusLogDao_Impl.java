/*
 * Stores and reads rows of the pubnub_status_log table, each holding a status code, an operation
 * type, a status category, a list of affected channels, an error flag and a timestamp. Two
 * statement adapters built in the constructor turn an entity into bound SQL parameters: one for
 * INSERT OR IGNORE and one for an UPDATE keyed by id. Both adapters use the same enum-to-name and
 * type-converter steps, and getAll applies the reverse steps to each cursor row. Each DAO method
 * is a suspending call run through CoroutinesRoom, and each of the four write methods runs in its
 * own transaction that commits only if the adapter call returns without throwing.
 */
package com.fenvolor.biz.messaging.data.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvolor.biz.messaging.data.local.entity.PubNubStatusLogEntity;
import com.fenvolor.biz.messaging.data.local.typeconverter.DateTypeConverters;
import com.fenvolor.biz.messaging.data.local.typeconverter.StringListTypeConverters;
import com.pubnub.api.enums.PNOperationType;
import com.pubnub.api.enums.PNStatusCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PubNubStatusLogDao_Impl extends PubNubStatusLogDao {
  // Database used by every query and transaction below; all statements in both adapters are
  // compiled against it.
  private final RoomDatabase __db;

  // Builds and binds the INSERT statement shared by insert and insertAll, so both write the same
  // seven columns in the same order.
  private final EntityInsertionAdapter<PubNubStatusLogEntity> __insertionAdapterOfPubNubStatusLogEntity;

  // Turns the affected-channel list into one column value and back. It is created here rather than
  // supplied by the database, which is why getRequiredConverters can return nothing.
  private final StringListTypeConverters __stringListTypeConverters = new StringListTypeConverters();

  // Despite the field name, this adapter runs the UPDATE statement and is used by update and
  // updateAll.
  private final EntityDeletionOrUpdateAdapter<PubNubStatusLogEntity> __deletionAdapterOfPubNubStatusLogEntity;

  // Turns the entity's Date into a nullable Long for the timestamp column, and turns that Long
  // back into a Date in getAll.
  private final DateTypeConverters __dateTypeConverters = new DateTypeConverters();

  // Both adapters are created once per DAO instance and reused for every write, so the SQL text
  // and bind logic are fixed at construction.
  public PubNubStatusLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Parameters 1 to 7 are bound in the order of the column list in createQuery; changing either
    // side alone would write values into the wrong columns.
    this.__insertionAdapterOfPubNubStatusLogEntity = new EntityInsertionAdapter<PubNubStatusLogEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, which SQLite replaces with a generated rowid for
        // an integer primary key, so new entities can carry id 0. OR IGNORE skips a row that
        // breaks a constraint instead of failing the batch.
        return "INSERT OR IGNORE INTO `pubnub_status_log` (`id`,`status_code`,`operation`,`category`,`affected_channels`,`is_error`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PubNubStatusLogEntity value) {
        // The raw id is bound here, including 0; the SQL itself turns 0 into NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStatusCode());
        // A null operation becomes SQL NULL. Otherwise the enum is stored as the exact text of its
        // constant name, which is what __PNOperationType_stringToObject expects when reading it
        // back.
        if (value.getOperation() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, __PNOperationType_stringToString(value.getOperation()));
        }
        if (value.getCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, __PNStatusCategory_stringToString(value.getCategory()));
        }
        final String _tmp;
        // The channel list is collapsed into a single string by the converter, and a null result
        // is stored as SQL NULL rather than as text.
        _tmp = __stringListTypeConverters.joinCommaList(value.getAffectedChannels());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final int _tmp_1;
        // The boolean is stored as 1 or 0. getAll treats any nonzero value as true.
        _tmp_1 = value.isError() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final Long _tmp_2;
        // The Date passes through the converter, and a null result is stored as SQL NULL; getAll
        // restores it with toDate.
        _tmp_2 = __dateTypeConverters.toTimestamp(value.getTimestamp());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
      }
    };
    // Binds the same seven column values as the insert adapter, plus the id a second time as
    // parameter 8 for the WHERE clause.
    this.__deletionAdapterOfPubNubStatusLogEntity = new EntityDeletionOrUpdateAdapter<PubNubStatusLogEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is set to the value it already has, so only the other columns change. If no row
        // has that id, nothing is updated and no error is raised. OR ABORT makes a constraint
        // failure throw, which rolls back the surrounding transaction.
        return "UPDATE OR ABORT `pubnub_status_log` SET `id` = ?,`status_code` = ?,`operation` = ?,`category` = ?,`affected_channels` = ?,`is_error` = ?,`timestamp` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PubNubStatusLogEntity value) {
        // Binding is identical to the insert adapter, so a value written by update reads back the
        // same way as one written by insert.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStatusCode());
        if (value.getOperation() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, __PNOperationType_stringToString(value.getOperation()));
        }
        if (value.getCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, __PNStatusCategory_stringToString(value.getCategory()));
        }
        final String _tmp;
        _tmp = __stringListTypeConverters.joinCommaList(value.getAffectedChannels());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.isError() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final Long _tmp_2;
        _tmp_2 = __dateTypeConverters.toTimestamp(value.getTimestamp());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        // Parameter 8 selects the row, using the entity's current id; an entity with id 0 matches
        // no stored row, because inserts never store 0 as an id.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  // Maps each PNOperationType constant to a string equal to its constant name, and returns null
  // for null so the caller can bind SQL NULL.
  private String __PNOperationType_stringToString(PNOperationType __pnStatus) {
    if (__pnStatus == null) {
      return null;
    }
    switch (__pnStatus) {
      case PNSubscribeOperation: 
      return "PNSubscribeOperation";
      case PNUnsubscribeOperation: 
      return "PNUnsubscribeOperation";
      case PNPublishOperation: 
      return "PNPublishOperation";
      case PNSignalOperation: 
      return "PNSignalOperation";
      case PNHistoryOperation: 
      return "PNHistoryOperation";
      case PNFetchMessagesOperation: 
      return "PNFetchMessagesOperation";
      case PNDeleteMessagesOperation: 
      return "PNDeleteMessagesOperation";
      case PNMessageCountOperation: 
      return "PNMessageCountOperation";
      case PNWhereNowOperation: 
      return "PNWhereNowOperation";
      case PNHeartbeatOperation: 
      return "PNHeartbeatOperation";
      case PNSetStateOperation: 
      return "PNSetStateOperation";
      case PNAddChannelsToGroupOperation: 
      return "PNAddChannelsToGroupOperation";
      case PNRemoveChannelsFromGroupOperation: 
      return "PNRemoveChannelsFromGroupOperation";
      case PNChannelGroupsOperation: 
      return "PNChannelGroupsOperation";
      case PNRemoveGroupOperation: 
      return "PNRemoveGroupOperation";
      case PNChannelsForGroupOperation: 
      return "PNChannelsForGroupOperation";
      case PNPushNotificationEnabledChannelsOperation: 
      return "PNPushNotificationEnabledChannelsOperation";
      case PNAddPushNotificationsOnChannelsOperation: 
      return "PNAddPushNotificationsOnChannelsOperation";
      case PNRemovePushNotificationsFromChannelsOperation: 
      return "PNRemovePushNotificationsFromChannelsOperation";
      case PNRemoveAllPushNotificationsOperation: 
      return "PNRemoveAllPushNotificationsOperation";
      case PNTimeOperation: 
      return "PNTimeOperation";
      case PNHereNowOperation: 
      return "PNHereNowOperation";
      case PNGetState: 
      return "PNGetState";
      case PNAccessManagerAudit: 
      return "PNAccessManagerAudit";
      case PNAccessManagerGrant: 
      return "PNAccessManagerGrant";
      case PNSetUuidMetadataOperation: 
      return "PNSetUuidMetadataOperation";
      case PNGetUuidMetadataOperation: 
      return "PNGetUuidMetadataOperation";
      case PNGetAllUuidMetadataOperation: 
      return "PNGetAllUuidMetadataOperation";
      case PNRemoveUuidMetadataOperation: 
      return "PNRemoveUuidMetadataOperation";
      case PNSetChannelMetadataOperation: 
      return "PNSetChannelMetadataOperation";
      case PNGetChannelMetadataOperation: 
      return "PNGetChannelMetadataOperation";
      case PNGetAllChannelsMetadataOperation: 
      return "PNGetAllChannelsMetadataOperation";
      case PNRemoveChannelMetadataOperation: 
      return "PNRemoveChannelMetadataOperation";
      case PNSetMembershipsOperation: 
      return "PNSetMembershipsOperation";
      case PNGetMembershipsOperation: 
      return "PNGetMembershipsOperation";
      case PNRemoveMembershipsOperation: 
      return "PNRemoveMembershipsOperation";
      case PNManageMembershipsOperation: 
      return "PNManageMembershipsOperation";
      case PNSetChannelMembersOperation: 
      return "PNSetChannelMembersOperation";
      case PNGetChannelMembersOperation: 
      return "PNGetChannelMembersOperation";
      case PNRemoveChannelMembersOperation: 
      return "PNRemoveChannelMembersOperation";
      case PNManageChannelMembersOperation: 
      return "PNManageChannelMembersOperation";
      case PNAccessManagerGrantToken: 
      return "PNAccessManagerGrantToken";
      case PNAccessManagerRevokeToken: 
      return "PNAccessManagerRevokeToken";
      case PNAddMessageAction: 
      return "PNAddMessageAction";
      case PNGetMessageActions: 
      return "PNGetMessageActions";
      case PNDeleteMessageAction: 
      return "PNDeleteMessageAction";
      case PNFileAction: 
      return "PNFileAction";
      // A constant with no case above cannot be written. The exception leaves the bind, and the
      // enclosing transaction then ends without being marked successful.
      default: 
      throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + __pnStatus);
    }
  }

  // Reverse of the mapping above. The match is exact and case-sensitive, so "PNPublishOperation"
  // returns PNPublishOperation but "pnpublishoperation" falls to the default.
  private PNOperationType __PNOperationType_stringToObject(String __pnStatus) {
    if (__pnStatus == null) {
      return null;
    }
    switch (__pnStatus) {
      case "PNSubscribeOperation": {
        return PNOperationType.PNSubscribeOperation;
      }
      case "PNUnsubscribeOperation": {
        return PNOperationType.PNUnsubscribeOperation;
      }
      case "PNPublishOperation": {
        return PNOperationType.PNPublishOperation;
      }
      case "PNSignalOperation": {
        return PNOperationType.PNSignalOperation;
      }
      case "PNHistoryOperation": {
        return PNOperationType.PNHistoryOperation;
      }
      case "PNFetchMessagesOperation": {
        return PNOperationType.PNFetchMessagesOperation;
      }
      case "PNDeleteMessagesOperation": {
        return PNOperationType.PNDeleteMessagesOperation;
      }
      case "PNMessageCountOperation": {
        return PNOperationType.PNMessageCountOperation;
      }
      case "PNWhereNowOperation": {
        return PNOperationType.PNWhereNowOperation;
      }
      case "PNHeartbeatOperation": {
        return PNOperationType.PNHeartbeatOperation;
      }
      case "PNSetStateOperation": {
        return PNOperationType.PNSetStateOperation;
      }
      case "PNAddChannelsToGroupOperation": {
        return PNOperationType.PNAddChannelsToGroupOperation;
      }
      case "PNRemoveChannelsFromGroupOperation": {
        return PNOperationType.PNRemoveChannelsFromGroupOperation;
      }
      case "PNChannelGroupsOperation": {
        return PNOperationType.PNChannelGroupsOperation;
      }
      case "PNRemoveGroupOperation": {
        return PNOperationType.PNRemoveGroupOperation;
      }
      case "PNChannelsForGroupOperation": {
        return PNOperationType.PNChannelsForGroupOperation;
      }
      case "PNPushNotificationEnabledChannelsOperation": {
        return PNOperationType.PNPushNotificationEnabledChannelsOperation;
      }
      case "PNAddPushNotificationsOnChannelsOperation": {
        return PNOperationType.PNAddPushNotificationsOnChannelsOperation;
      }
      case "PNRemovePushNotificationsFromChannelsOperation": {
        return PNOperationType.PNRemovePushNotificationsFromChannelsOperation;
      }
      case "PNRemoveAllPushNotificationsOperation": {
        return PNOperationType.PNRemoveAllPushNotificationsOperation;
      }
      case "PNTimeOperation": {
        return PNOperationType.PNTimeOperation;
      }
      case "PNHereNowOperation": {
        return PNOperationType.PNHereNowOperation;
      }
      case "PNGetState": {
        return PNOperationType.PNGetState;
      }
      case "PNAccessManagerAudit": {
        return PNOperationType.PNAccessManagerAudit;
      }
      case "PNAccessManagerGrant": {
        return PNOperationType.PNAccessManagerGrant;
      }
      case "PNSetUuidMetadataOperation": {
        return PNOperationType.PNSetUuidMetadataOperation;
      }
      case "PNGetUuidMetadataOperation": {
        return PNOperationType.PNGetUuidMetadataOperation;
      }
      case "PNGetAllUuidMetadataOperation": {
        return PNOperationType.PNGetAllUuidMetadataOperation;
      }
      case "PNRemoveUuidMetadataOperation": {
        return PNOperationType.PNRemoveUuidMetadataOperation;
      }
      case "PNSetChannelMetadataOperation": {
        return PNOperationType.PNSetChannelMetadataOperation;
      }
      case "PNGetChannelMetadataOperation": {
        return PNOperationType.PNGetChannelMetadataOperation;
      }
      case "PNGetAllChannelsMetadataOperation": {
        return PNOperationType.PNGetAllChannelsMetadataOperation;
      }
      case "PNRemoveChannelMetadataOperation": {
        return PNOperationType.PNRemoveChannelMetadataOperation;
      }
      case "PNSetMembershipsOperation": {
        return PNOperationType.PNSetMembershipsOperation;
      }
      case "PNGetMembershipsOperation": {
        return PNOperationType.PNGetMembershipsOperation;
      }
      case "PNRemoveMembershipsOperation": {
        return PNOperationType.PNRemoveMembershipsOperation;
      }
      case "PNManageMembershipsOperation": {
        return PNOperationType.PNManageMembershipsOperation;
      }
      case "PNSetChannelMembersOperation": {
        return PNOperationType.PNSetChannelMembersOperation;
      }
      case "PNGetChannelMembersOperation": {
        return PNOperationType.PNGetChannelMembersOperation;
      }
      case "PNRemoveChannelMembersOperation": {
        return PNOperationType.PNRemoveChannelMembersOperation;
      }
      case "PNManageChannelMembersOperation": {
        return PNOperationType.PNManageChannelMembersOperation;
      }
      case "PNAccessManagerGrantToken": {
        return PNOperationType.PNAccessManagerGrantToken;
      }
      case "PNAccessManagerRevokeToken": {
        return PNOperationType.PNAccessManagerRevokeToken;
      }
      case "PNAddMessageAction": {
        return PNOperationType.PNAddMessageAction;
      }
      case "PNGetMessageActions": {
        return PNOperationType.PNGetMessageActions;
      }
      case "PNDeleteMessageAction": {
        return PNOperationType.PNDeleteMessageAction;
      }
      case "PNFileAction": {
        return PNOperationType.PNFileAction;
      }
      // A stored operation string with no case here makes getAll throw, so one unreadable row
      // fails the whole read rather than being skipped.
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + __pnStatus);
      }
    }
  }

  // Maps each of the 20 listed PNStatusCategory constants to its own name, following the same null
  // and unknown-value rules as the operation mapping.
  private String __PNStatusCategory_stringToString(PNStatusCategory __pnStatus) {
    if (__pnStatus == null) {
      return null;
    }
    switch (__pnStatus) {
      case PNUnknownCategory: 
      return "PNUnknownCategory";
      case PNAcknowledgmentCategory: 
      return "PNAcknowledgmentCategory";
      case PNAccessDeniedCategory: 
      return "PNAccessDeniedCategory";
      case PNTimeoutCategory: 
      return "PNTimeoutCategory";
      case PNNetworkIssuesCategory: 
      return "PNNetworkIssuesCategory";
      case PNConnectedCategory: 
      return "PNConnectedCategory";
      case PNReconnectedCategory: 
      return "PNReconnectedCategory";
      case PNDisconnectedCategory: 
      return "PNDisconnectedCategory";
      case PNUnexpectedDisconnectCategory: 
      return "PNUnexpectedDisconnectCategory";
      case PNCancelledCategory: 
      return "PNCancelledCategory";
      case PNBadRequestCategory: 
      return "PNBadRequestCategory";
      case PNURITooLongCategory: 
      return "PNURITooLongCategory";
      case PNMalformedFilterExpressionCategory: 
      return "PNMalformedFilterExpressionCategory";
      case PNMalformedResponseCategory: 
      return "PNMalformedResponseCategory";
      case PNDecryptionErrorCategory: 
      return "PNDecryptionErrorCategory";
      case PNTLSConnectionFailedCategory: 
      return "PNTLSConnectionFailedCategory";
      case PNTLSUntrustedCertificateCategory: 
      return "PNTLSUntrustedCertificateCategory";
      case PNRequestMessageCountExceededCategory: 
      return "PNRequestMessageCountExceededCategory";
      case PNReconnectionAttemptsExhaustedCategory: 
      return "PNReconnectionAttemptsExhaustedCategory";
      case PNRateLimitExceededCategory: 
      return "PNRateLimitExceededCategory";
      default: 
      throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + __pnStatus);
    }
  }

  // Reverse of the category mapping. It returns null for a NULL column and throws on any text that
  // is not one of the 20 names.
  private PNStatusCategory __PNStatusCategory_stringToObject(String __pnStatus) {
    if (__pnStatus == null) {
      return null;
    }
    switch (__pnStatus) {
      case "PNUnknownCategory": {
        return PNStatusCategory.PNUnknownCategory;
      }
      case "PNAcknowledgmentCategory": {
        return PNStatusCategory.PNAcknowledgmentCategory;
      }
      case "PNAccessDeniedCategory": {
        return PNStatusCategory.PNAccessDeniedCategory;
      }
      case "PNTimeoutCategory": {
        return PNStatusCategory.PNTimeoutCategory;
      }
      case "PNNetworkIssuesCategory": {
        return PNStatusCategory.PNNetworkIssuesCategory;
      }
      case "PNConnectedCategory": {
        return PNStatusCategory.PNConnectedCategory;
      }
      case "PNReconnectedCategory": {
        return PNStatusCategory.PNReconnectedCategory;
      }
      case "PNDisconnectedCategory": {
        return PNStatusCategory.PNDisconnectedCategory;
      }
      case "PNUnexpectedDisconnectCategory": {
        return PNStatusCategory.PNUnexpectedDisconnectCategory;
      }
      case "PNCancelledCategory": {
        return PNStatusCategory.PNCancelledCategory;
      }
      case "PNBadRequestCategory": {
        return PNStatusCategory.PNBadRequestCategory;
      }
      case "PNURITooLongCategory": {
        return PNStatusCategory.PNURITooLongCategory;
      }
      case "PNMalformedFilterExpressionCategory": {
        return PNStatusCategory.PNMalformedFilterExpressionCategory;
      }
      case "PNMalformedResponseCategory": {
        return PNStatusCategory.PNMalformedResponseCategory;
      }
      case "PNDecryptionErrorCategory": {
        return PNStatusCategory.PNDecryptionErrorCategory;
      }
      case "PNTLSConnectionFailedCategory": {
        return PNStatusCategory.PNTLSConnectionFailedCategory;
      }
      case "PNTLSUntrustedCertificateCategory": {
        return PNStatusCategory.PNTLSUntrustedCertificateCategory;
      }
      case "PNRequestMessageCountExceededCategory": {
        return PNStatusCategory.PNRequestMessageCountExceededCategory;
      }
      case "PNReconnectionAttemptsExhaustedCategory": {
        return PNStatusCategory.PNReconnectionAttemptsExhaustedCategory;
      }
      case "PNRateLimitExceededCategory": {
        return PNStatusCategory.PNRateLimitExceededCategory;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + __pnStatus);
      }
    }
  }

  // Returns an empty list because the two converters are plain fields of this class, so the
  // database builder does not need to supply converter instances.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Returns Object because it is a suspending function. The Continuation receives the list of row
  // ids once the transaction finishes.
  @Override
  public Object insertAll(final List<? extends PubNubStatusLogEntity> entities,
      Continuation<? super List<Long>> completion) {
    // true asks CoroutinesRoom to run the Callable as transactional work; the explicit begin and
    // end calls below then bracket the insert itself.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // One transaction covers the whole list, so either every insert in it commits or none does
        // if any bind or statement throws.
        __db.beginTransaction();
        try {
          // Yields one id per entity, in input order. New rows get the key that the database
          // generated.
          List<Long> _result = __insertionAdapterOfPubNubStatusLogEntity.insertAndReturnIdsList(entities);
          // Marking success is the last step before returning; if insertAndReturnIdsList throws,
          // this line is skipped and endTransaction rolls everything back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // In a finally block, so the transaction is always closed, committing only if
          // setTransactionSuccessful ran.
          __db.endTransaction();
        }
      }
    }, completion);
  }

  // Updates each entity by id inside one transaction; the number of changed rows is discarded and
  // the caller receives Unit.
  @Override
  public Object updateAll(final List<? extends PubNubStatusLogEntity> entities,
      Continuation<? super Unit> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the UPDATE once per entity. If one fails, the earlier updates in the same call
          // are rolled back as well.
          __deletionAdapterOfPubNubStatusLogEntity.handleMultiple(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, completion);
  }

  // The query has no ORDER BY, so the order of the returned list is whatever SQLite yields and
  // should not be relied on.
  @Override
  public Object getAll(Continuation<? super List<PubNubStatusLogEntity>> completion) {
    final String _sql = "SELECT * FROM pubnub_status_log";
    // The query takes 0 bind arguments. The statement comes from Room's shared pool, so it must be
    // released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets cancelling the calling coroutine also cancel the pending read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read does not run as transactional work; one SELECT sees a consistent
    // snapshot without it.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PubNubStatusLogEntity>>() {
      @Override
      public List<PubNubStatusLogEntity> call() throws Exception {
        // Runs the query directly on the cursor without copying it first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once, by name, before the loop. If a column is missing,
          // getColumnIndexOrThrow fails right away instead of on each row.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "status_code");
          final int _cursorIndexOfOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "operation");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfAffectedChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "affected_channels");
          final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "is_error");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          // The list is presized from the row count, so adding every row never has to grow it.
          final List<PubNubStatusLogEntity> _result = new ArrayList<PubNubStatusLogEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PubNubStatusLogEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpStatusCode;
            _tmpStatusCode = _cursor.getInt(_cursorIndexOfStatusCode);
            final PNOperationType _tmpOperation;
            // Operation and category are decoded through the name mappings above. An unknown
            // stored name throws here and ends the read.
            _tmpOperation = __PNOperationType_stringToObject(_cursor.getString(_cursorIndexOfOperation));
            final PNStatusCategory _tmpCategory;
            _tmpCategory = __PNStatusCategory_stringToObject(_cursor.getString(_cursorIndexOfCategory));
            final List<String> _tmpAffectedChannels;
            final String _tmp;
            // The NULL check comes first so that splitCommaList receives a real null, not whatever
            // getString returns for NULL, keeping a stored null list distinct from stored text.
            if (_cursor.isNull(_cursorIndexOfAffectedChannels)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAffectedChannels);
            }
            // The converter rebuilds the channel list from the single stored string, undoing
            // joinCommaList from the write path.
            _tmpAffectedChannels = __stringListTypeConverters.splitCommaList(_tmp);
            final boolean _tmpError;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfError);
            // Any nonzero value counts as true, so a stored 2 is read as an error just like 1.
            _tmpError = _tmp_1 != 0;
            final Date _tmpTimestamp;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            // A NULL timestamp column reaches toDate as null, matching the null case used when
            // binding parameter 7.
            _tmpTimestamp = __dateTypeConverters.toDate(_tmp_2);
            // Constructor arguments follow the entity's parameter order, not the column order used
            // by the statements, so both must be kept in step with the entity class.
            _item = new PubNubStatusLogEntity(_tmpId,_tmpStatusCode,_tmpOperation,_tmpCategory,_tmpAffectedChannels,_tmpError,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled statement released even when decoding a row
          // throws, so neither is left open on failure.
          _cursor.close();
          _statement.release();
        }
      }
    }, completion);
  }

  // Single-entity form of insertAll: it uses the same adapter and transaction pattern and returns
  // the row id of the inserted entity.
  @Override
  public Object insert(final PubNubStatusLogEntity entity, Continuation<? super Long> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // With OR IGNORE, a row that breaks a constraint is skipped instead of throwing, so a
          // failed insert shows up in this returned value rather than as an exception.
          long _result = __insertionAdapterOfPubNubStatusLogEntity.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, completion);
  }

  // Single-entity form of updateAll. The changed-row count is discarded, so the caller cannot tell
  // whether any row matched the id.
  @Override
  public Object update(final PubNubStatusLogEntity entity, Continuation<? super Unit> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Binds the entity once and runs the UPDATE; a thrown constraint error skips
          // setTransactionSuccessful, so the change is rolled back.
          __deletionAdapterOfPubNubStatusLogEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, completion);
  }
}
