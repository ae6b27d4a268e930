// Stand-in for RulerValuePicker (com.kevalpatel2106.rulerpicker): told of values while dragging and of the settled one.
package com.kevalpatel2106.rulerpicker;

public interface RulerValuePickerListener {

    void onValueChange(int selectedValue);

    void onIntermediateValueChange(int selectedValue);
}
