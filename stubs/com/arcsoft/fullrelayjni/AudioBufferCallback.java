// Stand-in for the native audio buffer's callback interface (the native side calls it; no
// Java caller invokes a member).
package com.arcsoft.fullrelayjni;

public interface AudioBufferCallback {
}
