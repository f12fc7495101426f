// Stand-in for the vendor's smart-link callback: one answer per prepare or start.
package com.v3.smartlinkopt;

public interface CLXSmartLinkCallback<T> {
    void onResponse(T response);
}
