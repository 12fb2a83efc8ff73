/*
 * Stand-in for libsecdata.so, the company's native signing library that
 * com.qualerel.security.sign.SecuritySign loads and that the tree doesn't hold. Its one function,
 * k0(toSign, md5key), signs a gateway request body (SecureStrategyV4's "secsign" header): here the
 * signature is the lowercase hex MD5 of the body followed by the key, computed through the JVM's
 * java.security.MessageDigest. Built by pom.xml with the machine's gcc into target/native.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static jbyteArray utf8(JNIEnv *env, jstring text) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, string, "getBytes", "(Ljava/lang/String;)[B");
    return (jbyteArray) (*env)->CallObjectMethod(env, text, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
}

JNIEXPORT jstring JNICALL Java_com_qualerel_security_sign_SecuritySign_k0(JNIEnv *env, jclass type,
                                                                          jstring toSign, jstring md5key) {
    jclass digestClass = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, digestClass, "getInstance",
                                                      "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jmethodID update = (*env)->GetMethodID(env, digestClass, "update", "([B)V");
    jmethodID digest = (*env)->GetMethodID(env, digestClass, "digest", "()[B");
    jobject md5 = (*env)->CallStaticObjectMethod(env, digestClass, getInstance, (*env)->NewStringUTF(env, "MD5"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    (*env)->CallVoidMethod(env, md5, update, utf8(env, toSign));
    (*env)->CallVoidMethod(env, md5, update, utf8(env, md5key));
    jbyteArray sum = (jbyteArray) (*env)->CallObjectMethod(env, md5, digest);
    jbyte bytes[16];
    (*env)->GetByteArrayRegion(env, sum, 0, 16, bytes);
    char hex[33];
    for (int i = 0; i < 16; i++) {
        snprintf(hex + 2 * i, 3, "%02x", (unsigned char) bytes[i]);
    }
    return (*env)->NewStringUTF(env, hex);
}
