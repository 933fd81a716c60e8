/*
 * Subclassing TypeToken keeps ResponseResult<ItemSalary> available to Gson at runtime, and the
 * token holds the salary response handler it was built for.
 */
package com.pelvano.activity.my;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ItemSalary;
import com.pelvano.dto.ResponseResult;

class SalaryTypeToken extends
		TypeToken<ResponseResult<ItemSalary>> {

	final WalletGetSalaryFragment.SalaryResponseHandler callback;
	SalaryTypeToken(WalletGetSalaryFragment.SalaryResponseHandler callback) {
		this.callback = callback;
	}
}
