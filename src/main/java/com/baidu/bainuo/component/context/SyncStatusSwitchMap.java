/*
 * Builds a table once, at class load, that maps a sync failure type to the small case number
 * ComponentSyncListener switches on.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.compmanager.assembler.ComponentInstaller.LoadResult;

// Switch lookup table for component sync failure types.
final class SyncStatusSwitchMap {
    /**
     * Sized by the FailureType value count and indexed by a type constant minus one; unset entries
     * stay 0, which the listener treats as unknown.
     */
    static final int[] failTypeMap = new int[LoadResult.FailureType.values().length];

    static {
        // Each entry is set in its own try, so a NoSuchFieldError for one constant leaves the
        // others filled. Example: the FAIL_NOT_FOUND entry holds 5, which selects the retry
        // branch.
        try {
            failTypeMap[LoadResult.FailureType.FAIL - 1] = 1;
        } catch (NoSuchFieldError e1) {}
        try {
            failTypeMap[LoadResult.FailureType.FAIL_ASSEMBLE - 1] = 2;
        } catch (NoSuchFieldError e1) {}
        try {
            failTypeMap[LoadResult.FailureType.FAIL_PERSISTENCE - 1] = 3;
        } catch (NoSuchFieldError e1) {}
        try {
            failTypeMap[LoadResult.FailureType.FAIL_SERVER_ERR - 1] = 4;
        } catch (NoSuchFieldError e1) {}
        try {
            failTypeMap[LoadResult.FailureType.FAIL_NOT_FOUND - 1] = 5;
        } catch (NoSuchFieldError e1) {}
        try {
            failTypeMap[LoadResult.FailureType.FAIL_AND_RETRY - 1] = 6;
        } catch (NoSuchFieldError e1) {}
    }
}
