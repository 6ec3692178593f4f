/*
 * Click handler for the material records screen. A tap on the date label opens the fragment's date
 * picker, and clicks on any other view are ignored.
 */
package com.baidu.nuomi.sale.parttime;

import android.view.View;

import com.baidu.nuomi.sale.R;

class MyMaterialRecordsClickListener implements View.OnClickListener {

    final MyMaterialRecordsFragment fragment;

    MyMaterialRecordsClickListener(MyMaterialRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_material_chooseDate:
                fragment.showDatePickerDialog();
                break;
            default:
                break;
        }
    }
}
