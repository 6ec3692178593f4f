/*
 * Shows the number of saved drafts in MoreFragment's badge each time the draft loader reports a
 * count.
 */
package com.baidu.nuomi.sale.more;

import android.view.View;

class DraftCountUpdater implements MoreFragment.DraftCountLoader.DraftCountListener {

    final MoreFragment fragment;

    DraftCountUpdater(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDraftCount(int count) {
        // Drops the update once the activity is gone or finishing, because the loader can still
        // report a count while the screen is leaving.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if (fragment.mDraftCountView != null) {
                if (count > 0) {
                    fragment.mDraftCountView.setVisibility(View.VISIBLE);
                    // Caps the text at three characters: 100 shows as 99+, and 42 shows as 42.
                    // Zero or a negative count hides the badge but keeps its space (INVISIBLE, not
                    // GONE).
                    if (count > 99) {
                        fragment.mDraftCountView.setText("99+");
                    } else {
                        fragment.mDraftCountView.setText(String.valueOf(count));
                    }

                } else {
                    fragment.mDraftCountView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
