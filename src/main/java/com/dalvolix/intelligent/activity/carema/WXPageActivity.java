/*
 * Hosts a Weex page in this activity's content container, setting the container before rendering
 * the page whose name comes from the intent's "Json_name" extra.
 */
package com.dalvolix.intelligent.activity.carema;

import android.os.Bundle;
import android.view.ViewGroup;

import com.dalvolix.intelligent.R;

public class WXPageActivity extends AbstractWeexActivity {

    private static final String TAG = "WXPageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wxpage);

        // required: containerView
        ViewGroup container = (ViewGroup) findViewById(R.id.content_container);
        setContainer(container);
        renderPage(getIntent().getExtras().getString("Json_name"));
    }
}
