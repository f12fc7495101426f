/*
 * Stand-in for the IoT platform's device panel plug-ins behind link://router/<productKey> (outside
 * plug-in pages for the devices that have no panel in this app). It shows the device it was opened
 * for (extra iotId): its name and its properties as the IoT cloud stand-in holds them.
 */
package standin.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import standin.iotcloud.IoTCloud;

public class DeviceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String iotId = getIntent().getStringExtra("iotId");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        line(root, heading());
        try {
            String info = IoTCloud.getInstance().deviceInfo(iotId);
            if (info == null) throw new JSONException("no device " + iotId);
            line(root, new JSONObject(info).optString("nickName"));
            JSONObject props = (JSONObject) IoTCloud.getInstance().handle(new IoTRequestBuilder()
                    .setPath("/thing/properties/get").addParam("iotId", iotId).build()).getData();
            for (Iterator<String> it = props.keys(); it.hasNext(); ) {
                String key = it.next();
                line(root, key + ": " + props.getJSONObject(key).opt("value"));
            }
        } catch (JSONException e) {
            line(root, e.getMessage());
        }
        setContentView(root);
    }

    protected String heading() {
        return "Device";
    }

    private void line(LinearLayout root, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        root.addView(view);
    }
}
