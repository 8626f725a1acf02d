/*
 * libHttpClientJNI: the SDK's native HTTP client behind com.solmelin.api.HttpClientJNI.
 * It keeps the values the SDK pushes to it and sends them as request headers; JNIHttpPost posts
 * the parameter string form-encoded to the base URL (Settings.get_baseUrl(), read in JNIHttpInit)
 * plus the path, with libcurl, keeping cookies between calls, and keeps the status, body and error
 * of the last call for JNIGetResponseCode, JNIGetData and JNIGetError.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <curl/curl.h>

enum { TOKEN, LANGUAGE, ADID, KAKAO_TOKEN, KA_HEADER, SERVER_ID, LINK_KEY, DEVICE_MODEL, DEVICE_OS,
       APP_VERSION, SDK_VERSION, PACKAGE_NAME, VERSION_CODE, VALUE_COUNT };
static const char *header_names[VALUE_COUNT] = { "Token", "Language", "Advertising-Id", "Kakao-Access-Token",
       "KA", "Server-Id", "Link-Key", "Device-Model", "Device-OS", "App-Version", "SDK-Version",
       "Package-Name", "Version-Code" };
static char *values[VALUE_COUNT];
static char *base_url;
static char *last_url, *last_params;
static CURL *curl;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

struct buffer { char *data; size_t size; };
static struct buffer body, error;
static long response_code;

static char *copy_string(JNIEnv *env, jstring s) {
    if (s == NULL) return strdup("");
    const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(utf);
    (*env)->ReleaseStringUTFChars(env, s, utf);
    return copy;
}

static void set_value(int index, char *value) {
    pthread_mutex_lock(&lock);
    free(values[index]);
    values[index] = value;
    pthread_mutex_unlock(&lock);
}

static void set_buffer(struct buffer *b, const char *text) {
    free(b->data);
    b->size = strlen(text);
    b->data = strdup(text);
}

static size_t on_body(char *data, size_t size, size_t count, void *user) {
    size_t n = size * count;
    char *grown = realloc(body.data, body.size + n + 1);
    if (grown == NULL) return 0;
    body.data = grown;
    memcpy(body.data + body.size, data, n);
    body.size += n;
    body.data[body.size] = 0;
    return n;
}

/* Sends the last request again; the caller holds the lock. */
static int perform(void) {
    char errbuf[CURL_ERROR_SIZE] = "";
    char line[4096];
    struct curl_slist *headers = NULL;
    CURLcode rc;
    if (curl == NULL || last_url == NULL) {
        set_buffer(&error, "not initialised");
        return -1;
    }
    set_buffer(&body, "");
    set_buffer(&error, "");
    response_code = 0;
    for (int i = 0; i < VALUE_COUNT; i++) {
        if (values[i] != NULL && values[i][0] != 0) {
            snprintf(line, sizeof line, "%s: %s", header_names[i], values[i]);
            headers = curl_slist_append(headers, line);
        }
    }
    curl_easy_setopt(curl, CURLOPT_URL, last_url);
    curl_easy_setopt(curl, CURLOPT_POSTFIELDS, last_params);
    curl_easy_setopt(curl, CURLOPT_HTTPHEADER, headers);
    curl_easy_setopt(curl, CURLOPT_WRITEFUNCTION, on_body);
    curl_easy_setopt(curl, CURLOPT_ERRORBUFFER, errbuf);
    rc = curl_easy_perform(curl);
    curl_easy_getinfo(curl, CURLINFO_RESPONSE_CODE, &response_code);
    curl_easy_setopt(curl, CURLOPT_HTTPHEADER, NULL);
    curl_slist_free_all(headers);
    if (rc != CURLE_OK) set_buffer(&error, errbuf[0] ? errbuf : curl_easy_strerror(rc));
    return (int) rc;
}

static jbyteArray to_bytes(JNIEnv *env, struct buffer *b) {
    jbyteArray array;
    pthread_mutex_lock(&lock);
    array = (*env)->NewByteArray(env, (jsize) b->size);
    if (b->size > 0) (*env)->SetByteArrayRegion(env, array, 0, (jsize) b->size, (const jbyte *) b->data);
    pthread_mutex_unlock(&lock);
    return array;
}

#define JNI(ret, name) JNIEXPORT ret JNICALL Java_com_solmelin_api_HttpClientJNI_##name

