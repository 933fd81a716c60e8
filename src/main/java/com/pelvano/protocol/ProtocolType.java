package com.pelvano.protocol;

/**
 * Kinds of link the app opens: yimi://jobdetail?id=, yimi://corpdetail?id=, http(s) pages, or
 * nothing.
 */
public enum ProtocolType {
	YIMI_NONE, YIMI_HTTP, YIMI_JOB_DETAIL, YIMI_CORP_DETAIL
}
