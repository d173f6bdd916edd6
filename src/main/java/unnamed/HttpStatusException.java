/*
 * An exception that carries an HTTP status code; its message combines a localized error text with
 * the code, and toString appends the code again after the message.
 */
package unnamed;

import com.talvetra.hdata.R;

/**
 * Http status error
 */
public class HttpStatusException extends BaseException {

    /**
     * The status code when the exception is thrown.
     */
    public int statusCode = -1;

    public HttpStatusException(int statusCode) {
        // CommonUtils.appContext must already be set, or building the message fails before the
        // code is stored.
        super(CommonUtils.appContext.getString(R.string.errormsg_http_statuserror) + CommonUtils.decodeString(new byte[]{26}) + statusCode + CommonUtils.decodeString(new byte[]{27}));
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        String message = this.getLocalizedMessage();
        String name = HttpStatusException.class.getName();
        // When there is no message, only the class name is returned.
        if (message == null) {
            return name;
        }
        return StringHelper.createBuilderFrom(name).append(CommonUtils.decodeString(new byte[]{8, 68})).append(message).append(CommonUtils.decodeString(new byte[]{105})).append(this.statusCode).append(CommonUtils.decodeString(new byte[]{111})).toString();
    }


}
