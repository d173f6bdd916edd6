/*
 * Turns a chat-list server response into SessionBean rows for the message fragment. onFailure logs
 * the code and passes the fragment an empty list. onSucceed parses the JSON as a DataResp wrapping
 * a ChatListBean, walks its users map and copies each ChatInfoBean into a new SessionBean. Both
 * callbacks end in the fragment's handleSessionList, so the fragment receives a list on either
 * path.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrelix.qiaoqiao.base.vo.ChatInfoBean;
import com.dorrelix.qiaoqiao.base.vo.ChatListBean;
import com.dorrelix.qiaoqiao.base.vo.SessionBean;
import com.dorrelix.qiaoqiao.home.bean.DataResp;
import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

import java.util.ArrayList;
import java.util.Map;

public class ChatListCallback implements RespCallback {

    public final MessageFragment fragment;

    public ChatListCallback(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, Exception e) {
        AppLogger.log("MessageFragment", "onFailure-code:" + code);
        // On failure the fragment gets an empty list, the same shape as a success with no users.
        this.fragment.handleSessionList(new ArrayList());
    }

    @Override
    public void onSucceed(String jsonStr) {
        AppLogger.log("MessageFragment", "onSucceed-result:" + jsonStr);
        // The anonymous TypeReference subclass keeps the generic argument ChatListBean, so
        // fastjson can build the nested data object rather than a plain map.
        Map<String, ChatInfoBean> users = ((ChatListBean) ((DataResp) JSON.parseObject(jsonStr, new TypeReference<DataResp<ChatListBean>>(DataResp.class) {
        })).getData()).getUsers();
        ArrayList<SessionBean> sessions = new ArrayList();
        // Sessions are added in the users map's iteration order.
        for (Map.Entry<String, ChatInfoBean> entry : users.entrySet()) {
            ChatInfoBean chatInfoBean = entry.getValue();
            SessionBean sessionBean = new SessionBean();
            // The user id comes from the map key, not from a field of ChatInfoBean.
            sessionBean.setUser_id(entry.getKey());
            sessionBean.setName(chatInfoBean.getName());
            sessionBean.setCreated_at(chatInfoBean.getCreated_at());
            sessionBean.setLast_active(chatInfoBean.getLast_active());
            // The pic field is stored as the session avatar.
            sessionBean.setAvatar(chatInfoBean.getPic());
            sessionBean.setSource(chatInfoBean.getSource());
            sessionBean.setDecouple_status(chatInfoBean.getDecouple_status());
            sessionBean.setPercent(chatInfoBean.getPercent());
            // read_at is converted with String.valueOf because the session setter takes text.
            sessionBean.setRead_at(String.valueOf(chatInfoBean.getRead_at()));
            sessionBean.setRemote_num(chatInfoBean.getRemote_num());
            sessionBean.setSelf_num(chatInfoBean.getSelf_num());
            sessionBean.setStatus(chatInfoBean.getStatus());
            sessionBean.setType(chatInfoBean.getType());
            sessionBean.set_friend(chatInfoBean.is_friend());
            sessions.add(sessionBean);
        }
        this.fragment.handleSessionList(sessions);
    }
}
