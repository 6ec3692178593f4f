/*
 * Shared helpers for qualification sections: one appends a red label row to a container and the
 * other appends a divider line, both built in code.
 */
package com.baidu.nuomi.sale.qualification.license;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.visit.shopinside.VisitShopInsideConstants;

public abstract class BaseQualificationView {

    /**
     * This instance is static and shared by every caller, and addLabel changes its gravity on each
     * call, so any other view holding the same params sees the new gravity too.
     */
    public static final LinearLayout.LayoutParams matchWrapParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * This instance is also shared, and addDivider overwrites its height with the divider
     * dimension each time, so the unitSize height set here lasts only until the first divider is
     * added.
     */
    public static final LinearLayout.LayoutParams dividerParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,VisitShopInsideConstants.unitSize);

    protected void addLabel(LayoutInflater inflater, ViewGroup container, String text){
        Context context=inflater.getContext();
        Resources res=context.getResources();
        TextView textView=new TextView(context);
        matchWrapParams.gravity = Gravity.START|Gravity.CENTER_VERTICAL;
        textView.setPadding(VisitShopInsideConstants.horizontalPadding,5*VisitShopInsideConstants.unitSize, 0, 5*VisitShopInsideConstants.unitSize);
        // setTextSize reads its argument as scaled pixels, so the label size constant is divided
        // by density before being passed in.
        textView.setTextSize(VisitShopInsideConstants.labelTextSize /VisitShopInsideConstants.density);
        textView.setTextColor(res.getColor(R.color.text_label_red));
        textView.setText(text);
        textView.setLayoutParams(matchWrapParams);
        container.addView(textView);
    }

    protected View addDivider(LayoutInflater inflater, ViewGroup container ){
        View v =new View(inflater.getContext());
        v.setBackgroundResource(R.color.divider);
        dividerParams.height=inflater.getContext().getResources().getDimensionPixelSize(R.dimen.divider);
        container.addView(v, dividerParams);
        return v;
    }
}
