/* Stand-in for libmmkv.so, the native part of MMKV (com.tencent:mmkv; its AAR holds only Android
 * builds, which the host JVM can't load), with the natives of com.tencent.mmkv.MMKV. A store (an
 * mmapID under a root dir) is an in-memory table of typed values (bool/int/long/float/double/
 * string/bytes/string set), written whole to the plain file <root>/<mmapID> after each change and
 * read back from it when first used, so a new process sees the values. close, clearMemoryCache and
 * checkContentChangedByOuterProcess drop the table; the next use reads the file again. Integer
 * values (bool/int/long) read as one another, as do float/double; a read under any other type
 * answers the default. Not here: encryption (a crypt key is not applied; reKey only removes one),
 * key expiry (durations are ignored, auto expiry can't be enabled), ashmem, NativeBuffer, backup/
 * restore, file validation, logging callbacks. One process holds every store, so the process mode
 * check always passes. */
#define _GNU_SOURCE
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

enum { T_BOOL = 1, T_INT, T_LONG, T_FLOAT, T_DOUBLE, T_STRING, T_BYTES, T_SET };

static const char MAGIC[4] = {'M', 'K', 'V', '1'};

typedef struct {
    char *key;           /* modified UTF-8, as JNI gives it */
    int type;
    unsigned char *data; /* int64 for bool/int/long, double for float/double, the text for a
                            string, the bytes, or for a set each string as u32 length + text */
    uint32_t len;
} entry;

typedef struct store {
    struct store *next;
    char *id;
    char *path;
    int loaded;
    int compareBeforeSet;
    entry *entries;
    size_t count, cap;
    pthread_mutex_t userLock;
} store;

static pthread_mutex_t mutex = PTHREAD_RECURSIVE_MUTEX_INITIALIZER_NP;
static char *rootDir;
static store *stores;

static void mkdirs(const char *path) {
    char *p = strdup(path);
    for (char *s = p + 1; *s; s++) {
        if (*s == '/') {
            *s = 0;
            mkdir(p, 0700);
            *s = '/';
        }
    }
    mkdir(p, 0700);
    free(p);
}

static void free_entries(store *s) {
    for (size_t i = 0; i < s->count; i++) {
        free(s->entries[i].key);
        free(s->entries[i].data);
    }
    free(s->entries);
    s->entries = NULL;
    s->count = s->cap = 0;
}

static entry *find(store *s, const char *key) {
    for (size_t i = 0; i < s->count; i++) {
        if (strcmp(s->entries[i].key, key) == 0) {
            return &s->entries[i];
        }
    }
    return NULL;
}

static void put(store *s, const char *key, int type, const void *data, uint32_t len) {
    entry *e = find(s, key);
    if (e == NULL) {
        if (s->count == s->cap) {
            s->cap = s->cap ? s->cap * 2 : 16;
            s->entries = realloc(s->entries, s->cap * sizeof(entry));
        }
        e = &s->entries[s->count++];
        e->key = strdup(key);
    } else {
        free(e->data);
    }
    e->type = type;
    e->len = len;
    e->data = malloc(len ? len : 1);
    memcpy(e->data, data, len);
}

static int remove_key(store *s, const char *key) {
    entry *e = find(s, key);
    if (e == NULL) {
        return 0;
    }
    free(e->key);
    free(e->data);
    memmove(e, e + 1, (s->entries + s->count - e - 1) * sizeof(entry));
    s->count--;
    return 1;
}

static uint64_t records_size(store *s) {
    uint64_t size = sizeof(MAGIC);
    for (size_t i = 0; i < s->count; i++) {
        size += 4 + strlen(s->entries[i].key) + 1 + 4 + s->entries[i].len;
    }
    return size;
}

