/*
 * Routes clicks from the store materials maintenance screen to its fragment by view id. The title
 * row collapses or expands the content panel, the right top button submits the materials, and the
 * history label opens the history page. Any other id is ignored.
 */
package com.baidu.nuomi.sale.parttime;

import android.view.View;
import android.widget.ImageView;

import com.baidu.nuomi.sale.R;

class MaintenanceStoreClickListener implements View.OnClickListener {

	final MaintenanceStoreMaterialsFragment fragment;

	MaintenanceStoreClickListener(MaintenanceStoreMaterialsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_layout: // 开关
			ImageView arrowView = (ImageView) v.findViewById(R.id.title_more_iv);
			// The arrow follows the panel state: it shows a down arrow when the panel is GONE and
			// an up arrow when it is visible.
			if (fragment.contentLayout.getVisibility() == View.VISIBLE) {
				fragment.contentLayout.setVisibility(View.GONE);
				arrowView.setImageResource(R.drawable.icon_down_arrow);
			} else {
				fragment.contentLayout.setVisibility(View.VISIBLE);
				arrowView.setImageResource(R.drawable.icon_up_arrow);
			}

			break;
		case R.id.main_top_btn_right:// 提交
			fragment.submitMaterials();
			break;
		case R.id.store_material_history_tv:
			fragment.doRedirectToStoreMaterialsHistoryPage();
			break;

		default:
			break;
		}
	}

}
