/*
 * Lists holes numbered 1 to numHoles for selection. The selected row is marked by setting its name
 * text as selected and showing a selected checkmark. Items are 1-based hole numbers, while
 * selected is compared with the 0-based row index. The constructor subtracts one from its
 * argument, and setSelected stores its argument as given.
 */
package com.ellevo.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellevo.R;

public class HoleSelectionAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private int numHoles;
    private int selected;

    public HoleSelectionAdapter(Context context, int numHoles, int selected) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.numHoles = numHoles;
        this.selected = selected - 1;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return numHoles;
    }

    @Override
    public Integer getItem(int i) {
        return i + 1;
    }

    @Override
    public long getItemId(int i) {
        return i + 1;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflateView(viewGroup);
        }
        // inflateView sets the tag, so every row, recycled or new, carries a ViewHolder.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.holeName.setText(context.getString(R.string.hole_selection_hole, getItem(i)));
        viewHolder.holeName.setSelected(i == selected);
        // GONE rather than INVISIBLE, so unselected rows take no space for the checkmark.
        viewHolder.holeCheckmark.setVisibility(i == selected ? View.VISIBLE : View.GONE);
        viewHolder.holeCheckmark.setSelected(i == selected);
        return convertView;
    }

    public View inflateView(ViewGroup parent) {
        View convertView;
        convertView = inflater.inflate(R.layout.hole_selection_item, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.holeName = (TextView) convertView.findViewById(R.id.hole_name);
        viewHolder.holeCheckmark = (ImageView) convertView.findViewById(R.id.hole_checkmark);
        convertView.setTag(viewHolder);
        return convertView;
    }

    public static class ViewHolder {
        public TextView holeName;
        public ImageView holeCheckmark;
    }
}
