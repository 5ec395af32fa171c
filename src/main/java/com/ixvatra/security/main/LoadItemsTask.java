/*
 * Loads the main items off the UI thread for one request id. doInBackground builds a snapshot and
 * runs each item's execute in order. onPostExecute runs on the UI thread, installs the list in
 * MainManager and notifies its listener. Both steps compare the id with MainManager.threshold, so
 * a request that has been superseded stops early and its result is discarded.
 */
package com.ixvatra.security.main;

import android.os.AsyncTask;

final class LoadItemsTask extends AsyncTask {
    final MainManager manager;

    LoadItemsTask(MainManager mainManager) {
        this.manager = mainManager;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Integer[] params2 = (Integer[]) params;
        ItemSnapshot itemSnapshot = new ItemSnapshot(params2[0].intValue());
        // The condition is rechecked on every step, so raising the threshold mid-load skips the
        // items not yet run.
        for (int i = 0; i < MainManager.itemCount && itemSnapshot.requestId > this.manager.threshold; i++) {
            ((MainItem) itemSnapshot.items.get(i)).execute();
        }
        return itemSnapshot;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ItemSnapshot itemSnapshot = (ItemSnapshot) result;
        // A stale result never replaces the current list. For example, with threshold 3, a
        // snapshot for id 3 is ignored and one for id 4 is applied.
        if (itemSnapshot.requestId > this.manager.threshold) {
            this.manager.items = itemSnapshot.items;
            this.manager.listener.onLoaded(itemSnapshot.requestId);
        }
    }

    /**
     * Performs the same steps as doInBackground but takes a typed argument.
     */
    private ItemSnapshot loadItems(Integer... requestIds) {
        ItemSnapshot itemSnapshot = new ItemSnapshot(requestIds[0].intValue());
        for (int i = 0; i < MainManager.itemCount && itemSnapshot.requestId > this.manager.threshold; i++) {
            ((MainItem) itemSnapshot.items.get(i)).execute();
        }
        return itemSnapshot;
    }

    /**
     * Applies the same threshold test as onPostExecute before installing the items.
     */
    private void applyResult(ItemSnapshot snapshot) {
        if (snapshot.requestId > this.manager.threshold) {
            this.manager.items = snapshot.items;
            this.manager.listener.onLoaded(snapshot.requestId);
        }
    }
}
