/*
 * Crash-digest extractor that registers short tags for common package prefixes and keeps only
 * stack frames from the app's own com.baidu classes.
 */
package com.baidu.bainuo.component.utils;

import com.baidu.tuan.core.util.crashdigest.BasicCrashDigestExtractor;

final class AppCrashDigestExtractor extends BasicCrashDigestExtractor {

    public AppCrashDigestExtractor() {
        super();
        // Narrower prefixes are registered before the broader ones that contain them, such as
        // com.baidu.bainuo. before com.baidu.
        mapPkgToNickname("com.baidu.bainuo.", "_bn_");
        mapPkgToNickname("com.baidu.bainuolib.", "_bnl_");
        mapPkgToNickname("com.baidu.tuan.core.", "_bnc_");
        mapPkgToNickname("com.baidu.", "_bd_");
        mapPkgToNickname("android.support.v4.", "_as4_");
        mapPkgToNickname("android.support.v7.", "_as7_");
        mapPkgToNickname("android.", "_a_");
    }

    @Override
    protected final boolean isInterestingElement(StackTraceElement elem) {
        if (elem != null) {
            String className = elem.getClassName();
            String fileName = elem.getFileName();
            // A frame without a file name still counts. Frames from files whose names contain
            // SafeLooper are skipped.
            return className.startsWith("com.baidu.") &&
                    (fileName == null || !fileName.contains("SafeLooper"));
        }
        return false;
    }
}
