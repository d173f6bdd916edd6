@file:JvmName("ChatroomFragmentChatRoomKt")

package kotlinx.android.synthetic.main.chatroom_fragment_chat_room

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorrelix.qiaoqiao.chatroom.R

/** The views of chatroom_fragment_chat_room that ChatFragment reads by name. */
val Fragment.chat_messages: RecyclerView?
    get() = view?.findViewById(R.id.chat_messages)
