/*
 * Checked exception that can carry another throwable as its cause.
 */
package com.baidu.nuomi.sale;

public class BaseException extends Exception {

    private static final long serialVersionUID = 1L;

    public BaseException() {
    }

    public BaseException(Throwable detailMessage) {
        super(detailMessage);
    }

}
