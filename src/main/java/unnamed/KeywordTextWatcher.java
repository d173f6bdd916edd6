package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorrelix.qiaoqiao.home.POINearbyActivity;

/**
 * Search box of the place picker: every edit becomes the keyword and the nearby places are asked
 * for again.
 */
public final class KeywordTextWatcher implements TextWatcher {
    public final POINearbyActivity activity;

    public KeywordTextWatcher(POINearbyActivity activity) {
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
        activity.keyword = s.toString().trim();
        activity.loadNearbyPois();
    }
}
