/*
 * Static native entry points behind the wrapper class; each instance call takes the native handle
 * as a long plus the Java wrapper, and the wrapper's methods pass their own handle and themselves.
 */
package com.v2.core;

public class BaseAPIModuleJNI {
  /**
   * Returns a new native handle, which the wrapper's public constructor takes ownership of.
   */
  public final static native long new_PrivarexCoreServiceBaseAPI();
  /**
   * Frees a handle; called only from the wrapper's delete, and only while that wrapper owns it.
   */
  public final static native void delete_PrivarexCoreServiceBaseAPI(long jarg1);
  public final static native String PrivarexCoreServiceBaseAPI_EncryptWithDES(long jarg1, PrivarexCoreServiceBaseAPI jarg1_, String jarg2, String jarg3);
  public final static native int PrivarexCoreServiceBaseAPI_GetLogLevel(long jarg1, PrivarexCoreServiceBaseAPI jarg1_);
  public final static native String PrivarexCoreServiceBaseAPI_GetSdkVersion(long jarg1, PrivarexCoreServiceBaseAPI jarg1_);
  public final static native void PrivarexCoreServiceBaseAPI_SetLogLevel(long jarg1, PrivarexCoreServiceBaseAPI jarg1_, int jarg2);
  public final static native String PrivarexCoreServiceBaseAPI_SignatureWithMD5(long jarg1, PrivarexCoreServiceBaseAPI jarg1_, String jarg2, String jarg3);
  public final static native String PrivarexCoreServiceBaseAPI_SignatureWithMD5V1(long jarg1, PrivarexCoreServiceBaseAPI jarg1_, String jarg2, String jarg3);
  public final static native String PrivarexCoreServiceBaseAPI_SignatureWithRSA(long jarg1, PrivarexCoreServiceBaseAPI jarg1_, String jarg2, String jarg3);
}
