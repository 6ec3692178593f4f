/*
 * Builds the performance home screen: a two-column grid of four entries (firm, group, card and
 * pay-in-shop performance), each with the same subtitle and its own icon. createEntities fixes the
 * entry order, and ItemAdapter binds the entries to preformance_item rows.
 * PerformanceItemClickListener maps a tapped position to the matching screen. The top bar's left
 * image and right text are hidden, and the title is set.
 */
package com.baidu.nuomi.sale.performance;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.TabStatFragment;
import com.baidu.nuomi.sale.view.recycler.DividerItemDecoration;
import com.baidu.nuomi.sale.view.recycler.ItemAdapter;
import com.baidu.nuomi.sale.view.recycler.ItemAdapter.ItemData;

import java.util.ArrayList;
import java.util.List;

public class PerformanceFragment extends TabStatFragment {

    private RecyclerView mRecyclerView;

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_performance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.main_top_left_img).setVisibility(View.GONE);
        view.findViewById(R.id.main_top_right_text).setVisibility(View.GONE);
        TextView title = (TextView) contentView.findViewById(R.id.main_top_title);
        title.setText(R.string.bar_performance);

        final List<ItemData> items = createEntities();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv);
        // A span count of 2 lays the four entries out as two rows of two.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.hasFixedSize();

        ItemAdapter ia = new ItemAdapter(getActivity()
                , R.layout.preformance_item, items, false);
        mRecyclerView.setAdapter(ia);
        // The listener only needs the fragment, to log events and start activities.
        ia.setItemClickListener(new PerformanceItemClickListener(this));
    }

    /**
     * This order is the contract with PerformanceItemClickListener: position 0 is firm, 1 is
     * group, 2 is card and 3 is pay-in-shop. Inserting or reordering an item without changing its
     * switch would open the wrong screen.
     */
    private List<ItemData> createEntities() {
        final List<ItemData> items = new ArrayList<ItemData>();

        ItemData item = new ItemData();
        item.title = getString(R.string.firm_performance);
        item.subtitle = getString(R.string.view_item);
        item.iconRes = R.drawable.ic_firm_performance;
        items.add(item);

        item = new ItemData();
        item.title = getString(R.string.group_performance);
        item.subtitle = getString(R.string.view_item);
        item.iconRes = R.drawable.ic_group_performance;
        items.add(item);

        item = new ItemData();
        item.title = getString(R.string.card_performance);
        item.subtitle = getString(R.string.view_item);
        item.iconRes = R.drawable.ic_card_performance;
        items.add(item);
        
        item = new ItemData();
        item.title = getString(R.string.payinshop_performance);
        item.subtitle = getString(R.string.view_item);
        item.iconRes = R.drawable.ic_payinshop_performance;
        items.add(item);

        return items;
    }

}
