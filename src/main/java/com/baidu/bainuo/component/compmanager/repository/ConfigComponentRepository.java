/*
 * Builds components from the comps entry of a CompConfigService and parses it again on every call.
 * It tries the entry as a JSON array first and falls back to reading it as a JSON string.
 * loadComponent and loadAllComponents report problems as CompConvertException, while getComponent
 * and listComponents swallow them and return null. Deleting and saving are not supported and
 * return false.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.ComponentRepository;
import com.baidu.bainuo.component.compmanager.utils.CompUtils;
import com.baidu.bainuo.component.config.CompConfigService;

import java.util.Iterator;
import java.util.List;

import com.google.gson.JsonParseException;
import com.google.gson.JsonArray;
import org.json.JSONException;

public final class ConfigComponentRepository implements ComponentRepository {
    private CompConfigService config;

    public ConfigComponentRepository(CompConfigService config) {
        this.config = config;
    }

    @Override
    public final Component loadComponent(String id) throws CompConvertException {
        Component result = null;
        if(TextUtils.isEmpty(id)) {
            return result;
        } else {
            // A null list yields null. parseToComponentList returns null, for example, for a JSON
            // object string that has no comps array.
            List list = this.loadAllComponents();
            if(list != null) {
                Iterator iterator = list.iterator();

                Component component;
                do {
                    if(!iterator.hasNext()) {
                        return result;
                    }

                    // The loop tests id.equals(component.getID()), so a component with a null ID
                    // is skipped, and the first match wins.
                    component = (Component)iterator.next();
                } while(!id.equals(component.getID()));

                result = component;
            }

            return result;
        }
    }

    @Override
    public final Component getComponent(String id) {
        Component component = null;

        try {
            // Any exception, including CompConvertException, is discarded and null is returned.
            component = this.loadComponent(id);
        } catch (Exception e) {
            ;
        }

        return component;
    }

    @Override
    public final List loadAllComponents() throws CompConvertException {
        List list = null;
        // The string form is read only when no array is available under comps.
        JsonArray jsonArray = this.config.getJsonArray("comps");
        if(jsonArray == null) {
            String comps = this.config.getString("comps");
            // An empty or missing string is treated as a conversion failure.
            if(TextUtils.isEmpty(comps)) {
                throw new CompConvertException("comp's config from server is not empty!");
            }

            try {
                list = CompUtils.parseToComponentList(comps);
            } catch (JSONException e) {
                // Both parsers' exception types are wrapped in CompConvertException, so callers
                // deal with one checked type.
                throw new CompConvertException(e);
            }
        } else {
            try {
                list = CompUtils.parseToComponentList(jsonArray);
            } catch (JsonParseException e) {
                throw new CompConvertException(e);
            }
        }

        return list;
    }

    @Override
    public final boolean deleteById(String id) {
        return false;
    }

    @Override
    public final List listComponents() {
        List list = null;

        try {
            // Conversion failures are discarded here, so a null result means either no list or an
            // error.
            list = this.loadAllComponents();
        } catch (Exception e) {
            ;
        }

        return list;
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
