/*
 * Bindable row model for word lists that holds either a group header or a single word, with type
 * telling which. The observable fields let data-binding layouts react when fm, select, expand or
 * unit change. Parcelable support writes a subset of fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. unit and the four tag ints are not in the
 * parcel, so a restored copy has them at their initial values: an empty ObservableField and 0.
 */
package com.dalvelix.pyrus.bean;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Parcel;
import android.os.Parcelable;

public class WordBean implements Parcelable {

    /*
     * int(2):
     * type      2-分组	0-单个
     */
    public int type;
    /*  fm
     * int(2):
     * group         4-没学
     *               3-未背会
     *               2-复习分组（分单个）
     *               1-已掌握分组（分单个）
     * word          0-未掌握、1-认识、-1-不认识
     */
    public ObservableInt fm = new ObservableInt(0);
    /**
     * 选择状态
     */
    public ObservableBoolean select = new ObservableBoolean(false);
    /**
     * 是否展开
     */
    public ObservableBoolean expand = new ObservableBoolean(false);
    /**
     * 标题前缀
     */
    public ObservableField<String> unit = new ObservableField<>();
    /**
     * 单词本名字   <br/>
     * 单词名字   <br/>
     */
    public String lemma;
    public int count;
    /**
     * group  头复习个数等 <br/>
     * word   learNum   <br/>
     */
    public int learnType;
    public long wordId;
    /**
     * 词分组id   <br/>
     * 词书id（分类id） <br/>
     */
    public long categoryId;
    public int index;
    public int position;
    /**
     * Relation tags, kept only in memory and not parcelled.
     */
    public int strong;
    public int triangle;
    public int star;
    public int extend;
    public long lastTime;

    public WordBean() {

    }

    protected WordBean(Parcel in) {
        type = in.readInt();
        // The observable wrappers are read back as whole Parcelables with their own class loader.
        // The read order must match writeToParcel exactly, or fields receive each other's values.
        fm = in.readParcelable(ObservableInt.class.getClassLoader());
        select = in.readParcelable(ObservableBoolean.class.getClassLoader());
        expand = in.readParcelable(ObservableBoolean.class.getClassLoader());
        lemma = in.readString();
        position = in.readInt();
        index = in.readInt();
        count = in.readInt();
        wordId = in.readLong();
        learnType = in.readInt();
        categoryId = in.readLong();
        lastTime = in.readLong();
    }

    public static final Creator<WordBean> CREATOR = new Creator<WordBean>() {
        @Override
        public WordBean createFromParcel(Parcel in) {
            return new WordBean(in);
        }

        @Override
        public WordBean[] newArray(int size) {
            return new WordBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0, meaning the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor: type, fm, select, expand, lemma,
        // position, index, count, wordId, learnType, categoryId, lastTime.
        dest.writeInt(this.type);
        dest.writeParcelable(this.fm, flags);
        dest.writeParcelable(this.select, flags);
        dest.writeParcelable(this.expand, flags);
        dest.writeString(this.lemma);
        dest.writeInt(this.position);
        dest.writeInt(this.index);
        dest.writeInt(this.count);
        dest.writeLong(this.wordId);
        dest.writeInt(this.learnType);
        dest.writeLong(this.categoryId);
        dest.writeLong(this.lastTime);
    }
}
