package com.pelvano.dto;

import java.util.List;

public class LazyHomeResult {
	public int count;// 剩余任务数量'
	/**
	 * Three states: 1, 0 and -1. Any test of t must handle all of them.
	 */
	public int t;// 是否登录 1-是（已申请成为学生认证的用户也是1），0-否 -1-如果标识的号码申请成为学生认证，没退出过应用不区别新安装
	public List<LazyHome> list;
}
