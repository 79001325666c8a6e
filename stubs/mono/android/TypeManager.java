/*
 * Stand-in for the Mono runtime's TypeManager (Xamarin.Android host). It keeps each Java peer that is activated and
 * the managed type it stands for; making the managed object is the real runtime's work.
 */
package mono.android;

import java.util.IdentityHashMap;
import java.util.Map;

public class TypeManager {

    public static final Map<Object, String> activatedPeers = new IdentityHashMap<Object, String>();

    public static synchronized void Activate(String managedType, String signature, Object peer, Object[] args) {
        activatedPeers.put(peer, managedType);
    }
}
