/*
 * Handles the response to a request for discover-screen entries, and logs a show event after
 * either outcome. On success the JSON is parsed as DataResp<VideoChatResp>, and each known
 * find-bar item reveals an entry view on the fragment and adds its tag. Both paths build a list of
 * category ids ending in "lottery" and "tag_square", store it in categoryParams under
 * "categoryid", nest that map in requestParams under the show key, and send requestParams through
 * logVideoMatch.
 */
package unnamed;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrelix.qiaoqiao.MainApplication;
import com.dorrelix.qiaoqiao.home.bean.DataResp;
import com.dorrelix.qiaoqiao.home.bean.VideoChatResp;
import com.dorrelix.qiaoqiao.home.fragment.DiscoverFragment;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

import java.util.ArrayList;
import java.util.Map;

public class FindFrameCallback implements RespCallback {
    public final DiscoverFragment fragment;
    public final Map categoryParams;
    public final Map requestParams;

    public FindFrameCallback(DiscoverFragment fragment, Map categoryParams, Map requestParams) {
        this.fragment = fragment;
        this.categoryParams = categoryParams;
        this.requestParams = requestParams;
    }

    @Override
    public void onSucceed(String result) {
        // The anonymous TypeReference keeps the generic type, so getData() can be cast to
        // VideoChatResp.
        DataResp dataResp = (DataResp) JSON.parseObject(result, new TypeReference<DataResp<VideoChatResp>>(DataResp.class) {
        });
        if (dataResp.isSuccess()) {
            String[] findBarItems = ((VideoChatResp) dataResp.getData()).getFind_bar_items();
            // The whole item array is stored on the application as requiredPermissions before any
            // item is matched.
            MainApplication.getInstance().requiredPermissions = findBarItems;
            // Items are compared by exact string, and names other than the two below are ignored.
            for (String item : findBarItems) {
                if (item.equals("FlashChatReservation")) {
                    this.fragment.tags.add("flash_chat");
                    this.fragment.flashChatEntry.setVisibility(View.VISIBLE);
                }
                if (item.equals("LiveChatEntryScreen")) {
                    this.fragment.tags.add("masked_video");
                    this.fragment.videoChatEntry.setVisibility(View.VISIBLE);
                }
            }
        }
        // The fragment's tags come first. For example, if tags was empty and both items arrived,
        // the list is [flash_chat, masked_video, lottery, tag_square].
        ArrayList categoryIds = new ArrayList();
        // This line also runs when the response is not a success, so any tags added earlier are
        // still sent.
        categoryIds.addAll(this.fragment.tags);
        categoryIds.add("lottery");
        categoryIds.add("tag_square");
        this.categoryParams.put("categoryid", categoryIds);
        this.requestParams.put("paris_find_frame_list.show", this.categoryParams);
        ApiClient.getInstance();
        ApiClient.getInstance().logVideoMatch(this.requestParams);
    }

    @Override
    public void onFailure(int i, Exception exc) {
        // Failure sends only the two fixed ids and leaves the fragment's tags out.
        ArrayList categoryIds = new ArrayList();
        categoryIds.add("lottery");
        categoryIds.add("tag_square");
        this.categoryParams.put("categoryid", categoryIds);
        this.requestParams.put("paris_find_frame_list.show", this.categoryParams);
        ApiClient.getInstance();
        ApiClient.getInstance().logVideoMatch(this.requestParams);
    }
}
