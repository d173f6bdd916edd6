/*
 * Opens UserProfileActivity for a tapped person in the meet list, with a shared-element scene
 * transition from the tapped view. The holder's position indexes QQMainFragment.cachedPeoples. A
 * valid index with non-null data starts the profile screen with source "meetList", the person's
 * profile and the position. An out-of-range index or a null entry instead shows a fixed toast
 * through the fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.dorrelix.qiaoqiao.base.vo.PeopleData;
import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.home.UserProfileActivity;
import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;

public final class ProfileClickListener implements View.OnClickListener {
    public final PeopleAdapter.PeopleViewHolder viewHolder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PeopleAdapter.PeopleListener listener = viewHolder.adapter.listener;
        // The adapter position indexes the static QQMainFragment.cachedPeoples, not the adapter's own
        // data.
        int adapterPosition = viewHolder.getAdapterPosition();
        // The adapter listener must be a FragmentRespCallback, or this cast throws
        // ClassCastException.
        FragmentRespCallback handler = (FragmentRespCallback) listener;
        // Shared-element transitions pair views by name, so the profile screen's target view must
        // use this same transition name. The options are built even when a toast is shown instead.
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(handler.fragment.activity, view,
                "MEET_LIST_CLICK_TO_PROFILE_PAGE");
        // getAdapterPosition returns -1 while the holder is unbound or being removed, and that
        // case falls to the toast. E.g. position 5 with 3 cached people also shows the toast.
        if (adapterPosition >= 0 && QQMainFragment.cachedPeoples.size() > 0 && QQMainFragment.cachedPeoples.size() > adapterPosition) {
            PeopleData data = QQMainFragment.cachedPeoples.get(adapterPosition);
            if (data == null) {
                handler.fragment.showToast(QQToast.simpleShort("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc"));
            } else {
                Intent intent = new Intent(handler.fragment.activity, UserProfileActivity.class);
                intent.putExtra("source", "meetList");
                intent.putExtra("userData", data.getProfile());
                intent.putExtra("position", adapterPosition);
                ContextCompat.startActivity(handler.fragment.activity, intent, compat.toBundle());
            }
        } else {
            handler.fragment.showToast(QQToast.simpleShort("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc"));
        }
    }

    public ProfileClickListener(PeopleAdapter.PeopleViewHolder peopleViewHolder) {
        this.viewHolder = peopleViewHolder;
    }
}
