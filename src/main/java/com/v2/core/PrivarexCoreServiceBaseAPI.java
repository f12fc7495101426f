/*
 * Java wrapper that holds a native object handle and forwards each call, along with that handle,
 * to BaseAPIModuleJNI. The public constructor creates and owns the native object, and delete or
 * finalization frees it once.
 */
package com.v2.core;

public class PrivarexCoreServiceBaseAPI {
  /**
   * Native handle; 0 means there is none or it was already deleted.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper is responsible for freeing the native object.
   */
  protected transient boolean swigCMemOwn;

  protected PrivarexCoreServiceBaseAPI(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PrivarexCoreServiceBaseAPI obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free, so repeated or concurrent calls free it at most
   * once; the handle is zeroed even when it is not owned.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        BaseAPIModuleJNI.delete_PrivarexCoreServiceBaseAPI(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PrivarexCoreServiceBaseAPI() {
    this(BaseAPIModuleJNI.new_PrivarexCoreServiceBaseAPI(), true);
  }

  public String EncryptWithDES(String key, String pwd) {
    return BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_EncryptWithDES(swigCPtr, this, key, pwd);
  }

  public int GetLogLevel() {
    return BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_GetLogLevel(swigCPtr, this);
  }

  public String GetSdkVersion() {
    return BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_GetSdkVersion(swigCPtr, this);
  }

  public void SetLogLevel(int level) {
    BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_SetLogLevel(swigCPtr, this, level);
  }

  public String SignatureWithMD5(String key, String url) {
    return BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_SignatureWithMD5(swigCPtr, this, key, url);
  }

  public String SignatureWithMD5V1(String key, String url) {
    return BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_SignatureWithMD5V1(swigCPtr, this, key, url);
  }

  public String SignatureWithRSA(String pwd, String value) {
    return BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_SignatureWithRSA(swigCPtr, this, pwd, value);
  }

}
