/*
 * Exception carrying the localized no-network message, read from the shared app context when
 * created.
 */
package unnamed;

import com.talvetra.hdata.R;

public class NoNetworkException extends AppException {
    public NoNetworkException() {
        super(CommonUtils.appContext.getString(R.string.errormsg_network_unfind));
    }

}
