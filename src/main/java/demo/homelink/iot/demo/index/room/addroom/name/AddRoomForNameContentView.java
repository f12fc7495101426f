/*
 * Binds the room-name screen's widgets and forwards user actions to the presenter. initView wires
 * the parts that behave the same in both modes: the back button, a watcher that enables the top
 * bar's right button only while the field has text, and a clear button. initAddRoom uses the views
 * found there, so it must run after initView. It pre-fills the name and chooses what the right
 * button does: in edit mode (type 2) it validates and saves, and otherwise it passes the raw text
 * on to background selection.
 */
package demo.homelink.iot.demo.index.room.addroom.name;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.aliyun.iot.homelink.si.component.TopBar;
import com.aliyun.iot.link.ui.component.LinkToast;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.base.BaseIndexContentView;

public class AddRoomForNameContentView extends BaseIndexContentView<AddRoomForNameContract.Presenter> implements AddRoomForNameContract.View {

    private TopBar page_index_common_add_new_room_name_topbar;
    private EditText page_index_common_add_new_room_name_input_et;
    private ImageView page_index_common_add_new_room_name_del_btn;

    public AddRoomForNameContentView(AddRoomForNameContract.Presenter presenter, Context mContext, int layoutId) {
        super(presenter, mContext, layoutId);
    }

    @Override
    protected void initView() {
        page_index_common_add_new_room_name_topbar = findView(R.id.page_index_common_add_new_room_name_topbar);
        page_index_common_add_new_room_name_input_et = findView(R.id.page_index_common_add_new_room_name_input_et);
        page_index_common_add_new_room_name_del_btn = findView(R.id.page_index_common_add_new_room_name_del_btn);

        page_index_common_add_new_room_name_topbar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                presenter.back();
            }
        });

        page_index_common_add_new_room_name_input_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an empty field disables the button. Whitespace-only text still enables it,
                // which is why the edit-mode click handler trims and checks again.
                if (s.toString().length() == 0) {
                    page_index_common_add_new_room_name_topbar.setRightTextViewEnabled(false);
                } else {
                    page_index_common_add_new_room_name_topbar.setRightTextViewEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        page_index_common_add_new_room_name_del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the field has text, it is emptied and the right button is disabled, which
                // matches the state the watcher sets for empty text.
                if (page_index_common_add_new_room_name_input_et.getText().toString().length() > 0) {
                    page_index_common_add_new_room_name_input_et.setText("");
                    page_index_common_add_new_room_name_topbar.setRightTextViewEnabled(false);
                }
            }
        });
    }

    @Override
    public void initAddRoom(String name, int type) {
        // With no initial name the right button starts disabled, because the watcher only reacts
        // to later edits.
        if (TextUtils.isEmpty(name)) {
            page_index_common_add_new_room_name_topbar.setRightTextViewEnabled(false);
        } else {
            page_index_common_add_new_room_name_topbar.setRightTextViewEnabled(true);
            page_index_common_add_new_room_name_input_et.setText(name);
            // Puts the cursor after the pre-filled name so that typing appends to it.
            page_index_common_add_new_room_name_input_et.setSelection(name.length());
        }
        if (type == 2) {
            page_index_common_add_new_room_name_topbar.setRightTextViewText(mContext.getString(R.string.page_index_save_st));
            page_index_common_add_new_room_name_topbar.setOnRightClickListener(new TopBar.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    // Whitespace-only input is rejected with a toast. The text is checked in
                    // trimmed form but sent untrimmed.
                    if (TextUtils.isEmpty(page_index_common_add_new_room_name_input_et.getText().toString().trim()) || page_index_common_add_new_room_name_input_et.getText().toString().trim().equals("")) {
                        LinkToast.makeText(mContext, "请输入合法字符", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The limit counts the untrimmed text in UTF-16 chars, so spaces count too.
                    // For example, "  Kitchen  " is 11 chars and is rejected, even though its
                    // trimmed form has 7.
                    if (page_index_common_add_new_room_name_input_et.getText().toString().length() > 8) {
                        LinkToast.makeText(mContext, "房间名称不得超过8个字符", Toast.LENGTH_SHORT).show();
                    } else {
                        presenter.chengeSave(page_index_common_add_new_room_name_input_et.getText().toString());
                    }
                }
            });
        } else {
            page_index_common_add_new_room_name_topbar.setOnRightClickListener(new TopBar.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    // Create mode does no trimming or length check here. The button is only
                    // enabled while the field is non-empty.
                    presenter.goRoomBackground(page_index_common_add_new_room_name_input_et.getText().toString());
                }
            });
        }
    }

    @Override
    public String getInputRoomName() {
        // Returns the field's text as typed, untrimmed.
        return page_index_common_add_new_room_name_input_et.getText().toString();
    }
}
