/*
 * Stand-in for the app's native library libcpuarch.so, which is not in the source: reports this
 * machine's CPU architecture to com.baidu.cid.CpuArch. Built by build/prepare.sh with gcc.
 */
#include <jni.h>
#include <sys/utsname.h>

JNIEXPORT jstring JNICALL Java_com_baidu_cid_CpuArch_getArch(JNIEnv *env, jclass cls) {
    struct utsname name;
    if (uname(&name) != 0) {
        return (*env)->NewStringUTF(env, "UNKNOWN");
    }
    return (*env)->NewStringUTF(env, name.machine);
}
