/*
 * Supplies a new QRCodeFragment each time the base activity asks for its fragment.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.context.qrcode.fragment.QRCodeFragment;

/**
 * 扫码页面。
 */
public class QrcodeActivity extends BaseActivity {

    @Override
    protected BaseFragment initFragment() {
        return new QRCodeFragment();
    }
}
