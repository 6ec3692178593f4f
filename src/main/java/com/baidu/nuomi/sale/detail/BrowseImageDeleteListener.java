/*
 * Click handler for the delete button that forwards each click to the fragment's showDeleteDialog.
 * It keeps no state beyond that fragment reference.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

/**
 * Shows the delete dialog for the current image.
 */
class BrowseImageDeleteListener implements View.OnClickListener {

    final BrowseImageFragmentNew browseFragment;
    
    BrowseImageDeleteListener(BrowseImageFragmentNew browseFragment) {
        this.browseFragment = browseFragment;
    }

    @Override
    public void onClick(View v) {
        browseFragment.showDeleteDialog();
    }

}
