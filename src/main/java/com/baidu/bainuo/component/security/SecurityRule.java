/*
 * Base for the security rule types. parse builds an instance of the given class from a JSON
 * object, taking its first key as the rule's key and handing that key's value to load. The base
 * load does nothing and the base check allows every component, so subclasses override one or both.
 */
package com.baidu.bainuo.component.security;

import com.baidu.bainuo.component.compmanager.repository.Component;

import java.util.Iterator;

import org.json.JSONObject;

public class SecurityRule {
    protected String key;

    public static SecurityRule parse(JSONObject json, Class type) throws Exception {
        SecurityRule rule = null;
        if (json != null) {
            Iterator iterator = json.keys();
            // Only the first key the iterator yields is used; a null or empty object gives null.
            // type needs an accessible no-argument constructor, or newInstance throws.
            if (iterator.hasNext()) {
                String key = (String) iterator.next();
                rule = (SecurityRule) type.newInstance();
                rule.key = key;
                rule.load(json.get(key));
            }
        }
        return rule;
    }

    public void load(Object object) throws Exception {
        
    }

    public boolean check(Component component) throws VersionNotFoundException {
        return true;
    }
}
