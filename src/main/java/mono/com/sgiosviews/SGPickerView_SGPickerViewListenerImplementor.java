/*
 * Java-side peer that forwards SGPickerView item selections into managed .NET code. The static
 * block registers the native method table with the Mono runtime. The constructor activates the
 * matching managed object. itemSelected hands its arguments straight to the native method. refList
 * keeps strong references to objects added by the runtime until they are cleared.
 */
package mono.com.sgiosviews;

public class SGPickerView_SGPickerViewListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.sgiosviews.SGPickerView.SGPickerViewListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry holds the native method name, its JNI signature, the managed handler getter
		// and the invoker type, separated by colons and ended by a newline.
		__md_methods = 
			"n_itemSelected:(Ljava/lang/String;I)V:GetItemSelected_Ljava_lang_String_IHandler:Com.Sgiosviews.SGPickerView/ISGPickerViewListenerInvoker, SGiOSViews\n" +
			"";
		mono.android.Runtime.register ("Com.Sgiosviews.SGPickerView+ISGPickerViewListenerImplementor, SGiOSViews", SGPickerView_SGPickerViewListenerImplementor.class, __md_methods);
	}


	public SGPickerView_SGPickerViewListenerImplementor ()
	{
		// Activation runs only for this exact class, so a subclass must activate its own managed
		// type instead.
		if (getClass () == SGPickerView_SGPickerViewListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Sgiosviews.SGPickerView+ISGPickerViewListenerImplementor, SGiOSViews", "", this, new java.lang.Object[] {  });
	}


	public void itemSelected (java.lang.String p0, int p1)
	{
		n_itemSelected (p0, p1);
	}

	private native void n_itemSelected (java.lang.String p0, int p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily, so clearing before any add does nothing.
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
