/*
 * Click listener that finishes the POINearbyActivity it holds, closing that screen whichever view
 * was clicked.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.POINearbyActivity;

public final class FinishOnClickListener implements View.OnClickListener {
    public final POINearbyActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.finish();
    }

    public FinishOnClickListener(POINearbyActivity pOINearbyActivity) {
        this.activity = pOINearbyActivity;
    }
}
