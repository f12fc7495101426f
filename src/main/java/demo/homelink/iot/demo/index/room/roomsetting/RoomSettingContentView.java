/*
 * Binds the room settings layout, forwards its taps to the presenter, and redraws the room's name,
 * picture and device count. initView finds each widget and sets listeners. The name and equipment
 * rows and the top bar's left button call the matching presenter methods, and the delete text asks
 * for confirmation before calling delRoom. initRoomBean paints the starting state and sets whether
 * delete is enabled, and the up methods refresh single fields when the presenter receives edits
 * back.
 */
package demo.homelink.iot.demo.index.room.roomsetting;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.homelink.si.component.TopBar;
import com.aliyun.iot.link.ui.component.LinkAlertDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.base.BaseIndexContentView;
import demo.homelink.iot.demo.index.entitys.RoomBean;

public class RoomSettingContentView extends BaseIndexContentView<RoomSettingContract.Presenter>
        implements RoomSettingContract.View {


    /**
     * Widgets from the layout, looked up once in initView and then used by the refresh methods
     * below.
     */
    private View page_index_room_setting_equiment_btn;
    private View page_index_room_setting_name_chenge_btn;
    private SimpleDraweeView page_index_room_setting_img;
    private TextView page_index_room_setting_name_tv;
    private TextView page_index_room_setting_count_tv;
    private TextView page_index_room_setting_del_tv;
    private TopBar page_index_room_setting_topbar;
    private View page_index_room_setting_name_background_btn;

    /**
     * The presenter and mContext used by the listeners and refresh methods come from the base
     * class this constructor feeds.
     */
    public RoomSettingContentView(RoomSettingContract.Presenter presenter, Context context, int rootViewRId) {
        super(presenter, context, rootViewRId);
    }

    @Override
    protected void initView() {
        page_index_room_setting_name_chenge_btn = findView(R.id.page_index_room_setting_name_chenge_btn);
        page_index_room_setting_img = (SimpleDraweeView) findView(R.id.page_index_room_setting_img);
        page_index_room_setting_equiment_btn = findView(R.id.page_index_room_setting_equiment_btn);
        page_index_room_setting_name_tv = (TextView) findView(R.id.page_index_room_setting_name_tv);
        page_index_room_setting_count_tv = (TextView) findView(R.id.page_index_room_setting_count_tv);
        page_index_room_setting_del_tv = (TextView) findView(R.id.page_index_room_setting_del_tv);
        page_index_room_setting_topbar = (TopBar) findView(R.id.page_index_room_setting_topbar);
        page_index_room_setting_name_background_btn = findView(R.id.page_index_room_setting_name_background_btn);

        page_index_room_setting_name_chenge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goAddRoomName();
            }
        });

        page_index_room_setting_topbar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                presenter.back();
            }
        });

        page_index_room_setting_name_background_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不开放修改背景图
            }
        });

        page_index_room_setting_equiment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goRoomEquipment();
            }
        });

        // Deletion needs confirmation: only the positive button reaches presenter.delRoom, after
        // dismissing the dialog, while the negative button just dismisses it.
        page_index_room_setting_del_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LinkAlertDialog.Builder(mContext)
                        .setTitle(mContext.getString(R.string.page_index_main_aert_dialog_title))
                        .setMessage(mContext.getString(R.string.page_index_room_setting_del_room_message))
                        .setPositiveButton(mContext.getString(R.string.page_index_determine_st),
                                new LinkAlertDialog.OnClickListener() {
                                    @Override
                                    public void onClick(LinkAlertDialog dialog) {
                                        dialog.dismiss();
                                        presenter.delRoom();
                                    }
                                })
                        .setNegativeButton(mContext.getString(R.string.page_index_cancel_st),
                                new LinkAlertDialog.OnClickListener() {
                                    @Override
                                    public void onClick(LinkAlertDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
            }
        });
    }

    @Override
    public void initRoomBean(RoomBean roomBean, int role) {
        // A null room leaves every widget as laid out, including the delete button's enabled
        // state.
        if (roomBean != null) {
            page_index_room_setting_name_tv.setText(roomBean.getRoomName());
            String count = roomBean.getDeviceCount();
            // A missing count shows as 0; the value fills the count format string, e.g. "5" for a
            // room with five devices.
            if (TextUtils.isEmpty(count)) {
                count = "0";
            }
            page_index_room_setting_count_tv.setText(String.format(mContext.getString(R.string.page_index_room_setting_equipment_count_st)
                    , count));
            // Only role 1 enables delete; the activity passes 2 when no house is selected, which
            // disables it.
            if (role == 1) {
                page_index_room_setting_del_tv.setEnabled(true);
            } else {
                page_index_room_setting_del_tv.setEnabled(false);
            }
            // An empty picture leaves the drawee's current image in place instead of parsing an
            // empty URI.
            if (!TextUtils.isEmpty(roomBean.getRoomPicture())) {
                page_index_room_setting_img.setImageURI(Uri.parse(roomBean.getRoomPicture()));
            }
        }
    }

    @Override
    public void upRoomBackGround(String imageUrl) {
        // Same empty check as initRoomBean, but the URL string goes straight to the String form of
        // setImageURI.
        if (!TextUtils.isEmpty(imageUrl)) {
            page_index_room_setting_img.setImageURI(imageUrl);
        }
    }

    @Override
    public void upRoomName(String name) {
        // The name is set as given, so a null name clears the label.
        page_index_room_setting_name_tv.setText(name);
    }

    @Override
    public void upRoomCount(String count) {
        // Uses the same format string as initRoomBean, so counts read alike before and after the
        // device screen returns.
        page_index_room_setting_count_tv.setText(String.format(mContext.getString(R.string.page_index_room_setting_equipment_count_st)
                , count));
    }
}
