/*
 * Measures the soft keyboard height through a zero-width, full-height popup and passes changes to
 * a MessageActivity. Each global layout of the popup's content compares the window's visible frame
 * with the display height, and the gap is taken as the keyboard height. That height, with the
 * current orientation, goes to onKeyboardHeightChanged, which updates the activity's keyboard
 * flag, button icons, sticker container size and saved height. Nothing reaches the activity until
 * keyboardListener is set, and the listener must be a MessageActivity because it is cast to one.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.dorrelix.qiaoqiao.utils.CommonTools;

public class MessagePopupWindow extends PopupWindow {
    public Activity activity;
    public View contentRoot;
    public View contentView;
    /**
     * Set from outside; while null, heights are still measured but not passed on. It is cast to
     * MessageActivity whenever used.
     */
    public KeyboardHeightCallback keyboardListener;
    /**
     * Last nonzero height seen in landscape; a hidden keyboard does not reset it.
     */
    public int landscapeKeyboardHeight;
    /**
     * Last nonzero height seen in portrait; a hidden keyboard does not reset it.
     */
    public int portraitKeyboardHeight;

    public interface KeyboardHeightCallback {
    }

    public MessagePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        this.contentView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.layout_message_popup_window, (ViewGroup) null, false);
        // Resize mode makes the popup's visible frame shrink when the keyboard shows, which is
        // what the layout listener measures.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setContentView(this.contentView);
        this.contentRoot = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering content, while full height lets its visible
        // frame span the screen.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Skips measuring once contentView is null.
                if (MessagePopupWindow.this.contentView != null) {
                    Point displaySize = new Point();
                    MessagePopupWindow.this.activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
                    Rect rect = new Rect();
                    MessagePopupWindow.this.contentView.getWindowVisibleDisplayFrame(rect);
                    int currentOrientation = MessagePopupWindow.this.activity.getResources().getConfiguration().orientation;
                    // The keyboard covers the space between the visible frame and the screen bottom
                    int keyboardHeight = displaySize.y - rect.bottom;
                    // Zero means hidden and leaves the per-orientation heights untouched. Example:
                    // display height 2340 and visible bottom 1500 in portrait give 840, which is
                    // stored and reported.
                    if (keyboardHeight == 0) {
                        MessagePopupWindow.this.onKeyboardHeightChanged(0, currentOrientation);
                    } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        MessagePopupWindow.this.portraitKeyboardHeight = keyboardHeight;
                        MessagePopupWindow.this.onKeyboardHeightChanged(keyboardHeight, currentOrientation);
                    } else {
                        MessagePopupWindow.this.landscapeKeyboardHeight = keyboardHeight;
                        MessagePopupWindow.this.onKeyboardHeightChanged(keyboardHeight, currentOrientation);
                    }
                }
            }
        });
    }

    /**
     * A positive height marks the keyboard visible, sets the voice and sticker button icons,
     * closes the attach panel, sizes the sticker container to the keyboard, saves that size and
     * shows the interest entry. Zero or negative heights become the new offset, mark the keyboard
     * hidden and hide the sticker container when getKeepPanel is true.
     */
    public final void onKeyboardHeightChanged(int height, int orientation) {
        if (this.keyboardListener != null) {
            if (height > 0) {
                MessageActivity messageActivity = (MessageActivity) this.keyboardListener;
                messageActivity.keyboardVisible = true;
                messageActivity.getVoiceButton().setImageResource(R.drawable.icon_keyboard_s);
                messageActivity.getStickerButton().setImageResource(R.drawable.icon_msg_emoji);
                messageActivity.setAttachPanelOpen(false);
                // Example: offset -60 and height 840 give 900. The offset only ever holds a height
                // passed on the hidden path, so it is zero or negative.
                messageActivity.keyboardHeight = Math.abs(messageActivity.keyboardOffset) + height;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageActivity.getStickerContainer().getLayoutParams();
                params.height = messageActivity.keyboardHeight;
                // Persisted through CommonTools under the key keyboardHeight.
                CommonTools.setSPParams(messageActivity, "keyboardHeight", Integer.valueOf(messageActivity.keyboardHeight));
                messageActivity.getStickerContainer().setLayoutParams(params);
                messageActivity.setInterestEntryVisible(true);
                return;
            }
            MessageActivity messageActivity = (MessageActivity) this.keyboardListener;
            // Kept so the next visible height adds its absolute value.
            messageActivity.keyboardOffset = height;
            messageActivity.keyboardVisible = false;
            if (messageActivity.getKeepPanel()) {
                messageActivity.getStickerContainer().setVisibility(View.GONE);
            }
        }
    }
}
