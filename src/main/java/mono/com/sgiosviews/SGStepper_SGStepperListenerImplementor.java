/*
 * Java-side peer that forwards SGStepper value-change callbacks into managed .NET code. Class
 * loading registers the native method table for both callbacks with the Mono runtime. The
 * constructor activates the managed counterpart. Each listener method passes its stepper and int
 * argument unchanged to its native counterpart. refList holds strong references added by the
 * runtime until monodroidClearReferences empties it.
 */
package mono.com.sgiosviews;

public class SGStepper_SGStepperListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.sgiosviews.SGStepper.SGStepperListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// One line per native method, each giving the name, JNI signature, handler getter and
		// invoker type, with a newline after every entry.
		__md_methods = 
			"n_afterValueChanged:(Lcom/sgiosviews/SGStepper;I)V:GetAfterValueChanged_Lcom_sgiosviews_SGStepper_IHandler:Com.Sgiosviews.SGStepper/ISGStepperListenerInvoker, SGiOSViews\n" +
			"n_valuesChanged:(Lcom/sgiosviews/SGStepper;I)V:GetValuesChanged_Lcom_sgiosviews_SGStepper_IHandler:Com.Sgiosviews.SGStepper/ISGStepperListenerInvoker, SGiOSViews\n" +
			"";
		mono.android.Runtime.register ("Com.Sgiosviews.SGStepper+ISGStepperListenerImplementor, SGiOSViews", SGStepper_SGStepperListenerImplementor.class, __md_methods);
	}


	public SGStepper_SGStepperListenerImplementor ()
	{
		// The exact-class check skips activation for subclasses, which register a different
		// managed type.
		if (getClass () == SGStepper_SGStepperListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Sgiosviews.SGStepper+ISGStepperListenerImplementor, SGiOSViews", "", this, new java.lang.Object[] {  });
	}


	public void afterValueChanged (com.sgiosviews.SGStepper p0, int p1)
	{
		// No Java-side logic runs; the managed implementation decides what afterValueChanged
		// means.
		n_afterValueChanged (p0, p1);
	}

	private native void n_afterValueChanged (com.sgiosviews.SGStepper p0, int p1);


	public void valuesChanged (com.sgiosviews.SGStepper p0, int p1)
	{
		n_valuesChanged (p0, p1);
	}

	private native void n_valuesChanged (com.sgiosviews.SGStepper p0, int p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is allocated on the first add, and a clear is a no-op until then.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
