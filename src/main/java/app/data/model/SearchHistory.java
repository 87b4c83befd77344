/*
 * Represents one saved search: the keyword and a long timestamp, with setters for both and key
 * strings exposed through Companion.
 */
package app.data.model;

public final class SearchHistory {

    public static final SearchHistoryKeys Companion = new SearchHistoryKeys();
    public static String KEY_SEARCH_KEYWORD = "search_keyword";
    /**
     * The keys are plain static fields, not final, so Companion's getters return their current
     * values.
     */
    public static String KEY_TIMESTAMP = "timestamp";

    public String searchKeyword;
    /**
     * This is a primitive long, so an instance never given a timestamp reports 0 rather than null.
     */
    public long timestamp;

    public final String getSearchKeyword() {
        return this.searchKeyword;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public static final class SearchHistoryKeys {

        public final String getKEY_SEARCH_KEYWORD() {
            return SearchHistory.KEY_SEARCH_KEYWORD;
        }

        public final String getKEY_TIMESTAMP() {
            return SearchHistory.KEY_TIMESTAMP;
        }

        public SearchHistoryKeys() {
        }
    }
}
