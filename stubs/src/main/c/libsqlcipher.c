/* Stand-in for libsqlcipher.so, the native part of SQLCipher for Android (net.zetetic:android-database-
 * sqlcipher; its AAR holds only Android builds, which the host JVM can't load), with the natives of
 * net.sqlcipher.database.SQLiteDatabase/SQLiteCompiledSql/SQLiteProgram/SQLiteStatement/SQLiteQuery/
 * SQLiteDebug and net.sqlcipher.CursorWindow, on this machine's SQLite (libsqlite3). Databases are
 * plain SQLite files: key and rekey are accepted and not applied (no encryption). A CursorWindow is an
 * in-memory table of typed cells (null/integer/float/UTF-16 text/blob) that grows as rows are added,
 * so a query fills the whole result at once. Not here: localized collators (setLocale does nothing),
 * tracing/profiling, pager and heap statistics (zero), windows shared over a binder. */
#include <jni.h>
#include <sqlite3.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* ---- errors ---- */

static void throw_named(JNIEnv *env, const char *cls, const char *msg) {
    jclass c = (*env)->FindClass(env, cls);
    if (c == NULL) {
        (*env)->ExceptionClear(env);
        c = (*env)->FindClass(env, "android/database/sqlite/SQLiteException");
    }
    if (c != NULL) (*env)->ThrowNew(env, c, msg);
}

static void throw_sqlite(JNIEnv *env, sqlite3 *db, int code, const char *what) {
    const char *cls;
    switch (code & 0xff) {
        case SQLITE_CONSTRAINT: cls = "android/database/sqlite/SQLiteConstraintException"; break;
        case SQLITE_FULL: cls = "android/database/sqlite/SQLiteFullException"; break;
        case SQLITE_CORRUPT: case SQLITE_NOTADB: cls = "android/database/sqlite/SQLiteDatabaseCorruptException"; break;
        case SQLITE_MISUSE: cls = "android/database/sqlite/SQLiteMisuseException"; break;
        case SQLITE_IOERR: cls = "android/database/sqlite/SQLiteDiskIOException"; break;
        case SQLITE_DONE: cls = "android/database/sqlite/SQLiteDoneException"; break;
        default: cls = "android/database/sqlite/SQLiteException";
    }
    char msg[1024];
    snprintf(msg, sizeof msg, "%s (code %d)%s%s", db != NULL ? sqlite3_errmsg(db) : sqlite3_errstr(code), code,
             what != NULL ? ": " : "", what != NULL ? what : "");
    throw_named(env, cls, msg);
}

/* ---- handles kept in the Java objects' long fields ---- */

static jlong get_long(JNIEnv *env, jobject o, const char *field) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, field, "J");
    return f != NULL ? (*env)->GetLongField(env, o, f) : 0;
}

static void set_long(JNIEnv *env, jobject o, const char *field, jlong v) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, field, "J");
    if (f != NULL) (*env)->SetLongField(env, o, f, v);
}

#define DB(o) ((sqlite3 *) (intptr_t) get_long(env, o, "mNativeHandle"))
#define STMT(o) ((sqlite3_stmt *) (intptr_t) get_long(env, o, "nStatement"))

/* ---- SQLiteDatabase ---- */

#define OPEN_READONLY 0x00000001
#define CREATE_IF_NECESSARY 0x10000000

JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteDatabase_dbopen(JNIEnv *env, jobject self, jstring path, jint flags) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    int open = (flags & CREATE_IF_NECESSARY) ? SQLITE_OPEN_READWRITE | SQLITE_OPEN_CREATE
             : (flags & OPEN_READONLY) ? SQLITE_OPEN_READONLY : SQLITE_OPEN_READWRITE;
    sqlite3 *db = NULL;
    int rc = sqlite3_open_v2(p, &db, open | SQLITE_OPEN_FULLMUTEX, NULL);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (rc != SQLITE_OK) {
        throw_sqlite(env, db, rc, "could not open database");
        sqlite3_close(db);
        return;
    }
    sqlite3_busy_timeout(db, 1000);
    set_long(env, self, "mNativeHandle", (jlong) (intptr_t) db);
}

JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteDatabase_dbclose(JNIEnv *env, jobject self) {
    sqlite3 *db = DB(self);
    if (db != NULL) sqlite3_close_v2(db);
    set_long(env, self, "mNativeHandle", 0);
}

static void exec(JNIEnv *env, jobject self, jstring sql) {
    sqlite3 *db = DB(self);
    const char *s = (*env)->GetStringUTFChars(env, sql, NULL);
    int rc = sqlite3_exec(db, s, NULL, NULL, NULL);
    if (rc != SQLITE_OK) throw_sqlite(env, db, rc, s);
    (*env)->ReleaseStringUTFChars(env, sql, s);
}

JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteDatabase_native_1execSQL(JNIEnv *env, jobject self, jstring sql) {
    exec(env, self, sql);
}

JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteDatabase_native_1rawExecSQL(JNIEnv *env, jobject self, jstring sql) {
    exec(env, self, sql);
}

/* no encryption here: the key is taken and not applied */
JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteDatabase_key(JNIEnv *env, jobject self, jbyteArray key) {}
JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteDatabase_key_1mutf8(JNIEnv *env, jobject self, jcharArray key) {}
JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteDatabase_rekey(JNIEnv *env, jobject self, jbyteArray key) {}

JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteDatabase_native_1setLocale(JNIEnv *env, jobject self, jstring locale, jint flags) {}
JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteDatabase_setICURoot(JNIEnv *env, jclass cls, jstring path) {}
JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteDatabase_enableSqlTracing(JNIEnv *env, jobject self, jstring path) {}
JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteDatabase_enableSqlProfiling(JNIEnv *env, jobject self, jstring path) {}

JNIEXPORT jlong JNICALL Java_net_sqlcipher_database_SQLiteDatabase_lastInsertRow(JNIEnv *env, jobject self) {
    return sqlite3_last_insert_rowid(DB(self));
}

JNIEXPORT jint JNICALL Java_net_sqlcipher_database_SQLiteDatabase_lastChangeCount(JNIEnv *env, jobject self) {
    return sqlite3_changes(DB(self));
}

