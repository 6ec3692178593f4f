/*
 * Serves components from one JSON file in the app's assets, whose path is read once from the
 * comp_presetconfig_path config key. Every lookup opens and parses that file again through
 * CompUtils.parseToComponentList, so nothing is kept between calls. The repository is read-only:
 * deleting and saving return false and change nothing.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.ComponentRepository;
import com.baidu.bainuo.component.compmanager.utils.CompUtils;
import com.baidu.bainuo.component.config.CompConfig;
import com.baidu.bainuo.component.utils.StreamUtils;
import com.baidu.tuan.core.util.Log;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public final class AssetComponentRepository implements ComponentRepository {
    private static String TAG = "comp_preset_repo";
    private Context context = null;
    private String presetPath = null;

    public AssetComponentRepository(Context context, CompConfig config) {
        this.context = context;
        String path = config.getString("comp_presetconfig_path");
        this.presetPath = path;
    }

    @Override
    public final Component loadComponent(String id) {
        if(TextUtils.isEmpty(id)) {
            return null;
        } else {
            // Scans the newly parsed list in order and returns the first entry whose ID equals id,
            // or null once the list runs out. With duplicate IDs, the earlier entry wins.
            Iterator iterator = this.loadAllComponents().iterator();

            Component component;
            do {
                if(!iterator.hasNext()) {
                    return null;
                }

                component = (Component)iterator.next();
            } while(!component.getID().equals(id));

            return component;
        }
    }

    @Override
    public final Component getComponent(String id) {
        return this.loadComponent(id);
    }

    @Override
    public final List loadAllComponents() {
        // Stays null when opening, reading or parsing fails, so callers get null instead of an
        // exception.
        Object list = null;
        InputStream stream = null;

        try {
            Context ctx = this.context;
            String path = this.presetPath;
            stream = ctx.getAssets().open(path);
            String content = StreamUtils.readToString(stream);
            list = CompUtils.parseToComponentList(content);
        } catch (Exception e) {
            String tag = TAG;
            // Any failure, including a missing asset, is only logged as a warning.
            Log.w(tag, "preset config query failed!", e);
        } finally {
            // Also runs when open threw, in which case stream is still null.
            StreamUtils.closeQuietly(stream);
        }

        return (List)list;
    }

    @Override
    public final boolean deleteById(String id) {
        return false;
    }

    @Override
    public final List listComponents() {
        return this.loadAllComponents();
    }

    @Override
    public final boolean saveComponent(Component component) {
        return false;
    }

    @Override
    public final boolean trySaveComponent(Component component) {
        return false;
    }
}
