package com.ixvatra.security.main;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.ijinshan.kinghelper.firewall.FirewallHelper;
import com.ixvatra.security.config.ConfigHolder;

final class MainDialogClickListener implements DialogInterface.OnClickListener
{
  // This is the outer class object.
  final MainActivity activity;
  final SharedPreferences preferences;

  // Constructor.
  MainDialogClickListener(final MainActivity activity, final SharedPreferences preferences)
  {
    this.activity = activity;
    this.preferences = preferences;
  }

  // Enables the firewall, clears the preference flag and may show the next dialog.
  @Override
  public final void onClick(final DialogInterface dialog, final int which)
  {
    // Any button does this; which is ignored.
    FirewallHelper.setEnabled(true);

    final SharedPreferences.Editor editor = this.preferences.edit();

    editor.putBoolean(MainActivity.PREF_KEY_FIRST_RUN, false);
    // commit writes synchronously, so the flag is stored before the next dialog opens.
    editor.commit();

    if(ConfigHolder.getInstance().isEnabled())
    {
      // Dialog 10 follows only when the config is enabled.
      this.activity.showDialog(MainActivity.DIALOG_CONFIRM_UPDATE);
    }
  }
}
