/*
 * Wraps the scene-related cloud calls behind one shared instance: each public method builds an
 * IoTRequest with the iotAuth auth type, a path, an API version and its parameters, then passes it
 * to the private request method. request sends it through an IoTAPIClientFactory client and turns
 * transport failures and non-200 codes into ConvertListener.onError, and 200 replies into
 * onSucceed. Each public method's ConvertListener then parses or stringifies the reply data and
 * posts the matching ResponseCallback call through ThreadPool.MainThreadHandler rather than
 * calling it inside the SDK callback. No state is kept between calls, and no setup is needed
 * before getInstance.
 */
package com.aliyun.iot.homelink.demo.page.scene.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.homelink.demo.page.scene.api.BaseResponse;
import com.aliyun.iot.homelink.demo.page.scene.api.ConvertListener;
import com.aliyun.iot.homelink.demo.page.scene.api.DetailsResponse;
import com.aliyun.iot.homelink.demo.page.scene.api.HousesResponse;
import com.aliyun.iot.homelink.demo.page.scene.api.LogsResponse;
import com.aliyun.iot.homelink.demo.page.scene.api.ResponseCallback;
import com.aliyun.iot.homelink.demo.page.scene.api.ScenesResponse;
import com.aliyun.iot.homelink.demo.page.scene.entities.Order;

import java.util.List;

public class SceneRepository {

    private static final String TAG = "SceneRequest";

    /**
     * Only an IoTResponse whose code equals this value is passed on as a success; any other code,
     * such as 401 or 500, becomes an error in request.
     */
    private static final int SUCCEED_CODE = 200;

    /**
     * Private so that callers go through getInstance and share the one instance held by
     * SingletonHolder.
     */
    private SceneRepository() {

    }

    /**
     * Returns the same object on every call; the JVM builds it once, when SingletonHolder is first
     * initialized by the first call here.
     */
    public static SceneRepository getInstance() {
        return SceneRepository.SingletonHolder.INSTANCE;
    }

    /**
     * Asks for page 1 of the house list with page size 1, so at most one house is expected, and
     * reports that first entry; a missing or empty list is reported through onFail with a fixed
     * message instead of onSuccess with null.
     */
    public void requestDefaultHouse(final ResponseCallback<HousesResponse.House> listener) {
        request(new IoTRequestBuilder().setAuthType("iotAuth")
                .setPath("/homelink/house/list")
                .setApiVersion("1.0.0")
                .addParam("pageNo", 1)
                .addParam("pageSize", 1)
                .build(), new ConvertListener() {
            @Override
            public void onError(final String error) {
                // With a null listener there is no one to notify, so the result is dropped; every
                // callback in this class begins with the same check.
                if (null == listener) {
                    return;
                }

                // The failure is posted to ThreadPool.MainThreadHandler instead of being delivered
                // directly inside the SDK callback, so listener code runs through that handler.
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(error);
                    }
                });

            }

