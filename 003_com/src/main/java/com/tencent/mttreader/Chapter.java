package com.tencent.mttreader;

/** One chapter of the book: its title, its text record and whether it is fully paged. */
public class Chapter {
    public final int id;
    public String title;
    public ContentRecord record;
    public volatile boolean splitFinished;

    public Chapter(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
