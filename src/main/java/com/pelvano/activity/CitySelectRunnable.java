package com.pelvano.activity;

/**
 * 字母选中
 * 
 */
class CitySelectRunnable implements Runnable {
	
	final Act_City.LetterListener outer;
	final int position;
	
	CitySelectRunnable(final Act_City.LetterListener outer, final int position) {
		this.outer = outer;
		this.position = position;
	}
	
	@Override
	public void run() {
		// Scrolls the city list to the row index given at construction, after the list's header.
		this.outer.city.listView.setSelection(this.position + this.outer.city.listView.getHeaderViewsCount());
	}
}
