/*
 * Delivers the download listener's two outcomes to managed code, onData with an ArrayList and
 * onError with an int code. The static block registers both native methods, and the constructor
 * activates the managed peer for exact instances. The refList methods let the runtime pin or
 * release the Java objects that the peer references.
 */
package mono.com.iflytek.speech;

public class SpeakerVerifierAidl_DownloadListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.iflytek.speech.SpeakerVerifierAidl.DownloadListener
{
	/**
	 * There are two entries, one per callback; (I)V gives onError a single int parameter and a
	 * void return.
	 */
	public static final String __md_methods = 
		"n_onData:(Ljava/util/ArrayList;)V:GetOnData_Ljava_util_ArrayList_Handler:Com.Iflytek.Speech.SpeakerVerifierAidl/IDownloadListenerInvoker, iFlyBindingLib\n" +
		"n_onError:(I)V:GetOnError_IHandler:Com.Iflytek.Speech.SpeakerVerifierAidl/IDownloadListenerInvoker, iFlyBindingLib\n" +
		"";
	static {
		mono.android.Runtime.register ("Com.Iflytek.Speech.SpeakerVerifierAidl+IDownloadListenerImplementor, iFlyBindingLib", SpeakerVerifierAidl_DownloadListenerImplementor.class, __md_methods);
	}


	public SpeakerVerifierAidl_DownloadListenerImplementor ()
	{
		super ();
		// A subclass bypasses this activation and handles its own.
		if (getClass () == SpeakerVerifierAidl_DownloadListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Iflytek.Speech.SpeakerVerifierAidl+IDownloadListenerImplementor, iFlyBindingLib", "", this, new java.lang.Object[] {  });
	}


	public void onData (java.util.ArrayList p0)
	{
		// The ArrayList is forwarded as the same reference, with no check for null.
		n_onData (p0);
	}

	private native void n_onData (java.util.ArrayList p0);


	public void onError (int p0)
	{
		n_onError (p0);
	}

	private native void n_onError (int p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily on the first add, and later adds append to it.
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
