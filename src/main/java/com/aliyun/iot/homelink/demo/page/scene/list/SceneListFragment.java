/*
 * Shows the current house's scenes in a paged, pull-to-refresh, draggable list and forwards user
 * actions to a SceneListContract.Presenter supplied through setPresenter. The presenter is started
 * when the view is created and again on each resume, and it answers through the View callbacks,
 * which update the adapter, spinner, backdrop and toasts. Paging follows pageNo, reset on refresh
 * and advanced by load-more results. Moving a row by drag snapshots the original order and enters
 * order mode. Order mode swaps the title bar for an order bar, hides the header and stops refresh,
 * load-more and taps. Save sends the computed moves, and cancel restores the snapshot.
 * isFiringScene allows only one fire at a time.
 */
package com.aliyun.iot.homelink.demo.page.scene.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.homelink.demo.page.scene.BaseLazyFragment;
import com.aliyun.iot.homelink.demo.page.scene.R;
import com.aliyun.iot.homelink.demo.page.scene.Utils;
import com.aliyun.iot.homelink.demo.page.scene.api.ScenesResponse;
import com.aliyun.iot.homelink.demo.page.scene.entities.Order;
import com.aliyun.iot.homelink.demo.page.scene.entities.Scene;
import com.aliyun.iot.homelink.demo.page.scene.log.LogListActivity;
import com.aliyun.iot.homelink.demo.page.scene.widgets.BetterViewAnimator;
import com.aliyun.iot.homelink.demo.page.scene.widgets.CircleView;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.List;

public class SceneListFragment extends BaseLazyFragment implements SceneListContract.View {

    public static final String TAG = "SceneList";

    private BetterViewAnimator viewAnimator;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView backdrop;

    private SceneAdapter adapter;

    private RecyclerView recyclerView;

    private SceneListContract.Presenter sceneListPresenter;

    /**
     * Next page to request: 1 on refresh, 2 after the first page arrives, then one more after each
     * load-more that leaves scenes still unloaded.
     */
    private int pageNo = 1;
    private View header;
    private View addButton;

    // 正在触发场景
    private boolean isFiringScene = false;

    // 排序模式
    private boolean inOrderMode = false;

    // 记录原始数据
    private List<Scene> sceneListCopy = null;

    // 起始的position
    private int startPosition = -1;

