/*
 * Builds the error object handed to React Native geolocation callers. It carries the numeric code,
 * an optional message and the three named error constants, so JavaScript can compare code against
 * them.
 */
package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class GeolocationErrorUtils {

    public static WritableMap createErrorMap(int errorCode, String errorMessage) {
        WritableMap errorMap = Arguments.createMap();
        errorMap.putInt("code", errorCode);
        // A null message leaves the "message" key absent rather than null.
        if (null != errorMessage) {
            errorMap.putString("message", errorMessage);
        }

        // These are sent with every error; for example, a timeout yields code 3 with TIMEOUT 3.
        errorMap.putInt("PERMISSION_DENIED", 1);
        errorMap.putInt("POSITION_UNAVAILABLE", 2);
        errorMap.putInt("TIMEOUT", 3);

        return errorMap;
    }
}
