/*
 * Feeds a list of Section_BranchModel entries to a list widget as one text row each, with the
 * constructor's type string choosing which field is shown. getView inflates a fresh row every call
 * and sets its label from docType, name or branchname when type equals "type", "section" or
 * "branch".
 */
package com.draletor.group.mountsummer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draletor.group.mountsummer.R;
import com.draletor.group.mountsummer.model.Section_BranchModel;

import java.util.ArrayList;

public class BranchAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<Section_BranchModel> dataList;
    /**
     * Compared in getView against three literals; any other value leaves each row's text as the
     * layout defines it.
     */
    String type;

    public BranchAdapter(Context context, ArrayList<Section_BranchModel> dataList, String type) {
        this.context = context;
        this.dataList = dataList;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Read from the list on each call, so changes to the shared list show after the widget
        // refreshes.
        return dataList.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.layout_adapter_item, null);
        TextView textView = view.findViewById(R.id.textView);
        // These are separate checks, but a string equals at most one literal, so at most one
        // setText runs; a null type throws here.
        if(type.equals("type")) {
            textView.setText(dataList.get(position).docType);
        }
        if(type.equals("section")) {
            textView.setText(dataList.get(position).name);
        }
        if(type.equals("branch")) {
            textView.setText(dataList.get(position).branchname);
        }
        return view;

    }
}
