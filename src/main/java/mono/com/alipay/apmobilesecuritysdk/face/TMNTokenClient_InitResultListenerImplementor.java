/*
 * Routes the token client's init-result callback, a String and an int, to a managed peer through
 * JNI. Registration in the static block must happen before the native method can be bound. The
 * constructor activates the peer, and refList holds Java objects the runtime wants kept alive.
 */
package mono.com.alipay.apmobilesecuritysdk.face;

public class TMNTokenClient_InitResultListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.alipay.apmobilesecuritysdk.face.TMNTokenClient.InitResultListener
{
	/**
	 * The signature (Ljava/lang/String;I)V matches onResult(String, int) below, so the handler
	 * receives both values in that order.
	 */
	public static final String __md_methods = 
		"n_onResult:(Ljava/lang/String;I)V:GetOnResult_Ljava_lang_String_IHandler:Com.Alipay.Apmobilesecuritysdk.Face.TMNTokenClient/IInitResultListenerInvoker, AliPaySDKLib\n" +
		"";
	static {
		mono.android.Runtime.register ("Com.Alipay.Apmobilesecuritysdk.Face.TMNTokenClient+IInitResultListenerImplementor, AliPaySDKLib", TMNTokenClient_InitResultListenerImplementor.class, __md_methods);
	}


	public TMNTokenClient_InitResultListenerImplementor ()
	{
		super ();
		// A subclass fails this check and skips activation here, which leaves the activation of
		// its own managed type to that subclass.
		if (getClass () == TMNTokenClient_InitResultListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Alipay.Apmobilesecuritysdk.Face.TMNTokenClient+IInitResultListenerImplementor, AliPaySDKLib", "", this, new java.lang.Object[] {  });
	}


	public void onResult (java.lang.String p0, int p1)
	{
		// A null string is forwarded as is, because no check is made on this side.
		n_onResult (p0, p1);
	}

	private native void n_onResult (java.lang.String p0, int p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing keeps the list object, so later additions reuse it rather than reallocating.
		if (refList != null)
			refList.clear ();
	}
}