JNI(void, JNIToken)(JNIEnv *env, jobject self, jstring s) { set_value(TOKEN, copy_string(env, s)); }
JNI(void, JNIAdvertisingId)(JNIEnv *env, jobject self, jstring s) { set_value(ADID, copy_string(env, s)); }
JNI(void, JNIKakaoAccessToken)(JNIEnv *env, jobject self, jstring s) { set_value(KAKAO_TOKEN, copy_string(env, s)); }
JNI(void, JNIKakaoKAHeader)(JNIEnv *env, jobject self, jstring s) { set_value(KA_HEADER, copy_string(env, s)); }
JNI(void, JNILanguage)(JNIEnv *env, jobject self, jstring s) { set_value(LANGUAGE, copy_string(env, s)); }
JNI(void, JNILinkKey)(JNIEnv *env, jobject self, jstring s) { set_value(LINK_KEY, copy_string(env, s)); }

JNI(void, JNIServerId)(JNIEnv *env, jobject self, jint id) {
    char text[16];
    snprintf(text, sizeof text, "%d", (int) id);
    set_value(SERVER_ID, strdup(text));
}

JNI(void, JNIHttpInit)(JNIEnv *env, jobject self, jstring token, jstring model, jstring os, jstring appVersion,
                       jstring sdkVersion, jstring packageName, jint versionCode, jint cipherFlag) {
    char code[16];
    jclass settings = (*env)->FindClass(env, "com/solmelin/api/Settings");
    jmethodID getter = (*env)->GetStaticMethodID(env, settings, "get_baseUrl", "()Ljava/lang/String;");
    char *url = copy_string(env, (jstring) (*env)->CallStaticObjectMethod(env, settings, getter));
    snprintf(code, sizeof code, "%d", (int) versionCode);
    set_value(TOKEN, copy_string(env, token));
    set_value(DEVICE_MODEL, copy_string(env, model));
    set_value(DEVICE_OS, copy_string(env, os));
    set_value(APP_VERSION, copy_string(env, appVersion));
    set_value(SDK_VERSION, copy_string(env, sdkVersion));
    set_value(PACKAGE_NAME, copy_string(env, packageName));
    set_value(VERSION_CODE, strdup(code));
    pthread_mutex_lock(&lock);
    free(base_url);
    base_url = url;
    if (curl == NULL) {
        curl_global_init(CURL_GLOBAL_DEFAULT);
        curl = curl_easy_init();
        curl_easy_setopt(curl, CURLOPT_COOKIEFILE, "");
        curl_easy_setopt(curl, CURLOPT_CONNECTTIMEOUT, 10L);
        curl_easy_setopt(curl, CURLOPT_TIMEOUT, 30L);
        curl_easy_setopt(curl, CURLOPT_NOSIGNAL, 1L);
    }
    pthread_mutex_unlock(&lock);
}

JNI(jint, JNIHttpPost)(JNIEnv *env, jobject self, jstring path, jstring params) {
    char *p = copy_string(env, path);
    char *q = copy_string(env, params);
    int rc;
    pthread_mutex_lock(&lock);
    free(last_url);
    free(last_params);
    last_url = malloc(strlen(base_url ? base_url : "") + strlen(p) + 1);
    strcpy(last_url, base_url ? base_url : "");
    strcat(last_url, p);
    last_params = q;
    rc = perform();
    pthread_mutex_unlock(&lock);
    free(p);
    return rc;
}

JNI(jint, JNIHttpKey)(JNIEnv *env, jobject self, jstring token) {
    set_value(TOKEN, copy_string(env, token));
    return 0;
}

JNI(jint, JNIPerform)(JNIEnv *env, jobject self) {
    int rc;
    pthread_mutex_lock(&lock);
    rc = perform();
    pthread_mutex_unlock(&lock);
    return rc;
}

JNI(void, JNIClose)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    set_buffer(&body, "");
    set_buffer(&error, "");
    pthread_mutex_unlock(&lock);
}

JNI(jint, JNIGetResponseCode)(JNIEnv *env, jobject self) { return (jint) response_code; }
JNI(jbyteArray, JNIGetData)(JNIEnv *env, jobject self) { return to_bytes(env, &body); }
JNI(jbyteArray, JNIGetError)(JNIEnv *env, jobject self) { return to_bytes(env, &error); }
