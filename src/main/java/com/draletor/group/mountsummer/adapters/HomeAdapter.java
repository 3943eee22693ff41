/*
 * Shows shortcut rows from parallel arrays of names and drawable ids, inflating
 * layout_shortcut_item and tinting each icon with colorPrimary. getCount uses the name array's
 * length, so the image array must be at least as long; otherwise getView throws
 * ArrayIndexOutOfBoundsException at the last rows.
 */
package com.draletor.group.mountsummer.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draletor.group.mountsummer.R;

public class HomeAdapter extends BaseAdapter {
    Context context;
    String[] namestr;
    int[] images;
    LayoutInflater layoutInflater;

    public HomeAdapter(Context context, String[] namearr, int[] images) {
        this.context = context;
        this.namestr = namearr;
        this.images = images;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return namestr.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        view = layoutInflater.inflate(R.layout.layout_shortcut_item, null);
        TextView name;
        ImageView shortcutIcon;
        name = view.findViewById(R.id.textView);
        shortcutIcon = view.findViewById(R.id.imageView);
        // Context.getColor exists from API 23, and API 23 itself takes the ContextCompat branch;
        // both branches give the same tint.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            shortcutIcon.setColorFilter(context.getColor(R.color.colorPrimary));
        } else {
            shortcutIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
        }

        // Index i pairs namestr[i] with images[i]; reordering one array without the other
        // mismatches labels and icons.
        name.setText(namestr[i]);
        shortcutIcon.setImageResource(images[i]);


        return view;
    }
}
