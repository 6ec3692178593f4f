/*
 * Runnable that, when run, makes the stored application's controller execute, leaving the timing
 * to whoever runs it.
 */
package com.baidu.tuan.businesslib.app;

class ApplicationRunnable implements Runnable {
    final BDApplication application;

    ApplicationRunnable(BDApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        this.application.getController().execute();
    }
}
