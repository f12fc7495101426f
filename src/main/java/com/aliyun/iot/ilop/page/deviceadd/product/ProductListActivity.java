/*
 * Reads groupId, roomId and the category name and key from the launching intent and loads one page
 * of products into a ProductListAdapter. It then relays a two-step flow through onActivityResult.
 * Only four device fields are copied from the provisioning result, so the groupId and roomId kept
 * from onCreate are added to the bind request.
 */
package com.aliyun.iot.ilop.page.deviceadd.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.aliyun.iot.ilop.component.deviceadd.SelectProductBusiness;
import com.aliyun.iot.ilop.component.deviceadd.listener.OnGetProductCompletedListener;
import com.aliyun.iot.ilop.component.deviceadd.module.Product;
import com.aliyun.iot.ilop.page.device.add.R;
import com.aliyun.iot.ilop.page.deviceadd.bind.DeviceBindActivity;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.util.List;

/**
 * The products of one category (page/productList). A product opens Wi-Fi provisioning (1092); the
 * provisioned device goes on to the bind page (2200), whose result (productKey, iotId) this page
 * returns to the category list.
 */
public class ProductListActivity extends AActivity {
    public static final String CODE = "page/productList";
    private String groupId;
    private String roomId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deviceadd_product_list_activity);
        // Kept in fields because they are needed again when the provisioning result arrives, not
        // only while loading.
        groupId = getIntent().getStringExtra("groupId");
        roomId = getIntent().getStringExtra("roomId");
        ((TextView) findViewById(R.id.deviceadd_top_bar_title_tv)).setText(getIntent().getStringExtra("args_key_category_name"));
        findViewById(R.id.deviceadd_top_bar_back_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final RecyclerView list = findViewById(R.id.deviceadd_product_list_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        final ProductListAdapter adapter = new ProductListAdapter(groupId);
        list.setAdapter(adapter);
        // Requests page 1 with a page size of 100; the total from the reply is not used.
        new SelectProductBusiness().getProducts(getIntent().getStringExtra("args_key_category_key"), 1, 100,
                new OnGetProductCompletedListener() {
                    @Override
                    public void onSuccess(int total, List<Product> products) {
                        adapter.addCategory(products);
                    }

                    @Override
                    public void onFailed(int code, String message, String subMessage) {
                        // A non-200 reply shows the server's localized message; subMessage is not
                        // shown.
                        LinkToast.makeText(ProductListActivity.this, message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailed(Exception e) {
                        // A transport failure has no server message, so the generic load-failed
                        // text is shown instead.
                        LinkToast.makeText(ProductListActivity.this, R.string.deviceadd_load_failed, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are dropped for both request codes, and the user stays on the
        // list.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1092) {
            Bundle bundle = new Bundle();
            bundle.putString("productKey", data.getStringExtra("productKey"));
            bundle.putString("deviceName", data.getStringExtra("deviceName"));
            // Extras are copied one by one; a missing extra is stored as null in the bundle.
            bundle.putString("token", data.getStringExtra("token"));
            bundle.putString("iotId", data.getStringExtra("iotId"));
            bundle.putString("groupId", groupId);
            bundle.putString("roomId", roomId);
            Router.getInstance().toUrlForResult(this, "page/bindDevice", DeviceBindActivity.REQUEST_CODE, bundle);
        } else if (requestCode == DeviceBindActivity.REQUEST_CODE) {
            // Forwards the bind page's own Intent unchanged, so whatever extras it set reach this
            // page's caller.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
