/*
 * Stand-in for libugpsdk.so, the UC pay shell's native library (vendor code, not to be had here).
 * It binds the `native` methods of cn.uc.paysdk.common.utils.NativeApi and does their work plainly:
 * a keyed XOR stream for m9encode/m9decode (fixed key) and encode/decode (a key made in Initialize from the
 * package name), a keyed 128-bit FNV digest as the signature for signData/validData, and writeMessage appends a
 * line to a file under the files dir. The pom builds it with gcc into the asset that NativeLoader copies and loads.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>

#define SIG_LEN 32

static unsigned char session_key[16];
static int initialized = 0;
static char files_dir[1024];

static uint64_t fnv(uint64_t h, const unsigned char *p, size_t n) {
    for (size_t i = 0; i < n; i++) {
        h ^= p[i];
        h *= 0x100000001b3ULL;
    }
    return h;
}

static void make_key(const char *text, unsigned char key[16]) {
    uint64_t a = fnv(0xcbf29ce484222325ULL, (const unsigned char *) text, strlen(text));
    uint64_t b = fnv(a ^ 0x9e3779b97f4a7c15ULL, (const unsigned char *) text, strlen(text));
    memcpy(key, &a, 8);
    memcpy(key + 8, &b, 8);
}

/* XOR with a xorshift64* stream seeded from the key: the same call encodes and decodes */
static void xor_stream(const unsigned char key[16], unsigned char *p, size_t n) {
    uint64_t s = fnv(0xcbf29ce484222325ULL, key, 16) | 1;
    for (size_t i = 0; i < n; i++) {
        if ((i & 7) == 0) {
            s ^= s >> 12; s ^= s << 25; s ^= s >> 27;
        }
        p[i] ^= (unsigned char) ((s * 0x2545f4914f6cdd1dULL) >> (8 * (i & 7)));
    }
}

static void sign(const unsigned char key[16], jint ts, const unsigned char *p, size_t n, char out[SIG_LEN + 1]) {
    unsigned char t[4] = {(unsigned char) (ts >> 24), (unsigned char) (ts >> 16), (unsigned char) (ts >> 8), (unsigned char) ts};
    uint64_t h[2];
    for (int lane = 0; lane < 2; lane++) {
        uint64_t x = fnv(0xcbf29ce484222325ULL + lane, key, 16);
        x = fnv(x, t, 4);
        x = fnv(x, p, n);
        h[lane] = fnv(x, key, 16);
    }
    snprintf(out, SIG_LEN + 1, "%016llx%016llx", (unsigned long long) h[0], (unsigned long long) h[1]);
}

static jbyteArray coded(JNIEnv *env, jbyteArray message, const unsigned char key[16]) {
    if (message == NULL) return NULL;
    jsize n = (*env)->GetArrayLength(env, message);
    jbyte *buf = (*env)->GetByteArrayElements(env, message, NULL);
    jbyteArray out = (*env)->NewByteArray(env, n);
    xor_stream(key, (unsigned char *) buf, n);
    (*env)->SetByteArrayRegion(env, out, 0, n, buf);
    (*env)->ReleaseByteArrayElements(env, message, buf, JNI_ABORT);
    return out;
}

JNIEXPORT jint JNICALL Java_cn_uc_paysdk_common_utils_NativeApi_Initialize(JNIEnv *env, jclass cls, jobject context,
        jobject bundle, jobject am, jstring memoryfile) {
    if (context == NULL || bundle == NULL) return -3;
    const char *dir = memoryfile == NULL ? NULL : (*env)->GetStringUTFChars(env, memoryfile, NULL);
    struct stat st;
    int ok = dir != NULL && strlen(dir) < sizeof(files_dir) && stat(dir, &st) == 0 && S_ISDIR(st.st_mode);
    if (ok) strcpy(files_dir, dir);
    if (dir != NULL) (*env)->ReleaseStringUTFChars(env, memoryfile, dir);
    if (!ok) return -4;

    jmethodID getPackageName = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, context), "getPackageName",
            "()Ljava/lang/String;");
    jstring pkg = (jstring) (*env)->CallObjectMethod(env, context, getPackageName);
    if ((*env)->ExceptionCheck(env) || pkg == NULL) {
        (*env)->ExceptionClear(env);
        return -2;
    }
    const char *name = (*env)->GetStringUTFChars(env, pkg, NULL);
    make_key(name, session_key);
    (*env)->ReleaseStringUTFChars(env, pkg, name);
    initialized = 1;
    return 0;
}

