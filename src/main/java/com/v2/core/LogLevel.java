/*
 * Plain int log level constants numbered 0 to 7, running from LOG_UNKNOWN up to LOG_OFF.
 */
package com.v2.core;

public class LogLevel {
  public final static int LOG_UNKNOWN = 0;
  public final static int LOG_DEFAULT = 1;
  public final static int LOG_VERBOSE = 2;
  public final static int LOG_DEBUG = 3;
  public final static int LOG_INFO = 4;
  public final static int LOG_WARN = 5;
  public final static int LOG_ERROR = 6;
  public final static int LOG_OFF = 7;
}
