/*
 * Lists a course's tee boxes for selection and shows which one is currently chosen. The
 * constructor works out the starting selection by comparing each tee's color value with the given
 * tee. getView fills a recycled or newly inflated row through the ViewHolder that inflateView
 * stores in the row's tag. It then paints the selected row with the tee's own color and gives
 * every other row the border drawable. setSelected moves the highlight and tells the list to
 * redraw.
 */
package com.ellevo.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevo.R;
import com.ellevo.api.vo.mysql.Tee;

import java.util.List;

/**
 *
 * TeeBoxSelectionAdapter
 *
 * Provides tee box ('tees') data to the interested party
 */
public class TeeBoxSelectionAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private List<Tee> tees;
    /**
     * Index into tees of the highlighted row; -1 matches no position, so no row is highlighted.
     */
    private int selected = -1;

    public TeeBoxSelectionAdapter(Context context, List<Tee> tees, Tee selectedTeeBox)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.tees = tees;


        // The first tee whose color value equals the given tee's wins. If none matches, selected
        // stays -1.
        if(selectedTeeBox != null)
        {
            for(int i = 0; i < tees.size(); i++)
            {
                Tee iterTeeBox = tees.get(i);
                if(iterTeeBox.getColorValue().equals(selectedTeeBox.getColorValue()))
                {
                    selected = i;
                    break;
                }
            }
        }
    }

    /**
     * Passing -1, or any index outside the list, clears the highlight, because no row position
     * will equal it.
     */
    public void setSelected(int position)
    {
        this.selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return tees.size();
    }

    @Override
    public Tee getItem(int position)
    {
        return tees.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Only fresh rows go through inflateView, so every view reaching the getTag call carries a
        // ViewHolder.
        if(convertView == null)
        {
            convertView = inflateView(parent);
        }

        Tee object = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.color.setText(object.getColor());
        // Formats the total yardage with a unit suffix; for example, a total of 6400 becomes "6400
        // yds".
        holder.yardage.setText(String.format("%s yds", object.getYdsTotal()));

        boolean isSelected = position == selected;
        holder.color.setSelected(isSelected);
        holder.yardage.setSelected(isSelected);

        // Every branch sets the background, because a recycled row may still carry another tee's
        // color from its last use.
        if(isSelected)
        {
            String teeColorValue = object.getColorValue();

            //For white tees, we don't want a white background, ya feel?
            if(teeColorValue.toLowerCase().equals("ffffff"))
            {
                holder.container.setBackgroundColor(Color.parseColor("#f6f6f6"));
                holder.color.setSelected(false);
                holder.yardage.setSelected(false);
            }
            else
            {
                // Color.parseColor throws IllegalArgumentException for a string it cannot read.
                // For example, "zz1234" becomes "#zz1234", is rejected, and the row falls back to
                // black.
                try
                {
                    holder.container.setBackgroundColor(Color.parseColor("#" + teeColorValue));
                }
                catch(IllegalArgumentException e)
                {
                    holder.container.setBackgroundColor(Color.parseColor("#000000"));
                }
            }
        }
        else
        {
            holder.container.setBackgroundResource(R.drawable.list_selection_background_border);
        }

        return convertView;
    }

    /**
     * Inflates a row without attaching it to the parent, then caches its views in a ViewHolder so
     * getView can skip findViewById on reuse. The root of the layout must be a LinearLayout for
     * the cast to hold.
     */
    public View inflateView(ViewGroup parent)
    {
        View view = inflater.inflate(R.layout.tee_box_selection_item, parent, false);
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.container = (LinearLayout) view;
        viewHolder.color = (TextView) view.findViewById(R.id.tee_box_color);
        viewHolder.yardage = (TextView) view.findViewById(R.id.tee_box_yardage);

        view.setTag(viewHolder);
        return view;
    }

    /**
     * Per-row cache of views. Its private fields are still reachable from the enclosing adapter
     * because it is a nested class.
     */
    public static class ViewHolder
    {
        private LinearLayout container;
        private TextView color;
        private TextView yardage;
    }
}
