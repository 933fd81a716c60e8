/*
 * Click handler for the add cell of SquareImageAdapter; each click asks the adapter's activity to
 * pick an image.
 */
package com.pelvano.adapter;

import android.view.View;

class AddImageClickListener implements View.OnClickListener {

	final SquareImageAdapter adapter;

	AddImageClickListener(SquareImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.pickImage();
	}

}
