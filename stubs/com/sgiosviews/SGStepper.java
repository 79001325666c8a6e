/* Stand-in for the SGiOSViews library's SGStepper: just the listener type that a Xamarin wrapper implements. */
package com.sgiosviews;

public class SGStepper {

    public interface SGStepperListener {
        void afterValueChanged(SGStepper stepper, int value);

        void valuesChanged(SGStepper stepper, int value);
    }
}
