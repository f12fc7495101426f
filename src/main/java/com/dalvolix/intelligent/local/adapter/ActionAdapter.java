/*
 * Lists the StrategyAction objects of a caller-owned list, one row each, with a sentence that
 * names the target, the attribute and value set, and the delay. removeItem edits that same list
 * and then refreshes, so the list and the rows stay in step. Rows are recycled through a
 * ViewHolder that stores itself in the view's tag.
 */
package com.dalvolix.intelligent.local.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.local.model.StrategyAction;

import java.util.List;

public class ActionAdapter extends BaseAdapter {
	private List<StrategyAction> actions;
	private Context context;
	
	public ActionAdapter(Context context,List<StrategyAction> actions) {
		// The list is kept by reference, not copied, so outside changes show up after the next
		// notifyDataSetChanged.
		this.actions = actions;
		this.context = context;
	}
	
	public void removeItem(int position) {
		// remove(int) removes by index, so every later item moves down one position.
		actions.remove(position);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return actions.size();
	}

	@Override
	public StrategyAction getItem(int position) {
		return actions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_for_condition_local, null);
			holder = new ViewHolder(convertView);
		}
		// This works for new and recycled views alike, because the ViewHolder constructor has
		// already set the tag.
		holder = (ViewHolder)convertView.getTag();
		holder.position.setVisibility(View.GONE);
		holder.position.setVisibility(View.VISIBLE);
		
		StrategyAction action = actions.get(position);
		// The number shown is the action's own index, not its position in the list.
		holder.position.setText(action.getIndex()+"");
		int delayTime = action.getDelay();
		// The delay is split into minutes and seconds: 125 gives 2分5秒, while anything under 60
		// leaves the minutes out, so 45 gives 45秒.
		int minute = delayTime/60;
		int seconds = delayTime%60;
		// Each target type names its target by a different field: IEEE address and endpoint,
		// network address, scene id or strategy id. A type without a case leaves the recycled
		// row's old text.
		switch(action.getTargetType()){
			case DEVICE:
				if(minute == 0){
					holder.content.setText("设备 " + action.getIeeeAddr() + "(端口:" +action.getTargetEp() + ")" + action.getAttrName() +" 为 " + action.getAttrValue() + ", 延时" +seconds+"秒");
				}else{
					holder.content.setText("设备 " + action.getIeeeAddr() + "(端口:" +action.getTargetEp() + ")" + action.getAttrName() +" 为 " + action.getAttrValue() + ", 延时" +minute+"分"+seconds+"秒");
				}
				break;
			case GROUP:
				if(minute == 0){
					holder.content.setText("分组 " + action.getNwkAddr() + " " + action.getAttrName() +" 为 " + action.getAttrValue() + ", 延时" +seconds+"秒");
				}else{
					holder.content.setText("分组 " + action.getNwkAddr() + " " + action.getAttrName() +" 为 " + action.getAttrValue() + ", 延时" +minute+"分"+seconds+"秒");
				}
				break;
			case SCENE:
				if(minute == 0){
					holder.content.setText("场景 " + action.getSceneId() + " " + action.getAttrName() +" 为 " + action.getAttrValue() + ", 延时" +seconds+"秒");
				}else{
					holder.content.setText("场景 " + action.getSceneId() + " " + action.getAttrName() +" 为 " + action.getAttrValue() + ", 延时" +minute+"分"+seconds+"秒");
				}
				break;
			case STRATEGY:
				if(minute == 0){
					holder.content.setText("策略 " + action.getStrategyId() + " " + action.getAttrName() +" 为 " + action.getAttrValue() + ", 延时" +seconds+"秒");
				}else{
					holder.content.setText("策略 " + action.getStrategyId() + " " + action.getAttrName() +" 为 " + action.getAttrValue() + ", 延时" +minute+"分"+seconds+"秒");
				}
				break;
			
		}
		return convertView;
	}
	
	private class ViewHolder {
		TextView position;
		TextView content;
		public ViewHolder(View convertView) {
			position = (TextView) convertView.findViewById(R.id.position);
			content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(this);
		}
	}
}
