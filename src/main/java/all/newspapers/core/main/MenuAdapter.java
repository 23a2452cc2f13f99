/*
 * Turns a list of Category items into menu rows built from the menu_row layout. Each row keeps a
 * view holder in its tag, so findViewById runs only when a row is first inflated and recycled rows
 * skip the lookups.
 */
package all.newspapers.core.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import app.R;
import app.model.Category;

/**
 * Rows of the site and group menus: an icon and a title each.
 */
class MenuAdapter extends ArrayAdapter<Category> {

    MenuAdapter(Context context, List<Category> items) {
        super(context, R.layout.menu_row, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            // The parent is passed only for layout parameters; the list attaches the row itself,
            // so attachToRoot stays false.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.menu_row, parent, false);
            holder = new ItemViewHolder();
            holder.title = convertView.findViewById(R.id.title);
            holder.icon = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            // Every row handed back for reuse was created in the branch above, so its tag is
            // always an ItemViewHolder.
            holder = (ItemViewHolder) convertView.getTag();
        }
        Category item = getItem(position);
        holder.title.setText(item.getTitle());
        holder.icon.setImageResource(item.getIcon());
        return convertView;
    }
}
