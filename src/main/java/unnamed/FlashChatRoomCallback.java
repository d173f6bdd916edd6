/*
 * Turns a chat-room list response into session entries for MessageFragment. On success the JSON is
 * parsed, and each room becomes a SessionBean of type room with its creation time, id, name and up
 * to four avatars. The resulting list goes to handleSessionList. On failure an empty list goes
 * there instead, so the fragment gets a list either way.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrelix.qiaoqiao.base.vo.SessionBean;
import com.dorrelix.qiaoqiao.home.bean.DataResp;
import com.dorrelix.qiaoqiao.home.bean.FlashChatRoomBean;
import com.dorrelix.qiaoqiao.home.bean.FlashChatRoomList;
import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

import java.util.ArrayList;
import java.util.List;

public class FlashChatRoomCallback implements RespCallback {
    public final MessageFragment fragment;

    public FlashChatRoomCallback(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, Exception e) {
        AppLogger.log("MessageFragment", "onFailure-code:" + code);
        this.fragment.handleSessionList(new ArrayList());
    }

    @Override
    public void onSucceed(String result) {
        AppLogger.log("MessageFragment", "onSucceed-result:" + result);
        // The anonymous TypeReference keeps the generic type, so fastjson builds a
        // FlashChatRoomList for data.
        DataResp resp = JSON.parseObject(result, new TypeReference<DataResp<FlashChatRoomList>>(DataResp.class) {
        });
        ArrayList sessions = new ArrayList();

        for (FlashChatRoomBean room : ((FlashChatRoomList) resp.getData()).getRooms()) {
            SessionBean session = new SessionBean();
            session.setCreated_at(room.getCreated_at());
            // The room's id goes into user_id, so room sessions carry the room id in that field.
            session.setUser_id(room.getId());
            session.setName(room.getName());
            session.setType("room");
            List<FlashChatRoomBean.ChatRoomMember> members = room.getMembers();

            // Rooms without members get no avatar list; six members give avatars 0 to 3, two give
            // two.
            if (members.size() > 0) {
                ArrayList<String> avatars = new ArrayList<>();
                // the room icon shows at most the first four member avatars
                for (int i = 0; i < 4 && i < members.size(); i++) {
                    avatars.add(members.get(i).getAvatar());
                }
                session.setRoom_avatars(avatars);
            }

            sessions.add(session);
        }

        this.fragment.handleSessionList(sessions);
    }
}
