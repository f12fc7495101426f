/*
 * Shows the editable room list, lets rows be dragged to reorder them, and maps the top bar buttons
 * to presenter calls. initViewData uses the RecyclerView and TopBar found in initView, so it must
 * run after it. It wraps the presenter's list in an IndexPageRoomAdapter, attaches drag handling,
 * and marks the presenter as changed when the first drag starts. That flag decides whether the
 * left button asks before leaving.
 */
package demo.homelink.iot.demo.index.room.listedit;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.aliyun.iot.homelink.si.component.TopBar;
import com.aliyun.iot.link.ui.component.LinkAlertDialog;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.adapters.IndexPageRoomAdapter;
import demo.homelink.iot.demo.index.base.BaseIndexContentView;
import demo.homelink.iot.demo.index.entitys.RoomBean;

import java.util.List;

public class RoomListEditContentView extends BaseIndexContentView<RoomListEditContract.Presenter> implements RoomListEditContract.View {

    //顶部栏
    private TopBar page_index_room_list_edit_topbar;
    //房间列表
    private RecyclerView page_index_room_list_edit_act_rev;
    //适配器
    private IndexPageRoomAdapter adapter;

    public RoomListEditContentView(RoomListEditContract.Presenter presenter, Context context, int layoutId) {
        super(presenter, context, layoutId);
    }

    @Override
    protected void initView() {
        page_index_room_list_edit_act_rev = findView(R.id.page_index_room_list_edit_act_rev);
        page_index_room_list_edit_topbar = findView(R.id.page_index_room_list_edit_topbar);

    }

    @Override
    public void initViewData(List<RoomBean> roomBeans) {
        // The adapter is built over the same list object that the presenter later compares against
        // its saved starting order.
        adapter = new IndexPageRoomAdapter(roomBeans);
        page_index_room_list_edit_act_rev.setLayoutManager(new LinearLayoutManager(mContext));
        page_index_room_list_edit_act_rev.setAdapter(adapter);

        page_index_room_list_edit_topbar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // The discard dialog is shown only once a drag has started; otherwise the screen
                // closes directly.
                if (presenter.getIsChenge()) {
                    showBackDialog();
                } else {
                    presenter.back();
                }
            }
        });
        page_index_room_list_edit_topbar.setOnRightClickListener(new TopBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Saving is always forwarded; the presenter decides whether anything changed.
                presenter.saveList();
            }
        });

        // The ItemTouchHelper is attached to the RecyclerView and also handed to the adapter,
        // which starts drags from each row's root view. The last argument is the library's
        // long-press flag.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(page_index_room_list_edit_act_rev);
        // 开启拖拽
        adapter.enableDragItem(itemTouchHelper, R.id.page_index_room_item_root, true);
        // 设置拖拽监听
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // Only the first drag sets the flag, and it is not cleared here. So even a drag
                // that ends where it started makes leaving ask for confirmation.
                if (!presenter.getIsChenge()) {
                    presenter.upIsChenge(true);
                }
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

            }
        });

    }

    /**
     * 退出对话框
     */
    private void showBackDialog() {
        LinkAlertDialog linkAlertDialog = new LinkAlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.page_index_main_aert_dialog_title))
                .setMessage(mContext.getString(R.string.page_index_room_list_edit_no_save_message))
                .setNegativeButton(mContext.getString(R.string.page_index_cancel_st), new LinkAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(LinkAlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(mContext.getString(R.string.page_index_determine_st), new LinkAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(LinkAlertDialog dialog) {
                        // Confirming goes back without calling saveList, so the new order is not
                        // sent.
                        dialog.dismiss();
                        presenter.back();
                    }
                }).setType(1).create();
        linkAlertDialog.show();
    }
}
