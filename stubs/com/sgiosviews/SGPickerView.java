/* Stand-in for the SGiOSViews library's SGPickerView: just the listener type that a Xamarin wrapper implements. */
package com.sgiosviews;

public class SGPickerView {

    public interface SGPickerViewListener {
        void itemSelected(String item, int index);
    }
}
