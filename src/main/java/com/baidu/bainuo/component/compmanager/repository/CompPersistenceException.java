/*
 * Unchecked, so callers need not declare it; the installer catches it around saving and maps it to
 * FAIL_PERSISTENCE.
 */
package com.baidu.bainuo.component.compmanager.repository;

/**
 * 保存组件记录失败。
 */
public class CompPersistenceException extends RuntimeException {

    public CompPersistenceException() {
    }

    public CompPersistenceException(Throwable cause) {
        super(cause);
    }
}
