/*
 * The app's native library "native-lib", built for the machine that runs it.
 * The app's keys and expected signature are not part of its source, and none is written here:
 * getPBkey gives no key (so no purchase verifies), getPacker gives none and boolmethod answers
 * false for every signature.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_cyrilio_qaptitude_MainActivity_getPBkey(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_cyrilio_qaptitude_MainActivity_getPacker(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jboolean JNICALL
Java_com_cyrilio_qaptitude_MainActivity_boolmethod(JNIEnv *env, jobject thiz, jint signatureHash) {
    return JNI_FALSE;
}
