/*
 * Message handler for the settings page that passes account results to
 * SettingFragmentSale.updateView. It uses the no-argument Handler constructor, so it runs on the
 * looper of the thread that created it.
 */
package com.baidu.nuomi.sale.setting;

import android.os.Handler;
import android.os.Message;

class SettingHandler  extends Handler {
    final SettingFragmentSale settingFragment;
    SettingHandler (SettingFragmentSale fragment) {
        settingFragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        case SettingFragmentSale.MORE_PAGE_FETCH_DATA_SUCCESS:
            // msg.obj must be an AccountInfo or null, since it is cast directly; other message
            // codes fall through and are ignored.
            settingFragment.updateView((AccountInfo) msg.obj);
            return;
        }
    }
}
