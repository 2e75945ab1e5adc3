// Stand-in for the wheel picker library's OnWheelChangedListener (a small replacement written here).
package com.wheel.widget;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
