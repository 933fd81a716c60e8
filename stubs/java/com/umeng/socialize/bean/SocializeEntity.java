package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng social's SocializeEntity: the shared thing a share result is about (one
 * per share service).
 */
public class SocializeEntity {
}
