/*
 * Drives the scene list screen: it settles which house (groupId) and role to show, asks
 * SceneRepository for scenes page by page, and routes each callback result to the view. When no
 * groupId is given, start fetches the default house. switchHouse then stores its id and role,
 * which triggers a first-page scene load and a role update on the view. groupId and role are the
 * shared state, and reorder and fire act on whatever groupId is current.
 */
package com.aliyun.iot.homelink.demo.page.scene.list;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.aliyun.iot.homelink.demo.page.scene.Utils;
import com.aliyun.iot.homelink.demo.page.scene.api.BaseResponse;
import com.aliyun.iot.homelink.demo.page.scene.api.HousesResponse;
import com.aliyun.iot.homelink.demo.page.scene.api.ResponseCallback;
import com.aliyun.iot.homelink.demo.page.scene.api.ScenesResponse;
import com.aliyun.iot.homelink.demo.page.scene.data.SceneRepository;
import com.aliyun.iot.homelink.demo.page.scene.entities.Order;

import java.util.List;

/**
 * 列表页面 P 层
 */
public class SceneListPresenter implements SceneListContract.Presenter {

    public static final String TAG = "SceneListPresenter";

    /**
     * Number of scenes asked for per page; every requestScenes call uses it.
     */
    private static final int PAGE_SIZE = 10;

    private final SceneListContract.View sceneListView;

    private final SceneRepository sceneRepository;

    private String groupId;

    private int role;


    /**
     * groupId may be null, in which case start loads the default house instead of scenes. The
     * constructor registers itself with the view through setPresenter, so the view receives its
     * presenter here.
     */
    public SceneListPresenter(@NonNull SceneRepository sceneRepository, @NonNull SceneListContract.View view, @Nullable String groupId, int role) {
        this.groupId = groupId;

        this.role = role;

        this.sceneListView = view;

        this.sceneRepository = sceneRepository;

        //持有 V 层的引用
        this.sceneListView.setPresenter(this);
    }

    @Override
    public void start() {
        //请求静态图片
        requestBackdropUrl();

        //没有 groupId 时加载默认 House
        if (groupId == null) {
            loadDefaultHouse();
            // Role 2 is kept and shown while the default house is being fetched.
            role = 2;
            sceneListView.updateRole(role);
        } else {
            //加载场景
            loadScenes(1);
            sceneListView.updateRole(role);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // P 实现
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void requestBackdropUrl() {
        sceneListView.showBackdrop("");
    }

    @Override
    public void loadScenes(final int pageNo) {
        // Without a house there is nothing to page through, so the call is redirected to the
        // default house, whose success path leads back to loadScenes(1).
        if (groupId == null) {
            loadDefaultHouse();
            return;
        }

        // Page 1 is treated as a refresh: a spinner, then initScenes replaces the list. Any other
        // page is a load-more that appends through loadMoreScenes and reports failure through
        // loadMoreFailed.
        if (1 == pageNo) {
            sceneListView.showRefresh();
        }

        sceneRepository.requestScenes(pageNo, PAGE_SIZE, groupId, new ResponseCallback<ScenesResponse>() {
            @Override
            public void onFail(String message) {
                if (1 == pageNo) {
                    sceneListView.refreshFailed(message);
                } else {
                    sceneListView.loadMoreFailed(message);
                }
            }

            @Override
            public void onSuccess(ScenesResponse data) {
                if (1 == pageNo) {
                    sceneListView.hideRefresh();
                    sceneListView.initScenes(data);
                } else {
                    sceneListView.loadMoreScenes(data);
                }
            }
        });
    }

    @Override
    public void reorder(List<Order> orders) {
        // Reordering and firing act on the current house, so both call Utils.checkNotNull on
        // groupId before sending the request.
        Utils.checkNotNull(groupId);

        sceneRepository.reorderScenes(orders, groupId, new ResponseCallback<BaseResponse>() {
            @Override
            public void onFail(String message) {
                sceneListView.reorderFailed(message);
            }

            @Override
            public void onSuccess(BaseResponse data) {
                sceneListView.reorderSucceed();
            }
        });
    }

    @Override
    public void loadDefaultHouse() {
        sceneListView.showRefresh();

        sceneRepository.requestDefaultHouse(new ResponseCallback<HousesResponse.House>() {
            @Override
            public void onFail(String message) {
                sceneListView.hideRefresh();
                sceneListView.loadHouseFailed(message);
            }

            @Override
            public void onSuccess(HousesResponse.House data) {
                // Hands the fetched house to switchHouse, which records its id and role; the scene
                // load follows from setGroupId.
                switchHouse(data.houseId, data.role);
            }
        });
    }

    @Override
    public void switchHouse(String houseId, int role) {
        // groupId is set before role, so the first-page scene request for the new house is already
        // under way when the role reaches the view.
        setGroupId(houseId);
        setRole(role);
    }

    /**
     * Accepts only roles 1 and 2; any other value throws IllegalArgumentException, including a
     * role arriving from requestDefaultHouse. Repeating the current role returns early, so the
     * view hears only about changes.
     */
    private void setRole(int role) {
        // 只允许 1 或 2 两种角色
        if (1 == role || 2 == role) {
            if (role == this.role) {
                return;
            }

            this.role = role;

            if (sceneListView != null) {
                sceneListView.updateRole(role);
            }

        } else {
            throw new IllegalArgumentException("role can't be: " + role);
        }

    }

    /**
     * Null is passed to Utils.checkNotNull, and an id equal to the current one returns early, so
     * switching to the house already shown never re-requests page 1. A new id reloads scenes from
     * the first page.
     */
    private void setGroupId(String groupId) {
        Utils.checkNotNull(groupId);

        if (groupId.equals(this.groupId)) {
            return;
        }

        this.groupId = groupId;

        //加载场景
        if (sceneListView != null) {
            loadScenes(1);
        }
    }

    @Override
    public void fire(final String sceneId) {
        Utils.checkNotNull(groupId);

        sceneRepository.fireScene(sceneId, groupId, new ResponseCallback<String>() {
            @Override
            public void onFail(String message) {
                sceneListView.onFireFailed(sceneId, message);
            }

            @Override
            public void onSuccess(String data) {
                sceneListView.onFireSucceed(sceneId);
            }
        });
    }

    @Override
    public String groupId() {
        return groupId;
    }

    @Override
    public int role() {
        return role;
    }

}
