/*
 * Names each sticker tab from the scene at its position and gives the first tab an icon.
 */
package unnamed

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.ui.stickers.AllStickersFragment

class StickerTabConfigurator(
    @JvmField val adapter: AllStickersFragment.StickerSceneAdapter
) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val scene = adapter.getSceneAt(position)

        // A missing scene gets fixed fallback text, an emoji scene gets empty text, and any other
        // scene shows its name.
        tab.text = when {
            scene == null -> "表情"
            scene.isEmojiScene() -> ""
            else -> scene.name
        }
        // The icon is set only when none exists yet, so an existing icon is kept.
        if (position == 0 && tab.icon == null) {
            tab.setIcon(R.drawable.chatroom_sticker_pannel_icon_sticker)     // 设置表情tab的图标
        }
    }
}
