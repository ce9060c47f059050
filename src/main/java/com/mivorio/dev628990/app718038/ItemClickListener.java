/*
 * Declares a single callback that receives an item's position.
 */
package com.mivorio.dev628990.app718038;

public interface ItemClickListener {
	void openContentAt(int position);
}
