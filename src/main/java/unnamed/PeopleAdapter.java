/*
 * Binds a list of PeopleData to RecyclerView rows. An empty list is shown as a single placeholder
 * row: getItemCount() reports 1 and getItemViewType() returns 0, so onCreateViewHolder() inflates
 * the empty layout. Otherwise each row gets the people layout, a lifecycle owner tied to its view
 * with lifecycleObserver attached, and a PeopleViewHolder whose card and action button pass clicks
 * to listener classes. onBindViewHolder() fills in the avatar, badges, texts and button state from
 * each entry's profile.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorrelix.qiaoqiao.base.user.QQUser;
import com.dorrelix.qiaoqiao.base.user.UserVerification;
import com.dorrelix.qiaoqiao.base.vo.PeopleData;
import com.dorrelix.qiaoqiao.cview.AnimButton;

import java.util.List;

public class PeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context mContext;
    public List<PeopleData> mData;

    public PeopleListener listener;

    /**
     * Attached to each person row's lifecycle owner when the row is created, so rows built before
     * this field is assigned get whatever value it held at that moment.
     */
    public LifecycleObserver lifecycleObserver;

    public PeopleAdapter(Context context, List<PeopleData> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * A null context is replaced with the parent's context before inflating. Type 0 occurs only
     * for an empty list and yields a plain placeholder holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //添加生命周期
        if(mContext == null) mContext = parent.getContext();

        if(viewType == 0) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_people_empty, parent, false);
            return new EmptyViewHolder(itemView);
        } else  {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_people, parent, false);
            new ViewLifecycleOwner(itemView).addObserver(this.lifecycleObserver);
            return new PeopleViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders fail this check and get nothing bound. A null entry or a null
        // profile ends the bind without touching any views.
        if(holder instanceof PeopleViewHolder) {
            PeopleViewHolder peopleHolder = (PeopleViewHolder) holder;
            PeopleData data = mData.get(position);
            if(data == null) {
                return;
            }
            QQUser user = data.getProfile();

            if(user == null) return;

            // Glide loads the avatar into the holder's image view asynchronously.
            Glide.with(mContext).load(user.getAvatar()).into(peopleHolder.avatar);

            UserVerification verification = user.getVerification();
            // With no verification object, all three icons are hidden. The company and school
            // icons each need both the matching verification and a non-empty company or school
            // text, so a verified but blank field shows no icon.
            if(verification != null) {
                if (verification.getIdVerified()) {
                    peopleHolder.verifiedBadge.setVisibility(View.VISIBLE);
                } else {
                    peopleHolder.verifiedBadge.setVisibility(View.GONE);
                }
                if (verification.getWorkVerified() && !TextUtils.isEmpty(user.getCompany())) {
                    peopleHolder.companyIcon.setVisibility(View.VISIBLE);
                } else {

                    peopleHolder.companyIcon.setVisibility(View.GONE);

                }
                if (verification.getEducationVerified() && !TextUtils.isEmpty(user.getSchool())) {
                    peopleHolder.schoolIcon.setVisibility(View.VISIBLE);
                } else {
                    peopleHolder.schoolIcon.setVisibility(View.GONE);
                }
            } else {
                peopleHolder.verifiedBadge.setVisibility(View.GONE);
                peopleHolder.companyIcon.setVisibility(View.GONE);
                peopleHolder.schoolIcon.setVisibility(View.GONE);
            }

            // Each text view is hidden first and shown only when its text is non-empty, so a
            // recycled row cannot show a field left over from an earlier entry. For example, a
            // nickname of "nick" with age 25 displays as "nick 25".
            peopleHolder.nameView.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(user.getNickName())) { //昵称
                peopleHolder.nameView.setVisibility(View.VISIBLE);
                peopleHolder.nameView.setText(user.getNickName() + " " + user.getAge());
            }

            peopleHolder.companyView.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(user.getCompany())) {//公司
                peopleHolder.companyView.setVisibility(View.VISIBLE);
                peopleHolder.companyView.setText(user.getCompany());
            }

            peopleHolder.schoolView.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(user.getSchool())) {//学校
                peopleHolder.schoolView.setVisibility(View.VISIBLE);
                peopleHolder.schoolView.setText(user.getSchool());
            }

            // Education, occupation and height are joined in that order. Empty values are skipped,
            // and the separator string is appended only between parts. The view stays hidden if
            // all three are empty.
            StringBuffer sbuf = new StringBuffer();
            peopleHolder.detailView.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(user.getEducation())) {
                sbuf.append(user.getEducation());
            }
            if(!TextUtils.isEmpty(user.getOccupation())) {//行业
                if(sbuf.length() > 0) sbuf.append("");
                sbuf.append(user.getOccupation());
            }
            if(!TextUtils.isEmpty(user.getHeight())) {//身高
                if(sbuf.length() > 0) sbuf.append("");
                sbuf.append(user.getHeight());
            }

            if(sbuf.length() > 0){
                peopleHolder.detailView.setVisibility(View.VISIBLE);
                peopleHolder.detailView.setText(sbuf);
            }

            // setOnClickListener in the holder makes the button clickable, so this call decides
            // clickability again on every bind. A user with an initiated date gets a non-clickable
            // circle, and everyone else gets a clickable rectangle.
            if(user.isInitiatedDate()) {
                peopleHolder.actionButton.setClickable(false);
                peopleHolder.actionButton.setCircleShape();
            } else {
                peopleHolder.actionButton.setClickable(true);
                peopleHolder.actionButton.setRectShape();

            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the placeholder can show. mData must not be null.
        return mData.size() == 0? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, never on the position.
        if(mData.size() == 0) return 0;
        else return 1;
    }


    public class PeopleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Keeps the outer adapter reachable from the click listeners that receive this holder.
         */
        public final PeopleAdapter adapter = PeopleAdapter.this;

        public ImageView avatar;

        public ImageView verifiedBadge;
        public ImageView companyIcon;
        public ImageView schoolIcon;

        public TextView nameView;
        public TextView companyView;
        public TextView schoolView;
        public TextView detailView;

        public AnimButton actionButton;

        /**
         * Looks up the views by id once per holder. The layout must contain the card view, or the
         * listener setup throws. Card clicks go to ProfileClickListener and button clicks go to
         * MatchButtonClickListener, and both are given this holder.
         */
        public PeopleViewHolder(@NonNull View itemView) {
            super(itemView);
            CardView cardView = itemView.findViewById(R.id.cardview);
            avatar = itemView.findViewById(R.id.avatar);
            verifiedBadge = itemView.findViewById(R.id.verified_badge);
            companyIcon = itemView.findViewById(R.id.company_icon);
            schoolIcon= itemView.findViewById(R.id.school_icon);

            nameView = itemView.findViewById(R.id.name_badge);
            companyView = itemView.findViewById(R.id.company_badge);
            schoolView = itemView.findViewById(R.id.school_badge);
            detailView = itemView.findViewById(R.id.detail_badge);

            actionButton = itemView.findViewById(R.id.match_by_date);

            cardView.setOnClickListener(new ProfileClickListener(this));
            actionButton.setOnClickListener(new MatchButtonClickListener(this));
        }


    }

    /**
     * Placeholder row used for an empty list; it has nothing to bind.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    public interface PeopleListener {

    }
}
