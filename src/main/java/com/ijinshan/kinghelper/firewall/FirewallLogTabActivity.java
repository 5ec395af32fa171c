/*
 * Builds a two-tab log screen that is its own TabContentFactory: each tab body is a two-line
 * ListView over MessageStore.query for that tab's message type, and the intent extra chooses which
 * tab opens.
 */
package com.ijinshan.kinghelper.firewall;

import android.app.TabActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TabHost;

import com.ijinshan.kinghelper.firewall.core.MessageStore;
import com.ikingsoftjp.mguardprooem5.R;

/**
 * The blocked log: an SMS tab and a call tab listing what the blocker logged. The extra
 * FirewallLogTabActivity_current_tab names the tab shown first (the SMS tab without it).
 */
public class FirewallLogTabActivity extends TabActivity implements TabHost.TabContentFactory {

    public static final String EXTRA_CURRENT_TAB = "FirewallLogTabActivity_current_tab";
    public static final String TAB_SMS = "FirewallLogTabActivity_current_tab_sms";
    public static final String TAB_CALL = "FirewallLogTabActivity_current_tab_call";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabHost host = getTabHost();
        host.addTab(host.newTabSpec(TAB_SMS).setIndicator(getString(R.string.firewall_tab_sms)).setContent(this));
        host.addTab(host.newTabSpec(TAB_CALL).setIndicator(getString(R.string.firewall_tab_call)).setContent(this));
        String tab = getIntent().getStringExtra(EXTRA_CURRENT_TAB);
        // Only an exact TAB_CALL match opens the call tab; every other value falls to SMS.
        host.setCurrentTabByTag(TAB_CALL.equals(tab) ? TAB_CALL : TAB_SMS);
    }

    @Override
    public View createTabContent(String tag) {
        // TabHost calls this once per tab with its tag; only TAB_CALL maps to call rows, any other
        // tag to SMS rows.
        Cursor cursor = MessageStore.query(this, TAB_CALL.equals(tag) ? MessageStore.TYPE_CALL : MessageStore.TYPE_SMS);
        // startManagingCursor ties the cursor to the activity lifecycle, so it is deactivated,
        // requeried and closed with the activity rather than by this method.
        startManagingCursor(cursor);
        ListView list = new ListView(this);
        // The query returns _id, which SimpleCursorAdapter requires; address fills the first line
        // and body the second.
        list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
            new String[] {"address", "body"}, new int[] {android.R.id.text1, android.R.id.text2}));
        return list;
    }
}
