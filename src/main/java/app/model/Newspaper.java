/*
 * A mutable holder, filled through setters, that pairs a Category with its bookmark list. The list
 * is stored as given, not copied, so later changes to it show wherever the group is read.
 */
package app.model;

import java.util.List;

/**
 * One drawer group: its category and its sites.
 */
public class Newspaper {

    private Category category;

    private List<Bookmark> bookmarks;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public List<Bookmark> getBookmarks() {
        return bookmarks;
    }

    public void setBookmarks(List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
    }
}
