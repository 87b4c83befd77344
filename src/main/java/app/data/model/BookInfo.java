/*
 * Carries one book's number, titles and chapter count between Android components as a Parcelable,
 * and names the keys used for those values. writeToParcel and the Parcel constructor must write
 * and read the four fields in the same order. CREATOR is what the platform calls to rebuild an
 * instance from a Parcel.
 */
package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BookInfo implements Parcelable {

    /**
     * Companion's getters return whatever the static KEY_ strings hold at call time; since those
     * strings are not final, a reassignment anywhere changes what every getter returns.
     */
    public static final BookInfoKeys Companion = new BookInfoKeys();
    public static String KEY_BOOK_NUM = "book_num";
    public static String KEY_TITLE = "title";
    public static String KEY_SHORT_TITLE = "short_title";
    public static String KEY_CHAPTER_COUNT = "chapter_count";

    public int bookNum;

    public int chapterCount;

    public String shortTitle;

    public String title;

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order is int, String, String, int; the Parcel constructor reads in exactly this
        // order, so adding or moving a field means changing both.
        parcel.writeInt(this.bookNum);
        parcel.writeString(this.title);
        parcel.writeString(this.shortTitle);
        parcel.writeInt(this.chapterCount);
    }

    public BookInfo() {
    }

    public final int getBookNum() {
        return this.bookNum;
    }

    public final int getChapterCount() {
        return this.chapterCount;
    }

    public final String getShortTitle() {
        return this.shortTitle;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public final void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public final void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public BookInfo(Parcel parcel) {
        this.bookNum = parcel.readInt();
        this.title = parcel.readString();
        this.shortTitle = parcel.readString();
        this.chapterCount = parcel.readInt();
    }

    public static final Parcelable.Creator<BookInfo> CREATOR = new Parcelable.Creator<BookInfo>() {
        @Override
        public BookInfo createFromParcel(Parcel parcel) {
            return new BookInfo(parcel);
        }

        @Override
        public BookInfo[] newArray(int size) {
            // Creates an array of the given size with every slot null.
            return new BookInfo[size];
        }
    };

    public static final class BookInfoKeys {

        public BookInfoKeys() {
        }

        public final String getKEY_BOOK_NUM() {
            return BookInfo.KEY_BOOK_NUM;
        }

        public final String getKEY_TITLE() {
            return BookInfo.KEY_TITLE;
        }

        public final String getKEY_SHORT_TITLE() {
            return BookInfo.KEY_SHORT_TITLE;
        }

        public final String getKEY_CHAPTER_COUNT() {
            return BookInfo.KEY_CHAPTER_COUNT;
        }
    }
}
