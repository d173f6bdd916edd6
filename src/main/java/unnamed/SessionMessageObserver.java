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
    String convId,type,titleText,content,initTime;
    IMMessageBean message = (IMMessageBean) obj;
    Objects.requireNonNull(fragment);
    JSONObject jSONObject = JSON.parseObject(message.getBody());
    if(jSONObject != null) {
      type = jSONObject.getString("type");
      convId = jSONObject.getString("conv_id");
      content = jSONObject.getString("content");
    }else{
      type = titleText = convId = content = "";
    }
    List<SessionBean> sessionList = RNMessageStorageModule.getSessionList();
    ArrayList<SessionBean> list = new ArrayList();
    for(SessionBean session: sessionList){
      if("chat".equals(session.getType()) || "room".equals(session.getType())){
        list.add(session);
      }else{
        titleText = session.getUser_id();
        content = session.getLast_message_content();
        initTime = session.getLast_message_datetime();
        String str18 = session.getUser_id();
        str18.hashCode();
        if(str18.equals("") || str18.equals("")){
          String url = StringHelper.concatStrings("bridge/secretary_info?target_id=", titleText);
          Objects.requireNonNull(ApiClient.getInstance());
          ApiClient.getInstance().get2(url, new SecretaryInfoCallback(fragment, content, initTime));
        }
        type.hashCode();
        type.hashCode();
        switch(type){
          case "video_new_chat":
          case "room_new_chat":
          case "hb_new_chat":
          case "new_chat":
            fragment.fetchConversation(convId, titleText, content, initTime);
        }
      }
    }
    MessageFragment.sessions = new ArrayList(list);
    AppLogger.log("MessageFragment", StringHelper.createBuilderFrom("thread:name: ").append(Thread.currentThread().getName()).toString());
    fragment.activity.runOnUiThread(new RefreshSessionsRunnable(fragment));
  }
  
  public SessionMessageObserver(MessageFragment fragment){
    super();
    this.fragment = fragment;
  }
}
