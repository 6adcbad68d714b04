package com.up.digitalservices.projectone.BeSafe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.up.digitalservices.projectone.R;

import java.util.ArrayList;

/**
 * Shows each "name@number" emergency contact as its name and number.
 */
public class EmergencyContactCustomList extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<String> list;

    public EmergencyContactCustomList(Context applicationContext, ArrayList<String> contactList) {
        context = applicationContext;
        list = contactList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.contactitem, parent, false);

        String[] contactSplit = list.get(position).split("@");
        ((TextView) convertView.findViewById(R.id.contactNameTextView)).setText(contactSplit[0]);
        ((TextView) convertView.findViewById(R.id.contactPhoneNumTextView)).setText(contactSplit.length > 1 ? contactSplit[1] : "");
        convertView.findViewById(R.id.addButton).setVisibility(View.GONE);
        return convertView;
    }
}
