// Stand-in written for this project for the SwipeMenuListView library (not that library's code).
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
