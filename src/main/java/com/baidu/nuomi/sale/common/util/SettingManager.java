/*
 * Lazily created singleton holding the configuration response that app forms read from. The first
 * getInstance call loads JSON from the app's private file, or from the bundled asset of the same
 * name when that file does not exist, and indexes catalog entries by id. updateSetting replaces
 * the held response, rebuilds that index and writes the response back to the private file, so
 * later launches load it from there. Getters hand out the result of clone() on the stored items.
 */
package com.baidu.nuomi.sale.common.util;

import android.content.Context;

import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.setting.ConfigResponse;
import com.baidu.nuomi.sale.setting.ConfigResponse.CatalogItem;
import com.baidu.nuomi.sale.setting.ConfigResponse.FormItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

public class SettingManager {

    /**
     * volatile, so the double-checked locking in getInstance publishes an instance whose
     * configuration has already been loaded.
     */
    private static volatile SettingManager instance;

    /**
     * Stays null when loading throws; every getter and getVersion checks each level of this
     * response for null.
     */
    private ConfigResponse setting;
    /**
     * Index from cataId to catalog item; rebuilt by buildCatalogMap whenever setting changes, and
     * not synchronized.
     */
    private Map<Integer, CatalogItem> catalogMap = new HashMap<Integer, ConfigResponse.CatalogItem>();

    private SettingManager() {

    }

    public static SettingManager getInstance() {
        if (instance == null) {
            synchronized (SettingManager.class) {
                if (instance == null) {
                    // Built and loaded in a local first and assigned only afterwards, so a thread
                    // passing the unlocked null check never sees a half-loaded instance.
                    SettingManager manager = new SettingManager();
                    manager.loadConfig();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public void updateSetting(ConfigResponse setting, Context ctx) {
        int curRunningVersion = AppUtils.getVersionCode(ctx);
        int versionCodeForSettingStart = new AppPreferences(ctx).getVersionCodeForSettingStart();
        // Replaces the held response when the incoming config version is higher, or when the
        // running version code is newer than the one recorded at the last replacement; the second
        // condition accepts the incoming response whatever it contains. E.g. held version 3,
        // incoming 2, app moved from code 10 to 11: replaced, and 11 recorded.
        if ((setting != null && setting.data != null && setting.data.configs != null && setting.data.configs.version > getVersion())
                || curRunningVersion > versionCodeForSettingStart) {
            this.setting = setting;
            buildCatalogMap();

            saveConfig();

            // Recording the running version code makes the upgrade condition hold only once per
            // app upgrade.
            new AppPreferences(ctx).setVersionCodeForSettingStart(curRunningVersion);
        }
    }

    private void buildCatalogMap() {
        // Cleared first so catalog ids missing from the new response do not linger; null items are
        // skipped and a repeated cataId keeps the last item.
        catalogMap.clear();
        if (setting != null && setting.data != null && setting.data.configs != null && setting.data.configs.catalogsInfo != null) {
            for (int i = 0; i < setting.data.configs.catalogsInfo.length; i++) {
                CatalogItem catalogItem = setting.data.configs.catalogsInfo[i];
                if (catalogItem != null) {
                    catalogMap.put(catalogItem.cataId, catalogItem);
                }
            }
        }
    }

    /**
     * Returns a clone of the indexed item, or null for an unknown id or when cloning is refused.
     */
    public CatalogItem getCatalog(int catalogId) {
        CatalogItem catalogItem = catalogMap.get(catalogId);
        if (catalogItem != null) {
            try {
                return (ConfigResponse.CatalogItem) catalogItem.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // 获取需求配置
    public ConfigResponse.FormItem getDemands() {
        // This getter and the five after it share one pattern: walk setting, data and configs,
        // return null if any level or the requested item is missing, otherwise return the item's
        // clone, or null when cloning is refused.
        if (setting != null && setting.data != null && setting.data.configs != null) {
            FormItem item = setting.data.configs.demands;
            if (item != null) {
                try {
                    return (FormItem) item.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public ConfigResponse.FormItem getOther() {
        if (setting != null && setting.data != null && setting.data.configs != null) {
            FormItem item = setting.data.configs.other;
            if (item != null) {
                try {
                    return (FormItem) item.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public ConfigResponse.FormItem getVerifyBy() {
        if (setting != null && setting.data != null && setting.data.configs != null) {
            FormItem item = setting.data.configs.verifyby;
            if (item != null) {
                try {
                    return (FormItem) item.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    // 获取资料需求 配置
    public ConfigResponse.FormItem getMaterial() {
        if (setting != null && setting.data != null && setting.data.configs != null) {
            FormItem item = setting.data.configs.material;
            if (item != null) {
                try {
                    return (FormItem) item.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public ConfigResponse.FormItem getProgress() {
        if (setting != null && setting.data != null && setting.data.configs != null) {
            FormItem item = setting.data.configs.progress;
            if (item != null) {
                try {
                    return (FormItem) item.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public ConfigResponse.FormItem getPromotions() {
        if (setting != null && setting.data != null && setting.data.configs != null) {
            FormItem item = setting.data.configs.promotions;
            if (item != null) {
                try {
                    return (FormItem) item.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public ConfigResponse.FormItem getBusinessFeedback() {
        if (setting != null && setting.data != null && setting.data.configs != null) {
            FormItem item = setting.data.configs.businessfeedback;
            if (item != null) {
                try {
                    return (FormItem) item.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private void loadConfig() {
        // Resolves to the same private file that saveConfig writes.
        File file = BUApplication.getInstance().getFileStreamPath("setting_config.json");
        if (file.exists()) {
            // 配置文件已存在

            InputStream input = null;
            BufferedReader br = null;
            try {
                input = new FileInputStream(file);
                br = new BufferedReader(new InputStreamReader(input));
                StringBuilder builder = new StringBuilder();
                String line;
                // readLine strips line breaks and the lines are joined without them; JSON
                // tolerates this because raw line breaks cannot occur inside JSON strings.
                while ((line = br.readLine()) != null) {
                    builder.append(line);
                }
                br.close();
                input.close();

                // Any exception in this branch is only printed, leaving setting null on first
                // load, so getters return null and getVersion returns 0.
                setting = JsonUtils.fromJson(builder.toString(), ConfigResponse.class);
                buildCatalogMap();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // 缓存文件不存在，从内置资源文件加载

            InputStream input = null;
            BufferedReader br = null;
            try {
                // Bundled default used until updateSetting first writes the private file.
                input = BUApplication.getInstance().getAssets().open("setting_config.json");
                br = new BufferedReader(new InputStreamReader(input));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    builder.append(line);
                }
                br.close();
                input.close();

                setting = JsonUtils.fromJson(builder.toString(), ConfigResponse.class);
                buildCatalogMap();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void saveConfig() {
        File file = BUApplication.getInstance().getFileStreamPath("setting_config.json");
        if (!file.exists()) {
            try {
                // A failure here is only printed and the write below is still attempted.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // PrintWriter on a File creates or truncates it, so the whole response replaces the
            // previous contents.
            PrintWriter pw = new PrintWriter(file);
            String json = JsonUtils.toJson(setting);
            pw.print(json);
            pw.flush();
            pw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * 0 when nothing is loaded, so any incoming response whose version is above 0 replaces it.
     */
    public int getVersion() {
        if (setting != null && setting.data != null && setting.data.configs != null) {
            return setting.data.configs.version;
        }
        return 0;
    }

}
