package com.pelvano.dto;

/**
 * Element type of DisResult; no member of it is read anywhere.
 */
public class ItemDis {
}
