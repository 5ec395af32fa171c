/*
 * Adds onBegin and onEnd callbacks to the ItemSelectionListener contract.
 */
package com.ixvatra.security.main;

public interface UpdateListener extends ItemSelectionListener {
    void onBegin();

    void onEnd();
}
