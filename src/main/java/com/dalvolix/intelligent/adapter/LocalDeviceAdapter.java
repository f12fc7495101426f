/*
 * Abstract list adapter over AbsDevice items. It counts, recycles and inflates rows from the given
 * layout id, and leaves filling each row to subclasses through convertView.
 * notifyDataSetChanged(list) swaps in a copy of a new list, and getselectDevice collects the items
 * whose check flag is set.
 */
package com.dalvolix.intelligent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvolix.intelligent.local.model.AbsDevice;

import java.util.ArrayList;
import java.util.List;

public abstract class LocalDeviceAdapter extends BaseAdapter { 

    private Context context;

    private List<AbsDevice> datas;

    private int layoutId;
    
    public LocalDeviceAdapter(Context context, List<AbsDevice> datas, int layoutId) { 
	this.context = context; 
	this.datas = datas; 
	this.layoutId = layoutId;
    } 

    @Override 
    public int getCount() { 
        // A null list shows as empty, but getItem and getselectDevice still need a non-null list.
        return datas == null ? 0 : datas.size(); 
    } 

    @Override 
    public AbsDevice getItem(int position) { 
        return datas.get(position); 
    } 

    public long getItemId(int position) { 
        return position; 
    } 

    @Override 
    public View getView(int position, View convertView, ViewGroup parent) { 
        // Recycled rows reach convertView with their old content, so subclasses must set every
        // field they use.
        if(convertView == null){
             convertView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        convertView(convertView, getItem(position));
        return convertView;
    } 
    
    /** 
    * 构造convertView 
    */ 
   protected abstract void convertView(View convertView, AbsDevice device); 
   
   /**
    * 更新数据
    */
   public void notifyDataSetChanged(List<AbsDevice> list){
       // The adapter keeps its own copy, so later edits to the caller's list do not show until
       // this is called again; a null argument throws in addAll.
       datas = new ArrayList<AbsDevice>();
       datas.addAll(list);
       notifyDataSetChanged();
   }
   /**
    * 获取选中设备
    */
   public List<AbsDevice> getselectDevice(){
       // Keeps data order; the result is empty when no device is checked.
       List<AbsDevice> selectList = new ArrayList<AbsDevice>();
       
       for (AbsDevice d : datas) {
	   if(d.isCheck()){
	       selectList.add(d);
	   }
       }
       return selectList;
   }
}
