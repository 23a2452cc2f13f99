/*
 * Plain holder for one list row's title text view and icon image view.
 */
package all.newspapers.core.main;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {

    TextView title;

    ImageView icon;
}
