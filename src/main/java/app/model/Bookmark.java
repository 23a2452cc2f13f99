/*
 * Holds one site's name, URL, country and favourite flag. Identity is by URL alone, so lists and
 * sets treat two bookmarks with the same address as one whatever their name or flag.
 */
package app.model;

import java.io.Serializable;

/**
 * One site of the drawer. Two bookmarks with the same URL are the same site.
 */
public class Bookmark implements Serializable {

    private String name;

    private String url;

    private final String country;

    private boolean favorite;

    public Bookmark(String name, String country, String url) {
        this.name = name;
        this.country = country;
        // The constructor order is name, country, url, matching the column order in which
        // BookmarkDatabase reads a row.
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The start-page list offers this value, and the browser finds the start page by URL.
     */
    public String getAction() {
        return url;
    }

    /**
     * Changing the URL changes equals and hashCode, so a bookmark held in a hash-based set or map
     * must be removed before the change and added again after it.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getCountry() {
        return country;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public boolean equals(Object o) {
        // This requires a non-null url on this bookmark.
        return o instanceof Bookmark && url.equals(((Bookmark) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
