/*
 * Gives subclasses two setup helpers that each run the framework onCreate, drop the system title
 * bar, inflate a layout and fill its custom_title_txt view, either with a given string resource or
 * with the activity's own title.
 */
package com.ixvatra.security.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem5.R;

public class BaseTitleActivity extends Activity {
	
	protected final void initCustomTitle(Bundle savedInstanceState, int layoutResID, int titleBarTitle) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutResID);
		TextView title = (TextView)findViewById(R.id.custom_title_txt);
		title.setText(titleBarTitle);
	}
	
	protected final void initDefaultTitle(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The default variant always uses this one layout, so it must contain a custom_title_txt
		// view or findViewById returns null.
		setContentView(R.layout.activity_firewall_time_lanjie);
		TextView title = (TextView)findViewById(R.id.custom_title_txt);        
        title.setText(super.getTitle());
	}
}
