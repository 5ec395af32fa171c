/*
 * A broadcast receiver whose onReceive returns without reading the intent or the context, so no
 * message is logged in MessageStore when it fires.
 */
package com.ijinshan.kinghelper.firewall.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The incoming SMS receiver of the blocker. The filtering engine that decides what to block is not
 * part of this build, so a received SMS is left to the system.
 */
public class SmsFirewallBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