/* The file: MAGIC, then per key: u32 key length, key, u8 type, u32 value length, value. */
static void load(store *s) {
    if (s->loaded) {
        return;
    }
    s->loaded = 1;
    FILE *f = fopen(s->path, "rb");
    if (f == NULL) {
        return;
    }
    char magic[4];
    uint32_t klen, len;
    unsigned char type;
    if (fread(magic, 1, 4, f) == 4 && memcmp(magic, MAGIC, 4) == 0) {
        while (fread(&klen, 4, 1, f) == 1) {
            char *key = malloc(klen + 1);
            unsigned char *data = NULL;
            if (fread(key, 1, klen, f) == klen && fread(&type, 1, 1, f) == 1
                    && fread(&len, 4, 1, f) == 1 && (data = malloc(len ? len : 1)) != NULL
                    && fread(data, 1, len, f) == len) {
                key[klen] = 0;
                put(s, key, type, data, len);
                free(key);
                free(data);
            } else {
                free(key);
                free(data);
                break;
            }
        }
    }
    fclose(f);
}

static int save(store *s) {
    char *slash = strrchr(s->path, '/');
    if (slash != NULL && slash != s->path) {
        *slash = 0;
        mkdirs(s->path);
        *slash = '/';
    }
    size_t n = strlen(s->path);
    char *tmp = malloc(n + 5);
    memcpy(tmp, s->path, n);
    memcpy(tmp + n, ".tmp", 5);
    FILE *f = fopen(tmp, "wb");
    int ok = f != NULL && fwrite(MAGIC, 1, 4, f) == 4;
    for (size_t i = 0; ok && i < s->count; i++) {
        entry *e = &s->entries[i];
        uint32_t klen = strlen(e->key);
        unsigned char type = e->type;
        ok = fwrite(&klen, 4, 1, f) == 1 && fwrite(e->key, 1, klen, f) == klen
                && fwrite(&type, 1, 1, f) == 1 && fwrite(&e->len, 4, 1, f) == 1
                && fwrite(e->data, 1, e->len, f) == e->len;
    }
    if (f != NULL && fclose(f) != 0) {
        ok = 0;
    }
    ok = ok && rename(tmp, s->path) == 0;
    if (!ok) {
        unlink(tmp);
    }
    free(tmp);
    return ok;
}

static store *open_store(JNIEnv *env, jstring jid, jstring jroot) {
    pthread_mutex_lock(&mutex);
    if (jid == NULL || (jroot == NULL && rootDir == NULL)) {
        pthread_mutex_unlock(&mutex);
        return NULL;
    }
    const char *id = (*env)->GetStringUTFChars(env, jid, NULL);
    const char *root = jroot != NULL ? (*env)->GetStringUTFChars(env, jroot, NULL) : rootDir;
    size_t rlen = strlen(root), ilen = strlen(id);
    char *path = malloc(rlen + 1 + ilen + 1);
    memcpy(path, root, rlen);
    path[rlen] = '/';
    for (size_t i = 0; i <= ilen; i++) {
        path[rlen + 1 + i] = id[i] == '/' ? '_' : id[i];
    }
    store *s = stores;
    while (s != NULL && strcmp(s->path, path) != 0) {
        s = s->next;
    }
    if (s == NULL) {
        s = calloc(1, sizeof(store));
        s->id = strdup(id);
        s->path = path;
        pthread_mutexattr_t attr;
        pthread_mutexattr_init(&attr);
        pthread_mutexattr_settype(&attr, PTHREAD_MUTEX_RECURSIVE);
        pthread_mutex_init(&s->userLock, &attr);
        pthread_mutexattr_destroy(&attr);
        s->next = stores;
        stores = s;
    } else {
        free(path);
    }
    load(s);
    (*env)->ReleaseStringUTFChars(env, jid, id);
    if (jroot != NULL) {
        (*env)->ReleaseStringUTFChars(env, jroot, root);
    }
    pthread_mutex_unlock(&mutex);
    return s;
}

static store *self_store(JNIEnv *env, jobject self) {
    jclass cls = (*env)->GetObjectClass(env, self);
    jfieldID handle = (*env)->GetFieldID(env, cls, "nativeHandle", "J");
    return (store *) (intptr_t) (*env)->GetLongField(env, self, handle);
}

/* Runs body with s (the store, loaded) and k (the key) under the lock; a null handle or key
 * skips it. */
