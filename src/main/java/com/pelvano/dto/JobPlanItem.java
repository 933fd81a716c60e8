package com.pelvano.dto;

/**
 * Element type of JobPlanSignupResult; no member of it is read anywhere.
 */
public class JobPlanItem {
}
