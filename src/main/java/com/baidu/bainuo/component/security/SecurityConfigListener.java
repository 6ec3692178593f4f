/*
 * Forwards changes of the watched config value to SecurityPolicyManager, serializing the new JSON
 * value so the whole policy set is rebuilt from it.
 */
package com.baidu.bainuo.component.security;

import com.baidu.tuan.core.configservice.ConfigChangeListener;

import com.google.gson.JsonElement;

final class SecurityConfigListener implements ConfigChangeListener {
    final SecurityPolicyManager manager;

    SecurityConfigListener(SecurityPolicyManager securityPolicyManager) {
        this.manager = securityPolicyManager;
    }

    @Override
    public final void onConfigChange(String key, JsonElement oldValue, JsonElement newValue) {
        // key and oldValue are not used; every change rebuilds all policies from newValue.
        this.manager.updatePolicies(newValue.toString());
    }
}