            @Override
            public void onSucceed(final IoTResponse response) {
                if (null == listener) {
                    return;
                }

                try {
                    // fastjson maps the JSON text of the reply data onto HousesResponse by field
                    // name; a missing data field or malformed JSON throws here and is reported by
                    // the catch below.
                    final HousesResponse data = JSON.parseObject(response.getData().toString(), HousesResponse.class);
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked inside the Runnable: a reply with total 0 and an empty data
                            // list leads to onFail, while a list holding one house leads to
                            // onSuccess with that house.
                            if (data.data == null || data.data.isEmpty()) {
                                listener.onFail("没有房屋数据");
                            } else {
                                // Reached only when the list has at least one entry, so get(0)
                                // cannot run past the end here.
                                listener.onSuccess(data.data.get(0));
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception from reading or parsing the data becomes onFail carrying its
                    // message, so a bad payload still ends in a callback instead of leaving the
                    // caller without one.
                    e.printStackTrace();
                    // The message is copied into a final local before posting because the
                    // anonymous Runnable can only capture final variables, and it runs later.
                    final String error = e.getMessage();
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(error);
                        }
                    });

                }
            }
        });
    }

    /**
     * Fetches one page of scenes in groupId at API version 1.0.1; pageNo and pageSize are sent
     * unchanged, and the parsed ScenesResponse is handed over whole, including its own pageNo,
     * pageSize and total.
     */
    public void requestScenes(int pageNo, int pageSize, String groupId, final ResponseCallback<ScenesResponse> listener) {
        request(new IoTRequestBuilder().setAuthType("iotAuth")
                .setPath("/scene/list/get")
                .setApiVersion("1.0.1")
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .addParam("groupId", groupId)
                .build(), new ConvertListener() {
            @Override
            public void onError(final String error) {
                if (null == listener) {
                    return;
                }

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(error);
                    }
                });

            }

            @Override
            public void onSucceed(final IoTResponse response) {
                if (null == listener) {
                    return;
                }

                try {
                    // Unlike requestDefaultHouse, nothing here checks for an empty scenes list, so
                    // an empty page still arrives as onSuccess.
                    final ScenesResponse data = JSON.parseObject(response.getData().toString(), ScenesResponse.class);
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(data);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    final String error = e.getMessage();
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(error);
                        }
                    });

                }
            }
        });
    }

    /**
     * Sends a new scene order for groupId and reports the reply data parsed as BaseResponse.
     */
    public void reorderScenes(List<Order> orders, String groupId, final ResponseCallback<BaseResponse> listener) {
        // The orders list is written to JSON text and read back with JSON.parseArray, so newOrders
        // is sent as a fastjson JSONArray of plain JSON objects rather than as Order instances;
        // two orders, for example, become an array of two objects carrying the fields fastjson
        // serialises from Order.
        request(new IoTRequestBuilder().setAuthType("iotAuth")
                .setPath("/scene/list/reorder")
                .setApiVersion("1.0.1")
                .addParam("newOrders", JSON.parseArray(JSON.toJSONString(orders)))
                .addParam("groupId", groupId)
                .build(), new ConvertListener() {
            @Override
            public void onError(final String error) {
                if (null == listener) {
                    return;
                }

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(error);
                    }
                });

            }

            @Override
            public void onSucceed(final IoTResponse response) {
                if (null == listener) {
                    return;
                }

                try {
                    // BaseResponse is used without a type argument, so its data field holds
                    // whatever fastjson builds for that JSON value, such as a JSONObject for an
                    // object, while code and message are read as typed fields.
                    final BaseResponse data = JSON.parseObject(response.getData().toString(), BaseResponse.class);
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(data);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    final String error = e.getMessage();
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(error);
                        }
                    });

                }
            }
        });
    }

    /**
     * Fetches a page of scene logs for groupId; nowTime is passed through as a long parameter, and
     * the reply is parsed into LogsResponse with its logs list and paging fields.
     */
    public void requestLogs(int pageNo, int pageSize, long nowTime, String groupId, final ResponseCallback<LogsResponse> listener) {
        request(new IoTRequestBuilder().setAuthType("iotAuth")
                .setPath("/scene/log/list/get")
                .setApiVersion("1.0.1")
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .addParam("nowTime", nowTime)
                .addParam("groupId", groupId)
                .build(), new ConvertListener() {
            @Override
            public void onError(final String error) {
                if (null == listener) {
                    return;
                }

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(error);
                    }
                });
            }

            @Override
            public void onSucceed(final IoTResponse response) {
                if (null == listener) {
                    return;
                }

                try {
                    // A reply without a logs list still yields onSuccess with a null logs field;
                    // only an exception from reading or parsing the data goes to onFail.
                    final LogsResponse data = JSON.parseObject(response.getData().toString(), LogsResponse.class);
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(data);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    final String error = e.getMessage();
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Queries the failed-log entries for one log, identified by groupId, logId and sceneId plus a
     * time value, at API version 1.0.3 while the other scene calls here use 1.0.1; the reply is
     * parsed into DetailsResponse.
     */
    public void requestFailedLogs(String groupId, String logId, String sceneId, int pageNo, int pageSize, long time, final ResponseCallback<DetailsResponse> listener) {
        request(new IoTRequestBuilder().setAuthType("iotAuth")
                .setPath("/scene/failedlog/get")
                .setApiVersion("1.0.3")
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .addParam("groupId", groupId)
                .addParam("time", time)
                .addParam("logId", logId)
                .addParam("sceneId", sceneId)
                .build(), new ConvertListener() {
            @Override
            public void onError(final String error) {
                if (null == listener) {
                    return;
                }

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(error);
                    }
                });

            }

            @Override
            public void onSucceed(final IoTResponse response) {
                if (null == listener) {
                    return;
                }

                try {
                    // Parsing finishes before the post, so the Runnable captures only the finished
                    // DetailsResponse object and not the raw response.
                    final DetailsResponse data = JSON.parseObject(response.getData().toString(), DetailsResponse.class);
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(data);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    final String error = e.getMessage();
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Triggers scene sceneId in groupId and gives the listener the string form of the reply data,
     * without parsing it into any model.
     */
    public void fireScene(String sceneId, String groupId, final ResponseCallback<String> listener) {
        request(new IoTRequestBuilder().setAuthType("iotAuth")
                .setPath("/scene/fire")
                .setApiVersion("1.0.1")
                .addParam("groupId", groupId)
                .addParam("sceneId", sceneId)
                .build(), new ConvertListener() {
            @Override
            public void onError(final String error) {
                if (null == listener) {
                    return;
                }

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(error);
                    }
                });
            }

            @Override
            public void onSucceed(final IoTResponse response) {
                if (null == listener) {
                    return;
                }

                try {
                    // The data field is read before posting, so a null data field ends in the
                    // catch below and reaches the listener as onFail.
                    final String data = response.getData().toString();
                    // Only the string already built above is captured, so the Runnable itself does
                    // not touch the response.
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(data);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    final String error = e.getMessage();
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches one scene's information and, like fireScene, hands back the text from the data's
     * toString, leaving any JSON parsing to the caller.
     */
    public void detailsScene(String sceneId, String groupId, final ResponseCallback<String> listener) {
        request(new IoTRequestBuilder().setAuthType("iotAuth")
                .setPath("/scene/info/get")
                .setApiVersion("1.0.1")
                .addParam("groupId", groupId)
                .addParam("sceneId", sceneId)
                .build(), new ConvertListener() {
            @Override
            public void onError(final String error) {
                if (null == listener) {
                    return;
                }

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(error);
                    }
                });

            }

            @Override
            public void onSucceed(final IoTResponse response) {
                if (null == listener) {
                    return;
                }

                try {
                    final String data = response.getData().toString();
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(data);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    final String error = e.getMessage();
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Shared by every public method; each call site passes a newly created ConvertListener, so
     * listener is non-null here, and this method is where every request is actually sent.
     */
    private void request(IoTRequest request, final ConvertListener listener) {
        // A new factory and client are created on each call; the IoTCallback below is the only
        // place that notifies the ConvertListener.
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // When the SDK reports a failure without an exception, nothing is forwarded and
                // the ConvertListener gets no call for this request.
                if (e == null) {
                    return;
                }
                // The localized message is preferred; when it is null or empty, TextUtils.isEmpty
                // is true and the plain getMessage text is sent instead, which may itself be null.
                if (TextUtils.isEmpty(e.getLocalizedMessage())) {
                    listener.onError(e.getMessage());
                } else {
                    listener.onError(e.getLocalizedMessage());
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Any code other than 200 counts as an error even though a reply arrived; a reply
                // with code 500, for example, goes to onError and never to onSucceed.
                if (SUCCEED_CODE != ioTResponse.getCode()) {
                    // Same preference as in onFailure: getLocalizedMsg when it is non-empty,
                    // otherwise getMessage.
                    if (TextUtils.isEmpty(ioTResponse.getLocalizedMsg())) {
                        listener.onError(ioTResponse.getMessage());
                    } else {
                        listener.onError(ioTResponse.getLocalizedMsg());
                    }
                } else {
                    // Only a 200 reply reaches onSucceed, where each caller's listener reads
                    // getData.
                    listener.onSucceed(ioTResponse);
                }
            }
        });
    }

    /**
     * Holder for lazy creation: INSTANCE is built when this class is first initialized, which
     * happens inside getInstance, and the JVM runs that initialization once.
     */
    private static class SingletonHolder {
        private static final SceneRepository INSTANCE = new SceneRepository();
    }
}
