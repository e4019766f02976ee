/*
 * Supplies rows for a list of setting names, drawing one selected row in highlight colors and the
 * rest in normal colors. The selected position is a static field, so it is shared by all instances
 * and readable through getDefselect without an adapter.
 */
package com.fenrania.guide.ui.fragment.settingfragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrania.guide.R;

public class FragmentItemAdapter extends BaseAdapter {
	private Context context;
	private String[] strs;
	/**
	 * Defaults to 0, so the first row is highlighted until setDefselect is called.
	 */
	private static int defItem;

	public FragmentItemAdapter(Context context, String[] strs) {
		this.context = context;
		this.strs = strs;
	}

	@Override
	public int getCount() {
		return strs.length;
	}

	@Override
	public Object getItem(int position) {
		return strs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Only stores the position; rows change color when the list next redraws.
	 */
	public void setDefselect(int position){
		defItem=position;
	}
	public static int getDefselect(){
		return defItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on each call; the passed convertView is not reused.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.setting_item, null);

		TextView tvSettingName = (TextView) convertView
				.findViewById(R.id.tv_setting_item_name);
		ImageView ivSettingAngle = (ImageView) convertView
				.findViewById(R.id.iv_setting_item_angle);
		
		if (getCount() != 0) {
			tvSettingName.setText(strs[position]);
			if (position==defItem){
				convertView.setBackgroundColor(Color.parseColor("#5e60d6"));
				tvSettingName.setTextColor(Color.parseColor("#ffffff"));
				ivSettingAngle.setImageResource(R.drawable.ic_setting_angle_pressed);
			}else {
				convertView.setBackgroundColor(Color.parseColor("#b3ffffff"));
				tvSettingName.setTextColor(Color.parseColor("#5e60d6"));
				ivSettingAngle.setImageResource(R.drawable.ic_setting_angle_normal);
			}
		}
		return convertView;
	}
}
