/*
 * Lets managed code receive the init-result callback. The static block registers this class and
 * its native method table with the Mono runtime, and the constructor links each new instance to a
 * managed peer. onResult then passes the TokenResult across JNI to that peer, while the refList
 * methods keep Java objects reachable for as long as the peer needs them.
 */
package mono.com.alipay.apmobilesecuritysdk.face;

public class APSecuritySdk_InitResultListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.alipay.apmobilesecuritysdk.face.APSecuritySdk.InitResultListener
{
	/**
	 * Each newline-ended entry reads name:JNI signature:handler:invoker type, assembly; the single
	 * entry binds n_onResult to a method that takes one TokenResult and returns void.
	 */
	public static final String __md_methods = 
		"n_onResult:(Lcom/alipay/apmobilesecuritysdk/face/APSecuritySdk$TokenResult;)V:GetOnResult_Lcom_alipay_apmobilesecuritysdk_face_APSecuritySdk_TokenResult_Handler:Com.Alipay.Apmobilesecuritysdk.Face.APSecuritySdk/IInitResultListenerInvoker, AliPaySDKLib\n" +
		"";
	static {
		mono.android.Runtime.register ("Com.Alipay.Apmobilesecuritysdk.Face.APSecuritySdk+IInitResultListenerImplementor, AliPaySDKLib", APSecuritySdk_InitResultListenerImplementor.class, __md_methods);
	}


	public APSecuritySdk_InitResultListenerImplementor ()
	{
		super ();
		// Activation runs only for an exact instance, so a subclass is left to activate its own
		// managed type.
		if (getClass () == APSecuritySdk_InitResultListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Alipay.Apmobilesecuritysdk.Face.APSecuritySdk+IInitResultListenerImplementor, AliPaySDKLib", "", this, new java.lang.Object[] {  });
	}


	public void onResult (com.alipay.apmobilesecuritysdk.face.APSecuritySdk.TokenResult p0)
	{
		// All handling happens in the managed peer; this method only forwards its argument
		// unchanged.
		n_onResult (p0);
	}

	private native void n_onResult (com.alipay.apmobilesecuritysdk.face.APSecuritySdk.TokenResult p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, so a peer that never holds references allocates
		// nothing.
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
