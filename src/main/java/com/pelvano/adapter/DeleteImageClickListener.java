/*
 * Click handler for an image's delete icon: it removes the path at its cell's position from the
 * adapter's shared list and refreshes the grid.
 */
package com.pelvano.adapter;

import android.view.View;

class DeleteImageClickListener implements View.OnClickListener {
	final SquareImageAdapter adapter;
	final int position;
	
	DeleteImageClickListener(SquareImageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.imagePaths.remove(adapter.imagePaths.get(position));
        adapter.notifyDataSetChanged();
	}

}
