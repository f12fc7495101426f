/*
 * Abstract list adapter over Strategy items. It counts, recycles and inflates rows from the given
 * layout id, and hands each non-null item to a subclass's convertView. notifyDataSetChanged(list)
 * swaps in a copy of a new list, and getselectDevice returns the items whose check flag is set.
 */
package com.dalvolix.intelligent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvolix.intelligent.local.model.Strategy;

import java.util.ArrayList;
import java.util.List;

public abstract class LocalSenceAdapter extends BaseAdapter { 

    private Context context;

    private List<Strategy> datas;

    private int layoutId;
    
    public LocalSenceAdapter(Context context, List<Strategy> datas, int layoutId) { 
	this.context = context; 
	this.datas = datas; 
	this.layoutId = layoutId;
    } 

    @Override 
    public int getCount() { 
        // A null list counts as empty; getItem, getView and getselectDevice still read the list
        // directly.
        return datas == null ? 0 : datas.size(); 
    } 

    @Override 
    public Strategy getItem(int position) { 
        return datas.get(position); 
    } 

    public long getItemId(int position) { 
        return position; 
    } 

    @Override 
    public View getView(int position, View convertView, ViewGroup parent) { 
        if(convertView == null){
             convertView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        Strategy st = datas.get(position);
        // A null entry skips convertView, so a recycled row keeps the content of its previous
        // item.
        if(st!=null)convertView(convertView, st);
        return convertView;
    } 
    
    /** 
    * 构造convertView 
    */ 
   protected abstract void convertView(View convertView, Strategy device); 
   
   /**
    * 更新数据
    */
   public void notifyDataSetChanged(List<Strategy> list){
       // The adapter keeps its own copy, so later edits to the caller's list are not seen; a null
       // argument throws in addAll.
       datas = new ArrayList<Strategy>();
       datas.addAll(list);
       notifyDataSetChanged();
   }
   /**
    * 获取选中设备
    */
   public List<Strategy> getselectDevice(){
       // Keeps list order and returns an empty list when nothing is checked; a null entry in the
       // data throws here.
       List<Strategy> selectList = new ArrayList<Strategy>();
       
       for (Strategy d : datas) {
	   if(d.isCheck()){
	       selectList.add(d);
	   }
       }
       return selectList;
   }
}
