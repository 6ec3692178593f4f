/*
 * Scrolls the fragment's list to the first item of the side-bar letter being touched.
 */
package com.baidu.nuomi.sale.biz.base;

class SideBarListener implements SideBar.OnTouchingLetterChangedListener {

    final BaseSortListFragment fragment;

    SideBarListener(BaseSortListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        BaseSortAdapter adapter = (BaseSortAdapter) fragment.getAdapter();
        // Adapter positions exclude the list's header views, so the header count is added before
        // selecting.
        int headerNum = fragment.getPullToRefreshView().getRefreshableView().getHeaderViewsCount();
        // 该字母首次出现的位置
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            fragment.getPullToRefreshView().getRefreshableView().setSelection(headerNum + position);
        }
    }
}