JNIEXPORT jbyteArray JNICALL Java_cn_uc_paysdk_common_utils_NativeApi_m9encode(JNIEnv *env, jclass cls, jbyteArray m) {
    unsigned char key[16];
    make_key("m9", key);
    return coded(env, m, key);
}

JNIEXPORT jbyteArray JNICALL Java_cn_uc_paysdk_common_utils_NativeApi_m9decode(JNIEnv *env, jclass cls, jbyteArray m) {
    return Java_cn_uc_paysdk_common_utils_NativeApi_m9encode(env, cls, m);
}

JNIEXPORT jbyteArray JNICALL Java_cn_uc_paysdk_common_utils_NativeApi_encode(JNIEnv *env, jclass cls, jbyteArray m) {
    return initialized ? coded(env, m, session_key) : NULL;
}

JNIEXPORT jbyteArray JNICALL Java_cn_uc_paysdk_common_utils_NativeApi_decode(JNIEnv *env, jclass cls, jbyteArray m) {
    return initialized ? coded(env, m, session_key) : NULL;
}

/* returns the signature, or with update_whole_data the message followed by its signature */
JNIEXPORT jbyteArray JNICALL Java_cn_uc_paysdk_common_utils_NativeApi_signData(JNIEnv *env, jclass cls, jint ts,
        jbyteArray message, jint update_whole_data) {
    if (!initialized || message == NULL) return NULL;
    jsize n = (*env)->GetArrayLength(env, message);
    jbyte *buf = (*env)->GetByteArrayElements(env, message, NULL);
    char sig[SIG_LEN + 1];
    sign(session_key, ts, (unsigned char *) buf, n, sig);
    jsize head = update_whole_data ? n : 0;
    jbyteArray out = (*env)->NewByteArray(env, head + SIG_LEN);
    (*env)->SetByteArrayRegion(env, out, 0, head, buf);
    (*env)->SetByteArrayRegion(env, out, head, SIG_LEN, (jbyte *) sig);
    (*env)->ReleaseByteArrayElements(env, message, buf, JNI_ABORT);
    return out;
}

/* takes a message followed by its signature; returns the message when the signature holds, else null */
JNIEXPORT jbyteArray JNICALL Java_cn_uc_paysdk_common_utils_NativeApi_validData(JNIEnv *env, jclass cls, jint ts,
        jbyteArray message, jint update_whole_data) {
    if (!initialized || message == NULL) return NULL;
    jsize n = (*env)->GetArrayLength(env, message) - SIG_LEN;
    if (n < 0) return NULL;
    jbyte *buf = (*env)->GetByteArrayElements(env, message, NULL);
    char sig[SIG_LEN + 1];
    sign(session_key, ts, (unsigned char *) buf, n, sig);
    jbyteArray out = NULL;
    if (memcmp(sig, buf + n, SIG_LEN) == 0) {
        out = (*env)->NewByteArray(env, n);
        (*env)->SetByteArrayRegion(env, out, 0, n, buf);
    }
    (*env)->ReleaseByteArrayElements(env, message, buf, JNI_ABORT);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_cn_uc_paysdk_common_utils_NativeApi_vaildData(JNIEnv *env, jclass cls, jint ts,
        jbyteArray message) {
    return Java_cn_uc_paysdk_common_utils_NativeApi_validData(env, cls, ts, message, 1);
}

/* appends "[api] content" to the file named key under the files dir; 0 on success */
JNIEXPORT jint JNICALL Java_cn_uc_paysdk_common_utils_NativeApi_writeMessage(JNIEnv *env, jclass cls, jstring content,
        jstring key, jstring api) {
    if (!initialized || content == NULL || key == NULL) return -1;
    const char *c = (*env)->GetStringUTFChars(env, content, NULL);
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    const char *a = api == NULL ? "" : (*env)->GetStringUTFChars(env, api, NULL);
    char path[2048];
    snprintf(path, sizeof(path), "%s/%s", files_dir, k);
    FILE *f = fopen(path, "a");
    int result = f != NULL && fprintf(f, "[%s] %s\n", a, c) > 0 ? 0 : -1;
    if (f != NULL) fclose(f);
    (*env)->ReleaseStringUTFChars(env, content, c);
    (*env)->ReleaseStringUTFChars(env, key, k);
    if (api != NULL) (*env)->ReleaseStringUTFChars(env, api, a);
    return result;
}

JNIEXPORT jstring JNICALL Java_cn_uc_paysdk_common_utils_NativeApi_getVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "standin-1.0");
}
