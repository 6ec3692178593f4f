/*
 * Holds one named policy: rules per component id, parsed from a JSON array of single-key objects
 * mapping an id or id prefix to a DualRule. For an ordinary id, check uses the rule stored under
 * that exact id. For ids starting with "__" it takes the first stored key the id begins with, then
 * "__url.default". With no rule it defers to SecurityRule.check, which allows, except that "__"
 * ids under the getAccount or getMobile policies raise VersionNotFoundException.
 */
package com.baidu.bainuo.component.security;

import com.baidu.bainuo.component.compmanager.repository.Component;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComponentSecurityPolicy extends SecurityRule {
    /**
     * Keyed by each JSON object's key; a repeated key replaces the earlier rule.
     */
    HashMap rulesById = new HashMap();

    @Override
    public final void load(Object value) throws Exception {
        JSONArray modeArray;
        DualRule component;
        if (value instanceof JSONArray) {
            modeArray = (JSONArray) value;
            for (int i = 0, length = modeArray.length(); i < length; i++) {
                JSONObject jsonObject = modeArray.getJSONObject(i);
                component = (DualRule) parse(jsonObject, DualRule.class);
                rulesById.put(component.key, component);
            }
        }
    }

    @Override
    public final boolean check(Component component) throws VersionNotFoundException {
        DualRule rule;
        String componentId = component.getID();
        if (componentId.startsWith("__")) {
            rule = null;
            // HashMap iteration order is unspecified, so when several stored prefixes match, which
            // one is taken is not fixed.
            Iterator iterator = rulesById.keySet().iterator();
            while (iterator.hasNext()) {
                String compId = (String) iterator.next();
                if (componentId.startsWith(compId)) {
                    rule = (DualRule) rulesById.get(compId);
                    break;
                }
            }
            if (rule == null && rulesById.containsKey("__url.default")) {
                rule = (DualRule) rulesById.get("__url.default");
            }
            // this.key is the policy's own name, set by SecurityRule.parse from the outer JSON
            // object.
            if (rule == null && (this.key.equals("getAccount") || this.key.equals("getMobile"))) {
                throw new VersionNotFoundException(componentId, "1.0.0");
            }
        } else {
            rule = (DualRule) rulesById.get(componentId);
        }
        return rule != null ? rule.check(component) : super.check(component);
    }
}