JNIEXPORT jint JNICALL Java_net_sqlcipher_database_SQLiteDatabase_native_1getDbLookaside(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_net_sqlcipher_database_SQLiteDatabase_native_1status(JNIEnv *env, jobject self, jint op, jboolean reset) { return 0; }
JNIEXPORT jint JNICALL Java_net_sqlcipher_database_SQLiteDatabase_releaseMemory(JNIEnv *env, jclass cls) { return 0; }

/* ---- compiled statements: SQLiteCompiledSql and SQLiteProgram hold nHandle (the db) and nStatement ---- */

static void compile(JNIEnv *env, jobject self, jstring sql) {
    sqlite3 *db = (sqlite3 *) (intptr_t) get_long(env, self, "nHandle");
    sqlite3_stmt *old = STMT(self);
    if (old != NULL) sqlite3_finalize(old);
    set_long(env, self, "nStatement", 0);
    const jchar *s = (*env)->GetStringChars(env, sql, NULL);
    jsize n = (*env)->GetStringLength(env, sql);
    sqlite3_stmt *st = NULL;
    int rc = sqlite3_prepare16_v2(db, s, n * 2, &st, NULL);
    (*env)->ReleaseStringChars(env, sql, s);
    if (rc != SQLITE_OK) {
        const char *u = (*env)->GetStringUTFChars(env, sql, NULL);
        throw_sqlite(env, db, rc, u);
        (*env)->ReleaseStringUTFChars(env, sql, u);
        return;
    }
    set_long(env, self, "nStatement", (jlong) (intptr_t) st);
}

static void finalize_stmt(JNIEnv *env, jobject self) {
    sqlite3_stmt *st = STMT(self);
    if (st != NULL) sqlite3_finalize(st);
    set_long(env, self, "nStatement", 0);
}

JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteCompiledSql_native_1compile(JNIEnv *env, jobject self, jstring sql) { compile(env, self, sql); }
JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteCompiledSql_native_1finalize(JNIEnv *env, jobject self) { finalize_stmt(env, self); }
JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteProgram_native_1compile(JNIEnv *env, jobject self, jstring sql) { compile(env, self, sql); }
JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteProgram_native_1finalize(JNIEnv *env, jobject self) { finalize_stmt(env, self); }

static void bind_result(JNIEnv *env, jobject self, int rc) {
    if (rc != SQLITE_OK) throw_sqlite(env, (sqlite3 *) (intptr_t) get_long(env, self, "nHandle"), rc, "bind");
}

JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteProgram_native_1bind_1null(JNIEnv *env, jobject self, jint i) {
    bind_result(env, self, sqlite3_bind_null(STMT(self), i));
}

JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteProgram_native_1bind_1long(JNIEnv *env, jobject self, jint i, jlong v) {
    bind_result(env, self, sqlite3_bind_int64(STMT(self), i, v));
}

JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteProgram_native_1bind_1double(JNIEnv *env, jobject self, jint i, jdouble v) {
    bind_result(env, self, sqlite3_bind_double(STMT(self), i, v));
}

JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteProgram_native_1bind_1string(JNIEnv *env, jobject self, jint i, jstring v) {
    const jchar *s = (*env)->GetStringChars(env, v, NULL);
    jsize n = (*env)->GetStringLength(env, v);
    int rc = sqlite3_bind_text16(STMT(self), i, s, n * 2, SQLITE_TRANSIENT);
    (*env)->ReleaseStringChars(env, v, s);
    bind_result(env, self, rc);
}

JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteProgram_native_1bind_1blob(JNIEnv *env, jobject self, jint i, jbyteArray v) {
    jsize n = (*env)->GetArrayLength(env, v);
    jbyte *b = (*env)->GetByteArrayElements(env, v, NULL);
    int rc = sqlite3_bind_blob(STMT(self), i, b, n, SQLITE_TRANSIENT);
    (*env)->ReleaseByteArrayElements(env, v, b, JNI_ABORT);
    bind_result(env, self, rc);
}

JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteProgram_native_1clear_1bindings(JNIEnv *env, jobject self) {
    sqlite3_clear_bindings(STMT(self));
}

/* ---- SQLiteStatement ---- */

static sqlite3 *handle_of(JNIEnv *env, jobject self) { return (sqlite3 *) (intptr_t) get_long(env, self, "nHandle"); }

JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteStatement_native_1execute(JNIEnv *env, jobject self) {
    sqlite3_stmt *st = STMT(self);
    int rc = sqlite3_step(st);
    if (rc != SQLITE_DONE && rc != SQLITE_ROW) throw_sqlite(env, handle_of(env, self), rc, sqlite3_sql(st));
    sqlite3_reset(st);
}

JNIEXPORT jlong JNICALL Java_net_sqlcipher_database_SQLiteStatement_native_11x1_1long(JNIEnv *env, jobject self) {
    sqlite3_stmt *st = STMT(self);
    jlong v = 0;
    int rc = sqlite3_step(st);
    if (rc == SQLITE_ROW) v = sqlite3_column_int64(st, 0);
    else throw_sqlite(env, rc == SQLITE_DONE ? NULL : handle_of(env, self), rc, sqlite3_sql(st));
    sqlite3_reset(st);
    return v;
}

JNIEXPORT jstring JNICALL Java_net_sqlcipher_database_SQLiteStatement_native_11x1_1string(JNIEnv *env, jobject self) {
    sqlite3_stmt *st = STMT(self);
    jstring v = NULL;
    int rc = sqlite3_step(st);
    if (rc == SQLITE_ROW) {
        const void *t = sqlite3_column_text16(st, 0);
        if (t != NULL) v = (*env)->NewString(env, t, sqlite3_column_bytes16(st, 0) / 2);
    } else {
        throw_sqlite(env, rc == SQLITE_DONE ? NULL : handle_of(env, self), rc, sqlite3_sql(st));
    }
    sqlite3_reset(st);
    return v;
}

/* ---- CursorWindow ---- */

enum { F_NULL = 0, F_INTEGER = 1, F_FLOAT = 2, F_STRING = 3, F_BLOB = 4 }; /* Cursor.FIELD_TYPE_* */

typedef struct {
    int type;
    int64_t l;
    double d;
    void *data; /* UTF-16 text or blob bytes */
    int len;    /* bytes */
} cell;

typedef struct {
    int ncols, nrows, cap; /* cap in rows */
    cell *cells;
} window;

#define WIN(o) ((window *) (intptr_t) get_long(env, o, "nWindow"))

static void clear_cells(window *w) {
    for (long i = 0; i < (long) w->nrows * w->ncols; i++) free(w->cells[i].data);
    free(w->cells);
    w->cells = NULL;
    w->nrows = w->cap = 0;
}

static cell *cell_at(window *w, int row, int col) {
    if (w == NULL || row < 0 || row >= w->nrows || col < 0 || col >= w->ncols) return NULL;
    return &w->cells[(long) row * w->ncols + col];
}

JNIEXPORT void JNICALL Java_net_sqlcipher_CursorWindow_native_1init__ZJJJ(JNIEnv *env, jobject self, jboolean local, jlong initial, jlong padding, jlong max) {
    window *w = calloc(1, sizeof(window));
    set_long(env, self, "nWindow", (jlong) (intptr_t) w);
}

JNIEXPORT void JNICALL Java_net_sqlcipher_CursorWindow_native_1init__Landroid_os_IBinder_2(JNIEnv *env, jobject self, jobject binder) {
    throw_named(env, "java/lang/UnsupportedOperationException", "windows shared over a binder are not in the stand-in");
}

JNIEXPORT jobject JNICALL Java_net_sqlcipher_CursorWindow_native_1getBinder(JNIEnv *env, jobject self) { return NULL; }

JNIEXPORT void JNICALL Java_net_sqlcipher_CursorWindow_native_1clear(JNIEnv *env, jobject self) {
    window *w = WIN(self);
    if (w != NULL) { clear_cells(w); w->ncols = 0; }
}

JNIEXPORT void JNICALL Java_net_sqlcipher_CursorWindow_close_1native(JNIEnv *env, jobject self) {
    window *w = WIN(self);
    if (w != NULL) { clear_cells(w); free(w); }
    set_long(env, self, "nWindow", 0);
}

JNIEXPORT jint JNICALL Java_net_sqlcipher_CursorWindow_getNumRows_1native(JNIEnv *env, jobject self) {
    window *w = WIN(self);
    return w != NULL ? w->nrows : 0;
}

JNIEXPORT jboolean JNICALL Java_net_sqlcipher_CursorWindow_setNumColumns_1native(JNIEnv *env, jobject self, jint n) {
    window *w = WIN(self);
    if (w == NULL || (w->nrows > 0 && w->ncols != n)) return JNI_FALSE;
    if (w->ncols != n) clear_cells(w); /* the row storage is sized by the column count */
    w->ncols = n;
    return JNI_TRUE;
}

static jboolean alloc_row(window *w) {
    if (w == NULL) return JNI_FALSE;
    if (w->nrows == w->cap) {
        int cap = w->cap == 0 ? 64 : w->cap * 2;
        cell *c = realloc(w->cells, sizeof(cell) * (size_t) cap * (w->ncols > 0 ? w->ncols : 1));
        if (c == NULL) return JNI_FALSE;
        w->cells = c;
        w->cap = cap;
    }
    memset(&w->cells[(long) w->nrows * w->ncols], 0, sizeof(cell) * w->ncols);
    w->nrows++;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_net_sqlcipher_CursorWindow_allocRow_1native(JNIEnv *env, jobject self) { return alloc_row(WIN(self)); }

JNIEXPORT void JNICALL Java_net_sqlcipher_CursorWindow_freeLastRow_1native(JNIEnv *env, jobject self) {
    window *w = WIN(self);
    if (w == NULL || w->nrows == 0) return;
    for (int c = 0; c < w->ncols; c++) free(w->cells[(long) (w->nrows - 1) * w->ncols + c].data);
    w->nrows--;
}

static cell *put(window *w, int row, int col, int type) {
    cell *c = cell_at(w, row, col);
    if (c == NULL) return NULL;
    free(c->data);
    memset(c, 0, sizeof *c);
    c->type = type;
    return c;
}

static jboolean put_bytes(cell *c, const void *b, int len) {
    if (c == NULL) return JNI_FALSE;
    c->data = malloc(len > 0 ? len : 1);
    if (c->data == NULL) return JNI_FALSE;
    memcpy(c->data, b, len);
    c->len = len;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_net_sqlcipher_CursorWindow_putBlob_1native(JNIEnv *env, jobject self, jbyteArray v, jint row, jint col) {
    cell *c = put(WIN(self), row, col, F_BLOB);
    if (c == NULL) return JNI_FALSE;
    jsize n = (*env)->GetArrayLength(env, v);
    jbyte *b = (*env)->GetByteArrayElements(env, v, NULL);
    jboolean ok = put_bytes(c, b, n);
    (*env)->ReleaseByteArrayElements(env, v, b, JNI_ABORT);
    return ok;
}

JNIEXPORT jboolean JNICALL Java_net_sqlcipher_CursorWindow_putString_1native(JNIEnv *env, jobject self, jstring v, jint row, jint col) {
    cell *c = put(WIN(self), row, col, F_STRING);
    if (c == NULL) return JNI_FALSE;
    const jchar *s = (*env)->GetStringChars(env, v, NULL);
    jboolean ok = put_bytes(c, s, (*env)->GetStringLength(env, v) * 2);
    (*env)->ReleaseStringChars(env, v, s);
    return ok;
}

JNIEXPORT jboolean JNICALL Java_net_sqlcipher_CursorWindow_putLong_1native(JNIEnv *env, jobject self, jlong v, jint row, jint col) {
    cell *c = put(WIN(self), row, col, F_INTEGER);
    if (c == NULL) return JNI_FALSE;
    c->l = v;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_net_sqlcipher_CursorWindow_putDouble_1native(JNIEnv *env, jobject self, jdouble v, jint row, jint col) {
    cell *c = put(WIN(self), row, col, F_FLOAT);
    if (c == NULL) return JNI_FALSE;
    c->d = v;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_net_sqlcipher_CursorWindow_putNull_1native(JNIEnv *env, jobject self, jint row, jint col) {
    return put(WIN(self), row, col, F_NULL) != NULL;
}

static cell *get(JNIEnv *env, jobject self, int row, int col) {
    cell *c = cell_at(WIN(self), row, col);
    if (c == NULL) throw_named(env, "java/lang/IllegalStateException", "no such row/column in the CursorWindow");
    return c;
}

JNIEXPORT jint JNICALL Java_net_sqlcipher_CursorWindow_getType_1native(JNIEnv *env, jobject self, jint row, jint col) {
    cell *c = get(env, self, row, col);
    return c != NULL ? c->type : F_NULL;
}

JNIEXPORT jboolean JNICALL Java_net_sqlcipher_CursorWindow_isNull_1native(JNIEnv *env, jobject self, jint row, jint col) {
    cell *c = get(env, self, row, col);
    return c != NULL && c->type == F_NULL;
}

JNIEXPORT jboolean JNICALL Java_net_sqlcipher_CursorWindow_isBlob_1native(JNIEnv *env, jobject self, jint row, jint col) {
    cell *c = get(env, self, row, col);
    return c != NULL && (c->type == F_BLOB || c->type == F_NULL);
}

JNIEXPORT jboolean JNICALL Java_net_sqlcipher_CursorWindow_isString_1native(JNIEnv *env, jobject self, jint row, jint col) {
    cell *c = get(env, self, row, col);
    return c != NULL && (c->type == F_STRING || c->type == F_NULL);
}

JNIEXPORT jboolean JNICALL Java_net_sqlcipher_CursorWindow_isInteger_1native(JNIEnv *env, jobject self, jint row, jint col) {
    cell *c = get(env, self, row, col);
    return c != NULL && c->type == F_INTEGER;
}

JNIEXPORT jboolean JNICALL Java_net_sqlcipher_CursorWindow_isFloat_1native(JNIEnv *env, jobject self, jint row, jint col) {
    cell *c = get(env, self, row, col);
    return c != NULL && c->type == F_FLOAT;
}

/* the text of a cell as Java chars, or NULL for a null cell */
static jstring text_of(JNIEnv *env, cell *c) {
    char buf[64];
    switch (c->type) {
        case F_STRING: return (*env)->NewString(env, c->data, c->len / 2);
        case F_INTEGER: snprintf(buf, sizeof buf, "%lld", (long long) c->l); return (*env)->NewStringUTF(env, buf);
        case F_FLOAT: snprintf(buf, sizeof buf, "%.17g", c->d); return (*env)->NewStringUTF(env, buf);
        case F_BLOB: throw_named(env, "android/database/sqlite/SQLiteException", "Unable to convert BLOB to string"); return NULL;
        default: return NULL;
    }
}

JNIEXPORT jstring JNICALL Java_net_sqlcipher_CursorWindow_getString_1native(JNIEnv *env, jobject self, jint row, jint col) {
    cell *c = get(env, self, row, col);
    return c != NULL ? text_of(env, c) : NULL;
}

JNIEXPORT jcharArray JNICALL Java_net_sqlcipher_CursorWindow_copyStringToBuffer_1native(JNIEnv *env, jobject self, jint row, jint col, jint size, jobject buffer) {
    cell *c = get(env, self, row, col);
    if (c == NULL) return NULL;
    jstring s = text_of(env, c);
    jsize n = s != NULL ? (*env)->GetStringLength(env, s) : 0;
    jcharArray a = (*env)->NewCharArray(env, n);
    if (s != NULL) {
        const jchar *p = (*env)->GetStringChars(env, s, NULL);
        (*env)->SetCharArrayRegion(env, a, 0, n, p);
        (*env)->ReleaseStringChars(env, s, p);
    }
    jclass bc = (*env)->GetObjectClass(env, buffer);
    jfieldID sc = (*env)->GetFieldID(env, bc, "sizeCopied", "I");
    if (sc != NULL) (*env)->SetIntField(env, buffer, sc, n);
    return a;
}

static int64_t long_of(JNIEnv *env, cell *c) {
    switch (c->type) {
        case F_INTEGER: return c->l;
        case F_FLOAT: return (int64_t) c->d;
        case F_STRING: {
            char buf[64];
            int n = c->len / 2 < 63 ? c->len / 2 : 63;
            for (int i = 0; i < n; i++) buf[i] = (char) ((jchar *) c->data)[i];
            buf[n] = 0;
            return strtoll(buf, NULL, 0);
        }
        case F_BLOB: throw_named(env, "android/database/sqlite/SQLiteException", "Unable to convert BLOB to long"); return 0;
        default: return 0;
    }
}

JNIEXPORT jlong JNICALL Java_net_sqlcipher_CursorWindow_getLong_1native(JNIEnv *env, jobject self, jint row, jint col) {
    cell *c = get(env, self, row, col);
    return c != NULL ? long_of(env, c) : 0;
}

JNIEXPORT jdouble JNICALL Java_net_sqlcipher_CursorWindow_getDouble_1native(JNIEnv *env, jobject self, jint row, jint col) {
    cell *c = get(env, self, row, col);
    if (c == NULL) return 0;
    if (c->type == F_FLOAT) return c->d;
    if (c->type == F_STRING) {
        char buf[64];
        int n = c->len / 2 < 63 ? c->len / 2 : 63;
        for (int i = 0; i < n; i++) buf[i] = (char) ((jchar *) c->data)[i];
        buf[n] = 0;
        return strtod(buf, NULL);
    }
    return (jdouble) long_of(env, c);
}

JNIEXPORT jbyteArray JNICALL Java_net_sqlcipher_CursorWindow_getBlob_1native(JNIEnv *env, jobject self, jint row, jint col) {
    cell *c = get(env, self, row, col);
    if (c == NULL || c->type == F_NULL) return NULL;
    if (c->type == F_BLOB || c->type == F_STRING) {
        jbyteArray a = (*env)->NewByteArray(env, c->len);
        (*env)->SetByteArrayRegion(env, a, 0, c->len, c->data);
        return a;
    }
    throw_named(env, "android/database/sqlite/SQLiteException", "Unable to convert a number to BLOB");
    return NULL;
}

/* ---- SQLiteQuery ---- */

JNIEXPORT jint JNICALL Java_net_sqlcipher_database_SQLiteQuery_native_1column_1count(JNIEnv *env, jobject self) {
    return sqlite3_column_count(STMT(self));
}

JNIEXPORT jstring JNICALL Java_net_sqlcipher_database_SQLiteQuery_native_1column_1name(JNIEnv *env, jobject self, jint i) {
    const void *n = sqlite3_column_name16(STMT(self), i);
    if (n == NULL) return NULL;
    jsize len = 0;
    while (((const jchar *) n)[len] != 0) len++;
    return (*env)->NewString(env, n, len);
}

/* Fills the window with the rows from startPos on (at most maxRead of them); answers startPos plus the
 * rows that follow it, counting on past maxRead so the cursor knows its whole count. */
JNIEXPORT jint JNICALL Java_net_sqlcipher_database_SQLiteQuery_native_1fill_1window(JNIEnv *env, jobject self, jobject jwin,
        jint startPos, jint requiredPos, jint offsetParam, jint maxRead, jint lastPos) {
    sqlite3_stmt *st = STMT(self);
    sqlite3 *db = handle_of(env, self);
    window *w = WIN(jwin);
    if (st == NULL || w == NULL) {
        throw_named(env, "java/lang/IllegalStateException", "closed query or window");
        return 0;
    }
    if (offsetParam > 0) {
        int rc = sqlite3_bind_int(st, offsetParam, startPos);
        if (rc != SQLITE_OK) { throw_sqlite(env, db, rc, "offset"); return 0; }
    }
    int ncols = sqlite3_column_count(st);
    if (w->ncols != ncols) clear_cells(w);
    w->ncols = ncols;
    int seen = 0, filled = 0, rc;
    while ((rc = sqlite3_step(st)) == SQLITE_ROW) {
        if (seen++ < startPos || filled >= maxRead) continue;
        if (!alloc_row(w)) break;
        int row = w->nrows - 1;
        for (int i = 0; i < ncols; i++) {
            cell *c = &w->cells[(long) row * ncols + i];
            switch (sqlite3_column_type(st, i)) {
                case SQLITE_INTEGER: c->type = F_INTEGER; c->l = sqlite3_column_int64(st, i); break;
                case SQLITE_FLOAT: c->type = F_FLOAT; c->d = sqlite3_column_double(st, i); break;
                case SQLITE_TEXT: {
                    const void *t = sqlite3_column_text16(st, i);
                    c->type = F_STRING;
                    put_bytes(c, t, sqlite3_column_bytes16(st, i));
                    break;
                }
                case SQLITE_BLOB: {
                    const void *b = sqlite3_column_blob(st, i);
                    c->type = F_BLOB;
                    put_bytes(c, b, sqlite3_column_bytes(st, i));
                    break;
                }
                default: c->type = F_NULL;
            }
        }
        filled++;
    }
    if (rc != SQLITE_DONE && rc != SQLITE_ROW) throw_sqlite(env, db, rc, sqlite3_sql(st));
    sqlite3_reset(st);
    return seen;
}

/* ---- SQLiteDebug ---- */

JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteDebug_getPagerStats(JNIEnv *env, jclass cls, jobject stats) {}
JNIEXPORT jlong JNICALL Java_net_sqlcipher_database_SQLiteDebug_getHeapSize(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jlong JNICALL Java_net_sqlcipher_database_SQLiteDebug_getHeapAllocatedSize(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jlong JNICALL Java_net_sqlcipher_database_SQLiteDebug_getHeapFreeSize(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL Java_net_sqlcipher_database_SQLiteDebug_getHeapDirtyPages(JNIEnv *env, jclass cls, jintArray pages) {}
