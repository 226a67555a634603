/*
 * Stand-in for the native library bigger_as behind com.ralbenex.accountservices.JniLib (account
 * and member services). openNative, b (saveUser), clear and agreeToPrivacy do nothing. m is the
 * member check: callers pass the not-a-member callback first and the member callback second;
 * with no member service here the answer is always "not a member", so the first is invoked (a
 * null one is skipped). getMsg and desDecrypt stand for hidden strings: none is decoded, both
 * return "".
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_ralbenex_accountservices_JniLib_openNative(JNIEnv *env, jobject thiz, jobject context) {
}

JNIEXPORT void JNICALL
Java_com_ralbenex_accountservices_JniLib_b(JNIEnv *env, jobject thiz, jobjectArray args) {
}

JNIEXPORT void JNICALL
Java_com_ralbenex_accountservices_JniLib_clear(JNIEnv *env, jobject thiz, jobjectArray args) {
}

JNIEXPORT void JNICALL
Java_com_ralbenex_accountservices_JniLib_agreeToPrivacy(JNIEnv *env, jobject thiz, jobject application) {
}

/* first and second are kotlin.jvm.functions.Function0 (Kotlin's () -> Unit), or null. */
JNIEXPORT void JNICALL
Java_com_ralbenex_accountservices_JniLib_m(JNIEnv *env, jobject thiz, jobject context,
                                           jobject first, jobject second) {
    if (first == NULL) {
        return;
    }
    jclass function0 = (*env)->FindClass(env, "kotlin/jvm/functions/Function0");
    if (function0 == NULL) {
        return;
    }
    jmethodID invoke = (*env)->GetMethodID(env, function0, "invoke", "()Ljava/lang/Object;");
    if (invoke != NULL) {
        (*env)->CallObjectMethod(env, first, invoke);
    }
}

JNIEXPORT jstring JNICALL
Java_com_ralbenex_accountservices_JniLib_getMsg(JNIEnv *env, jobject thiz, jint code) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_ralbenex_accountservices_JniLib_desDecrypt(JNIEnv *env, jobject thiz, jobject context,
                                                    jobjectArray args) {
    return (*env)->NewStringUTF(env, "");
}
