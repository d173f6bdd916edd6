/*
 * Turns the server reply for the flash-chat room assistant into at most one session entry and
 * passes it to MessageFragment.handleSessionList. The reply is parsed as a DataResp wrapping
 * FlashChatRoomAssistant. Only the first record is read, and only that record's first room
 * supplies the preview text. Failures and empty replies both end in an empty list, so the fragment
 * is called once per response either way.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrelix.qiaoqiao.base.vo.SessionBean;
import com.dorrelix.qiaoqiao.home.bean.DataResp;
import com.dorrelix.qiaoqiao.home.bean.FCRARecordRoom;
import com.dorrelix.qiaoqiao.home.bean.FCRAssistantRecord;
import com.dorrelix.qiaoqiao.home.bean.FlashChatRoomAssistant;
import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

import java.util.ArrayList;
import java.util.List;

public class AssistantRespCallback implements RespCallback {

    public final MessageFragment fragment;

    public AssistantRespCallback(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, Exception e) {
        Logger.debug("MessageFragment", "onFailure-code:" + code);
        // A failed request still refreshes the fragment, with no sessions, so it is not left
        // waiting for a list.
        this.fragment.handleSessionList(new ArrayList());
    }

    @Override
    public void onSucceed(String result) {
        SessionBean bean;
        Logger.debug("MessageFragment", "onSucceed-result:" + result);
        FlashChatRoomAssistant data = JSON.parseObject(result, new TypeReference<DataResp<FlashChatRoomAssistant>>(DataResp.class) {
        }).getData();
        // Stays null when the data, the record list or its first element is missing.
        bean = null;
        if (data != null) {
            List<FCRAssistantRecord> records = data.getRecords();
            if (records != null && records.size() > 0) {
                FCRAssistantRecord fcrAssistantRecord = records.get(0);
                if (fcrAssistantRecord != null) {
                    SessionBean sessionBean = new SessionBean();
                    // The id, type, name and avatar are fixed values; only the time and the
                    // preview text come from the reply.
                    sessionBean.setUser_id("20000");
                    sessionBean.setType("chat");
                    sessionBean.setName("闪聊房小助手");
                    sessionBean.setAvatar("https://images.example/album/55/96/55962C4D-DC71-4828-B5BA-333CDF1FCA1D20200826_M.jpg");
                    String date = fcrAssistantRecord.getDate();
                    // A date-only value gets " 00:00:00" appended so the field always carries a
                    // time part; a value that already contains a colon is kept as it is.
                    if (!date.contains(":")) {
                        date = date + " 00:00:00";
                    }
                    sessionBean.setLast_message_datetime(date);
                    List<FCRARecordRoom> rooms = fcrAssistantRecord.getRooms();
                    if (rooms != null && rooms.size() > 0) {
                        // With no rooms, the last message content is left unset.
                        sessionBean.setLast_message_content(rooms.get(0).getPhrase());
                    }
                    bean = sessionBean;
                }
            }
        }
        ArrayList arrayList = new ArrayList();
        if (bean != null) {
            arrayList.add(bean);
        }
        // The list holds one session when a record was found and none otherwise.
        this.fragment.handleSessionList(arrayList);
    }
}
