/*
 * Callback that receives the index of the item that became selected.
 */
package com.cyderia.app.infomationmanagement.base.loopview;

public interface OnItemSelectedListener {
	void onItemSelected(int index);
}
