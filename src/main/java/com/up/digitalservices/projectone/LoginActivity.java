/*
 * Checks the three fields in order and toasts about the first empty one. Only when all three are
 * filled does it write them to the shared preferences file the other screens use, start Home and
 * finish itself.
 */
package com.up.digitalservices.projectone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Stores the user's name, phone number and aadhar number, which every screen reads, and opens
 * Home.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        final EditText nameText = (EditText) findViewById(R.id.loginName);
        final EditText phoneNumText = (EditText) findViewById(R.id.loginPhoneNum);
        final EditText aadharText = (EditText) findViewById(R.id.loginAadhar);

        Button loginButton = (Button) findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a field holding only spaces counts as empty.
                String name = nameText.getText().toString().trim();
                String phoneNum = phoneNumText.getText().toString().trim();
                String aadhar = aadharText.getText().toString().trim();

                // One message per click at most: the name is checked first, then the phone number,
                // then aadhar.
                if (name.isEmpty())
                    Toast.makeText(getApplicationContext(), "Enter the Name", Toast.LENGTH_SHORT).show();
                else if (phoneNum.isEmpty())
                    Toast.makeText(getApplicationContext(), "Enter the Phone Number", Toast.LENGTH_SHORT).show();
                else if (aadhar.isEmpty())
                    Toast.makeText(getApplicationContext(), "Enter the Aadhar Number", Toast.LENGTH_SHORT).show();
                else {
                    // These keys are the ones LocationService and Grieveances read. apply() writes
                    // to disk in the background, but the in-memory values are already visible to
                    // the next screen.
                    getSharedPreferences("mobilitySharedPreference", Context.MODE_PRIVATE).edit()
                            .putString("name", name)
                            .putString("phonenum", phoneNum)
                            .putString("aadhar", aadhar)
                            .apply();
                    startActivity(new Intent(LoginActivity.this, Home.class));
                    // Finishing takes the login screen off the back stack, so Back from Home does
                    // not return here.
                    finish();
                }
            }
        });
    }
}
