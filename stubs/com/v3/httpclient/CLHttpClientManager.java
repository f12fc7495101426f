// Stand-in for the camera vendor's HTTP transport. No request leaves the process: every request
// is answered by the in-process camera cloud stand-in (standin.cameracloud.CameraCloud), on a worker thread for the
// asynchronous calls, whose answers come back on the main thread (the screens update their views
// in the SDK's callbacks).
package com.v3.httpclient;

import com.v3.httpclient.http.CLRequest;
import com.v3.httpclient.http.CLResponse;
import com.v3.httpclient.http.InnerCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CLHttpClientManager {
    private static CLHttpClientManager sInstance = new CLHttpClientManager();
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private List<String> mDomains = new ArrayList<>();
    private boolean mProduction;

    public static synchronized void init(List<String> domains, boolean production) {
        sInstance.mDomains = domains == null ? new ArrayList<String>() : new ArrayList<>(domains);
        sInstance.mProduction = production;
    }

    public static CLHttpClientManager getInstance() {
        return sInstance;
    }

    public CLResponse perform(CLRequest request) {
        return standin.cameracloud.CameraCloud.getInstance().handle(request);
    }

    public void performAsync(final CLRequest request, final InnerCallback callback) {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                final CLResponse response = perform(request);
                if (callback != null) {
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(response);
                        }
                    });
                }
            }
        });
    }

    public void uninit() {
        mDomains = new ArrayList<>();
    }
}
