/*
 * Routes clicks on the commercial product radio buttons back to the owning coverage view. The
 * cards and pay-to-shop buttons both open the commercial selection dialog. Any other clicked id,
 * such as the no-product button that shares this listener, has no case and does nothing.
 */
package com.baidu.nuomi.sale.visit.shopinside.visitviews;

import android.view.View;

import com.baidu.nuomi.sale.R;

class CommercialProductClickListener implements View.OnClickListener{
    final CommercialProductCoverageViews owner;
    
    CommercialProductClickListener(CommercialProductCoverageViews owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
                case R.id.cards_radio_btn:
                    owner.openCommercialDialog();
                    break;
                case R.id.pay_to_shop_radio_btn:
                    owner.openCommercialDialog();
                    break;
        }
    }

}
