/*
 * Device stand-in for libdatacenter, which can't be had here: DataCenter.getFileString() answers
 * the folder of the Samsung's current font, taken from the system property datacenter.font.dir,
 * and "default" when it is unset.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_nordelor_font_pack_DataCenter_getFileString(JNIEnv *env, jclass cls)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
			(*env)->NewStringUTF(env, "datacenter.font.dir"), (*env)->NewStringUTF(env, "default"));
}
