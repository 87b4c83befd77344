// Plain stand-in for the text-highlighter library that VerseSearchAdapter calls by its shrunk
// name d.f.a.a.a (not the real library); the single-letter names are the ones the caller uses.
package d.f.a.a;

import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;

public class a {
    public static final Finder d = new Finder();

    public ForegroundColorSpan a;
    public BackgroundColorSpan b;
    public ArrayList<TextView> c = new ArrayList<>();

    /** Spans a and b (a fresh copy of each per match) over each match of keyword starting at starts. */
    public Spannable a(Spannable text, String keyword, ArrayList<Integer> starts) {
        for (int start : starts) {
            int end = start + keyword.length();
            text.setSpan(new ForegroundColorSpan(a.getForegroundColor()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new BackgroundColorSpan(b.getBackgroundColor()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    public static class Finder {
        /** Start index of each case-insensitive, non-overlapping match of keyword in text. */
        public ArrayList<Integer> a(String text, String keyword) {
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
