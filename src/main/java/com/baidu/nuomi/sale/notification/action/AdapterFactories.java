/*
 * Turns an adapter name into an AdapterFactory, and through it into the list adapter that renders
 * Message items. getFactory picks one of five factory classes by exact name. Each factory ignores
 * dataType and hands its Context straight to the adapter's constructor.
 */
package com.baidu.nuomi.sale.notification.action;

import android.content.Context;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.notification.model.Message;
import com.baidu.nuomi.sale.notification.adapter.FirmLicenseAdapter;
import com.baidu.nuomi.sale.notification.adapter.MessageAdapter;
import com.baidu.nuomi.sale.notification.adapter.MyTaskAdapter;
import com.baidu.nuomi.sale.notification.adapter.PlatformBenefitAdapter;
import com.baidu.nuomi.sale.notification.adapter.StoreAdapter;

public class AdapterFactories {


    /**
     * Returns a new factory on every call. A null name throws NullPointerException from the string
     * switch; "ListAdapterStore" gives StoreFactory, and an unlisted name gives MessageFactory.
     */
    public static AdapterFactory getFactory(String adapter) {
        AdapterFactory factory = null;
        switch (adapter) {
            case "ListAdapterNormal":
                factory = new MessageFactory();
                break;
            case "ListAdapterFirmLicense":
                factory = new FirmLicenseFactory();
                break;
            case "ListAdapterPlatformBenefit":
                factory = new PlatformBenefitFactory();
                break;
            case "ListAdapterMyTask":
                factory = new MyTaskFactory();
                break;
            case "ListAdapterStore":
                factory = new StoreFactory();
                break;
            default:
                factory = new MessageFactory();
                break;
        }

        return factory;
    }

    public static class MessageFactory implements AdapterFactory {

        @Override
        public BaseListViewAdapter<Message> createAdapter(String dataType, Context context) {
            return new MessageAdapter(context);
        }
    }

    public static class PlatformBenefitFactory implements AdapterFactory {

        @Override
        public BaseListViewAdapter<Message> createAdapter(String dataType, Context context) {
            return new PlatformBenefitAdapter(context);
        }
    }

    public static class FirmLicenseFactory implements AdapterFactory {

        @Override
        public BaseListViewAdapter<Message> createAdapter(String dataType, Context context) {
            return new FirmLicenseAdapter(context);
        }
    }

    public static class MyTaskFactory implements AdapterFactory {

        @Override
        public BaseListViewAdapter<Message> createAdapter(String dataType, Context context) {
            return new MyTaskAdapter(context);
        }
    }

    public static class StoreFactory implements AdapterFactory {

        @Override
        public BaseListViewAdapter<Message> createAdapter(String dataType, Context context) {
            return new StoreAdapter(context);
        }
    }
}
