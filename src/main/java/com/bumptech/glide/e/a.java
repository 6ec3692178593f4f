/*
 * Overlay around a parent f. Each getter returns the locally held value when non-null and
 * otherwise asks the parent, so selected values can be replaced without changing the parent. Only
 * fields c and f have setters here; b, d and e are never assigned in this class, so their getters
 * always delegate, as e() does. clone and g return a field-by-field copy that shares the same
 * parent and overrides.
 */
package com.bumptech.glide.e;

import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.c.m;

import java.io.File;

public class a<A, T, Z, R> implements f<A, T, Z, R>, Cloneable {
    private final f<A, T, Z, R> a;
    private b_2<T> f;
    private com.bumptech.glide.load.e<T, Z> c;
    private com.bumptech.glide.load.e<File, Z> b;
    private com.bumptech.glide.load.f<Z> d;
    private com.bumptech.glide.load.resource.e.c<Z, R> e;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.g();
    }

    public a(f<A, T, Z, R> parent) {
        this.a = parent;
    }

    @Override
    public m<A, T> e() {
        return this.a.e();
    }

    public void a(com.bumptech.glide.load.e<T, Z> sourceDecoder) {
        this.c = sourceDecoder;
    }

    public void a(b_2<T> sourceEncoder) {
        this.f = sourceEncoder;
    }

    @Override
    public com.bumptech.glide.load.e<File, Z> a() {
        return this.b != null ? this.b : this.a.a();
    }

    @Override
    public com.bumptech.glide.load.e<T, Z> b() {
        return this.c != null ? this.c : this.a.b();
    }

    @Override
    public b_2<T> c() {
        return this.f != null ? this.f : this.a.c();
    }

    @Override
    public com.bumptech.glide.load.f<Z> d() {
        return this.d != null ? this.d : this.a.d();
    }

    @Override
    public com.bumptech.glide.load.resource.e.c<Z, R> f() {
        return this.e != null ? this.e : this.a.f();
    }

    public a<A, T, Z, R> g() {
        try {
            // The class implements Cloneable, so super.clone succeeds; the catch only wraps the
            // checked exception. Fields are copied by reference.
            return (a) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex);
        }
    }
}
