/*
 * Lists the StrategyCondition objects of one strategy, showing each condition's index and a line
 * of text built from its type. The adapter works directly on the list passed to its constructor,
 * so removeItem changes that same list and then asks the view to redraw. Timer conditions show
 * their action time. Trigger conditions show a sentence naming the device address, endpoint,
 * attribute, operator and value.
 */
package com.dalvolix.intelligent.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.local.model.StrategyCondition;

import java.util.List;

public class ConditionAdapter extends BaseAdapter {

	List<StrategyCondition> conditions;
	Context context;

	public ConditionAdapter(List<StrategyCondition> conditions, Context context) {
		this.conditions = conditions;
		this.context = context;
	}

	/**
	 * Precondition: position must be within 0..getCount()-1, otherwise List.remove throws
	 * IndexOutOfBoundsException.
	 */
	public void removeItem(int position) {
		this.conditions.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return conditions.size();
	}

	@Override
	public StrategyCondition getItem(int position) {
		return conditions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_for_condition_local, null);
			// The holder constructor stores itself as the view's tag, which is why the next line
			// can read it back for both fresh and recycled rows.
			new ViewHolder(convertView);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.position.setVisibility(View.VISIBLE);
		StrategyCondition condition = conditions.get(position);
		if (condition != null) {
			holder.position.setText(condition.getIndex() + "");
			switch (condition.getCondType()) {
			case TIMER:
				holder.content.setText(condition.getActTime());
				break;

			case TRIGGER:
				// When no operator type is set, the sentence uses a fixed equality wording in
				// place of the operator name. A condition type other than TIMER or TRIGGER leaves
				// the content text as it was.
				if (condition.getOperatorType() != null) {
					holder.content.setText("当 " + condition.getIeeeAddr() + "(端口:" + condition.getEndpointId() + ") 的 "+condition.getAttrType().getAttributeName()+ " " + condition.getOperatorType().getName() +
						condition.getAttrValue()+ " 时");
				} else {
					holder.content.setText("当 " + condition.getIeeeAddr() + "(端口:" + condition.getEndpointId() + ") 的 "+condition.getAttrType().getAttributeName() + " 等于 "+condition.getAttrValue()
						+ " 时");
				}
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	private class ViewHolder {

		TextView position;

		TextView content;

		public ViewHolder(View view) {
			position = ((TextView) view
					.findViewById(R.id.position));
			content = (TextView) view.findViewById(R.id.content);
			view.setTag(this);
		}
	}
}
