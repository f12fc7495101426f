/*
 * Stand-in for the IoT platform's scene editor plug-in behind link://router/scene (an outside
 * plug-in page, not code of this app). Given a house (extra groupId) it adds a scene with the name
 * typed here; given a scene of it too (extra sceneId) it shows that scene's name and renames it.
 * It sends the change to the IoT cloud through the API client and returns RESULT_OK once the
 * cloud has taken it; a refusal shows the cloud's message.
 */
package standin.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import org.json.JSONObject;

public class SceneActivity extends Activity {
    public EditText name;
    public Button save;
    private TextView status;
    private String groupId;
    private String sceneId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("groupId");
        sceneId = getIntent().getStringExtra("sceneId");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(sceneId == null ? "Add a scene" : "Rename the scene");
        name = new EditText(this);
        name.setHint("Scene name");
        save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = name.getText().toString();
                if (sceneId == null) send("/scene/create", "groupId", groupId, "name", typed);
                else send("/scene/update", "groupId", groupId, "sceneId", sceneId, "name", typed);
            }
        });
        status = new TextView(this);
        root.addView(title);
        root.addView(name);
        root.addView(save);
        root.addView(status);
        setContentView(root);
        if (sceneId != null) send("/scene/info/get", "sceneId", sceneId);
    }

    /** Sends a request; a scene's detail fills the name, a change made ends the page. */
    private void send(final String path, Object... params) {
        IoTRequestBuilder builder = new IoTRequestBuilder().setAuthType("iotAuth").setApiVersion("1.0.2").setPath(path);
        for (int i = 0; i < params.length; i += 2) builder.addParam((String) params[i], params[i + 1]);
        new IoTAPIClientFactory().getClient().send(builder.build(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                status.setText(String.valueOf(e));
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (response.getCode() != 200) {
                    status.setText(response.getLocalizedMsg());
                } else if (path.equals("/scene/info/get")) {
                    name.setText(((JSONObject) response.getData()).optString("name"));
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
