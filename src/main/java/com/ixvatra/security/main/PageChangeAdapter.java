/*
 * Swaps the two page indicator images when a page is selected. Page 0 shows the left icon on the
 * left and the right icon on the right, and every other page shows them swapped.
 */
package com.ixvatra.security.main;

import com.ikingsoftjp.mguardprooem5.R;

final class PageChangeAdapter implements ItemSelectionListener {
    final MainActivity activity;

    PageChangeAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int page) {
        if (page == 0) {
            this.activity.leftIndicator.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.main_left_icon));
            this.activity.rightIndicator.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.main_right_icon));
            return;
        }
        this.activity.leftIndicator.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.main_right_icon));
        this.activity.rightIndicator.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.main_left_icon));
    }

    /**
     * A view change needs no indicator update.
     */
    @Override
    public final void onViewChanged() {
    }
}
