/*
 * Builds two lookup tables at class load: one from console message level to a case number, and one
 * from component load status to a case number. Entries that are never set stay 0. Code that
 * branches on these values reads the numbers back instead of comparing the levels or statuses
 * directly.
 */
package com.baidu.bainuo.component.context;

import android.webkit.ConsoleMessage;

// Switch lookup tables for console message levels and component load states.
final class WebViewSwitchMaps {
    /**
     * Indexed by ordinal, so the table follows the platform enum's order; only the five levels
     * listed below get nonzero entries.
     */
    static final int[] $SwitchMap$android$webkit$ConsoleMessage$MessageLevel = new int[ConsoleMessage.MessageLevel.values().length];
    /**
     * Indexed by a LoadStatus constant minus one, unlike the ordinal-indexed table above, and
     * sized by the LoadStatus value count.
     */
    static final int[] compLoadStatusMap;

    static {
        // Each assignment has its own try, so a level missing at run time throws a
        // NoSuchFieldError that is caught, leaving only that entry at 0.
        try {
            $SwitchMap$android$webkit$ConsoleMessage$MessageLevel[ConsoleMessage.MessageLevel.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$android$webkit$ConsoleMessage$MessageLevel[ConsoleMessage.MessageLevel.WARNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$android$webkit$ConsoleMessage$MessageLevel[ConsoleMessage.MessageLevel.TIP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$android$webkit$ConsoleMessage$MessageLevel[ConsoleMessage.MessageLevel.DEBUG.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$android$webkit$ConsoleMessage$MessageLevel[ConsoleMessage.MessageLevel.LOG.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // Created inside the static block, after the message-level table is filled.
        compLoadStatusMap = new int[ComponentLoader.LoadStatus.values().length];
        try {
            // Case numbers 1 to 15 follow the order of these assignments, from fail-and-retry at 1
            // to unknown sync failure at 15.
            compLoadStatusMap[ComponentLoader.LoadStatus.ERROR_SYNCING_FAIL_AND_RETRY - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            compLoadStatusMap[ComponentLoader.LoadStatus.REFRESH_MANIFEST - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            compLoadStatusMap[ComponentLoader.LoadStatus.ERROR_SYNCING_EXISTOLDVERSION - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            // SUCCESS maps to case 4; a case number is its place in this list, not the status
            // value.
            compLoadStatusMap[ComponentLoader.LoadStatus.SUCCESS - 1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            compLoadStatusMap[ComponentLoader.LoadStatus.SYNCING_AND_EXISTOLDVERSION - 1] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            compLoadStatusMap[ComponentLoader.LoadStatus.SYNCING_AFTER_REFRESHMANIFEST - 1] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            compLoadStatusMap[ComponentLoader.LoadStatus.SYNCING - 1] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            compLoadStatusMap[ComponentLoader.LoadStatus.ERROR_MISS_PAGE - 1] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            compLoadStatusMap[ComponentLoader.LoadStatus.ERROR_REFRESH_MANIFEST_FAILED - 1] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            compLoadStatusMap[ComponentLoader.LoadStatus.ERROR_SYNCING_FAIL_ASSEMBLE - 1] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            compLoadStatusMap[ComponentLoader.LoadStatus.ERROR_SYNCING_FAIL_ASSEMBLE_NOSPACE - 1] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            compLoadStatusMap[ComponentLoader.LoadStatus.ERROR_SYNCING_FAIL_DOWNLOAD - 1] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            compLoadStatusMap[ComponentLoader.LoadStatus.ERROR_SYNCING_SERVER_COMPUNEXIST - 1] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            compLoadStatusMap[ComponentLoader.LoadStatus.ERROR_SYNCING_SERVER_ERROR - 1] = 14;
        } catch (NoSuchFieldError e) {}
        // Last entry; any status not listed here keeps 0.
        try {
            compLoadStatusMap[ComponentLoader.LoadStatus.ERROR_SYNCING_FAIL_UNKNOWN - 1] = 15;
        } catch (NoSuchFieldError e) {}
    }
}
