package com.jxphone.mosecurity.listener;

import android.telephony.PhoneStateListener;

/**
 * The blocker's call state listener; the call filtering engine is not part of this build, so it
 * reacts to no state.
 */
public class CallStateListener extends PhoneStateListener {
}
