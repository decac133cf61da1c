// A stand-in of the swipemenulistview library's SwipeMenuCreator for this app, not the real library.
package com.baoyz.swipemenulistview;

/**
 * Fills the menu of a row when the row is first swiped.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
