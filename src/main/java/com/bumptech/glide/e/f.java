/*
 * Extends b with getters e() and f(), which a forwards to its parent.
 */
package com.bumptech.glide.e;

import com.bumptech.glide.load.c.m;

public interface f<A, T, Z, R> extends b<T, Z> {
    m<A, T> e();

    com.bumptech.glide.load.resource.e.c<Z, R> f();
}
