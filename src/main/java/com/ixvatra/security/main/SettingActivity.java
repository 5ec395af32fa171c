/*
 * Shows the app preference screen from public_preference under a 40dp header whose label is set in
 * code, and styles the list. It keeps the hang-up hint list's summary in step with the selected
 * entry, both at start and on each change. On any preference click it unchecks the Wi-Fi-only
 * update box when auto update is unchecked.
 */
package com.ixvatra.security.main;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem5.R;

public class SettingActivity extends PreferenceActivity {

    private CheckBoxPreference autoUpdatePref = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏显示
        super.onCreate(savedInstanceState);
        
        View line = getLayoutInflater().inflate(
                R.layout.traffic_setting_header, null);
        TextView tv = (TextView)line.findViewById(R.id.textView2);
        tv.setText("アプリ設定");
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);     
        final float scale = displaysMetrics.density;
        // Converts 40dp to pixels, for example a density of 2.0 gives a header of 80 px.
        int headHeight  = (int) (40.0F * scale);

        // addContentView lays the header over the list instead of above it, which is why the
        // list's top padding below equals headHeight.
        this.addContentView(line, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, headHeight));
        addPreferencesFromResource(R.xml.public_preference);
       
        // A transparent cache hint keeps the list from painting a solid colour over its background
        // drawable while scrolling.
        this.getListView().setCacheColorHint(Color.TRANSPARENT);
        this.getListView().setDividerHeight(1);// 设置分隔条高度
        this.getListView().setDivider(this.getResources().getDrawable(R.drawable.traffic_main_divider_icon));//设置分隔条图片
        this.getListView().setBackgroundResource(R.drawable.traffic_main_background_2);
       
        this.getListView().setPadding(
                (int) (6.0F * scale), 
                headHeight,
                (int) (7.0F * scale),
                (int) (scale * 5.0F));  
        
    	final ListPreference hnagup_set = (ListPreference) this.findPreference(getString(R.string.firewall_settingsk_open_hangup_hint_key_2));
		// The stored value is an index string into the entries, so "1" shows entries[1] in the
		// summary; a non-numeric value would make parseInt throw here.
		hnagup_set.setSummary(getString(R.string.firewall_settingsk_open_hangup_hint_selected, hnagup_set.getEntries()[Integer.parseInt(hnagup_set.getValue())]));

		hnagup_set.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference preference,
			    		Object newValueStringObj) {
			    	String newValueString = (String)newValueStringObj;
			        hnagup_set.setSummary(getString(R.string.firewall_settingsk_open_hangup_hint_selected, 
			    	    	hnagup_set.getEntries()[Integer.parseInt(newValueString)]));
			    	// Returning true accepts the new value so it is saved.
			    	return true;
			    }
			    
				    
			});
    }
    
    
    @Override  
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Looked up again on every click, and read before the superclass handles the click.
        this.autoUpdatePref = (CheckBoxPreference) findPreference("public_preference_startup_autoupdate");
        if(!this.autoUpdatePref.isChecked()){
          CheckBoxPreference useWifiForUpdate = (CheckBoxPreference) findPreference("public_preference_startup_autoupdate_in_wifi_model");
          useWifiForUpdate.setChecked(false);
        } 
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

}
