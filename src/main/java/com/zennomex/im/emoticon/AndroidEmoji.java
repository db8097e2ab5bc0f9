package com.zennomex.im.emoticon;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * Emoji in chat text. The system font draws them; they are only set a little larger than the text
 * around them.
 */
public class AndroidEmoji {

    private static final float EMOJI_SCALE = 1.2f;

    public static void ensure(Spannable spannable) {
        String text = spannable.toString();
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            int length = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                spannable.setSpan(new RelativeSizeSpan(EMOJI_SCALE), i, i + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += length;
        }
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F300 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x1F000 && codePoint <= 0x1F2FF);
    }
}
