/*
 * Shows a searching row whose text cycles through zero to three trailing dots while the row is
 * attached to a window. All animation state lives in one attach-state listener per holder;
 * attaching starts the loop, and detaching makes the next tick stop without posting again.
 */
package com.aliyun.iot.ilop.page.deviceadd.category.viewholder;

import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.ilop.page.device.add.R;

public class LocalDeviceSearcherViewHolder extends SettableViewHolder {
    public LocalDeviceSearcherViewHolder(View itemView) {

        super(itemView);
        final TextView textView = itemView.findViewById(R.id.deviceadd_category_list_local_device_searcher_tv);
        // Captured once, so each tick builds its dots onto the layout's original text instead of
        // growing the current text.
        final String text = textView.getText().toString();
        /**动画*/
        View.OnAttachStateChangeListener attachStateChangeListener = new View.OnAttachStateChangeListener() {
            int index = 0;
            boolean visible = false;
            Runnable animationRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!visible) {
                        return;
                    }
                    // From attach, ticks run index 1, 2, 3, then wrap to 0: text., text..,
                    // text..., then plain text, and round again.
                    index++;
                    if (index > 3) {
                        index = 0;
                    }

                    String content = text;
                    for (int i = 0; i < index; i++) {
                        content = content + ".";
                    }

                    textView.setText(content);

                    /** 三个点时，有更长的延迟时间 */
                    boolean longDelay = index == 3;
                    textView.postDelayed(animationRunnable, longDelay ? 1000 : 500);
                }
            };

            @Override
            public void onViewAttachedToWindow(View v) {
                visible = true;
                index = 0;
                // Reattaching restarts from zero dots. A runnable still queued from before is
                // removed first, so only one loop runs.
                textView.removeCallbacks(animationRunnable);
                textView.postDelayed(animationRunnable, 500);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The queued runnable is not removed here; its next run sees visible false and
                // returns without posting again.
                visible = false;
            }
        };
        textView.addOnAttachStateChangeListener(attachStateChangeListener);
    }

    @Override
    public void setData(Object data, int index,int maxIndex) {

    }
}
