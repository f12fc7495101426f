package demo.homelink.iot.demo.index.room;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import demo.homelink.iot.demo.index.R;

/**
 * Confirm dialog of the room and account pages: a message, cancel (closes it) and determine (calls
 * the RoomTwoButtonDialoClick, which closes it when it wants). Made directly or with the Builder.
 */
public class RoomTwoButtonDialog extends Dialog {

    private final TextView messageView;
    private RoomTwoButtonDialoClick determineClick;

    public RoomTwoButtonDialog(Context context) {
        super(context, R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.room_two_button_dialog, null);
        messageView = (TextView) view.findViewById(R.id.tv_room_dialog_message);
        view.findViewById(R.id.bt_room_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.bt_room_dialog_determine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (determineClick != null) {
                    determineClick.onRoomTwoButtonDialoClick(RoomTwoButtonDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        setContentView(view);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setRoomTwoButtonDialogDetermineClick(RoomTwoButtonDialoClick determineClick) {
        this.determineClick = determineClick;
    }

    /** Called when determine is pressed. */
    public interface RoomTwoButtonDialoClick {
        void onRoomTwoButtonDialoClick(RoomTwoButtonDialog dialog);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private RoomTwoButtonDialoClick determineClick;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRoomTwoButtonDialogDetermineClick(RoomTwoButtonDialoClick determineClick) {
            this.determineClick = determineClick;
            return this;
        }

        public RoomTwoButtonDialog create() {
            RoomTwoButtonDialog dialog = new RoomTwoButtonDialog(context);
            dialog.setMessage(message);
            dialog.setRoomTwoButtonDialogDetermineClick(determineClick);
            return dialog;
        }
    }
}
