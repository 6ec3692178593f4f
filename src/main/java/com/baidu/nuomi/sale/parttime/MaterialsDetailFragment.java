/*
 * Shows the materials recorded in one maintenance record as a pull-to-refresh list. onCreate reads
 * the record id, maintainer name and maintenance time from the launch intent. onViewCreated shows
 * the name and time in the header. onActivityCreated adds the record id as a request parameter and
 * starts the first load. The response list is read under the "maintains" key. If the request
 * fails, a static list built by MaterialItem.buildItems is shown instead.
 */
package com.baidu.nuomi.sale.parttime;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.detail.adapter.ImageGridViewAdapter;
import com.baidu.nuomi.sale.parttime.model.MaterialItem;
import com.baidu.nuomi.sale.visit.model.ImageItem;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class MaterialsDetailFragment extends
        PullToRefreshFragment<MaterialItem> {

    private String lastMaintainerName;
    private String maintainTime;
    /**
     * Defaults to 0 when the launch intent has no "recordId" extra.
     */
    private long recordId;

    @Override
    public boolean isMenuPageFragment() {
        return false;
    }

    @Override
    public String getNameForStat() {
        return "MaterialsDetailFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastMaintainerName = getActivity().getIntent().getStringExtra(
                "lastMaintainerName");
        maintainTime = getActivity().getIntent().getStringExtra(
                "maintainTime");
        recordId = getActivity().getIntent().getLongExtra(
                "recordId", 0);
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.part_time_materials_detail_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        ((TextView)view.findViewById(R.id.main_top_title)).setText(R.string.materials_detail);

        // Only pull-down refresh is allowed, so this list has no load-more at the end.
        getPullToRefreshView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        TextView dateText = (TextView) view.findViewById(R.id.material_date_tv);
        TextView maintainerText = (TextView) view
                .findViewById(R.id.maintainer_tv);

        dateText.setText(maintainTime);
        maintainerText.setText(String.format("维护人：%s", lastMaintainerName));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addParam("recordId", recordId);
        onPullDownToRefresh();
    }

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/partTime/maintainsHisDetail";
    }

    @Override
    public String emptyViewText() {
        return "无门店物料详情";
    }

    @Override
    public BaseListViewAdapter<MaterialItem> listViewAdapter() {
        return new MaterialsAdapter(getActivity());
    }

    @Override
    public String dataKey() {
        return "maintains";
    }

    @Override
    public TypeToken<List<MaterialItem>> typeToken() {
        return new MaterialsDetailTypeToken(this);
    }
    
    @Override
    public void onSuccessCallback() {
    }

    @Override
    public void onFailureCallback() {
        super.onFailureCallback();
        loadStaticData(MaterialItem.buildItems());
    }
    
    /**
     * Each row shows a material name with its photo count and a nested, non-editable image grid.
     */
    private class MaterialsAdapter extends
            BaseListViewAdapter<MaterialItem> {

        public MaterialsAdapter(Context context) {
            super(context, R.layout.part_time_materials_item_view);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ItemViewHolder holder;
            if (convertView == null) {
                convertView = inflateItemView();
                holder = new ItemViewHolder();
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.material_name_tv);
                holder.picturesView = (GridView) convertView
                        .findViewById(R.id.material_pictures_mgv);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            MaterialItem data = getItem(position);
            holder.nameText.setText(String.format("%s:%d张", data.itemName,
                    data.materialUrls == null ? 0 : data.materialUrls.length));

            ImageGridViewAdapter mAdapter = (ImageGridViewAdapter) holder.picturesView
                    .getAdapter();
            if(mAdapter == null){
                mAdapter = new ImageGridViewAdapter(getActivity(),false);
                holder.picturesView.setAdapter(mAdapter);
            }
            mAdapter.clearAll();
            mAdapter.setTitle(data.itemName);
            if (data.materialUrls != null && data.materialUrls.length > 0) {
                for (String url : data.materialUrls) {
                    ImageItem curImageItem = new ImageItem();
                    curImageItem.imageURI = url;
                    curImageItem.setImageURI(url);
                    mAdapter.getGeneralImageList().add(curImageItem);
                }
                mAdapter.notifyDataSetChanged();
            }

            return convertView;
        }

        class ItemViewHolder {
            TextView nameText;
            GridView picturesView;
        }

    }

}
