package com.baidu.nuomi.sale.parttime.model;

import java.io.Serializable;

/**
 * A material category and the photos chosen for it. Both fields can be replaced, and the whole
 * item is saved with the page state.
 */
public class MaintenanceMaterialItem<F, S> implements Serializable {
    public F first;
    public S second;

    public MaintenanceMaterialItem(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
