// Stand-in for the wheel picker library's adapter type (a small replacement written here): the items a WheelView shows.
package com.wheel.widget.adapters;

public interface WheelViewAdapter {

    int getItemsCount();

    CharSequence getItemText(int index);
}
