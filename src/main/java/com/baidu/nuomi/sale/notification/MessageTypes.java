/*
 * Static registry of message type configurations, loaded once during class initialization by
 * walking the message_types XML resource. Each messageType element becomes a ListItemConfig keyed
 * by its name attribute. Its flags decide which of the four public title lists it joins: approval,
 * message center, process center and extra. Lookups fall back to the normal entry for blank or
 * unknown keys.
 */
package com.baidu.nuomi.sale.notification;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.StringUtils;
import com.baidu.nuomi.sale.notification.action.ListItemConfig;
import com.baidu.tuan.util.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MessageTypes {
    /**
     * Keyed by the name attribute; a later element with the same name replaces the earlier one in
     * the map, but its title is still appended to the lists again.
     */
    private static Map<String, ListItemConfig> messageTypeMap = new HashMap<String, ListItemConfig>();
    public static final List<String> messageCenterTypes = new ArrayList<String>();
    public static final List<String> approvalTypes = new ArrayList<String>();
    public static final List<String> processCenterTypes = new ArrayList<String>();
    public static final List<String> extraTypes = new ArrayList<String>();
    
    static {
        // Loading runs in the static initializer, so the application instance must already exist
        // when this class is first used.
        XmlResourceParser xml = BUApplication.getInstance().getResources().getXml(R.xml.message_types);
        try {
            // Pull-parser loop: each pass inspects the current event and then advances with
            // next(), stopping at the end of the document.
            while (xml.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xml.getEventType() == XmlPullParser.START_TAG && "messageType".equals(xml.getName())) {
                    ListItemConfig.ListItemConfigBuilder builder = new ListItemConfig.ListItemConfigBuilder();
                    builder.setTitle(xml.getAttributeValue(null, "name"));
                    builder.setTitleResName(xml.getAttributeValue(null, "title"));
                    builder.setIconResName(xml.getAttributeValue(null, "icon"));
                    builder.setAdapterFactory(xml.getAttributeValue(null, "listAdapter"));
                    builder.setHandler(xml.getAttributeValue(null, "messageDetailHandler"));
                    // The pairing is not one-to-one by name: showInApproval feeds clickable,
                    // showInMessageCenter feeds visible and showInProcessCenter feeds dismissable,
                    // and these flags choose the lists below.
                    builder.setClickable(xml.getAttributeValue(null, "showInApproval"));
                    builder.setVisible(xml.getAttributeValue(null, "showInMessageCenter"));
                    builder.setStatsCode(xml.getAttributeValue(null, "stats_code"));
                    builder.setTypeCodeForApproval(xml.getAttributeValue(null, "typeCodeForApproval"));
                    builder.setTypeCodeForMC(xml.getAttributeValue(null, "typeCodeForMC"));
                    builder.setDismissable(xml.getAttributeValue(null, "showInProcessCenter"));
                    builder.setExpandable(xml.getAttributeValue(null, "expandable"));

                    ListItemConfig itemConfig = builder.build();
                    messageTypeMap.put(itemConfig.getTitle(), itemConfig);
                    if (itemConfig.isClickable()) {
                        approvalTypes.add(itemConfig.getTitle());
                    }

                    if (itemConfig.isVisible()) {
                        messageCenterTypes.add(itemConfig.getTitle());
                    }

                    if (itemConfig.isDismissable()) {
                        processCenterTypes.add(itemConfig.getTitle());
                    }

                    if (itemConfig.isExpandable()) {
                        extraTypes.add(itemConfig.getTitle());
                    }
                }
                xml.next();
            }
        } catch (Exception e) {
            Logger.error("error in load message type configs.");
        } finally {
            xml.close();
        }
    }
    
    
    public static ListItemConfig getMessageType(String key) {
        // A null, blank or unregistered key resolves to the normal config, which is null if no
        // normal entry was loaded.
        if (StringUtils.isBlank(key) || !messageTypeMap.containsKey(key)) {
            key = "normal";
        }
        
        return messageTypeMap.get(key);
    }
    
    public static int getTitleResId(Context context, String key) {
        return getMessageType(key).getTitleResId(context);
    }
}
