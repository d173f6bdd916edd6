/*
 * Shows emoji read from the "emoji.json" asset in a grid sized for seven cells per row, and edits
 * the text field of the hosting MessageActivity. refreshStickers opens the asset and pushes the
 * stream into the view model's streamTrigger. observeViewModel passes loaded results to
 * showStickers. StickerGridAdapter then binds each cell and caches its string into
 * emoji.processed, which handleOnItemClick appends to the input. The delete and send buttons act
 * on the same inputEditText, so every input action here does nothing unless the activity is a
 * MessageActivity.
 */
package com.dorrelix.qiaoqiao.ui.stickers

import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.vo.Sticker
import com.dorrelix.qiaoqiao.home.message.MessageActivity
import java.io.InputStream
import unnamed.CommonUtils.dpToPx
import unnamed.ScreenMetrics

open class EmojiFragment : StickerAlbumFragment() {
    /**
     * Inserts emoji.processed, which StickerGridAdapter fills in while binding, so an emoji whose
     * processed value is still null inserts an empty string.
     */
    override fun handleOnItemClick(sticker: Sticker, position: Int) {
        val cxt = this.activity
        if (cxt is MessageActivity) {
            val emoji = sticker.emoji
            val emojiStr: CharSequence = emoji?.processed ?: ""
            val view = cxt.inputEditText
            if (view != null) {
                if (view.text != null) {
                    view.text.append(emojiStr)
                } else {
                    // Only when the field has no text is it set fresh and the cursor moved to the
                    // end of the new text.
                    view.setText(emojiStr)
                    view.setSelection(view.text.length)
                }
            }
        }
    }

    /**
     * The width is the screen minus a 27dp margin and seven 5dp paddings, split seven ways. If
     * dpToPx gives 81 for the margin and 15 per padding, a 1080 px screen yields (1080 − 81 − 105)
     * / 7 ≈ 127.7 px.
     */
    override fun createAdapter(stickers: List<Sticker>): StickerAdapter {
        val marginWidth = dpToPx(requireContext(), 27F)
        val paddingWidth = 5F
        val padding = dpToPx(requireContext(), paddingWidth) * 7
        val screenWidth = ScreenMetrics.getScreenWidth()
        val itemWidth = (screenWidth.toFloat() - marginWidth - padding) / 7

        return StickerGridAdapter(itemWidth, stickers.toMutableList())
    }

    /**
     * DividerItemDecoration takes its thickness from the drawable's intrinsic height (vertical) or
     * width (horizontal), so both are set to the same 5dp value.
     */
    private fun createDivider(cxt: Context, orientation: Int): RecyclerView.ItemDecoration {
        val divider = DividerItemDecoration(cxt, orientation)
        val shapeD = ShapeDrawable()
        shapeD.paint?.color = Color.WHITE
        val pxSize = dpToPx(cxt, 5F)
        shapeD.intrinsicHeight = pxSize
        shapeD.intrinsicWidth = pxSize
        divider.setDrawable(shapeD)
        return divider
    }

    companion object {
        const val DEFAULT_INDEX = 0;
    }

    /**
     * Both orientations are added so that gaps appear between rows and between columns. The span
     * lookup is installed only if a GridLayoutManager is already attached at this point.
     */
    override fun addItemDecorations(recyclerView: RecyclerView, cxt: Context) {
        recyclerView.addItemDecoration(createDivider(cxt, DividerItemDecoration.VERTICAL))
        recyclerView.addItemDecoration(createDivider(cxt, DividerItemDecoration.HORIZONTAL))

        recyclerView.layoutManager?.apply {
            if (this is GridLayoutManager) {
                spanSizeLookup = StickerSpanSizeLookup(this)
            }
        }
        // Padding is 16dp left, half of that on top (integer division of the pixel value), 11dp
        // right and four times it at the bottom.
        val padding = dpToPx(cxt, 16F)
        recyclerView.setPadding(
            padding,
            padding / 2,
            dpToPx(cxt, 11F),
            padding * 4
        )
    }

