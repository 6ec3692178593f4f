/*
 * Shows one dialog fragment over an empty, title-less window. onCreate reads the string extra
 * key_dialog_fragment_name, and showDialogFragment maps it to one of four dialog fragments,
 * keeping the shown one in rootFragment. Back presses reach rootFragment first when it is a
 * BUDialogFragment, so that dialog can consume them.
 */
package com.baidu.nuomi.sale.visit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.baidu.nuomi.sale.app.BUDialogFragment;
import com.baidu.nuomi.sale.visit.shopinside.CommercialListDialogFragment;
import com.baidu.nuomi.sale.visit.shopinside.VisitShopProgressDialogFragment;
import com.baidu.tuan.businesslib.app.BDDialogFragment;

/**
 * Dialog Activity。不能做为Page使用，仅用于弹出 Dialog
 */
public class BDDialogActivity extends FragmentActivity implements BDDialogFragment.DialogCloseListener {
    
	/**
	 * The dialog shown by showDialogFragment. It stays null when the name matched no known dialog,
	 * which makes onKeyDown go straight to default handling.
	 */
	private Fragment rootFragment;
	
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide titlebar of Activity

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // 设置布局

        View view = new View(this);
        // A blank View is the content, so only the dialog is visible. The no-title request above
        // must come before this call, because window features cannot be requested once content is
        // set.
        setContentView(view);

        if (getIntent() != null) {
            String dfName = getIntent().getStringExtra("key_dialog_fragment_name");
            // 显示传入的DialogFragment
            showDialogFragment(dfName);
        } else {
            finish();
        }
    }

    private void showDialogFragment(String dfName) {
        FragmentManager fm = getSupportFragmentManager();

        DialogFragment df = null;

        // An empty or missing name closes the activity at once. A non-empty name that matches none
        // of the branches shows nothing and leaves the activity open with rootFragment null.
        if (TextUtils.isEmpty(dfName)) {
            finish();
        } else if (dfName.equals("dialog_fragment_contact_list")) {
            df = new VisitContactListDialogFragment();
            df.show(fm, "contact list dialog");
        } else if (dfName.equals("dialog_fragment_contact_operation")) {
            df = new ContactOperationDialogFragment();
            df.show(fm, "contact operation dialog");
        } else if (dfName.equals("dialog_fragment_progress")) {
            df = new VisitShopProgressDialogFragment();
            df.show(fm, "visit progress dialog");
        } else if (dfName.equals("dialog_fragment_commercial_list")) {
        	df = new CommercialListDialogFragment();
            df.show(fm, "commercial list dialog");
        }
        rootFragment = df;
    }

    @Override
    public void handleDialogClose(DialogInterface dialog) {
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK && rootFragment != null 
    			&& rootFragment instanceof BUDialogFragment) {
    		// Only a true return consumes the key. False passes it on to the default activity
    		// handling.
    		if(((BUDialogFragment) rootFragment).onBackKeyDown(keyCode, event)){
    			return true;
    		}
    	}
		return super.onKeyDown(keyCode, event);
	}
}
