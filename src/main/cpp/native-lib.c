#include <jni.h>
#include <stdint.h>

/* value * numerator / denominator in 64 bits; a zero denominator (a photo side of 0) gives 0. */
static jint scale(jint value, jint numerator, jint denominator) {
    return denominator == 0 ? 0 : (jint) ((int64_t) value * numerator / denominator);
}

JNIEXPORT jint JNICALL
Java_com_tellezo_photoresizer_Activities_ResizeDimensionList_fun1(JNIEnv *env, jobject thiz, jint width, jint percent) {
    return scale(width, percent, 100);
}

/* The height that keeps the photo's ratio at the given width. */
JNIEXPORT jint JNICALL
Java_com_tellezo_photoresizer_Activities_ResizeDimensionList_getPerhight(JNIEnv *env, jobject thiz, jint photoWidth,
                                                                         jint photoHeight, jint width) {
    return scale(width, photoHeight, photoWidth);
}

/* The missing side: with width 0 the width for that height, otherwise the height for that width. */
JNIEXPORT jint JNICALL
Java_com_tellezo_photoresizer_Activities_ResizeDimensionList_getCustomWxH(JNIEnv *env, jobject thiz, jint photoWidth,
                                                                          jint photoHeight, jint width, jint height) {
    return width == 0 ? scale(height, photoWidth, photoHeight) : scale(width, photoHeight, photoWidth);
}
