package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng social's SocializeEntity: the shared thing a share result is about (one
 * per share service).
 */
public class SocializeEntity {
    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }
}
