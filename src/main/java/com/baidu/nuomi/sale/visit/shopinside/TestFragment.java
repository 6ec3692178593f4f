/*
 * Shows a button and a text field, and on a click of that button returns the field's text to the
 * hosting activity under the "dzz" extra with RESULT_OK, then navigates back through the
 * superclass.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;

public class TestFragment extends StatFragment implements OnClickListener {

    Button bt;
    EditText et;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the layout root's XML layout params are not applied.
        View view = inflater.inflate(R.layout.activity_addvisit_sub_fragment, null);
        bt = (Button) view.findViewById(R.id.button1);
        et = (EditText) view.findViewById(R.id.editText1);
        bt.setOnClickListener(this);
        return view;
    }
    
    @Override
    protected String getPageName() {
        // Reports the package name, not the class name, as the page name.
        return TestFragment.class.getPackage().getName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.button1){
            Intent intent = new Intent();
            if(et != null){
                // The text is passed as typed, untrimmed and possibly empty.
                intent.putExtra("dzz", et.getText().toString());
            }
            // Assumes the fragment is still attached when the click arrives.
            getActivity().setResult(Activity.RESULT_OK, intent);
            super.back();
        }
    }

}
