/*
 * Shows the message-center tab as a two-column grid with one tile per type in
 * MessageTypes.messageCenterTypes. The tiles are built in onCreate, before the view exists, so the
 * adapter has its data when onViewCreated sets it up. Once the activity exists, updateCount
 * requests the counts; the reply goes to MessageCenterLoadCallback. notifyTabHome posts a TabEvent
 * on the shared EventBus.
 */
package com.baidu.nuomi.sale.notification;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.RequestManager;
import com.baidu.nuomi.sale.app.TabStatFragment;
import com.baidu.nuomi.sale.common.EventBus;
import com.baidu.nuomi.sale.common.network.SessionParams;
import com.baidu.nuomi.sale.http.HttpRequest;
import com.baidu.nuomi.sale.notification.action.ListItemConfig;
import com.baidu.nuomi.sale.notification.model.TaskCount;
import com.baidu.nuomi.sale.task.StringRequest;
import com.baidu.nuomi.sale.view.recycler.DividerItemDecoration;
import com.baidu.nuomi.sale.view.recycler.ItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageCenterFragment extends TabStatFragment {

    /**
     * Created once in onCreate and passed straight to the adapter in onViewCreated, so it must
     * exist before the view is built.
     */
    List<ItemAdapter.ItemData> entities;
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entities = createEntities();
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.main_top_right_text).setVisibility(View.GONE);

        ((TextView) contentView.findViewById(R.id.main_top_title)).setText(R.string.message);


        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        // A span count of 2 lays the tiles out in two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.hasFixedSize();
        ItemAdapter adapter = new ItemAdapter(getActivity(), R.layout.message_item, entities, true);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new MessageItemClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateCount();
    }

    /**
     * Makes one tile per message type, in the order of messageCenterTypes. label keeps the raw
     * type string. Title and icon come from that type's ListItemConfig, and the subtitle is always
     * "点击查看".
     */
    private List<ItemAdapter.ItemData> createEntities() {
        List<ItemAdapter.ItemData> entityList = new ArrayList<ItemAdapter.ItemData>();
        for (String type : MessageTypes.messageCenterTypes) {
            ItemAdapter.ItemData entity = new ItemAdapter.ItemData();
            ListItemConfig listaItemConfig = MessageTypes.getMessageType(type);
            entity.label = type;
            entity.title = getResources().getString(listaItemConfig.getTitleResId(getActivity()));
            entity.subtitle = "点击查看";
            entity.iconRes = listaItemConfig.getIconResId(getActivity());
            entityList.add(entity);
        }
        return entityList;
    }

    /**
     * Copies the session params into the GET request's own param map. Then it runs the request
     * through the shared RequestManager, and the reply goes to MessageCenterLoadCallback.
     */
    public void updateCount() {
        HttpRequest httpRequest2 = new HttpRequest("GET",
                "/tapi/tuan/out/sale/project/countDetail");
        Map<String, Object> params = httpRequest2.getParams();
        params.putAll(SessionParams.getSessionParams());
        RequestManager requestManager = RequestManager.getInstance(getActivity());
        requestManager.execute(new StringRequest(requestManager.getHttpService(),
                httpRequest2, new MessageCenterLoadCallback(this)));

    }

    final void notifyTabHome(int tabIndex, TaskCount entity) {
        EventBus.getInstance().post(new TabEvent(tabIndex, entity));
    }

    /**
     * A plain event carrying a tab index and its TaskCount. Both are set only in the constructor
     * and have getters only.
     */
    public static class TabEvent {

        private int tab;
        private TaskCount entity;

        public TabEvent(int tab, TaskCount entity) {
            this.tab = tab;
            this.entity = entity;
        }

        public int getTab() {
            return tab;
        }

        public TaskCount getEntity() {
            return entity;
        }
    }

}
