/*
 * Observer that rebuilds the message fragment's session list on each incoming IM message. It reads
 * the type, conversation id and content from the message body, then walks the stored sessions. It
 * keeps chat and room sessions. For the other sessions it may request secretary info and, for
 * new-chat message types, fetch the conversation. The kept list then replaces the fragment's
 * static sessions, and a refresh runs on the UI thread.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrelix.qiaoqiao.base.vo.IMMessageBean;
import com.dorrelix.qiaoqiao.base.vo.SessionBean;
import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SessionMessageObserver implements Observer{
  public final MessageFragment fragment;
  
  @Override
  public final void onChanged(Object obj){
    String convId,type,targetId,content,lastMessageTime;
    IMMessageBean message = (IMMessageBean) obj;
    Objects.requireNonNull(fragment);
    JSONObject body = JSON.parseObject(message.getBody());
    if(body != null) {
      // A missing type becomes an empty string, so the switch below cannot throw on null; convId
      // and content may stay null.
      type = Objects.toString(body.getString("type"), "");
      convId = body.getString("conv_id");
      content = body.getString("content");
    }else{
      // When parsing yields null, every field falls back to an empty string.
      type = targetId = convId = content = "";
    }
    List<SessionBean> sessionList = RNMessageStorageModule.getSessionList();
    ArrayList<SessionBean> list = new ArrayList();
    for(SessionBean session: sessionList){
      if("chat".equals(session.getType()) || "room".equals(session.getType())){
        list.add(session);
      }else{
        // For sessions that are neither chat nor room, content and time come from that session's
        // last message, so fetchConversation receives those values rather than the body's content.
        targetId = session.getUser_id();
        content = session.getLast_message_content();
        lastMessageTime = session.getLast_message_datetime();
        if(targetId.equals("") || targetId.equals("")){
          String url = StringHelper.concatStrings("bridge/secretary_info?target_id=", targetId);
          Objects.requireNonNull(ApiClient.getInstance());
          ApiClient.getInstance().get2(url, new SecretaryInfoCallback(fragment, content, lastMessageTime));
        }
        // The four new-chat cases share one call; any other type does nothing, and a matching type
        // triggers one fetch per non-chat, non-room session.
        switch(type){
          case "video_new_chat":
          case "room_new_chat":
          case "hb_new_chat":
          case "new_chat":
            fragment.fetchConversation(convId, targetId, content, lastMessageTime);
        }
      }
    }
    // Only chat and room sessions end up in the static list, which is replaced with a fresh copy
    // rather than changed in place.
    MessageFragment.sessions = new ArrayList(list);
    AppLogger.log("MessageFragment", StringHelper.createBuilderFrom("thread:name: ").append(Thread.currentThread().getName()).toString());
    // The view refresh is posted to the UI thread, since the log line above records that delivery
    // may happen on another thread.
    fragment.activity.runOnUiThread(new RefreshSessionsRunnable(fragment));
  }
  
  public SessionMessageObserver(MessageFragment fragment){
    super();
    this.fragment = fragment;
  }
}
