/*
 * Holds several implementations of one action keyed by version string and forwards each call to
 * the one chosen for the calling component. ActionProvider creates it when a versioned
 * registration arrives. doAction and doActionSync both pick their target through selectAction,
 * which uses VersionComparator to find a neighbouring key when no exact one exists and caches that
 * choice. A missing target makes doAction do nothing and doActionSync return
 * NativeResponse.fail().
 */
package com.baidu.bainuo.component.provider;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public class ActionVersionProxy extends BaseAction {
        public static final String VERSION_DEFAULT = "0";
        /**
         * Besides registered versions, it also gains an entry for each requested version resolved
         * by fallback.
         */
        public HashMap actionMap = new HashMap();

        public ActionVersionProxy() {
        }

        /**
         * Registers the default version "0", replacing any earlier default.
         */
        public void addAction(BaseAction action) {
            this.actionMap.put("0", action);
        }

        public void addAction(BaseAction action, String version) {
            if (TextUtils.isEmpty(version)) {
                version = "0";
            }

            this.actionMap.put(version, action);
        }

        @Override
        public boolean needStatRunloop() {
            return false;
        }

        @Override
        public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component component, String extra) {
            BaseAction action = this.selectAction(component, args);
            if (action != null) {
                action.doAction(container, args, callback, component, extra);
            }

        }

        @Override
        public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component, String extra) {
            BaseAction action = this.selectAction(component, args);
            return action != null ? action.doActionSync(container, args, component, extra) : NativeResponse.fail();
        }

        /**
         * 按组件编译版本或参数中的apiVersion选择action；无精确匹配时取不高于该版本的最近版本。
         */
        private BaseAction selectAction(Component component, JSONObject args) {
            // Without a component the version stays "0" and any apiVersion argument is ignored.
            String version = "0";
            if (component != null) {
                version = component.getConfig(false).getCompileVersion();
                if (args != null && args.has(ActionProvider.VERSION)) {
                    String requested = args.optString(ActionProvider.VERSION, version);
                    // Accepts all-digit strings, or strings that start and end with a digit and
                    // have only digits and dots between them, with no "..": "2.5" and "10" pass,
                    // while "2.", ".5" and "1..2" keep the compile version.
                    if (!TextUtils.isEmpty(requested) && requested.matches("^[0-9]*$|^[0-9][0-9\\.]*[0-9]$")
                            && requested.indexOf("..") < 0) {
                        version = requested;
                    }
                }
            }

            BaseAction action = null;
            // An empty version skips matching and uses the "0" entry, which may be absent and then
            // yields null.
            if (this.actionMap != null && this.actionMap.size() > 0 && !TextUtils.isEmpty(version)) {
                action = (BaseAction)this.actionMap.get(version);
                if (action == null) {
                    ArrayList versions = new ArrayList(this.actionMap.keySet());
                    // With a single registered version, that version serves every request whatever
                    // its number.
                    if (versions.size() == 1) {
                        action = (BaseAction)this.actionMap.get(versions.get(0));
                    } else {
                        // The exact lookup failed, so the requested string is not yet a key;
                        // adding it lets indexOf find its sorted position among the keys.
                        versions.add(version);
                        Collections.sort(versions, new VersionComparator(this));
                        // If the comparator sorts ascending, keys 1.0, 2.0 and 3.0 with request
                        // 2.5 select 2.0. A request below all keys gets index 1, the lowest key.
                        int index = versions.indexOf(version);
                        if (index > 0) {
                            --index;
                        } else {
                            index = 1;
                        }

                        action = (BaseAction)this.actionMap.get(versions.get(index));
                        // Caches the fallback under the requested version, so later calls take the
                        // exact-match path; the map grows by one entry for each distinct unmatched
                        // version.
                        this.actionMap.put(version, action);
                    }
                }
            } else {
                action = (BaseAction)this.actionMap.get("0");
            }

            return action;
        }

}
