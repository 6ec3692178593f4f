package com.baidu.nuomi.sale.cases;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.cases.model.SuccessCase;

class SuccessCaseItemClickListener implements AdapterView.OnItemClickListener{
    final SuccessCaseListFragment fragment;

    SuccessCaseItemClickListener(SuccessCaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item is looked up through the list view's own adapter, so the position lines up with
        // any header rows.
        SuccessCase successCase = (SuccessCase)adapterView.getAdapter().getItem(position);

        Uri uri = Uri.parse("btm://merchantsuccesscasesturnover");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // SuccessCaseTurnoverFragment reads this "firm_id" extra.
        intent.putExtra("firm_id", successCase.getFirmId());
        fragment.startActivity(intent);
    }
}
