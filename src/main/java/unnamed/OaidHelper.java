/*
 * Reads the device's OAID by reflection on a platform identifier provider class. The constructor
 * loads and instantiates the provider and looks up getOAID. getOaid later invokes that method with
 * the stored context. Lookups of the other identifier methods are attempted, but their results are
 * discarded.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.Method;

public class OaidHelper {

    public Class providerClass;
    public Object providerInstance;
    public Method getOaidMethod;
    public Context context;

    public OaidHelper(Context context) {
        this.context = context;
        try {
            providerClass = Class.forName("com.android.id.impl.IdProviderImpl");
            providerInstance = providerClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the class failed to load, providerClass is null. Each lookup then throws
        // NullPointerException, which is caught and logged.
        try {
            providerClass.getMethod("getDefaultUDID", Context.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            getOaidMethod = providerClass.getMethod("getOAID", Context.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            providerClass.getMethod("getVAID", Context.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            providerClass.getMethod("getAAID", Context.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //获取oaid
    public String getOaid() {
        String oaid = null;
        // Returns null when the provider or the method is unavailable, or when the call throws.
        if (providerInstance != null && getOaidMethod != null) {
            try {
                oaid = (String) getOaidMethod.invoke(providerInstance, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return oaid;
    }

}