    private FrameLayout back;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.scene_list_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backdrop = (ImageView) view.findViewById(R.id.backdrop);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        addButton = view.findViewById(R.id.add);
        back = (FrameLayout) view.findViewById(R.id.rl_back);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);

        setupActionBar(view);
        setupRecyclerView();

        // The presenter may already be set here. Since onResume follows, start runs twice on first
        // display.
        lazyDo();
    }

    @Override
    public void onResume() {
        super.onResume();

        lazyDo();
    }

    @Override
    protected void lazyDo() {
        // Before setPresenter is called, starting is skipped.
        if (sceneListPresenter != null) {
            sceneListPresenter.start();
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MarginDecoration(R.dimen.scene_list_item_margin, getContext()));

        adapter = new SceneAdapter();
        adapter.setHeaderAndEmpty(false);
        header = View.inflate(getContext(), R.layout.scene_list_header, null);
        adapter.setHeaderView(header);
        recyclerView.setAdapter(adapter);

        View emptyView = View.inflate(getContext(), R.layout.scene_list_empty, null);
        adapter.setEmptyView(emptyView);

        adapter.disableLoadMoreIfNotFullPage(recyclerView);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page number kept in step by initScenes and loadMoreScenes.
                sceneListPresenter.loadScenes(pageNo);
            }
        }, recyclerView);

        adapter.setOnItemClickListener(onItemClickListener);
        adapter.setOnItemChildClickListener(onItemChildClickListener);
        adapter.setOnItemDragListener(onItemDragListener);

        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Paging restarts at page 1, so the reply replaces the list rather than appending.
     */
    public void refresh() {
        pageNo = 1;
        sceneListPresenter.loadScenes(pageNo);
    }

    @Override
    public void initScenes(ScenesResponse response) {
        // The first page is in place, so the next load-more asks for page 2.
        pageNo = 2;

        adapter.setNewData(response.scenes);
    }

    @Override
    public void loadMoreScenes(ScenesResponse response) {
        if (response.scenes == null || response.scenes.isEmpty()) {
            adapter.loadMoreEnd(true);
        } else {
            // The count is taken before addData. Example: 10 loaded, 10 returned, total 25 gives
            // 20 < 25, so loading continues with pageNo++. A later reply of 5 gives 25, not more
            // than 25, so loading ends.
            int totalLoad = adapter.getData().size() + response.scenes.size();
            adapter.addData(response.scenes);
            if (response.total > totalLoad) {
                adapter.loadMoreComplete();
                pageNo++;
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void loadMoreFailed(String message) {
        adapter.loadMoreFail();
    }

    @Override
    public void refreshFailed(String message) {
        swipeRefreshLayout.setRefreshing(false);

        LinkToast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showRefresh() {
        // Before onViewCreated the layout is null, so an early call is ignored.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void showBackdrop(String url) {

        // Loads the bundled backdrop drawable, center-cropped with a cross-fade, into the header
        // image.
        Glide.with(this)
                .load(Integer.valueOf(R.drawable.ic_backdrop))
                .apply(new RequestOptions().centerCrop())
                .transition(new DrawableTransitionOptions().crossFade())
                .into(backdrop);
    }

    @Override
    public void reorderSucceed() {
        // Leaving order mode also clears the snapshot, restores the header and shows the title bar
        // again.
        toggleOrderMode(false);
    }

    @Override
    public void reorderFailed(String message) {
        LinkToast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFireFailed(String scene, String message) {
        LinkToast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        // Clearing the flag lets the user fire a scene again.
        isFiringScene = false;
    }

    @Override
    public void onFireSucceed(String scene) {
        int clickPosition = -1;
        // Finds the data index of the fired scene by id; -1 means it is no longer in the list.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getItem(i) != null && adapter.getItem(i).id.equals(scene)) {
                clickPosition = i;
                break;
            }
        }

        if (clickPosition != -1) {
            // getViewByPosition needs the adapter position, which counts header rows, while
            // getItem needs the data index. Example: one header and data index 2 give adapter
            // position 3 and finalPosition 2.
            clickPosition += adapter.getHeaderLayoutCount();

            final int finalPosition = clickPosition - adapter.getHeaderLayoutCount();
            Scene item = adapter.getItem(finalPosition);
            CircleView view = (CircleView) adapter.getViewByPosition(recyclerView, clickPosition, R.id.circleView);
            // The view is null when the row is off screen; then no animation runs and the item is
            // not updated here.
            if (view != null) {
                view.setCallback(new CircleView.AnimateCallback() {
                    @Override
                    public void onStop() {
                        // After the circle animation ends, the scene is marked online and enabled
                        // and the list is redrawn.
                        adapter.getItem(finalPosition).status = SceneItemViewHolder.ON;
                        adapter.getItem(finalPosition).enable = true;
                        adapter.notifyDataSetChanged();
                    }
                });
                view.execute();
            }
        }
        // The flag is cleared whether or not the row was found.
        isFiringScene = false;
    }

    @Override
    public void loadHouseFailed(String message) {
        LinkToast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateRole(int role) {
        // Any role other than 1 loses the add button and dragging; role 1 gets a touch helper
        // attached and dragging enabled.
        if (role != 1) {
            if (addButton != null) {
                addButton.setVisibility(View.GONE);
            }
            adapter.disableDragItem();
        } else {
            ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(adapter);
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(recyclerView);
            // The list item view is the drag handle, and a long press starts the drag.
            adapter.enableDragItem(helper, R.id.list_item, true);
            if (addButton != null) {
                addButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setPresenter(SceneListContract.Presenter presenter) {
        this.sceneListPresenter = presenter;
    }

    private final OnItemDragListener onItemDragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            Log.d("OnItemDragListener", "onItemDragStart: " + pos);

            // Refresh stays off during a drag so the gesture cannot also pull to refresh.
            if (swipeRefreshLayout.isEnabled()) {
                swipeRefreshLayout.setEnabled(false);
            }

            startPosition = pos;

            // 如果还没进入编辑模式，则做一次备份
            if (!inOrderMode) {
                // The snapshot is taken only before order mode starts. Later drags in order mode
                // keep the first snapshot, so cancel restores the order from before editing began.
                if (sceneListCopy == null) {
                    sceneListCopy = new ArrayList<>();
                } else {
                    sceneListCopy.clear();
                }

                sceneListCopy.addAll(adapter.getData());
            }
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target
                , int to) {
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            Log.d("OnItemDragListener", "onItemDragEnd: " + pos);

            // Order mode is entered only when the item actually changed position. A drag that ends
            // where it started leaves the list in normal mode. In that case pull-to-refresh is
            // turned back on.
            if (startPosition != -1 && startPosition != pos && !inOrderMode) {
                toggleOrderMode(true);
            } else if (!inOrderMode) {
                swipeRefreshLayout.setEnabled(true);
            }
        }
    };

    private final BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Rows cannot be opened while the order is being edited.
            if (inOrderMode) {
                return;
            }

            Scene scene = SceneListFragment.this.adapter.getItem(position);
            // No scene at this position means there is nothing to open.
            if (scene == null) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("sceneType", "hc");
            bundle.putString("sceneId", scene.id);
            bundle.putString("groupId", sceneListPresenter.groupId());
            // Opens the scene editor through the router for the chosen scene in this house; the
            // result comes back to the activity under REQUEST_CODE_EDIT_SCENE.
            Router.getInstance().toUrlForResult(getActivity(), "link://router/scene", REQUEST_CODE_EDIT_SCENE,
                    bundle);
        }
    };

    private final BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter
            .OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Only the circle is registered for child clicks by the view holder.
            if (R.id.circleView == view.getId()) {
                Utils.checkNotNull(sceneListPresenter);

                if (inOrderMode) {
                    // 在编排模式中，不可点击
                    return;
                }

                // Checks run in order: a fire already running, a disabled scene, an offline scene.
                // Only a scene passing all three is fired, and the flag is then set until
                // onFireSucceed or onFireFailed.
                if (isFiringScene) {
                    LinkToast.makeText(getContext(), R.string.hint_scene_being_firing, Toast.LENGTH_SHORT).show();
                } else {
                    Scene scene = SceneListFragment.this.adapter.getItem(position);
                    Utils.checkNotNull(scene);

                    if (!scene.enable) {
                        LinkToast.makeText(getContext(), R.string.hint_scene_disable, Toast.LENGTH_SHORT).show();
                    } else if (scene.status != SceneItemViewHolder.ON) {
                        LinkToast.makeText(getContext(), R.string.hint_scene_offline, Toast.LENGTH_SHORT).show();
                    } else {
                        sceneListPresenter.fire(scene.id);
                        isFiringScene = true;
                    }
                }
            }
        }
    };

    private void toggleOrderMode(boolean inOrderMode) {
        // Asking for the current mode does nothing, so the header is not removed twice and the
        // snapshot is not cleared needlessly.
        if (inOrderMode == this.inOrderMode) {
            return;
        }

        this.inOrderMode = inOrderMode;

        swipeRefreshLayout.setEnabled(!this.inOrderMode);
        // Load-more is off in order mode so no page is appended while positions are being edited.
        adapter.setEnableLoadMore(!inOrderMode);
        swipeRefreshLayout.setEnabled(!inOrderMode);
        if (inOrderMode) {
            // 编排模式下，隐藏header
            adapter.removeHeaderView(header);
            // The order bar holds the cancel and save buttons.
            viewAnimator.setDisplayedChildId(R.id.orderBar);
        } else {
            // The snapshot is emptied on leaving order mode. Cancel copies it into the adapter
            // first, so reversing those two steps would restore an empty list.
            if (sceneListCopy != null) {
                // 清除原始数据
                sceneListCopy.clear();
            }

            adapter.setHeaderView(header);
            viewAnimator.setDisplayedChildId(R.id.titleBar);
        }
    }

    private void setupActionBar(View view) {
        view.findViewById(R.id.log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.checkNotNull(sceneListPresenter);
                // A null group id means no house is loaded yet; the toast reports that there is no
                // house data.
                if (sceneListPresenter.groupId() != null) {
                    LogListActivity.start(getContext(), sceneListPresenter.groupId());
                } else {
                    LinkToast.makeText(getContext(), "没有房屋数据", Toast.LENGTH_SHORT).show();
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 判断当前家庭角色
                if (sceneListPresenter.role() != 1) {
                    // 家庭成员不能操作
                    LinkToast.makeText(getContext(), "家庭成员无权限操作", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Adding is blocked while the order is being edited.
                if (inOrderMode) {
                    return;
                }

                final Bundle bundle = new Bundle();
                bundle.putString("sceneType", "hc");
                bundle.putString("groupId", sceneListPresenter.groupId());
                // Opens the scene editor with no scene id to create one in this house; the result
                // comes back under REQUEST_CODE_INIT_SCENE.
                Router.getInstance().toUrlForResult(getActivity(), "link://router/scene",
                        REQUEST_CODE_INIT_SCENE, bundle);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.checkNotNull(sceneListCopy);
                // A copy is handed to the adapter so that clearing the snapshot in toggleOrderMode
                // does not empty the shown list.
                adapter.setNewData(new ArrayList<>(sceneListCopy));

                toggleOrderMode(false);
            }
        });
        // Must be set before toggleOrderMode can run, since that method switches this animator's
        // child.
        viewAnimator = (BetterViewAnimator) view.findViewById(R.id.viewAnimator);
        view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 生成排序结果
                List<Order> orderList = getOrderList(sceneListCopy, adapter.getData());
                // An empty result means every scene kept its place, so order mode ends without
                // calling the presenter. Otherwise the list stays in order mode until
                // reorderSucceed.
                if (orderList.isEmpty()) {
                    toggleOrderMode(false);
                } else {
                    sceneListPresenter.reorder(orderList);
                }
            }
        });
    }

    /**
     * 生成排序关系
     *
     * @param oldList -旧列表
     * @param newList -新列表
     * @return 排序关系
     */
    public List<Order> getOrderList(List<Scene> oldList, List<Scene> newList) {
        // Pairs each old scene with equal scenes in the new list, using Scene.equals and indexOf,
        // and records only those whose index changed. Example: old [A,B,C] and new [B,A,C] give A
        // 0→1 and B 1→0, while C is skipped.
        List<Order> orderList = new ArrayList<>();
        for (Scene old : oldList) {
            for (Scene newScene : newList) {
                if (old.equals(newScene)) {
                    if (oldList.indexOf(old) == newList.indexOf(newScene)) {
                        // 如果当前item的位置没变，则再看下一个item
                        continue;
                    }

                    Order order = new Order();
                    order.fromOrder = oldList.indexOf(old);
                    order.toOrder = newList.indexOf(newScene);
                    order.sceneId = old.id;

                    orderList.add(order);
                }
            }
        }

        return orderList;
    }


    /**
     * Request codes passed to the router so the activity can tell results of editing a scene from
     * results of creating one.
     */
    public static final int REQUEST_CODE_EDIT_SCENE = 1;
    public static final int REQUEST_CODE_INIT_SCENE = 2;
}
