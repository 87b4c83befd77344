// Plain stand-in for the text-highlighter library that VerseSearchAdapter calls (not the real
// library).
package texthighlighter;

import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;

public class TextHighlighter {
    public static final CaseInsensitiveMatcher CASE_INSENSITIVE_MATCHER = new CaseInsensitiveMatcher();

    public ForegroundColorSpan foregroundColorSpan;
    public BackgroundColorSpan backgroundColorSpan;
    public ArrayList<TextView> textViews = new ArrayList<>();

    /**
     * Spans foregroundColorSpan and backgroundColorSpan (a fresh copy of each per match) over
     * each match of keyword starting at starts.
     */
    public Spannable highlight(Spannable text, String keyword, ArrayList<Integer> starts) {
        for (int start : starts) {
            int end = start + keyword.length();
            text.setSpan(new ForegroundColorSpan(foregroundColorSpan.getForegroundColor()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new BackgroundColorSpan(backgroundColorSpan.getBackgroundColor()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    public static class CaseInsensitiveMatcher {
        /** Start index of each case-insensitive, non-overlapping match of keyword in text. */
        public ArrayList<Integer> findMatchStarts(String text, String keyword) {
            ArrayList<Integer> starts = new ArrayList<>();
            int n = keyword.length();
            for (int i = 0; n > 0 && i + n <= text.length(); i++) {
                if (text.regionMatches(true, i, keyword, 0, n)) {
                    starts.add(i);
                    i += n - 1;
                }
            }
            return starts;
        }
    }
}
