/*
 * Wraps a list of JobItem entries for the home view with a login flag t and a registration count;
 * count is stored on its own, not computed from list.
 */
package com.pelvano.dto;

import java.util.List;

public class HomeJobResult {
    private int t;//用户是否已登录  1：已登录
    private int count;//报名总数量
    private List<JobItem> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<JobItem> getList() {
        return list;
    }

    public void setList(List<JobItem> list) {
        this.list = list;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }
}
