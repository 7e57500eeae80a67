// Stand-in for the payment SDK's SIM id data.
package com.fentenix.utils;

public class p {

    private final String id;

    p(String id) {
        this.id = id;
    }

    public p c() {
        return this;
    }

    public String a() {
        return id;
    }
}