    /**
     * itemWidth sets both the square cell size and the text size of each cell.
     */
    class StickerGridAdapter(val itemWidth: Float, stickers: MutableList<Sticker>) :
        StickerAdapter(stickers) {
        override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
            // A position outside items makes getOrNull return null, so the holder keeps whatever
            // it showed before.
            val sticker = items.getOrNull(position)
            sticker?.apply {
                // emojiUnicode 为空或不超过 2 个字符时不显示
                val undefinedUnicode = emoji?.emojiUnicode
                // Returning early clears the holder's text and click listener first.
                if (undefinedUnicode == null || undefinedUnicode.isEmpty() || undefinedUnicode.length <= 2 ) {
                    (holder.itemView as? TextView)?.text = null
                    holder.itemView.setOnClickListener(null)
                    return
                }
                (holder.itemView as? TextView)?.apply {
                    // If reading emojiStr throws, the error is logged and the click listener is
                    // still set below. processed is written only when null, so the first value
                    // bound for an emoji is kept.
                    try {
                        val emojiStr = emoji?.emojiStr
                        text = emojiStr
                        emoji?.apply {
                            if (processed == null) {
                                processed = emojiStr
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("EmojiFragment", "emoji unicode error: ${emoji?.emojiUnicode}")
                    }
                    // The listener captures the position passed to this bind call.
                    holder.itemView.setOnClickListener {
                        onItemClick?.invoke(sticker, position)
                    }
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): StickerViewHolder {

            return StickerViewHolder(
                TextView(parent.context).apply {
                    // The text size in px is itemWidth minus 15dp, so the glyph almost fills its
                    // square cell.
                    val padding = dpToPx(
                        context,
                        15F
                    ).toFloat()
                    val size = itemWidth - padding
                    gravity = Gravity.CENTER
                    background = ContextCompat.getDrawable(parent.context, R.drawable.stickers_shape)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
                    layoutParams = ViewGroup.LayoutParams(
                        itemWidth.toInt(),
                        itemWidth.toInt()
                    )
                }
            )
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.stickers_fragment
    }

    /**
     * Left empty because this tab has no recent-sticker results to observe.
     */
    override fun observeRecentStickers() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Deletion is done by dispatching a DEL key down/up pair, so the EditText handles it as a
        // backspace keypress. It is skipped when the text is null or empty.
        view.findViewById<Button>(R.id.delete_emoji).setOnClickListener {
            val cxt = this.activity
            if (cxt is MessageActivity) {
                val editText = cxt.inputEditText
                val chars = editText?.text
                if (chars?.isNotEmpty() == true) {
                    val event = KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0)
                    editText?.dispatchKeyEvent(event)
                    val event2 = KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0)
                    editText?.dispatchKeyEvent(event2)
                }
            }
        }

        view.findViewById<Button>(R.id.send_emoji).setOnClickListener {
            val cxt = this.activity
            if (cxt is MessageActivity) {
                cxt.sendTextMessage(cxt.inputEditText)
            }
        }
    }

    /**
     * An exception while opening the asset leaves inputStream null, and nothing is triggered. The
     * check compares stream objects, so it only skips re-setting the very same instance.
     */
    override fun refreshStickers() {
        var inputStream: InputStream? = null
        try {
            val assetManager = activity?.assets
            inputStream = assetManager?.open("emoji.json")
        } catch (e: Exception) {

        }
        val vm = viewModel

        if (inputStream != null) {
            if (vm.streamTrigger.value != inputStream) {
                vm.streamTrigger.value = inputStream
            }
        }

    }

    /**
     * Loading and error states are ignored; only loaded data reaches showStickers.
     */
    override fun observeViewModel() {
        val vm = viewModel
        vm.emojis.observe(viewLifecycleOwner) { rsrc ->
            if (rsrc?.isLoaded == true) {
                showStickers(rsrc.data)
            }
        }
    }
}
