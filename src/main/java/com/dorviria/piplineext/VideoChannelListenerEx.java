package com.dorviria.piplineext;

import com.dorviria.piplineext.input.TextureInput;

/**
 * 连麦宿主 新增 连麦画面回调
 */

public interface VideoChannelListenerEx {

    void onVideoChannelAdded(long uid, TextureInput textureInput, int mirror, int rotate);

    /**
     * type: 1 = push, 2 = loss, per the trailing note.
     */
    void onVideoChannelRemove(long uid, int type);//1:push 2:loss des：已经被去掉掉线
}
