/*
 * Supplies rows for a ListView from a list of complaint entries. Each row view is inflated from
 * the item layout, or reused when the ListView offers one, and is then filled with the entry's
 * complaint name, address and time. The entry's image is loaded from its image URL with Picasso.
 * The fragments build a fresh instance whenever new data arrives, and nothing here changes the
 * list.
 */
package com.up.digitalservices.projectone.Grievances;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.up.digitalservices.projectone.R;

import java.util.ArrayList;

public class GrievancesCustomList extends BaseAdapter {

    Activity context;
    LayoutInflater inflater;
    ArrayList<List> list;
    String compimage;
    ImageView compimgView;


    /**
     * The list is kept by reference, so count and rows follow whatever the caller later does to
     * that same list.
     */
    public GrievancesCustomList(Activity context,ArrayList<List> list) {
        super();
        this.context=context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    /**
     * The position is returned as the id, so the same entry gets a different id if the list order
     * changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched on the first call and reused after that. A new row is inflated
        // only when the ListView has no recycled row to offer, so a recycled row keeps its old
        // content until the setters below overwrite it.
        if(inflater==null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(convertView==null)
            convertView = inflater.inflate(R.layout.item, parent, false);


        compimgView=(ImageView) convertView.findViewById(R.id.complaintImageView);
        ImageView locimgView=(ImageView) convertView.findViewById(R.id.locationimageView);
        ImageView timeimgView=(ImageView) convertView.findViewById(R.id.timeimageView);
        TextView  compnmView=(TextView)convertView.findViewById(R.id.complaintView);
        TextView  locView=(TextView)convertView.findViewById(R.id.locationView);
        TextView  timeView=(TextView)convertView.findViewById(R.id.timeView);
        ImageButton statusButton= (ImageButton)convertView.findViewById(R.id.statuscheckButton);


        String complaintname = list.get(position).getComplaintname();
        String address=list.get(position).getaddress();
        String time=list.get(position).gettime();
              list.get(position).getstatus();
                compimage=list.get(position).getcompimage();
                list.get(position).getlocimage();
                list.get(position).gettimeimage();
                list.get(position).getlineimage();

        compnmView.setText(complaintname);
        locView.setText(address);
        timeView.setText(time);

        // Picasso fetches the URL asynchronously and puts the bitmap into this row's image view,
        // so the text can appear before the image does.
        Picasso.with(context).load(compimage).into(compimgView);

        return convertView;


    }

}
