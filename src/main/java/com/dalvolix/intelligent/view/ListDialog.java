/*
 * Shows a list of strings in a styled dialog that an outside touch does not close. init inflates
 * the layout, binds a CommonAdapter that writes each string into the name view of an item row, and
 * sets the dialog content. setData, setOnItemClickListener, show and dismiss all depend on init
 * having run in the constructor.
 */
package com.dalvolix.intelligent.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListDialog {

    private Context mContext;
    private ListView lv;
    private int position;
    private List<String> list = new ArrayList<>();
    private CommonAdapter adapter;
    private Dialog dialog;
    private View view;

    public ListDialog(Context context) {
        this.mContext = context;
        dialog = new Dialog(mContext, R.style.DialogStyle);
        init();
    }

    private void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dg_list,null);
        lv=(ListView)view.findViewById(R.id.lv_list);
        // Each row object is cast to String, so the list must hold only strings.
        adapter=new CommonAdapter(mContext,list,R.layout.item_dialog) {
            @Override
            protected void convertView(View item, Object object) {
                String name=(String)object;
                ((TextView)item.findViewById(R.id.tv_name)).setText(name);
            }
        };
        lv.setAdapter(adapter);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * 设置数据
     * @param list
     */
    public void setData(List<String>list){
        // A null list is ignored and the current rows stay; any other list is passed straight to
        // the adapter's notifyDataSetChanged.
        if(list!=null){
            this.list = new ArrayList<>();
            this.list=list;
            adapter.notifyDataSetChanged(list);
        }
    }
    /**
     * Dialog的取消
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public void show(){
        dialog.show();
    }
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        lv.setOnItemClickListener(listener);;
    }
}
