/*
 * Adapter that inflates log_list_item for each Log and hands all per-row binding to
 * LogItemViewHolder.bind.
 */
package com.aliyun.iot.homelink.demo.page.scene.log;

import com.aliyun.iot.homelink.demo.page.scene.R;
import com.aliyun.iot.homelink.demo.page.scene.entities.Log;
import com.chad.library.adapter.base.BaseQuickAdapter;

class LogAdapter extends BaseQuickAdapter<Log, LogItemViewHolder> {
    LogAdapter() {
        super(R.layout.log_list_item);
    }

    @Override
    protected void convert(LogItemViewHolder helper, Log item) {
        helper.bind(item);
    }

}
