/*
 * Opens the completion-info dialog with a JSON object of two flags, profile and identity, each
 * either "verified" or an empty string, read from the current UserSession.
 */
package unnamed;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dorrelix.qiaoqiao.BaseFragment;
import com.dorrelix.qiaoqiao.base.user.UserVerification;
import com.dorrelix.qiaoqiao.home.dialog.CompletedInfoDialog;
import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;

import java.util.HashMap;

public final class CompletedInfoClickListener2
implements View.OnClickListener {
    public final QQMainFragment fragment;

    public CompletedInfoClickListener2(QQMainFragment qQMainFragment) {
        this.fragment = qQMainFragment;
    }

    @Override
    public final void onClick(View view) {
        HashMap<String, String> map = new HashMap<>();
        // An empty string, not false, marks an incomplete profile, so the dialog gets the same
        // type of value for both states.
        map.put("profile", UserSession.getInstance().getProfileCompleted() ? "verified" : "");
        UserVerification verification = UserSession.getInstance().getVerification();
        // A null verification counts as unverified; for example, a completed profile with no
        // verification yields profile "verified" and identity "".
        map.put("identity", verification == null || !verification.getIdVerified() ? "" : "verified");
        String json = JSON.toJSONString(map);
        new CompletedInfoDialog(fragment.activity, json).show();
    }
}
