/*
 * Tab change listener for the ticket lookup screen that returns true for every index and does
 * nothing else; the fragment reference it stores is not read.
 */
package com.baidu.nuomi.sale.notification;

import com.baidu.nuomi.sale.view.TextViewViewPagerIndicator;

//匿名OnTabChangeListener
class TicketInquireTabListener implements TextViewViewPagerIndicator.OnTabChangeListener {
    final TicketInquireFragment fragment;

    TicketInquireTabListener(TicketInquireFragment frg) {
        fragment = frg;
    }


    @Override
    public boolean onTabChange(int index) {
        return true;
    }
}
