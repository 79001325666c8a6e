/*
 * Forwards the pay-finish callback from the Java listener interface to a managed implementation.
 * The class is registered with the Mono runtime when it loads. Construction activates the matching
 * managed type, and each onPayFinish call passes all seven arguments straight to the native method
 * bound by that registration.
 */
package mono.com.base.bj.paysdk.listener;

public class PayResultListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.base.bj.paysdk.listener.PayResultListener
{
	/**
	 * The signature lists seven parameters. The Long is boxed (Ljava/lang/Long;), so unlike the
	 * two int (I) values it can arrive as null.
	 */
	public static final String __md_methods = 
		"n_onPayFinish:(Landroid/content/Context;Ljava/lang/String;ILjava/lang/String;ILjava/lang/Long;Ljava/lang/String;)V:GetOnPayFinish_Landroid_content_Context_Ljava_lang_String_ILjava_lang_String_ILjava_lang_Long_Ljava_lang_String_Handler:Com.Base.BJ.Paysdk.Listener.IPayResultListenerInvoker, TrPayLib\n" +
		"";
	static {
		mono.android.Runtime.register ("Com.Base.BJ.Paysdk.Listener.IPayResultListenerImplementor, TrPayLib", PayResultListenerImplementor.class, __md_methods);
	}


	public PayResultListenerImplementor ()
	{
		super ();
		// Only an exact instance triggers activation, which avoids activating the wrong managed
		// type for a subclass.
		if (getClass () == PayResultListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Base.BJ.Paysdk.Listener.IPayResultListenerImplementor, TrPayLib", "", this, new java.lang.Object[] {  });
	}


	public void onPayFinish (android.content.Context p0, java.lang.String p1, int p2, java.lang.String p3, int p4, java.lang.Long p5, java.lang.String p6)
	{
		// The arguments keep their order, Context first and the trailing String last, which
		// matches the registered signature.
		n_onPayFinish (p0, p1, p2, p3, p4, p5, p6);
	}

	private native void n_onPayFinish (android.content.Context p0, java.lang.String p1, int p2, java.lang.String p3, int p4, java.lang.Long p5, java.lang.String p6);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// refList is filled lazily and is never trimmed here; only monodroidClearReferences
		// empties it.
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
