package com.pelvano.dto;

/**
 * List element of Act_MyRedPaper; the list adapter reads its fields.
 */
public class StuRedPaper {
}
