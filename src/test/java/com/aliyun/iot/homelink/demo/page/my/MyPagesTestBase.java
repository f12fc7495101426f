package com.aliyun.iot.homelink.demo.page.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.dalvolix.intelligent.AppRunner;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.iotcloud.IoTCloud;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the "mine" pages as the app does (by their hld:// route or class, with a Bundle of extras)
 * on a fresh IoT cloud stand-in with the local user signed in.
 */
public abstract class MyPagesTestBase {
    @Before
    public void freshCloud() {
        IoTCloud.reset();
        LoginBusiness.login(null);
        idle();
    }

    protected static <T extends Activity> T open(Class<T> type, String uri, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (uri != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
        if (extras != null) intent.putExtras(extras);
        return open(type, intent);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the page that a started intent names, with its extras. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Class<T> type, Intent started) {
        return open(type, new Intent(started).setClass(RuntimeEnvironment.getApplication(), type));
    }

    protected static List<String> texts(Activity activity) {
        return AppRunner.texts(activity.getWindow().getDecorView());
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the row of the bottom sheet (or any shown dialog fragment) that shows the text. */
    protected static void tapSheet(FragmentActivity activity, String text) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                Dialog dialog = ((DialogFragment) f).getDialog();
                View row = find(dialog.getWindow().getDecorView(), text);
                if (row != null) {
                    row.performClick();
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no sheet row " + text);
    }

    /** The list row (the view that carries its view holder) that shows the text. */
    protected static View row(View root, String text) {
        View row = find(root, text);
        while (!(row.getTag() instanceof android.support.v7.widget.RecyclerView.ViewHolder)) row = (View) row.getParent();
        return row;
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What the cloud stand-in answers a request (path, then parameter names and values). */
    protected static Object cloud(String path, Object... params) throws Exception {
        IoTRequestBuilder builder = new IoTRequestBuilder().setAuthType("iotAuth").setPath(path);
        for (int i = 0; i < params.length; i += 2) builder.addParam((String) params[i], params[i + 1]);
        return IoTCloud.getInstance().handle(builder.build()).getData();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
