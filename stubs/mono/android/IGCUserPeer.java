/* Stand-in for the Mono runtime's IGCUserPeer (Xamarin.Android host): the references a Java peer keeps for the GC. */
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
