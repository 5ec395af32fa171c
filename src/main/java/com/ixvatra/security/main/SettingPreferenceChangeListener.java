/*
 * Shows the chosen entry's label in a list preference's summary and stores the new value itself.
 */
package com.ixvatra.security.main;

import android.preference.ListPreference;
import android.preference.Preference;

import com.ikingsoftjp.mguardprooem5.R;

final class SettingPreferenceChangeListener implements Preference.OnPreferenceChangeListener
{
  // 持有者。
  final SettingActivity activity;

  // 构造函数。
  SettingPreferenceChangeListener(final SettingActivity activity)
  {
    this.activity = activity;
  }

  // 更新某项设置。
  @Override
  public final boolean onPreferenceChange(final Preference preference, final Object newValue)
  {
    final ListPreference listPreference = (ListPreference)preference;
    // newValue must be a decimal index into the entries; for example "2" selects the third entry's
    // label.
    final CharSequence value = listPreference.getEntries()[Integer.parseInt(newValue.toString())];

    listPreference.setSummary(this.activity.getString(R.string.firewall_settingsk_open_hangup_hint_selected, value));
    listPreference.setValue(newValue.toString());

    // Returning false keeps the framework from applying the value again, since setValue above has
    // already stored it.
    return false;
  }
}
