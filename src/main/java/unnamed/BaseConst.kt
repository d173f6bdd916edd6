package unnamed

import com.dorrelix.qiaoqiao.api.Codes as ApiCodes

object BaseConst {
    object Codes {
        /**
         * Error codes answered by a dialog (token expired: LoginExpiredObserver; user not
         * qualified: DialogObserver), so no toast is shown for them.
         */
        @JvmField
        val CODES_POPUP_DIALOG = intArrayOf(ApiCodes.AUTH_TOKEN_EXPIRED, ApiCodes.USER_NOT_QUALIFIED)
    }
}
