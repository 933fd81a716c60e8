package com.pelvano.dto;

/**
 * List element of Act_MyRedEnvelopes; the list adapter reads its fields.
 */
public class StuRedEnvelope {
}
