package com.pelvano.dto;

/**
 * List element of ActDis_Dynamic; the list adapter reads its fields.
 */
public class DynamicResult {
}
