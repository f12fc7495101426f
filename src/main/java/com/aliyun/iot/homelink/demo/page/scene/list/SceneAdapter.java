/*
 * Adapter that fills draggable list rows from the scene item layout and hands each Scene to
 * SceneItemViewHolder.bind. It starts with no data.
 */
package com.aliyun.iot.homelink.demo.page.scene.list;

import com.aliyun.iot.homelink.demo.page.scene.R;
import com.aliyun.iot.homelink.demo.page.scene.entities.Scene;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;

public class SceneAdapter extends BaseItemDraggableAdapter<Scene, SceneItemViewHolder> {

    SceneAdapter() {
        super(R.layout.scene_list_item, null);
    }

    @Override
    protected void convert(SceneItemViewHolder helper, Scene item) {
        helper.bind(item);
    }
}
