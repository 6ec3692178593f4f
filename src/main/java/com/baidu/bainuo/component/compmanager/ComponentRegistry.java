/*
 * Keeps components already read from storage in a map keyed by id, created on the first register;
 * none of its methods are synchronized.
 */
package com.baidu.bainuo.component.compmanager;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;

import java.util.HashMap;
import java.util.Map;

final class ComponentRegistry {
    /**
     * component info map.
     * Key: component id, value:metadata
     */
    private Map components;

    public final boolean contains(String id) {
        return components == null ? false : components.containsKey(id);
    }

    public final void register(Component component) {
        // Null components and empty ids are skipped; a second component with the same id replaces
        // the first.
        if (component == null || TextUtils.isEmpty(component.getID())) {
            return;
        }

        if (components == null) {
            components = new HashMap();
        }
        components.put(component.getID(), component);
    }

    public final Component get(String id) {
        // An empty id, or a registry that has never registered anything, gives null rather than
        // failing.
        return TextUtils.isEmpty(id) || components == null ? null : (Component) components.get(id);
    }

    public final Component remove(String id) {
        return TextUtils.isEmpty(id) || components == null ? null : (Component) components.remove(id);
    }

    public final void clear() {
        if (components != null) {
            components.clear();
        }
    }
}
