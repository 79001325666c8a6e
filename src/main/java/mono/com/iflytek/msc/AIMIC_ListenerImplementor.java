/*
 * Bridges a listener with three audio and wakeup callbacks to managed code. The static block
 * registers all three native methods at once, and the constructor links each instance to its
 * managed peer. Each public callback forwards its arguments unchanged to its own native
 * counterpart, while refList keeps objects reachable on the peer's behalf.
 */
package mono.com.iflytek.msc;

public class AIMIC_ListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.iflytek.msc.AIMIC.Listener
{
	/**
	 * There is one entry per callback. For example, (III[BI[BI[BI)V reads as three ints followed
	 * by three byte-array and int pairs, which matches onWakeupMsg's nine parameters.
	 */
	public static final String __md_methods = 
		"n_onRecogAudio:([BIILjava/lang/Object;)V:GetOnRecogAudio_arrayBIILjava_lang_Object_Handler:Com.Iflytek.Msc.AIMIC/IListenerInvoker, iFlyBindingLib\n" +
		"n_onWakeupAudio:([BIILjava/lang/Object;)V:GetOnWakeupAudio_arrayBIILjava_lang_Object_Handler:Com.Iflytek.Msc.AIMIC/IListenerInvoker, iFlyBindingLib\n" +
		"n_onWakeupMsg:(III[BI[BI[BI)V:GetOnWakeupMsg_IIIarrayBIarrayBIarrayBIHandler:Com.Iflytek.Msc.AIMIC/IListenerInvoker, iFlyBindingLib\n" +
		"";
	static {
		mono.android.Runtime.register ("Com.Iflytek.Msc.AIMIC+IListenerImplementor, iFlyBindingLib", AIMIC_ListenerImplementor.class, __md_methods);
	}


	public AIMIC_ListenerImplementor ()
	{
		super ();
		// Subclasses skip this step, since each one activates its own managed type.
		if (getClass () == AIMIC_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Iflytek.Msc.AIMIC+IListenerImplementor, iFlyBindingLib", "", this, new java.lang.Object[] {  });
	}


	public void onRecogAudio (byte[] p0, int p1, int p2, java.lang.Object p3)
	{
		// The byte array, both ints and the Object travel together in a single native call.
		n_onRecogAudio (p0, p1, p2, p3);
	}

	private native void n_onRecogAudio (byte[] p0, int p1, int p2, java.lang.Object p3);


	public void onWakeupAudio (byte[] p0, int p1, int p2, java.lang.Object p3)
	{
		n_onWakeupAudio (p0, p1, p2, p3);
	}

	private native void n_onWakeupAudio (byte[] p0, int p1, int p2, java.lang.Object p3);


	/**
	 * The nine values pass through in declaration order, so a change to the parameter list must
	 * also change the registered signature.
	 */
	public void onWakeupMsg (int p0, int p1, int p2, byte[] p3, int p4, byte[] p5, int p6, byte[] p7, int p8)
	{
		n_onWakeupMsg (p0, p1, p2, p3, p4, p5, p6, p7, p8);
	}

	private native void n_onWakeupMsg (int p0, int p1, int p2, byte[] p3, int p4, byte[] p5, int p6, byte[] p7, int p8);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is allocated only when the first reference is added.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// A null list means nothing was ever added, so there is nothing to clear.
		if (refList != null)
			refList.clear ();
	}
}
