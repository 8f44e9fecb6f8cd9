/*
 * Stand-in for the native library libgame602 that com.norbenix.sdk.jsbridge.JniObject loads.
 * The product keeps its signing keys in that library; this stand-in holds no key: each sign call
 * returns the lowercase hex MD5 of its input (computed through java.security.MessageDigest), and
 * getTempChartKey returns "". Built by gcc during the Maven build (see pom.xml).
 */
#include <jni.h>
#include <stdio.h>

static jstring md5_hex(JNIEnv *env, jstring input) {
    if (input == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    jclass mdClass = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, mdClass, "getInstance",
            "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jobject md = (*env)->CallStaticObjectMethod(env, mdClass, getInstance, (*env)->NewStringUTF(env, "MD5"));
    jclass strClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, strClass, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, input, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    jmethodID digest = (*env)->GetMethodID(env, mdClass, "digest", "([B)[B");
    jbyteArray hash = (jbyteArray) (*env)->CallObjectMethod(env, md, digest, bytes);
    jbyte buf[16];
    (*env)->GetByteArrayRegion(env, hash, 0, 16, buf);
    char hex[33];
    for (int i = 0; i < 16; i++) {
        sprintf(hex + i * 2, "%02x", (unsigned char) buf[i]);
    }
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL Java_com_norbenix_sdk_jsbridge_JniObject_getTempChartKey(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_norbenix_sdk_jsbridge_JniObject_getAppStart(JNIEnv *env, jclass cls, jstring s) {
    return md5_hex(env, s);
}

JNIEXPORT jstring JNICALL Java_com_norbenix_sdk_jsbridge_JniObject_signLoginJNI(JNIEnv *env, jclass cls, jstring s) {
    return md5_hex(env, s);
}

JNIEXPORT jstring JNICALL Java_com_norbenix_sdk_jsbridge_JniObject_signUpRoleFromJNI(JNIEnv *env, jclass cls, jstring s) {
    return md5_hex(env, s);
}

JNIEXPORT jstring JNICALL Java_com_norbenix_sdk_jsbridge_JniObject_signOkOrderJNI(JNIEnv *env, jclass cls, jstring s) {
    return md5_hex(env, s);
}
