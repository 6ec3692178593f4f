/*
 * Keeps the current policies, keyed by the name passed to isAllowed, and decides whether a
 * component may use that key. Policies are loaded from the "security" config at construction and
 * rebuilt through SecurityConfigListener when that config changes. isAllowed uses the matching
 * ComponentSecurityPolicy if one exists. Otherwise a built-in default denies only getAccount and
 * getMobile to components whose id starts with "__". Both public methods synchronize on the
 * manager, so a check never runs during a rebuild.
 */
package com.baidu.bainuo.component.security;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.config.CompConfigService;

import java.util.HashMap;

import com.google.gson.JsonArray;
import org.json.JSONArray;

public final class SecurityPolicyManager {
    private HashMap policies = null;

    public SecurityPolicyManager(CompConfigService compConfigService) {
        // The listener is registered before the first read, so later changes reach updatePolicies.
        compConfigService.addListener("security", new SecurityConfigListener(this));
        JsonArray securityConfig = compConfigService.getJsonArray("security");
        String securityJson = null;
        if (securityConfig != null) {
            securityJson = securityConfig.toString();
        }
        // A missing or empty config leaves policies null, which isAllowed treats like having no
        // policies.
        if (!TextUtils.isEmpty(securityJson)) {
            updatePolicies(securityJson);
        }
    }

    public final synchronized boolean isAllowed(Component component, String key) throws VersionNotFoundException {
        boolean allowed = true;
        // A null or empty map means every check uses the built-in default.
        if (!(this.policies == null || this.policies.size() == 0)) {
            ComponentSecurityPolicy policy = (ComponentSecurityPolicy)
                    this.policies.get(key);
            if (component == null || policy == null) {
                allowed = isAllowedByDefault(component, key);
            } else {
                allowed = policy.check(component);
            }
        } else {
            allowed = isAllowedByDefault(component, key);
        }
        return allowed;
    }

    public final synchronized void updatePolicies(String securityJson) {
        if (securityJson != null) {
            try {
                // The map is cleared before parsing, so if parsing throws partway, only the
                // policies parsed before the failure remain.
                if (this.policies == null) {
                    this.policies = new HashMap();
                } else {
                    this.policies.clear();
                }
                JSONArray securityArray = new JSONArray(securityJson);
                int i = 0;
                int count = securityArray.length();
                while (i < count) {
                    ComponentSecurityPolicy policy = (ComponentSecurityPolicy)
                            SecurityRule.parse(securityArray.getJSONObject(i), ComponentSecurityPolicy.class);
                    this.policies.put(policy.key, policy);
                    i++;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Null input drops all policies, and every check falls back to the default.
        this.policies = null;
    }

    private static boolean isAllowedByDefault(Component component, String key) {
        // Example: component "__abc" with key "getMobile" gives false; with "getTitle" it gives
        // true. Any id without the "__" prefix, or a null component, gives true.
        return component == null || !component.getID().startsWith("__") || (!key.equals("getAccount") && !key.equals("getMobile"));
    }
}
