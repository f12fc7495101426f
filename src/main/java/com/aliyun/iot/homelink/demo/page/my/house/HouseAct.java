/*
 * Presenter activity for one house's member list. The house id, name and the viewer's role come
 * from the opening URI or a saved Bundle. loadData fetches the members, takes the first role-1
 * member out of the list as the manager and shows it in the header. When that manager is the
 * logged-in identity, it switches the view to the manager layout. Member taps, the add-member
 * footer and the top-bar menu open other pages for a result, a returned finish code closes this
 * screen, and the data reloads on every restart.
 */
package com.aliyun.iot.homelink.demo.page.my.house;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.homelink.demo.page.my.api.Api;
import com.aliyun.iot.homelink.demo.page.my.api.base.ResponseCallback;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivity;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityView;
import com.aliyun.iot.homelink.demo.page.my.data.HouseMemberList;
import com.aliyun.iot.link.ui.component.LinkToast;

import static com.aliyun.iot.homelink.demo.page.my.constant.MineConstant.REPONSE_CODE_FINISH_HOUSE_VIEW;
import static com.aliyun.iot.homelink.demo.page.my.constant.MineConstant.REQUEST_CODE_MEMBER;
import static com.aliyun.iot.homelink.demo.page.my.constant.MineConstant.REQUEST_CODE_NEW_MEMBER;
import static com.aliyun.iot.homelink.demo.page.my.constant.MineConstant.REQUEST_CODE_TO_HOUSE_MORE;

public class HouseAct extends BaseActivity implements HouseContract.Presenter {
    private String houseId;
    private String houseName;
    HouseContract.View mView;
    private String loginUserIdentity;
    /**
     * The manager pulled out of the last parsed list. parseData writes it and onSuccess reads it.
     */
    private HouseMemberList.HouseMember mangaerMember;
    /**
     * The viewer's role: 1 for a manager, 2 by default. loadData may raise it to 1, and
     * onClickMenu passes it on to the house config page.
     */
    private int role;

    @Override
    public void initData(Uri uri) {
        super.initData(uri);
        if (uri != null) {
            houseId = uri.getQueryParameter("houseId");
            houseName = uri.getQueryParameter("houseName");
            String roleText = uri.getQueryParameter("role");
            try {
                // Integer.parseInt throws NumberFormatException on a missing or non-numeric value.
                // A URI without a role therefore leaves the viewer at 2.
                role = Integer.parseInt(roleText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                role = 2;
            }
        }
        // Identity of the signed-in account, which onSuccess compares with the manager's
        // identityId.
        loginUserIdentity = IoTCredentialManageImpl.getInstance(getApplication()).getIoTIdentity();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Restored values override the URI values only when a saved state exists.
        if (savedInstanceState != null ) {
            houseId = savedInstanceState.getString("houseId");
            houseName = savedInstanceState.getString("houseName");
            role = savedInstanceState.getInt("role");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("houseId", houseId);
        outState.putString("houseName", houseName);
        outState.putInt("role", role);
    }

    @Override
    public BaseActivityView setView() {
        return mView = new HouseView(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mView is assigned only in setView, so this line needs super.onCreate to have called it
        // already.
        mView.updateTitle(houseName);
    }

    @Override
    public void loadData() {
        super.loadData();
        if (TextUtils.isEmpty(houseId)) {
            return;
        }
        Api.getInstance().requestHouseMembers(houseId, new ResponseCallback<HouseMemberList>() {
            @Override
            public void onFail(Exception e) {
                mView.hideRefresh();
            }

            @Override
            public void onFailNot200(String errorMsg) {
                mView.hideRefresh();
                LinkToast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public HouseMemberList parseData(String data) {
                // 将管理员从成员列表中取出，单独显示在顶部
                HouseMemberList houseMemberList = JSON.parseObject(data, HouseMemberList.class);
                mangaerMember = null;
                // Only the first role-1 member is moved out. Breaking right after the remove stops
                // the loop from advancing its iterator over a list it has just changed.
                for (HouseMemberList.HouseMember houseMember : houseMemberList.data) {
                    if (houseMember.role == 1) {
                        mangaerMember = houseMember;
                        houseMemberList.data.remove(houseMember);
                        break;
                    }
                }
                return houseMemberList;
            }

            @Override
            public void onSuccess(HouseMemberList result) {
                mView.hideRefresh();
                // The manager switch happens once: after role becomes 1, later loads skip
                // showManagerView. It runs before updateMenberList and updateHouseTop because it
                // builds a new adapter and header that those two calls then fill.
                if (mangaerMember != null && TextUtils.equals(mangaerMember.identityId, loginUserIdentity)) {
                    // 当前登录用户是管理员时切换到管理员视图
                    if (role != 1) {
                        role = 1;
                        mView.showManagerView();
                    }

                }
                mView.updateMenberList(result.data);
                // With no role-1 member, the header keeps whatever it showed before.
                if (mangaerMember!=null) {
                    mView.updateHouseTop(null, mangaerMember.memberName, mangaerMember.role);
                }
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        HouseMemberList.HouseMember member = mView.getItem(position);
        if (member == null) return;
        toMemberDetail(member);
    }

    @Override
    public void toMemberDetail(HouseMemberList.HouseMember user) {
        // 跳转到成员详情
        if (1 == role) {//只有管理者可以设置其它管理者和更改他人权限
            if (user.role != 1) {//不是管理员才可以点进内部
                // The permission page receives the house id, the member as a Serializable, and
                // role 1, and reports back under REQUEST_CODE_MEMBER.
                Bundle bundle = new Bundle();
                bundle.putString("houseId", houseId);
                bundle.putSerializable("user", user);
                bundle.putInt("role", 1);
                Router.getInstance().toUrlForResult(this, "hld://memberpermission", REQUEST_CODE_MEMBER, bundle);
            }
        }

    }

    @Override
    public void onClickAddMem() {
        // 跳转到添加成员
        Bundle bundle = new Bundle();
        bundle.putString("houseId", houseId);
        bundle.putString("houseName", houseName);
        // The new-member page receives the house id and name. Its RESULT_OK is not handled here;
        // the list is refreshed by onRestart when this activity comes back to the front.
        Router.getInstance().toUrlForResult(this, "hld://newmember", REQUEST_CODE_NEW_MEMBER, bundle);
    }

    @Override
    public void onClickTop() {

    }

    @Override
    public void onClickMenu() {
        //跳转到房屋更多设置界面
        Router.getInstance().toUrlForResult(this, "hld://houseconfig?houseId=" + houseId+"&role="+role,
                REQUEST_CODE_TO_HOUSE_MORE);
    }

    @Override
    public int getLoginUserRole() {
        return role;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The finish code is checked first and for any request, so any child page can close this
        // house screen.
        if(resultCode == REPONSE_CODE_FINISH_HOUSE_VIEW){
            this.finish();
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_TO_HOUSE_MORE) {
                // Only the house config page's RESULT_OK is handled: the top bar is retitled with
                // the returned newHouseName.
                if (data.hasExtra("newHouseName")) {
                    String newHouseName = data.getStringExtra("newHouseName");
                    mView.updateTitle(newHouseName);

                }

            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the user returns to this screen, for example after adding a member or
        // changing permissions.
        loadData();
    }


}
