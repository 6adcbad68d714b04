package com.up.digitalservices.projectone.BeSafe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.up.digitalservices.projectone.R;

import java.util.ArrayList;

/**
 * Shows each "name@number" emergency contact as its name and number, as AllContactsCustomList
 * does, without its Add button.
 */
public class EmergencyContactCustomList extends AllContactsCustomList {

    public EmergencyContactCustomList(Context applicationContext, ArrayList<String> contactList) {
        super(applicationContext, contactList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.findViewById(R.id.addButton).setVisibility(View.GONE);
        return view;
    }
}
