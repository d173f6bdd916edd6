/*
 * TextWatcher that enables the publish action only while the input holds text other than
 * whitespace.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;

public class PublishTextWatcher implements TextWatcher {
    public final PublishTimelineActivity activity;

    public PublishTextWatcher(PublishTimelineActivity activity) {

        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Trimming first means whitespace alone counts as empty: "   " becomes "" and disables
        // publishing, while " a " becomes "a" and enables it.
        String content = s.toString().trim();
        if(TextUtils.isEmpty(content)){
            activity.setPublishEnabled(false);
        } else {
            activity.setPublishEnabled(true);
        }
    }
}
