/*
 * Kotlin Function1 that ignores its argument, scrolls the message activity's chat fragment with
 * true and returns null.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;

import kotlin.jvm.functions.Function1;

public final class MessageActivityInvoker implements Function1 {

    public final MessageActivity activity;

    public MessageActivityInvoker(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        this.activity.scrollChatFragment(true);
        return null;
    }
}
