/*
 * Pairs a list of JobPlanItem entries with one RegiPlan; the setters store the given references
 * without copying, and either may be null.
 */
package com.pelvano.dto;

import java.util.List;

public class JobPlanSignupResult {

	private List<JobPlanItem> regiList;

	private RegiPlan regiPlan;

	public List<JobPlanItem> getRegiList() {
		return regiList;
	}

	public void setRegiList(List<JobPlanItem> regiList) {
		this.regiList = regiList;
	}

	public RegiPlan getRegiPlan() {
		return regiPlan;
	}

	public void setRegiPlan(RegiPlan regiPlan) {
		this.regiPlan = regiPlan;
	}

}
