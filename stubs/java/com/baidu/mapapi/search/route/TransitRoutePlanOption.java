package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu map SDK's TransitRoutePlanOption: the two ends of a transit route search
 * (the stand-in search needs no city, so it isn't kept).
 */
public class TransitRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public TransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public TransitRoutePlanOption city(String city) {
        return this;
    }
}
