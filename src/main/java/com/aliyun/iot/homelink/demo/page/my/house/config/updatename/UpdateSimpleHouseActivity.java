/*
 * Lets the user change one house field, the name when pageType is 1 or the detail address when it
 * is 2, starting from the value passed in. The view is built for that page type and fills its edit
 * field through judgeInitView. It calls process when its right top-bar button is pressed. process
 * refuses unchanged text and sends the matching update through Api. On a 200 response the new
 * value goes back in the result intent and the activity finishes.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.updatename;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.api.Api;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivity;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityView;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.link.ui.component.LinkToast;

public class UpdateSimpleHouseActivity extends BaseActivity implements UpdateSimpleHouseContract.Presenter {
    String houseId;
    /**
     * Value shown when the page opens; process compares the edited text with it to refuse an
     * update that changes nothing.
     */
    String originVal;
    UpdateSimpleHouseContract.View mView;
    int pageType; // 1录入房屋名, 2录入详细地址

    @Override
    public void initData(Bundle bundle) {
        // With a null bundle all three fields keep their defaults, so pageType is 0: the view
        // still checks for empty input, but nothing is shown or submitted.
        super.initData(bundle);
        if (bundle != null) {
            pageType = bundle.getInt("pageType");
            houseId = bundle.getString("houseId");
            originVal = bundle.getString("val");
        }
    }

    @Override
    public BaseActivityView setView() {
        // Any pageType other than 2 turns the empty-text check on, so only the address page leaves
        // its save button usable with an empty field; pageType must already be set by initData for
        // this choice to match the page.
        mView = new UpdateSimpleHouseView(pageType == 1 ? true : (pageType == 2 ? false : true));
        return mView;
    }

    @Override
    public void judgeInitView() {
        if (pageType == 1) {
            mView.showHouseNameInfo(originVal);
        } else if (pageType == 2) {
            mView.showDetailAddressInfo(originVal);
        }
    }

    @Override
    public void process() {
        EditText editText = mView.getEditText();
        if (null == editText) return;
        // If originVal is null, equals is false and any text is sent on; with originVal "Home" and
        // "Home" still in the field, the user gets a toast and no request is made.
        if (editText.getText().toString().equals(originVal)) {
            LinkToast.makeText(this, R.string.hint_input_diff_content, Toast.LENGTH_SHORT).show();
            return;
        }
        if (pageType == 1) {
            submitHouseName(editText.getText().toString());
        } else if (pageType == 2) {
            submitAddress(editText.getText().toString());
        }
    }

    private void submitHouseName(final String newName) {
        Api.getInstance().requestUpdateHouseName(houseId, newName, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                ExceptionToast.toastNetworkException(activity, e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                // Result handling is posted to mHandler so the toast, setResult and finish run on
                // its thread rather than the callback's.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On a non-200 code the page stays open with the server's message, so the
                        // user can edit and press save again.
                        if (ioTResponse.getCode() != 200) {
                            LinkToast.makeText(activity, ioTResponse.getLocalizedMsg(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        LinkToast.makeText(activity, "更新成功！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        // The caller reads the new name back under the "name" key.
                        intent.putExtra("name", newName);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });
    }

    private void submitAddress(final String newDetailAddress) {
        JSONObject jsonObject = new JSONObject();
        // Only the "detail" key is sent in the address body.
        jsonObject.put("detail", newDetailAddress);
        Api.getInstance().requestUpdateHouseAddress(houseId, jsonObject, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                ExceptionToast.toastNetworkException(activity, e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ioTResponse.getCode() != 200) {
                            LinkToast.makeText(activity, ioTResponse.getLocalizedMsg(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        LinkToast.makeText(activity, "更新成功！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        // The address page returns its value under "detailAddress", not "name".
                        intent.putExtra("detailAddress", newDetailAddress);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });
    }
}
