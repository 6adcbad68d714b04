/*
 * Landing screen for the tourism section: it shows its layout and, when the explore button is
 * tapped, starts the Tourism activity on top of itself.
 */
package com.up.digitalservices.projectone.Tourism;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.up.digitalservices.projectone.R;

public class TourismStart extends AppCompatActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tourism_start_main_page);

        // The layout set just above must contain a Button with id explore, because findViewById is
        // only searched after setContentView and the result is used without a null check.
        Button mybutton = (Button) findViewById(R.id.explore);
        mybutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intentLoadNewActivity = new Intent( TourismStart.this, Tourism.class);
                startActivity(intentLoadNewActivity);
            }
        }
        );
    }
}
