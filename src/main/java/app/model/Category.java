/*
 * An immutable name and icon pair. getTitle returns the same name so the class can feed
 * MenuAdapter, while getName serves the drawer's group headings; an icon of 0 means none was
 * given.
 */
package app.model;

/**
 * A titled entry with an optional icon: a drawer group's heading or a row of a dialog menu.
 */
public class Category {

    private final String name;

    private final int icon;

    public Category(String name) {
        this(name, 0);
    }

    public Category(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
