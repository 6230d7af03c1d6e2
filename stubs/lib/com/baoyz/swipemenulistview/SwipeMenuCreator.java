// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview): fills the menu of a row with its items.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
