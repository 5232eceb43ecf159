/*
 * A settings screen with two switch-style checkboxes that keeps their states in SharedPreferences
 * under "cb_short_msg" and "cb_system_msg". valueOfPrefs runs before the listeners are attached,
 * and the listeners write through the inherited editor. Each listener swaps the on/off background
 * and commits the new value. onStart then sets the saved states.
 */
package com.example.tripticket.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.example.tripticket.activity.base.SetBaseActivity;
import com.umeng.analytics.MobclickAgent;

public class SetAlertEditionActivity extends SetBaseActivity {
	CheckBox cb_short_msg, cb_system_msg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_editon_layout);
		cb_short_msg = (CheckBox)findViewById(R.id.setting_alert_edition_shortnote);
		cb_system_msg = (CheckBox)findViewById(R.id.setting_alert_edition_systemnote);
		//初始化
		valueOfPrefs();
		// The background image is the only visible sign of the switch state, so the listener
		// restyles the box as well as saving the value.
		cb_short_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_short_msg.setBackgroundResource(R.drawable.communal_btnswitch_on);
					editor.putBoolean("cb_short_msg", true);
				}else{
					cb_short_msg.setBackgroundResource(R.drawable.communal_btnswitch_off);
					editor.putBoolean("cb_short_msg", false);
				}
				// commit writes synchronously, so the value is stored before the next check
				// change.
				editor.commit();
			}
		});
		cb_system_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_system_msg.setBackgroundResource(R.drawable.communal_btnswitch_on);
					editor.putBoolean("cb_system_msg", true);
				}else{
					cb_system_msg.setBackgroundResource(R.drawable.communal_btnswitch_off);
					editor.putBoolean("cb_system_msg", false);
				}
				editor.commit();
			}
		});
		MobclickAgent.onEvent(This, "SetAlertEdition_ID");
	}
	@Override
	protected void onStart() {
		// State is restored only when isOnCreate is set, with false as the default. setChecked
		// fires the listeners when the state changes, and they commit the same value again.
		if(isOnCreate){
			cb_short_msg.setChecked(prefs.getBoolean("cb_short_msg", false));
			cb_system_msg.setChecked(prefs.getBoolean("cb_system_msg", false));
		}
		super.onStart();
	}
	@Override
	public void Header(String backStr, String headStr, String helpStr) {
		// The arguments are ignored, and the header always gets these fixed labels.
		super.Header("返回","版本更新", "首页");
	};
}
