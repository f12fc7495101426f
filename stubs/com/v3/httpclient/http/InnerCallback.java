// Stand-in for the camera vendor's asynchronous HTTP callback.
package com.v3.httpclient.http;

public interface InnerCallback {
    void onResponse(CLResponse response);
}
