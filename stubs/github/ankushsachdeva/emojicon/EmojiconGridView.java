// Stand-in for the emojicon popup library (not served here): the listener for taps on the popup's grid.
package github.ankushsachdeva.emojicon;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class EmojiconGridView {
    private EmojiconGridView() {
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
