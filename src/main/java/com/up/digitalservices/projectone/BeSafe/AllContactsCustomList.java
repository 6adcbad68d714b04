/*
 * Adapter that shows each "name@number" string as a row with the name, the number and an add
 * button. Pressing add moves that entry from this list into Contacts.emergencyContacts and
 * refreshes the rows. It then reads the user's id from shared preferences and calls
 * AllContacts.updateDBData to send the updated list. The list field is the same ArrayList the
 * caller passed in, so removals here also change the caller's list.
 */
package com.up.digitalservices.projectone.BeSafe;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.up.digitalservices.projectone.R;

import java.util.ArrayList;

public class AllContactsCustomList extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    String compimage;
    ImageView compimgView;
    ArrayList<String> list;
    public AllContactsCustomList(Context applicationContext,ArrayList<String> contactList) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if( inflater == null )
            inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if( convertView == null )
            convertView = inflater.inflate(R.layout.contactitem, parent, false);

        TextView contactName = (TextView) convertView.findViewById(R.id.contactNameTextView);
        TextView contactPhoneNum = (TextView) convertView.findViewById(R.id.contactPhoneNumTextView);
        Button addButton = (Button)convertView.findViewById(R.id.addButton);
        // Index 0 is the name and index 1 the number, so each entry must contain an '@' followed
        // by the number.
        String[] contactSplit = list.get(position).split("@");
        contactName.setText(contactSplit[0]);
        contactPhoneNum.setText(contactSplit[1]);
        // The tag is reset on every bind, so a recycled row's button always refers to the position
        // it currently shows.
        addButton.setTag(position);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is allowed while the list holds at most three entries: with three it
                // grows to four, and the next press shows the full message.
                if(Contacts.emergencyContacts.size()>3){
                    Toast.makeText(context,"Emergency Contact list is full",Toast.LENGTH_SHORT).show();
                }else {

                    int position = (int) v.getTag();
                    String selectedContact = list.get(position);
                    String[] selectedContactSplitArray = selectedContact.split("@");
                    Contacts.emergencyContacts.add(list.get(position));
                    // Removing shifts later entries up one position; notifyDataSetChanged rebinds
                    // the rows so their tags match the new positions.
                    list.remove(position);
                    notifyDataSetChanged();
                    SharedPreferences sharedPreferences = context.getSharedPreferences("mobilitySharedPreference", Context.MODE_PRIVATE);
                    // Falls back to an empty id when "phonenum" was never saved.
                    String id = sharedPreferences.getString("phonenum", "");
                    AllContacts allContacts = new AllContacts();
                    allContacts.updateDBData(id);
                }
            }
        });

        return convertView;
    }
}
