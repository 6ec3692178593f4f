/*
 * Stores the payment type on the owning ContactInfoViews whenever a payment button changes: "0"
 * when firstRadio is checked, "1" otherwise. It reads firstRadio instead of the isChecked
 * argument, so the result does not depend on which button fired the event.
 */
package com.baidu.nuomi.sale.visit.shopinside.visitviews;

import android.widget.CompoundButton;

class PaymentTypeCheckedListener implements CompoundButton.OnCheckedChangeListener{
    final ContactInfoViews owner;
    PaymentTypeCheckedListener(ContactInfoViews owner){
        this.owner = owner;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(owner.firstRadio.isChecked()){
            owner.putValue("type", "0");
        }else{
            owner.putValue("type", "1");
        }
    }

}
