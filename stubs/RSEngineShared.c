/*
 * Stand-in for libRSEngineShared, the native game engine and its renderer, which is not rebuilt
 * here. Each native method of NativeInterface prints what it received to stderr, a resource
 * container also the first bytes at its start offset in its file.
 */
#include <jni.h>
#include <stdio.h>

#define NATIVE(type, name) JNIEXPORT type JNICALL Java_com_lanmenix_RSEngine_NativeInterface_##name

NATIVE(void, nativeRender)(JNIEnv *env, jclass cls)
{
	fprintf(stderr, "engine: frame rendered\n");
}

NATIVE(void, nativeResize)(JNIEnv *env, jclass cls, jint width, jint height, jint scaleFactor)
{
	fprintf(stderr, "engine: resize %dx%d scale %d\n", width, height, scaleFactor);
}

NATIVE(void, nativeOGLCreated)(JNIEnv *env, jclass cls)
{
	fprintf(stderr, "engine: OpenGL created\n");
}

NATIVE(void, nativeAddResourceContainer)(JNIEnv *env, jclass cls, jint index, jstring fileName, jlong startOffset, jlong size)
{
	const char *name = fileName ? (*env)->GetStringUTFChars(env, fileName, NULL) : NULL;
	char head[33] = "";
	FILE *file = name ? fopen(name, "rb") : NULL;

	if (file)
	{
		size_t count = 0;
		if (fseek(file, startOffset, SEEK_SET) == 0)
			count = fread(head, 1, size < 32 ? size : 32, file);
		head[count] = 0;
		fclose(file);
	}
	fprintf(stderr, "engine: resource container %d %s offset %lld size %lld starts \"%s\"\n",
		index, name ? name : "(none)", (long long)startOffset, (long long)size, head);
	if (name)
		(*env)->ReleaseStringUTFChars(env, fileName, name);
}

NATIVE(void, nativeAccelerometerEvent)(JNIEnv *env, jclass cls, jlong timeMs, jfloat x, jfloat y, jfloat z, jboolean shakeDetected)
{
	fprintf(stderr, "engine: accelerometer %lld ms %f %f %f shake %d\n", (long long)timeMs, x, y, z, shakeDetected);
}

NATIVE(jboolean, nativeBackPressed)(JNIEnv *env, jclass cls)
{
	fprintf(stderr, "engine: back pressed, not consumed\n");
	return JNI_FALSE;
}

NATIVE(void, nativePurchaseFinished)(JNIEnv *env, jclass cls, jstring purchaseData, jboolean purchased)
{
	const char *data = purchaseData ? (*env)->GetStringUTFChars(env, purchaseData, NULL) : NULL;
	fprintf(stderr, "engine: purchase %s purchased %d\n", data ? data : "(none)", purchased);
	if (data)
		(*env)->ReleaseStringUTFChars(env, purchaseData, data);
}
