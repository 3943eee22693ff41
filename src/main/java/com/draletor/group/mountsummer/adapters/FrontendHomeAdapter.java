/*
 * Turns two parallel arrays, names and drawable resource ids, into shortcut rows tinted with the
 * primary color. The name array sets the count and both arrays are read at the same index, so the
 * image array must be at least as long as the name array or getView throws
 * ArrayIndexOutOfBoundsException.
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

public class FrontendHomeAdapter extends BaseAdapter {
    Context context;
    String[] namestr;
    int[] images;
    LayoutInflater layoutInflater;

    public FrontendHomeAdapter(Context context, String[] namearr, int[] imagearr) {
        this.context = context;
        this.namestr = namearr;
        this.images = imagearr;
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
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        view = layoutInflater.inflate(R.layout.layout_shortcut_itemfrontend,null);
        TextView name;
        ImageView shortcutIcon;
        name = view.findViewById(R.id.textView);
        shortcutIcon = view.findViewById(R.id.imageView);
        // Context.getColor needs API 23; the strict greater-than sends API 23 itself to
        // ContextCompat, which yields the same color, so every device gets the same tint.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            shortcutIcon.setColorFilter(context.getColor(R.color.colorPrimary));
        }
        else {
            shortcutIcon.setColorFilter(ContextCompat.getColor(context,R.color.colorPrimary));
        }

        // Position pos indexes both arrays, e.g. pos 2 pairs namestr[2] with images[2].
        name.setText(namestr[pos]);
        shortcutIcon.setImageResource(images[pos]);

        return view;
    }
}
