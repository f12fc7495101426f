/*
 * Adapts IoTCallback for screens by sorting each reply into failure, empty data or parsed data.
 * Problems are shown as toasts, and each result is reposted to the main thread. The parse target
 * comes from the subclass's generic argument, e.g. new IndexIotCallback<Foo>(context) { ... }
 * parses into Foo. Every outcome calls exactly one of onError, onNoData or onSussic, then
 * onComplete, all on the main thread.
 */
package demo.homelink.iot.demo.index.api;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class IndexIotCallback<T> implements IoTCallback {

    /**
     * Type that response data is parsed into; only the one-argument constructor fills it in.
     */
    private Type entityClass;
    private Context context;
    /**
     * When true, a successful reply skips parsing and calls onSussic with null.
     */
    private boolean isNoData = false;

    public IndexIotCallback(Context context) {
        this.context = context;

        // getGenericSuperclass yields a ParameterizedType only when the concrete class extends
        // this one with its type argument written out; a raw subclass makes the cast throw
        // ClassCastException.
        Type genType = getClass().getGenericSuperclass();

        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();

        entityClass = params[0];
    }

    public IndexIotCallback(Context context, boolean isNoData) {
        this.context = context;
        this.isNoData = isNoData;
    }

    @Override
    public void onFailure(final IoTRequest request, final Exception e) {

        // The network toast runs on the calling thread, before the posted callbacks.
        ExceptionToast.toastNetworkException(context, e);
        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onError();
                onComplete();
            }
        });
        e.printStackTrace();
    }

    @Override
    public void onResponse(final IoTRequest request, final IoTResponse ioTResponse) {

        // A non-200 code shows the server's localized message and counts as an error.
        if (ioTResponse.getCode() != 200) {
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    LinkToast.makeText(context, ioTResponse.getLocalizedMsg(), Toast.LENGTH_LONG).show();
                    onError();
                    onComplete();
                }
            });
            return;
        }

        // Checked after the code test, so a no-data callback still reports server errors.
        if (isNoData) {
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onSussic(null);
                    onComplete();
                }
            });
            return;
        }

        if (ioTResponse.getData() == null) {
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    LinkToast.makeText(context, "返回数据为空", Toast.LENGTH_LONG).show();
                    onNoData();
                    onComplete();
                }
            });
            return;
        }

        try {
            // The data is turned into text and then parsed into entityClass, e.g. a JSON object
            // becomes a bean of type T; the cast is unchecked.
            final T data = (T) JSON.parseObject(ioTResponse.getData().toString(), entityClass);
            // A null parse result is reported as an error, not as empty data.
            if (data == null) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        LinkToast.makeText(context, "数据异常", Toast.LENGTH_LONG).show();
                        onError();
                        onComplete();
                    }
                });
                return;
            }
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onSussic(data);
                    onComplete();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    LinkToast.makeText(context, "数据解析异常", Toast.LENGTH_LONG).show();
                    onError();
                    onComplete();
                }
            });
        }
    }

    /**
     * The hooks do nothing by default, so subclasses override only the ones they need; onSussic
     * alone must be implemented.
     */
    public void onError() {
    }


    public void onComplete() {
    }

    public void onNoData() {

    }

    public abstract void onSussic(T data);
}
