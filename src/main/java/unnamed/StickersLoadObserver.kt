/*
 * Observes the sticker-scene load result for AllStickersFragment. Each non-null result updates the
 * loading state view. A loaded, non-error, non-empty list is shown in a ViewPager2. On the first
 * such result the pager gets a StickerSceneAdapter and is linked to the tab layout through a
 * TabLayoutMediator. Later results only resubmit the list to that adapter's differ. Null results
 * are ignored entirely.
 */
package unnamed

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.StickerScene
import com.dorrelix.qiaoqiao.base.widget.QQStateView
import com.dorrelix.qiaoqiao.ui.stickers.AllStickersFragment
import com.dorrelix.qiaoqiao.ui.stickers.StickerTabLayout
import kotlin.math.max
import kotlin.math.min

class StickersLoadObserver(
    private val fragment: AllStickersFragment
) : Function1<QQResource<List<StickerScene>>?, Unit> {
    override fun invoke(result: QQResource<List<StickerScene>>?) {
        result?.let {
            Log.d("AllStickersFragment", "isLoading: ${it.isLoading}")
            val stateView = fragment.requireView().findViewById<QQStateView>(R.id.loading)
            stateView.showState(CommonUtils.toLoadingState(it), null)
            if (!it.isError && it.isLoaded) {
                val data = it.data
                // Empty data, or a fragment whose activity is not a FragmentActivity, stops here.
                // The state view keeps the state just shown and the pager is left untouched.
                if (data.isNullOrEmpty() || fragment.activity !is FragmentActivity) return
                // The adapter check makes the pager and tab setup run once per view. Later results
                // skip straight to submitting the list.
                if (fragment.requireView().findViewById<ViewPager2>(R.id.sticker_albums_container).adapter == null) {
                    val adapter = AllStickersFragment.StickerSceneAdapter(fragment)
                    fragment.requireView().findViewById<ViewPager2>(R.id.sticker_albums_container)
                        .apply {
                            // The page limit is half the scene count, held between 2 and 5. For
                            // example, 3 scenes give max(1, 2) = 2, 8 scenes give 4, and 14 scenes
                            // give 7, which is capped to 5.
                            offscreenPageLimit = min(max(data.size / 2, 2), 5)
                            orientation = RecyclerView.HORIZONTAL
                            this.adapter = adapter
                            fragment.requireView().findViewById<StickerTabLayout>(R.id.stick_albums_tab)
                                .let { tab ->
                                    val tabsMediator = TabLayoutMediator(
                                        tab, this, true, true,
                                        StickerTabConfigurator(adapter)
                                    )
                                    // attach links the tabs to the pager's pages. It comes after
                                    // the adapter is set because the mediator needs an adapter
                                    // when it attaches.
                                    tabsMediator.attach()
                                }
                        }
                }
                fragment.requireView().findViewById<ViewPager2>(R.id.sticker_albums_container)
                    .let {
                        // The type check means the cast and submitList only run for a
                        // StickerSceneAdapter.
                        if (it.adapter is AllStickersFragment.StickerSceneAdapter) {
                            (it.adapter as AllStickersFragment.StickerSceneAdapter).mDiffer.submitList(data)
                        }
                    }
            }
        }
    }


}
