package com.ixvatra.security.main;

import android.content.DialogInterface;

/**
 * Cancelling changes nothing; no firewall or preference update happens.
 */
final class MainCancelListener implements DialogInterface.OnCancelListener
{
  // This is the outer class object.
  final MainActivity activity;

  // Constructor.
  MainCancelListener(final MainActivity activity)
  {
    this.activity = activity;
  }

  // Do nothing on cancel.
  @Override
  public final void onCancel(final DialogInterface dialog)
  {
  }
}
