/*
 * Combines up to two version rules from a JSON array and allows a component only when both allow
 * it. With one element both slots hold the same rule; with two, the second is a plain VersionRule.
 * For keys starting with "__" the first element becomes a FlagRule, which ignores the version.
 */
package com.baidu.bainuo.component.security;

import com.baidu.bainuo.component.compmanager.repository.Component;

import org.json.JSONArray;

public class DualRule extends SecurityRule {
    private VersionRule first;
    private VersionRule second;

    @Override
    public final void load(Object value) throws Exception {
        JSONArray json;
        if (value instanceof JSONArray) {
            json = (JSONArray) value;
            int count = json.length();

            if (count > 0) {
                first = (VersionRule)
                        parse(json.getJSONObject(0), key.startsWith("__") ? FlagRule.class : VersionRule.class);
                second = first;
            }
            // The second rule is replaced only for exactly two elements; with three or more,
            // second stays equal to first and the extra elements are ignored.
            if (count == 2) {
                second = (VersionRule)
                        parse(json.getJSONObject(1), VersionRule.class);
            }
        }
    }

    @Override
    public final boolean check(Component component) {
        return first.check(component) && second.check(component);
    }
}
