/*
 * Checks seven Java wrapper classes that let managed Mono code implement listener interfaces. For
 * each one the test loads the class and creates an instance through its public no-argument
 * constructor. It then expects the runtime to have recorded three things: the class under its
 * managed type name, the class's static __md_methods value under that name, and the new instance
 * as a peer of that type. The map keys are Java class names; the values are assembly-qualified
 * managed names.
 */
package mono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class WrappersTest {

    @Test
    public void eachWrapperRegistersAndIsActivatedAsAPeer() throws Exception {
        // A LinkedHashMap keeps insertion order, so the wrappers are checked in the order they are
        // listed.
        Map<String, String> managedTypes = new LinkedHashMap<String, String>();
        managedTypes.put("mono.com.base.bj.paysdk.listener.PayResultListenerImplementor",
                "Com.Base.BJ.Paysdk.Listener.IPayResultListenerImplementor, TrPayLib");
        managedTypes.put("mono.com.alipay.apmobilesecuritysdk.face.APSecuritySdk_InitResultListenerImplementor",
                "Com.Alipay.Apmobilesecuritysdk.Face.APSecuritySdk+IInitResultListenerImplementor, AliPaySDKLib");
        managedTypes.put("mono.com.alipay.apmobilesecuritysdk.face.TMNTokenClient_InitResultListenerImplementor",
                "Com.Alipay.Apmobilesecuritysdk.Face.TMNTokenClient+IInitResultListenerImplementor, AliPaySDKLib");
        managedTypes.put("mono.com.iflytek.msc.AIMIC_ListenerImplementor",
                "Com.Iflytek.Msc.AIMIC+IListenerImplementor, iFlyBindingLib");
        managedTypes.put("mono.com.iflytek.speech.SpeakerVerifierAidl_DownloadListenerImplementor",
                "Com.Iflytek.Speech.SpeakerVerifierAidl+IDownloadListenerImplementor, iFlyBindingLib");
        managedTypes.put("mono.com.sgiosviews.SGPickerView_SGPickerViewListenerImplementor",
                "Com.Sgiosviews.SGPickerView+ISGPickerViewListenerImplementor, SGiOSViews");
        managedTypes.put("mono.com.sgiosviews.SGStepper_SGStepperListenerImplementor",
                "Com.Sgiosviews.SGStepper+ISGStepperListenerImplementor, SGiOSViews");

        for (Map.Entry<String, String> wrapper : managedTypes.entrySet()) {
            Class<?> type = Class.forName(wrapper.getKey());
            // The instance is created before the lookups, because activatedPeers can only hold the
            // peer once it has been constructed.
            Object peer = type.getConstructor().newInstance();
            assertSame(type, mono.android.Runtime.registeredTypes.get(wrapper.getValue()));
            assertEquals(type.getField("__md_methods").get(null),
                    mono.android.Runtime.registeredMethods.get(wrapper.getValue()));
            assertEquals(wrapper.getValue(), mono.android.TypeManager.activatedPeers.get(peer));
        }
    }
}
