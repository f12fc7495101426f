/*
 * Bottom dialog for the room page with add device, room setting, share and cancel buttons. Each
 * action button first dismisses the dialog, then forwards the tap to the
 * RoomDetailsBotDialogOnClick listener if one was set; cancel only dismisses. initView finds the
 * four buttons by id in the layout named by getContentView.
 */
package demo.homelink.iot.demo.index.room.roomdetails;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.base.BaseIndexBotmDialog;

public class RoomDetailsBotDialog extends BaseIndexBotmDialog {
    private TextView page_index_room_details_add_btn,
            page_index_room_details_setting_btn,
            page_index_room_details_share_btn,
            page_index_room_details_cancel_btn;

    /**
     * Receiver of the three actions; while it is null, taps only close the dialog.
     */
    private RoomDetailsBotDialogOnClick roomDetailsBotDialogOnClick;

    public RoomDetailsBotDialog(@NonNull Context context) {
        super(context);
    }

    public void setRoomDetailsBotDialogOnClick(RoomDetailsBotDialogOnClick roomDetailsBotDialogOnClick) {
        this.roomDetailsBotDialogOnClick = roomDetailsBotDialogOnClick;
    }

    @Override
    protected void initView() {
        page_index_room_details_add_btn = findViewById(R.id.page_index_room_details_add_btn);
        page_index_room_details_setting_btn = findViewById(R.id.page_index_room_details_setting_btn);
        page_index_room_details_share_btn = findViewById(R.id.page_index_room_details_share_btn);
        page_index_room_details_cancel_btn = findViewById(R.id.page_index_room_details_cancel_btn);

        page_index_room_details_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        page_index_room_details_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback runs, so it is gone even if the
                // callback opens another page or throws.
                dismiss();
                if (roomDetailsBotDialogOnClick != null)
                    roomDetailsBotDialogOnClick.addEquipment();
            }
        });

        page_index_room_details_setting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (roomDetailsBotDialogOnClick != null)
                    roomDetailsBotDialogOnClick.settingRoom();
            }
        });

        page_index_room_details_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (roomDetailsBotDialogOnClick != null)
                    roomDetailsBotDialogOnClick.shareRoom();
            }
        });
    }

    /**
     * Layout whose ids initView looks up; every lookup must find a view, or attaching its listener
     * fails.
     */
    @Override
    protected int getContentView() {
        return R.layout.page_index_room_details_bot_dialog_layout;
    }

    /**
     * Callbacks for the three action buttons; RoomDetailsContentView implements them by passing
     * each one to the presenter.
     */
    public interface RoomDetailsBotDialogOnClick {
        void addEquipment();

        void settingRoom();

        void shareRoom();
    }
}
