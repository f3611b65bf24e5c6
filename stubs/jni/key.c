/*
 * Stand-in for the native "key" library behind db/dbHelper/DatabaseKey.
 * The real library holds the word database's key; this one holds none: it opens the database
 * through the helper it is given with an empty password (the SQLCipher stand-in in stubs/ does
 * not encrypt).
 */
#include <jni.h>

JNIEXPORT jobject JNICALL
Java_com_dalvelix_pyrus_db_dbHelper_DatabaseKey_getReadableDatabase(JNIEnv *env, jclass cls, jobject helper)
{
    jclass helperClass = (*env)->GetObjectClass(env, helper);
    jmethodID open = (*env)->GetMethodID(env, helperClass, "getReadableDatabase",
            "(Ljava/lang/String;)Lnet/sqlcipher/database/SQLiteDatabase;");
    if (open == NULL) {
        return NULL;
    }
    return (*env)->CallObjectMethod(env, helper, open, (*env)->NewStringUTF(env, ""));
}
