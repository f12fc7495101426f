/*
 * Hosts the local gateway's bottom tabs and swaps a fragment into the container for the chosen
 * tab, passing each fragment the gateway from the intent. Every selection resets all tab icons and
 * text colors to the unselected state, then highlights the chosen tab and replaces the fragment
 * with a new instance. The home page tab is selected at start.
 */
package com.dalvolix.intelligent.local;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.fragment.HomePageFragment;
import com.dalvolix.intelligent.local.fragment.RoomFragment;
import com.dalvolix.intelligent.local.fragment.SecurityFragment;
import com.dalvolix.intelligent.local.model.Gateway;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_homepage, iv_room, iv_security,iv_pickup;
	private TextView tv_homepage, tv_room, tv_security,tv_pickup;
	private Gateway gateway;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_local);
		initView();
	}

	private void initView() {
		// No check is made here, so the value is handed to each fragment as received, including
		// null if the extra is absent.
		gateway = (Gateway) getIntent().getSerializableExtra("gateway");
		findViewById(R.id.ll_homepage).setOnClickListener(this);
		findViewById(R.id.ll_room).setOnClickListener(this);
		findViewById(R.id.ll_security).setOnClickListener(this);
		findViewById(R.id.ll_voiceid).setOnClickListener(this);

		iv_homepage = (ImageView) findViewById(R.id.iv_homepage);
		tv_homepage = (TextView) findViewById(R.id.tv_homepage);

		iv_room = (ImageView) findViewById(R.id.iv_room);
		tv_room = (TextView) findViewById(R.id.tv_room);

		iv_security = (ImageView) findViewById(R.id.iv_security);
		tv_security = (TextView) findViewById(R.id.tv_security);
		
		iv_pickup = (ImageView) findViewById(R.id.iv_pickup);
		tv_pickup = (TextView) findViewById(R.id.tv_pickup);

		setChecked(0);
	}

	/**
	 * 0 selects the home page, 1 the room tab and 2 security; any other value leaves every tab
	 * unhighlighted and the container unchanged, and the pickup tab is only ever reset.
	 */
	private void setChecked(int tab) {
		iv_homepage.setImageResource(R.mipmap.homepage_logo_up);
		iv_room.setImageResource(R.mipmap.room_up);
		iv_security.setImageResource(R.mipmap.safe_up);
		iv_pickup.setImageResource(R.mipmap.safe_up);

		tv_homepage.setTextColor(getResources().getColor(R.color.text_gray));
		tv_room.setTextColor(getResources().getColor(R.color.text_gray));
		tv_security.setTextColor(getResources().getColor(R.color.text_gray));
		tv_pickup.setTextColor(getResources().getColor(R.color.text_gray));

		if (tab == 0) {
			iv_homepage.setImageResource(R.mipmap.homepage_logo_down);
			tv_homepage.setTextColor(getResources().getColor(R.color.color_for_common_secnes_on));
			// commitAllowingStateLoss lets the replace run even after state has been saved,
			// accepting that the change may be lost on restore.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, HomePageFragment.newInstance(gateway)).commitAllowingStateLoss();
		} else if (tab == 1) {
			iv_room.setImageResource(R.mipmap.room_down);
			tv_room.setTextColor(getResources().getColor(R.color.color_for_common_secnes_on));
			getSupportFragmentManager().beginTransaction().replace(R.id.container, RoomFragment.newInstance(gateway))
					.commitAllowingStateLoss();
		} else if (tab == 2) {
			iv_security.setImageResource(R.mipmap.safe_down);
			tv_security.setTextColor(getResources().getColor(R.color.color_for_common_secnes_on));
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, SecurityFragment.newInstance(gateway)).commitAllowingStateLoss();
		}

	}

	@Override
	public void onClick(View v) {

		// Tab clicks map to setChecked indices: the home page layout selects 0, the room layout 1 and the security
		// layout selects 2.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_homepage:
			setChecked(0);
			break;
		case R.id.ll_room:
			setChecked(1);
			break;
		case R.id.ll_security:

			setChecked(2);
			break;
		default:
			break;
		}
	}

}
