/*
 * Describes one entry of a configurable list: its text, icon, visibility and click flags, order,
 * limit, statistics event name, type codes, and which adapter and click handler it uses. Instances
 * come only from ListItemConfigBuilder, whose setters take raw strings and parse them, and a blank
 * string sets a field to its fallback. Adapter and handler names are resolved to objects when set,
 * while title and icon resource names are resolved to ids only when read.
 */
package com.baidu.nuomi.sale.notification.action;

import android.content.Context;

import com.baidu.nuomi.sale.common.StringUtils;

public class ListItemConfig {

    private String title;

    private String titleResName;

    private String description;

    private boolean visible = true;

    private boolean clickable = false;

    private boolean expandable = false;

    private boolean dismissable = false;

    private String iconResName;

    /**
     * -1 marks an unset order or limit; the builder also stores -1 when given a blank string.
     */
    private int order = -1;

    private int limit = -1;

    private AdapterFactory adapterFactory;

    private ActionHandlers.ActionHandler handler;

    private String eventName;

    /** The list filter a message-centre entry opens with, and the one an approval entry opens with. */
    private int typeCodeForMC = -1;

    private int typeCodeForApproval = -1;

    private ListItemConfig() {
    }


    public String getTitle() {
        return title;
    }

    /**
     * Looks the name up as a string resource in the app's own package at each call;
     * Resources.getIdentifier returns 0 when no such resource exists.
     */
    public int getTitleResId(Context context) {
        return getResourceId(context, titleResName, "string");
    }

    public String getDescription() {
        return description;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public int getIconResId(Context context) {
        return getResourceId(context, iconResName, "drawable");
    }

    public int getOrder() {
        return order;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Defaults to MessageFactory on first use and caches it, unlike getHandler below, which builds
     * a new NormalActionHandler on each call when none was set.
     */
    public AdapterFactory getAdapterFactory() {
        if (adapterFactory == null) {
            adapterFactory = new AdapterFactories.MessageFactory();
        }
        return adapterFactory;
    }

    public ActionHandlers.ActionHandler getHandler() {
        return handler == null ? new ActionHandlers.NormalActionHandler() : handler;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * getTypeCode reads typeCodeForMC and getSubTypeCode reads typeCodeForApproval; both stay -1
     * unless the builder set them.
     */
    public int getTypeCode() {
        return typeCodeForMC;
    }

    public int getSubTypeCode() {
        return typeCodeForApproval;
    }

    public boolean isExpandable() {
        return expandable;
    }

    private int getResourceId(Context context, String resourceName, String type) {
        return context.getResources().getIdentifier(resourceName,
                type, context.getPackageName());
    }

    /**
     * build returns the same instance the builder has been filling, so setters called after build
     * still change that config.
     */
    public static class ListItemConfigBuilder {
        ListItemConfig config;

        public ListItemConfigBuilder() {
            config = new ListItemConfig();
        }

        public ListItemConfigBuilder setTitle(String title) {
            config.title = title;
            return this;
        }

        public ListItemConfigBuilder setTitleResName(String titleResName) {
            config.titleResName = titleResName;
            return this;
        }

        /**
         * A blank value gives false here even though the field starts as true; an unset field
         * keeps true only if this setter is never called.
         */
        public ListItemConfigBuilder setVisible(String visible) {
            config.visible = parseBooleanOr(visible, false);
            return this;
        }

        public ListItemConfigBuilder setClickable(String clickable) {
            config.clickable = parseBooleanOr(clickable, false);
            return this;
        }

        /**
         * Writes the same clickable field as setClickable; whichever runs last wins.
         */
        public ListItemConfigBuilder setClickableValue(String clickableValue) {
            config.clickable = parseBooleanOr(clickableValue, false);
            return this;
        }

        public ListItemConfigBuilder setIconResName(String iconResName) {
            config.iconResName = iconResName;
            return this;
        }


        public ListItemConfigBuilder setOrder(String order) {
            config.order = parseIntOr(order, -1);
            return this;
        }

        public ListItemConfigBuilder setLimit(String limit) {
            config.limit = parseIntOr(limit, -1);
            return this;
        }

        /**
         * Resolved immediately through AdapterFactories.getFactory, so a null name throws here and
         * an unknown one becomes MessageFactory.
         */
        public ListItemConfigBuilder setAdapterFactory(String adapter) {
            config.adapterFactory = AdapterFactories.getFactory(adapter);
            return this;
        }

        /**
         * Resolved immediately through ActionHandlers.getHandler, so the one handler instance is
         * reused for every click on this entry, and a null name throws here.
         */
        public ListItemConfigBuilder setHandler(String handler) {
            config.handler = ActionHandlers.getHandler(handler);
            return this;
        }


        public ListItemConfigBuilder setDismissable(String dismissable) {
            config.dismissable = parseBooleanOr(dismissable, false);
            return this;
        }

        public ListItemConfigBuilder setExpandable(String expandable) {
            config.expandable = parseBooleanOr(expandable, false);
            return this;
        }

        /**
         * The stats code is kept as the event name that getEventName returns.
         */
        public ListItemConfigBuilder setStatsCode(String statsCode) {
            config.eventName = statsCode;
            return this;
        }

        public ListItemConfigBuilder setTypeCodeForMC(String typeCode) {
            config.typeCodeForMC = parseIntOr(typeCode, -1);
            return this;
        }

        public ListItemConfigBuilder setTypeCodeForApproval(String typeCode) {
            config.typeCodeForApproval = parseIntOr(typeCode, -1);
            return this;
        }

        public ListItemConfigBuilder setDescription(String description) {
            config.description = description;
            return this;
        }

        public ListItemConfig build() {
            return config;
        }

        /**
         * "7" gives 7 and a blank value gives the fallback; non-numeric text such as "abc" throws
         * NumberFormatException out of the calling setter.
         */
        private int parseIntOr(String value, int intValue) {
            return !StringUtils.isBlank(value) ? Integer.parseInt(value) : intValue;
        }

        /**
         * Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" gives
         * false; the Boolean result is unboxed into the boolean fields.
         */
        private Boolean parseBooleanOr(String value, Boolean booleanValue) {
            return !StringUtils.isBlank(value) ? Boolean.parseBoolean(value) : booleanValue;
        }
    }
}
