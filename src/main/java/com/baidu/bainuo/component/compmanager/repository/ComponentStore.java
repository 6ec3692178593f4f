/*
 * Keeps loaded components in memory, keyed by id, as a base for ComponentRepository
 * implementations. The map is created lazily on the first put, so lookups and removals before then
 * find nothing.
 */
package com.baidu.bainuo.component.compmanager.repository;

import com.baidu.bainuo.component.compmanager.ComponentRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 组件管理的组件 保存组件的map
 */
public abstract class ComponentStore implements ComponentRepository {

    private Map components;

    protected final Component findComponent(String compId) {
        if (components == null) {
            return null;
        }
        return (Component) components.get(compId);
    }

    /**
     * Returns null rather than an empty list when no components are held. The list is a new copy,
     * so changing it leaves the map unchanged.
     */
    protected final List getAllComponents() {
        List cs = null;
        if (components != null && !components.isEmpty()) {
            cs = new ArrayList(components.size());
            Collection values = components.values();
            Iterator<Component> it = values.iterator();
            while (it.hasNext()) {
                cs.add(it.next());
            }
        }
        return cs;
    }

    protected final void putComponent(Component component) {
        if (component != null) {
            if (components == null) {
                components = new HashMap();
            }
            // A component whose id is already present replaces the earlier one.
            components.put(component.getID(), component);
        }
    }

    protected final void putComponents(List list) {
        // The list must not be null. Each element goes through putComponent, so null elements are
        // skipped.
        if (!list.isEmpty()) {
            Iterator<Component> iterator = list.iterator();
            while (iterator.hasNext()) {
                putComponent(iterator.next());
            }
        }
    }

    protected final void removeComponent(String compId) {
        if (components == null) {
            return;
        }
        components.remove(compId);
    }

}
