/*
 * Binds one scene-execution log row: result text and colour, time, scene name and a circle-cropped
 * scene icon. Failed entries (result 0) get the error colour and a trailing arrow on the time
 * view. All others use the secondary colour and no arrow.
 */
package com.aliyun.iot.homelink.demo.page.scene.log;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.scene.R;
import com.aliyun.iot.homelink.demo.page.scene.entities.Log;
import com.aliyun.iot.homelink.demo.page.scene.widgets.Divided;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

class LogItemViewHolder extends BaseViewHolder implements Divided {

    /**
     * The colours, the arrow drawable and the Glide request builder are resolved once per holder
     * in the constructor and reused on every bind.
     */
    private final int textError;

    private final int textSecondary;

    private final RequestBuilder<Drawable> builder;

    /**
     * 执行结果
     */
    private final TextView result;

    /**
     * 执行时间
     */
    private final TextView time;

    private final Drawable entryDrawable;

    /**
     * 场景图标
     */
    private final ImageView icon;

    LogItemViewHolder(View itemView) {
        super(itemView);

        textError = ContextCompat.getColor(itemView.getContext(), R.color.themeRed);

        textSecondary = ContextCompat.getColor(itemView.getContext(), R.color.textColorSecondary);

        builder = Glide.with(itemView).asDrawable().apply(new RequestOptions().circleCrop());

        result = itemView.findViewById(R.id.result);

        time = itemView.findViewById(R.id.time);

        entryDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_next);

        icon = itemView.findViewById(R.id.icon);
    }

    void bind(Log item) {
        int re;
        // Only result 0 counts as failure; every other value is shown as success.
        if (item.result == 0) {
            re = R.string.log_result_failed;
            result.setText(re);
            result.setTextColor(textError);
            time.setCompoundDrawablesWithIntrinsicBounds(null, null, entryDrawable, null);
        } else {
            re = R.string.log_result_succeed;
            result.setText(re);
            result.setTextColor(textSecondary);
            // Clearing the drawable matters because holders are recycled: a row that last showed a
            // failure would otherwise keep its arrow.
            time.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        time.setText(item.getTime());

        //设置场景名
        setText(R.id.sceneName, item.sceneName);

        // The shared builder already carries circleCrop, so each load supplies only the new icon
        // source and target.
        builder.load(item.icon).into(icon);
    }

}
