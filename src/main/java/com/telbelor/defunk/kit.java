package com.telbelor.defunk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The kit screen that both rooms open from bt_voltar and imageClick. The user picks a room here:
 * sala 1 opens MainActivity and sala 2 opens mainactivity2.
 */
public class kit extends AppCompatActivity {

    private Button sala1, sala2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kit);

        sala1 = findViewById(R.id.sala1);
        sala1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });

        sala2 = findViewById(R.id.sala2);
        sala2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), mainactivity2.class));
            }
        });
    }
}