#define WITH_KEY(handle, jkey, body) do { \
        store *s = (store *) (intptr_t) (handle); \
        if (s != NULL && (jkey) != NULL) { \
            const char *k = (*env)->GetStringUTFChars(env, jkey, NULL); \
            pthread_mutex_lock(&mutex); \
            load(s); \
            body; \
            pthread_mutex_unlock(&mutex); \
            (*env)->ReleaseStringUTFChars(env, jkey, k); \
        } \
    } while (0)

static jboolean set(store *s, const char *key, int type, const void *data, uint32_t len) {
    entry *e = find(s, key);
    if (s->compareBeforeSet && e != NULL && e->type == type && e->len == len
            && memcmp(e->data, data, len) == 0) {
        return JNI_TRUE;
    }
    put(s, key, type, data, len);
    return save(s) ? JNI_TRUE : JNI_FALSE;
}

static jboolean set_integer(JNIEnv *env, jlong handle, jstring key, int type, int64_t value) {
    jboolean ok = JNI_FALSE;
    WITH_KEY(handle, key, ok = set(s, k, type, &value, sizeof(value)));
    return ok;
}

static jboolean set_real(JNIEnv *env, jlong handle, jstring key, int type, double value) {
    jboolean ok = JNI_FALSE;
    WITH_KEY(handle, key, ok = set(s, k, type, &value, sizeof(value)));
    return ok;
}

static int64_t get_integer(JNIEnv *env, jlong handle, jstring key, int64_t defValue) {
    int64_t value = defValue;
    WITH_KEY(handle, key, {
        entry *e = find(s, k);
        if (e != NULL && (e->type == T_BOOL || e->type == T_INT || e->type == T_LONG)) {
            memcpy(&value, e->data, sizeof(value));
        }
    });
    return value;
}

static double get_real(JNIEnv *env, jlong handle, jstring key, double defValue) {
    double value = defValue;
    WITH_KEY(handle, key, {
        entry *e = find(s, k);
        if (e != NULL && (e->type == T_FLOAT || e->type == T_DOUBLE)) {
            memcpy(&value, e->data, sizeof(value));
        }
    });
    return value;
}

static jboolean remove_and_save(JNIEnv *env, jlong handle, jstring key) {
    jboolean ok = JNI_FALSE;
    WITH_KEY(handle, key, ok = !remove_key(s, k) || save(s) ? JNI_TRUE : JNI_FALSE);
    return ok;
}

static jobjectArray string_array(JNIEnv *env, const char **texts, size_t n) {
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jobjectArray array = (*env)->NewObjectArray(env, n, stringClass, NULL);
    for (size_t i = 0; array != NULL && i < n; i++) {
        jstring text = (*env)->NewStringUTF(env, texts[i]);
        (*env)->SetObjectArrayElement(env, array, i, text);
        (*env)->DeleteLocalRef(env, text);
    }
    return array;
}

/* ---- static natives ---- */

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_jniInitialize(JNIEnv *env, jclass cls,
        jstring root, jstring cacheDir, jint logLevel, jboolean logRedirecting) {
    if (root == NULL) {
        return;
    }
    const char *dir = (*env)->GetStringUTFChars(env, root, NULL);
    pthread_mutex_lock(&mutex);
    free(rootDir);
    rootDir = strdup(dir);
    mkdirs(rootDir);
    pthread_mutex_unlock(&mutex);
    (*env)->ReleaseStringUTFChars(env, root, dir);
}

JNIEXPORT jlong JNICALL Java_com_tencent_mmkv_MMKV_getMMKVWithID(JNIEnv *env, jclass cls,
        jstring id, jint mode, jstring cryptKey, jstring rootPath, jlong expectedCapacity) {
    return (jlong) (intptr_t) open_store(env, id, rootPath);
}

JNIEXPORT jlong JNICALL Java_com_tencent_mmkv_MMKV_getMMKVWithIDAndSize(JNIEnv *env, jclass cls,
        jstring id, jint size, jint mode, jstring cryptKey) {
    return (jlong) (intptr_t) open_store(env, id, NULL);
}

