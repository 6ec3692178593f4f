/*
 * Orders version strings, casting both arguments to String and comparing them by prefix, then by
 * numeric segments, then by plain string order.
 */
package com.baidu.bainuo.component.provider;

import java.util.Comparator;

final class VersionComparator implements Comparator {
    final ActionVersionProxy proxy;

    VersionComparator(ActionVersionProxy actionVersionProxy) {
        this.proxy = actionVersionProxy;
    }

    @Override
    public final int compare(Object first, Object second) {
        return compareVersions((String) first, (String) second);
    }

    // Compares dot-separated versions numerically, falling back to string order
    private static int compareVersions(String version, String otherVersion) {
        int result = 0;
        if (!version.equals(otherVersion)) {
            // A version that starts with the other one counts as larger: "1.2.3" vs "1.2" gives 1,
            // and so does "1.20" vs "1.2".
            if (version.startsWith(otherVersion)) {
                result = 1;
            } else if (otherVersion.startsWith(version)) {
                result = -1;
            } else {
                String[] parts = version.split("\\.");
                String[] otherParts = otherVersion.split("\\.");
                int min = Math.min(parts.length, otherParts.length);
                for (int i = 0; i < min; i++) {
                    if (!parts[i].equals(otherParts[i])) {
                        try {
                            // The first differing numeric segment decides: "1.10" vs "1.9" gives
                            // 10 - 9 = 1, unlike string order.
                            return Integer.parseInt(parts[i]) - Integer.parseInt(otherParts[i]);
                        } catch (Exception e) {
                            // A differing segment that is not an integer is skipped, and the loop
                            // goes on to later segments.
                            e.printStackTrace();
                        }
                    }
                }
                // Reached when no differing segment parsed: "1.a" vs "1.b" falls back to compareTo
                // and gives -1.
                result = version.compareTo(otherVersion);
            }
        }
        return result;
    }
}
