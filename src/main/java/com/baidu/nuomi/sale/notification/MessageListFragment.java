/*
 * Pull-to-refresh list of messages of one type, with the type and filter taken from the launching
 * intent's extras. The type selects a configuration from MessageTypes, which supplies the title,
 * the empty text and the adapter. The type, the filter and a page size of 20 are added as request
 * parameters before the first refresh. When a detail screen returns OK with an item id, the
 * matching messages are marked read and the list is redrawn.
 */
package com.baidu.nuomi.sale.notification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.notification.model.Message;
import com.baidu.nuomi.sale.notification.action.ListItemConfig;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MessageListFragment extends PullToRefreshFragment<Message> {
    /**
     * Configuration for this screen's type; a blank or unknown type falls back to the normal
     * entry.
     */
    ListItemConfig mTypeModel;
    private String dataType; // 数据类型
    private int handleType; // 筛选类型
    
    @Override
    public boolean isMenuPageFragment() {
        return false;
    }
    
    @Override
    public String getNameForStat() {
        return "MessageListFragment";
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataType = getActivity().getIntent().getExtras().getString("type");
        // -1 is used when the intent carries no typeCode.
        handleType = getActivity().getIntent().getExtras().getInt("typeCode", -1);

        mTypeModel = MessageTypes.getMessageType(dataType);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.main_top_title)).setText(MessageTypes.getTitleResId(getActivity(), getDataType()));
        // 设置列表项点击监听
        setListViewOnItemClickListener(new MessageListItemClickListener(this));
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 增加参数
        addParam("type", getDataType());
        addParam("filter", getHandleType());
        addParam("limit", 20);
        // The parameters are added before this first refresh so that the initial request carries
        // them.
        onPullDownToRefresh();
    }
    
    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/project/list";
    }
    
    @Override
    public String emptyViewText() {
        // The empty-view text wraps the type's title string in a fixed prefix and suffix.
        return "无" + getResources().getString(MessageTypes.getTitleResId(getActivity(), getDataType())) + "信息，下拉刷新试试";
    }
    
    @Override
    public BaseListViewAdapter<Message> listViewAdapter() {
        return mTypeModel.getAdapterFactory().createAdapter(getDataType(), getActivity());
    }
    
    @Override
    public String dataKey() {
        return "items";
    }
    
    @Override
    public TypeToken<List<Message>> typeToken() {
        return new MessageListTypeToken(this);
    }
    
    @Override
    protected void processResultData(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Every message with the returned id is marked read, not only the first one; a
                // missing extra gives 0, which matches any message whose id is 0.
                long itemId = data.getLongExtra(MessageDetailFragment.ACTION_EXTRA_ITEMID, 0);
                List<Message> messages = getList();
                for (int i = 0; i < messages.size(); i++) {
                    Message message = messages.get(i);
                    if (itemId == message.getItemId()) {
                        message.setRead(true);
                    }
                }
                
                // The messages were changed in place, so the adapter must be told to redraw them.
                getAdapter().notifyDataSetChanged();
            }
        }
    }
    
    @Override
    public Drawable divider() {
        return getResources().getDrawable(R.drawable.divider);
    }
    
    public String getDataType() {
        return dataType;
    }
    
    public int getHandleType() {
        return handleType;
    }
}
