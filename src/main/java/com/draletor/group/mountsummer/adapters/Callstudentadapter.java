/*
 * Builds contact rows for Studentsuportcell entries, each showing a label and an icon. getView
 * inflates a new row, hides the icon when the entry's number is empty, then matches the entry's
 * title against four fixed department names to set both the label text and its drawable.
 */
package com.draletor.group.mountsummer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draletor.group.mountsummer.R;
import com.draletor.group.mountsummer.model.Studentsuportcell;

import java.util.ArrayList;

public class Callstudentadapter extends BaseAdapter {

    Context context;
    ArrayList<Studentsuportcell> itemList;
    LayoutInflater inflater;

    public Callstudentadapter(Context context, ArrayList<Studentsuportcell> phoneDetailList) {
        this.context = context;
        itemList = phoneDetailList;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // Row count is taken from the list passed to the constructor, read afresh on each call.
        return itemList.size();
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
        view = inflater.inflate(R.layout.activity_callstudentadapter, null);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView textView = view.findViewById(R.id.text);

        // Only visibility changes here; a title match below still sets an image on the hidden
        // view, so the row shows text alone. A null number throws.
        if(itemList.get(i).number.isEmpty()) {
            imageView.setVisibility(View.GONE);
        }
        // Titles match exactly and case-sensitively: "Exam Cell" gets the exam drawable but "exam
        // cell" matches nothing and keeps the layout's default text and image.
        if (itemList.get(i).title.equals("Grievance cell")) {
            textView.setText("Grievance cell");
            imageView.setImageResource(R.drawable.gricell);
        }
        if (itemList.get(i).title.equals("Accounts Department")) {
            imageView.setImageResource(R.drawable.accountsepartment);
            textView.setText("Accounts Department");
        }
        if (itemList.get(i).title.equals("Exam Cell")) {
            textView.setText("Exam Cell");
            imageView.setImageResource(R.drawable.examcell);
        }
        if (itemList.get(i).title.equals("Admission Cell")) {
            textView.setText("Admission Cell");
            imageView.setImageResource(R.drawable.admissioncell);
        }

        return view;
    }
}
