/*
 * Answers the page indicator's add tab by showing a menu dialog with a gallery entry and a camera
 * entry. The dialog is built on the first tap and stored in fragment.mMenu, so later taps reuse
 * it.
 */
package com.baidu.nuomi.sale.merchant;

import android.view.LayoutInflater;
import android.view.View;

import com.baidu.nuomi.sale.R;

class ImageAddMenuAction implements ImageAddPageIndicator.OnAddTabListener {

    final ImageAddFragment fragment;

    ImageAddMenuAction(ImageAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddClick() {

        if (fragment.mMenu == null) {
            fragment.mMenu = AlertDialogFactory.createDialog(fragment.getActivity());
            fragment.mMenu.setTitle("");
            // Overrides the factory's setting so a touch outside closes this menu.
            fragment.mMenu.setCanceledOnTouchOutside(true);

            View contentView = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.view_image_add_menu_list, null);

            // Both entry handlers receive this action so they can reach the fragment and dismiss
            // mMenu before starting their intent.
            contentView.findViewById(R.id.image).setOnClickListener(
                    new GalleryPickClickListener(this));
            contentView.findViewById(R.id.camera).setOnClickListener(
                    new CameraCaptureClickListener(this));
            fragment.mMenu.setView(contentView);
        }

        fragment.mMenu.show();
    }

}
