/*
 * Renders MenuItem entries as rows, each a single TextView showing a string resource with a
 * drawable on its left. A click on a row is reported to an optional Delegate together with that
 * item's id. The id travels through the row's tag: getView writes it on every bind, and the one
 * shared click listener reads it back.
 */
package com.ellevo.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ellevo.R;

public class GPSApplicationMenuAdapter extends ArrayAdapter<GPSApplicationMenuAdapter.MenuItem> {

    private Delegate delegate;

    @BindView(R.id.gpsapp_menu_menu)
    public ListView menu;

    private View.OnClickListener onClickMenuItem = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are dropped silently until setDelegate has been called.
            if(delegate != null){
                delegate.onClickMenuItem((Integer) v.getTag());
            }
        }
    };

    public GPSApplicationMenuAdapter(Context context) {
        super(context, 0);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.gps_application_menu_item, parent, false);
            // The listener is attached only when a row is inflated; recycled rows keep it, and the
            // tag set below keeps the id current.
            convertView.setOnClickListener(onClickMenuItem);
        }
        // The item layout's root must itself be a TextView, or this cast fails.
        TextView textView = (TextView) convertView;
        MenuItem menuItem = getItem(position);
        textView.setTag(menuItem.id);
        textView.setText(getContext().getString(menuItem.nameId));
        textView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(menuItem.drawableId), null, null, null);
        return convertView;
    }

    public static class MenuItem {

        private int id;
        private int drawableId;
        private int nameId;

        public MenuItem(int id, int drawableId, int nameId) {
            this.id = id;
            this.drawableId = drawableId;
            this.nameId = nameId;
        }
    }

    public interface Delegate {
        void onClickMenuItem(int tag);
    }
}
