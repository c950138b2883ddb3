/*
 * Shows the help screen by inflating its layout; it keeps no state and reads no extras from its
 * intent.
 */
package com.jalnovik.rightontime.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnovik.rightontime.R;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }

}