JNIEXPORT jlong JNICALL Java_com_tencent_mmkv_MMKV_getDefaultMMKV(JNIEnv *env, jclass cls,
        jint mode, jstring cryptKey) {
    jstring id = (*env)->NewStringUTF(env, "mmkv.default");
    return (jlong) (intptr_t) open_store(env, id, NULL);
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_checkProcessMode(JNIEnv *env, jclass cls,
        jlong handle) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_onExit(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&mutex);
    for (store *s = stores; s != NULL; s = s->next) {
        if (s->loaded) {
            save(s);
        }
    }
    pthread_mutex_unlock(&mutex);
}

JNIEXPORT jint JNICALL Java_com_tencent_mmkv_MMKV_pageSize(JNIEnv *env, jclass cls) {
    return (jint) sysconf(_SC_PAGESIZE);
}

JNIEXPORT jstring JNICALL Java_com_tencent_mmkv_MMKV_version(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "1.3.2");
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_setLogLevel(JNIEnv *env, jclass cls, jint level) {
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_setCallbackHandler(JNIEnv *env, jclass cls,
        jboolean logRedirecting, jboolean hasCallback) {
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_setWantsContentChangeNotify(JNIEnv *env,
        jclass cls, jboolean notify) {
}

/* ---- values ---- */

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeBool(JNIEnv *env, jobject self,
        jlong handle, jstring key, jboolean value) {
    return set_integer(env, handle, key, T_BOOL, value ? 1 : 0);
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeBool_12(JNIEnv *env, jobject self,
        jlong handle, jstring key, jboolean value, jint expire) {
    return set_integer(env, handle, key, T_BOOL, value ? 1 : 0);
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_decodeBool(JNIEnv *env, jobject self,
        jlong handle, jstring key, jboolean defValue) {
    return get_integer(env, handle, key, defValue) != 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeInt(JNIEnv *env, jobject self,
        jlong handle, jstring key, jint value) {
    return set_integer(env, handle, key, T_INT, value);
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeInt_12(JNIEnv *env, jobject self,
        jlong handle, jstring key, jint value, jint expire) {
    return set_integer(env, handle, key, T_INT, value);
}

JNIEXPORT jint JNICALL Java_com_tencent_mmkv_MMKV_decodeInt(JNIEnv *env, jobject self,
        jlong handle, jstring key, jint defValue) {
    return (jint) get_integer(env, handle, key, defValue);
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeLong(JNIEnv *env, jobject self,
        jlong handle, jstring key, jlong value) {
    return set_integer(env, handle, key, T_LONG, value);
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeLong_12(JNIEnv *env, jobject self,
        jlong handle, jstring key, jlong value, jint expire) {
    return set_integer(env, handle, key, T_LONG, value);
}

JNIEXPORT jlong JNICALL Java_com_tencent_mmkv_MMKV_decodeLong(JNIEnv *env, jobject self,
        jlong handle, jstring key, jlong defValue) {
    return get_integer(env, handle, key, defValue);
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeFloat(JNIEnv *env, jobject self,
        jlong handle, jstring key, jfloat value) {
    return set_real(env, handle, key, T_FLOAT, value);
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeFloat_12(JNIEnv *env, jobject self,
        jlong handle, jstring key, jfloat value, jint expire) {
    return set_real(env, handle, key, T_FLOAT, value);
}

JNIEXPORT jfloat JNICALL Java_com_tencent_mmkv_MMKV_decodeFloat(JNIEnv *env, jobject self,
        jlong handle, jstring key, jfloat defValue) {
    return (jfloat) get_real(env, handle, key, defValue);
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeDouble(JNIEnv *env, jobject self,
        jlong handle, jstring key, jdouble value) {
    return set_real(env, handle, key, T_DOUBLE, value);
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeDouble_12(JNIEnv *env, jobject self,
        jlong handle, jstring key, jdouble value, jint expire) {
    return set_real(env, handle, key, T_DOUBLE, value);
}

JNIEXPORT jdouble JNICALL Java_com_tencent_mmkv_MMKV_decodeDouble(JNIEnv *env, jobject self,
        jlong handle, jstring key, jdouble defValue) {
    return get_real(env, handle, key, defValue);
}

/* A null string, set or byte array removes the key. */
JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeString(JNIEnv *env, jobject self,
        jlong handle, jstring key, jstring value) {
    if (value == NULL) {
        return remove_and_save(env, handle, key);
    }
    jboolean ok = JNI_FALSE;
    const char *text = (*env)->GetStringUTFChars(env, value, NULL);
    WITH_KEY(handle, key, ok = set(s, k, T_STRING, text, strlen(text)));
    (*env)->ReleaseStringUTFChars(env, value, text);
    return ok;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeString_12(JNIEnv *env, jobject self,
        jlong handle, jstring key, jstring value, jint expire) {
    return Java_com_tencent_mmkv_MMKV_encodeString(env, self, handle, key, value);
}

JNIEXPORT jstring JNICALL Java_com_tencent_mmkv_MMKV_decodeString(JNIEnv *env, jobject self,
        jlong handle, jstring key, jstring defValue) {
    char *text = NULL;
    WITH_KEY(handle, key, {
        entry *e = find(s, k);
        if (e != NULL && e->type == T_STRING) {
            text = malloc(e->len + 1);
            memcpy(text, e->data, e->len);
            text[e->len] = 0;
        }
    });
    if (text == NULL) {
        return defValue;
    }
    jstring value = (*env)->NewStringUTF(env, text);
    free(text);
    return value;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeSet(JNIEnv *env, jobject self,
        jlong handle, jstring key, jobjectArray values) {
    if (values == NULL) {
        return remove_and_save(env, handle, key);
    }
    jsize n = (*env)->GetArrayLength(env, values);
    uint32_t len = 0;
    unsigned char *data = malloc(1);
    for (jsize i = 0; i < n; i++) {
        jstring value = (*env)->GetObjectArrayElement(env, values, i);
        if (value == NULL) {
            continue;
        }
        const char *text = (*env)->GetStringUTFChars(env, value, NULL);
        uint32_t tlen = strlen(text);
        data = realloc(data, len + 4 + tlen);
        memcpy(data + len, &tlen, 4);
        memcpy(data + len + 4, text, tlen);
        len += 4 + tlen;
        (*env)->ReleaseStringUTFChars(env, value, text);
        (*env)->DeleteLocalRef(env, value);
    }
    jboolean ok = JNI_FALSE;
    WITH_KEY(handle, key, ok = set(s, k, T_SET, data, len));
    free(data);
    return ok;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeSet_12(JNIEnv *env, jobject self,
        jlong handle, jstring key, jobjectArray values, jint expire) {
    return Java_com_tencent_mmkv_MMKV_encodeSet(env, self, handle, key, values);
}

/* null when the key holds no set. */
JNIEXPORT jobjectArray JNICALL Java_com_tencent_mmkv_MMKV_decodeStringSet(JNIEnv *env,
        jobject self, jlong handle, jstring key) {
    char **texts = NULL;
    size_t n = 0;
    int found = 0;
    WITH_KEY(handle, key, {
        entry *e = find(s, k);
        if (e != NULL && e->type == T_SET) {
            found = 1;
            for (uint32_t at = 0, tlen; at + 4 <= e->len; at += 4 + tlen) {
                memcpy(&tlen, e->data + at, 4);
                texts = realloc(texts, (n + 1) * sizeof(char *));
                texts[n] = malloc(tlen + 1);
                memcpy(texts[n], e->data + at + 4, tlen);
                texts[n++][tlen] = 0;
            }
        }
    });
    jobjectArray array = found ? string_array(env, (const char **) texts, n) : NULL;
    for (size_t i = 0; i < n; i++) {
        free(texts[i]);
    }
    free(texts);
    return array;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeBytes(JNIEnv *env, jobject self,
        jlong handle, jstring key, jbyteArray value) {
    if (value == NULL) {
        return remove_and_save(env, handle, key);
    }
    jsize len = (*env)->GetArrayLength(env, value);
    jbyte *bytes = (*env)->GetByteArrayElements(env, value, NULL);
    jboolean ok = JNI_FALSE;
    WITH_KEY(handle, key, ok = set(s, k, T_BYTES, bytes, len));
    (*env)->ReleaseByteArrayElements(env, value, bytes, JNI_ABORT);
    return ok;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeBytes_12(JNIEnv *env, jobject self,
        jlong handle, jstring key, jbyteArray value, jint expire) {
    return Java_com_tencent_mmkv_MMKV_encodeBytes(env, self, handle, key, value);
}

/* null when the key holds no bytes. */
JNIEXPORT jbyteArray JNICALL Java_com_tencent_mmkv_MMKV_decodeBytes(JNIEnv *env, jobject self,
        jlong handle, jstring key) {
    jbyteArray array = NULL;
    WITH_KEY(handle, key, {
        entry *e = find(s, k);
        if (e != NULL && e->type == T_BYTES) {
            array = (*env)->NewByteArray(env, e->len);
            if (array != NULL) {
                (*env)->SetByteArrayRegion(env, array, 0, e->len, (const jbyte *) e->data);
            }
        }
    });
    return array;
}

/* ---- keys ---- */

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_containsKey(JNIEnv *env, jobject self,
        jlong handle, jstring key) {
    jboolean found = JNI_FALSE;
    WITH_KEY(handle, key, found = find(s, k) != NULL ? JNI_TRUE : JNI_FALSE);
    return found;
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_removeValueForKey(JNIEnv *env, jobject self,
        jlong handle, jstring key) {
    remove_and_save(env, handle, key);
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_removeValuesForKeys(JNIEnv *env, jobject self,
        jobjectArray keys) {
    store *s = self_store(env, self);
    if (s == NULL || keys == NULL) {
        return;
    }
    jsize n = (*env)->GetArrayLength(env, keys);
    int removed = 0;
    pthread_mutex_lock(&mutex);
    load(s);
    for (jsize i = 0; i < n; i++) {
        jstring key = (*env)->GetObjectArrayElement(env, keys, i);
        if (key != NULL) {
            const char *k = (*env)->GetStringUTFChars(env, key, NULL);
            removed |= remove_key(s, k);
            (*env)->ReleaseStringUTFChars(env, key, k);
            (*env)->DeleteLocalRef(env, key);
        }
    }
    if (removed) {
        save(s);
    }
    pthread_mutex_unlock(&mutex);
}

JNIEXPORT jobjectArray JNICALL Java_com_tencent_mmkv_MMKV_allKeys(JNIEnv *env, jobject self,
        jlong handle, jboolean filterExpire) {
    store *s = (store *) (intptr_t) handle;
    if (s == NULL) {
        return NULL;
    }
    pthread_mutex_lock(&mutex);
    load(s);
    const char **keys = malloc((s->count + 1) * sizeof(char *));
    for (size_t i = 0; i < s->count; i++) {
        keys[i] = s->entries[i].key;
    }
    jobjectArray array = string_array(env, keys, s->count);
    pthread_mutex_unlock(&mutex);
    free(keys);
    return array;
}

JNIEXPORT jlong JNICALL Java_com_tencent_mmkv_MMKV_count(JNIEnv *env, jobject self,
        jlong handle, jboolean filterExpire) {
    store *s = (store *) (intptr_t) handle;
    if (s == NULL) {
        return 0;
    }
    pthread_mutex_lock(&mutex);
    load(s);
    jlong n = s->count;
    pthread_mutex_unlock(&mutex);
    return n;
}

/* The size of the store's file. */
JNIEXPORT jlong JNICALL Java_com_tencent_mmkv_MMKV_totalSize(JNIEnv *env, jobject self,
        jlong handle) {
    store *s = (store *) (intptr_t) handle;
    struct stat st;
    return s != NULL && stat(s->path, &st) == 0 ? st.st_size : 0;
}

/* The size the values take when written. */
JNIEXPORT jlong JNICALL Java_com_tencent_mmkv_MMKV_actualSize(JNIEnv *env, jobject self,
        jlong handle) {
    store *s = (store *) (intptr_t) handle;
    if (s == NULL) {
        return 0;
    }
    pthread_mutex_lock(&mutex);
    load(s);
    jlong size = records_size(s);
    pthread_mutex_unlock(&mutex);
    return size;
}

JNIEXPORT jint JNICALL Java_com_tencent_mmkv_MMKV_valueSize(JNIEnv *env, jobject self,
        jlong handle, jstring key, jboolean actualSize) {
    jint size = 0;
    WITH_KEY(handle, key, {
        entry *e = find(s, k);
        if (e != NULL) {
            size = e->len;
        }
    });
    return size;
}

/* ---- the store as a whole (these read the handle from the MMKV object) ---- */

JNIEXPORT jstring JNICALL Java_com_tencent_mmkv_MMKV_mmapID(JNIEnv *env, jobject self) {
    store *s = self_store(env, self);
    return s != NULL ? (*env)->NewStringUTF(env, s->id) : NULL;
}

static void clear(JNIEnv *env, jobject self) {
    store *s = self_store(env, self);
    if (s == NULL) {
        return;
    }
    pthread_mutex_lock(&mutex);
    s->loaded = 1;
    free_entries(s);
    save(s);
    pthread_mutex_unlock(&mutex);
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_clearAll(JNIEnv *env, jobject self) {
    clear(env, self);
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_clearAllWithKeepingSpace(JNIEnv *env,
        jobject self) {
    clear(env, self);
}

/* The file is rewritten whole on each change, so it holds no space to trim. */
JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_trim(JNIEnv *env, jobject self) {
}

/* Drops the table; the next use reads the file again. */
static void unload(JNIEnv *env, jobject self) {
    store *s = self_store(env, self);
    if (s == NULL) {
        return;
    }
    pthread_mutex_lock(&mutex);
    free_entries(s);
    s->loaded = 0;
    pthread_mutex_unlock(&mutex);
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_close(JNIEnv *env, jobject self) {
    unload(env, self);
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_clearMemoryCache(JNIEnv *env, jobject self) {
    unload(env, self);
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_checkContentChangedByOuterProcess(JNIEnv *env,
        jobject self) {
    unload(env, self);
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_sync(JNIEnv *env, jobject self, jboolean sync) {
    store *s = self_store(env, self);
    if (s == NULL) {
        return;
    }
    pthread_mutex_lock(&mutex);
    if (s->loaded) {
        save(s);
    }
    pthread_mutex_unlock(&mutex);
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_lock(JNIEnv *env, jobject self) {
    store *s = self_store(env, self);
    if (s != NULL) {
        pthread_mutex_lock(&s->userLock);
    }
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_unlock(JNIEnv *env, jobject self) {
    store *s = self_store(env, self);
    if (s != NULL) {
        pthread_mutex_unlock(&s->userLock);
    }
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_tryLock(JNIEnv *env, jobject self) {
    store *s = self_store(env, self);
    return s != NULL && pthread_mutex_trylock(&s->userLock) == 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_tencent_mmkv_MMKV_cryptKey(JNIEnv *env, jobject self) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_reKey(JNIEnv *env, jobject self,
        jstring key) {
    return key == NULL || (*env)->GetStringLength(env, key) == 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_checkReSetCryptKey(JNIEnv *env, jobject self,
        jstring key) {
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_isEncryptionEnabled(JNIEnv *env,
        jobject self) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_enableAutoKeyExpire(JNIEnv *env,
        jobject self, jint seconds) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_disableAutoKeyExpire(JNIEnv *env,
        jobject self) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_isExpirationEnabled(JNIEnv *env,
        jobject self) {
    return JNI_FALSE;
}

/* With compare-before-set on, writing the value a key already holds leaves the file alone. */
JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_nativeEnableCompareBeforeSet(JNIEnv *env,
        jobject self) {
    store *s = self_store(env, self);
    if (s != NULL) {
        s->compareBeforeSet = 1;
    }
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_disableCompareBeforeSet(JNIEnv *env,
        jobject self) {
    store *s = self_store(env, self);
    if (s != NULL) {
        s->compareBeforeSet = 0;
    }
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_isCompareBeforeSetEnabled(JNIEnv *env,
        jobject self) {
    store *s = self_store(env, self);
    return s != NULL && s->compareBeforeSet ? JNI_TRUE : JNI_FALSE;
}
