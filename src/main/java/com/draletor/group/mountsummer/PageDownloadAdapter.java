/*
 * Adapts a list of title and url pairs to list rows. Each row is inflated fresh and shows its
 * title. A tap sends an ACTION_VIEW intent for its url, so whichever installed app handles that
 * address opens it. When no app can, the exception is only logged.
 */
package com.draletor.group.mountsummer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draletor.group.mountsummer.model.PageModuleVideoModel;

import java.util.ArrayList;

/**
 * Rows of the download list: each shows its title, and a tap hands its url to Android to open.
 */
public class PageDownloadAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, not copied, so later changes to the caller's list show on the next
     * redraw.
     */
    ArrayList<PageModuleVideoModel> itemList;
    LayoutInflater inflater;

    public PageDownloadAdapter(Context context, ArrayList<PageModuleVideoModel> itemList) {
        this.context = context;
        this.itemList = itemList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int i) {
        return itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The recycled view passed in is ignored; every call inflates a new row.
        view = inflater.inflate(R.layout.layout_adapter_item, null);
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(itemList.get(position).title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again at tap time, by the position captured when the row
                // was built.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(itemList.get(position).url));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
}
