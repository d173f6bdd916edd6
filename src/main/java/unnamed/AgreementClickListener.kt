/*
 * Handles the accept click in the user agreement dialog. It clears the update flag and sends the
 * stored privacy and agreement versions, the app version and the device id to the meta/policy
 * endpoint. It then records the acceptance, starts the SDKs when the dialog has no title, and
 * dismisses the dialog.
 */
package unnamed

import android.provider.Settings
import android.view.View

import com.dorrelix.qiaoqiao.BaseActivity
import com.dorrelix.qiaoqiao.MainApplication
import com.dorrelix.qiaoqiao.home.dialog.UserAgreementDialog
import com.dorrelix.qiaoqiao.utils.CommonTools

class AgreementClickListener(private val dialog: UserAgreementDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        CommonTools.setSPParams(dialog.context, "IS_UPDATE_AGREEMENT", "")

        val privacyVersion = CommonTools.getSPParams(dialog.context, "VERSION_PRIVACY")
        val agreementVersion = CommonTools.getSPParams(dialog.context, "VERSION_AGREEMENT")

        val params = HashMap<String?, Any?>()
        params["version"] = CommonTools.getVersionName(dialog.context)

        // The device id is read once and then kept in memory
        val cachedId = SharedText.text
        // The id comes from android_id in the secure settings only while the shared value is null
        // or empty, so later clicks reuse it.
        if (cachedId.isNullOrEmpty()) {
            SharedText.text = Settings.Secure.getString(dialog.context.contentResolver, "android_id")
        }
        params["equipment_id"] = SharedText.text

        val policies = ArrayList<Map<String, String>>()
        policies.add(StringHelper.mapOfPairs("type", "privacy", "policy_version", privacyVersion))
        policies.add(StringHelper.mapOfPairs("type", "agreement", "policy_version", agreementVersion))

        params["policies"] = policies
        ApiClient.getInstance().post2("meta/policy", params, EmptyRespCallback2(dialog))

        CommonTools.setSPParams(dialog.context, "USER_AGREEMENT", "AGREEMENT")
        // Only the dialog without a title starts the SDKs and sends the AgreementAccepted event to
        // the React context; a titled dialog just records the acceptance and closes.
        if (!dialog.withTitle) {
            MainApplication.instance!!.initSdks()
            dialog.activity.sendStringEvent(
                dialog.activity.reactContext,
                "AgreementAccepted",
                ""
            )
        }
        dialog.dismiss()
    }
}
