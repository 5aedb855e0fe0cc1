/*
 * Start screen that hides the title bar, shows the main layout and wires its two image buttons to
 * open the game screen and the simulation setup screen. Each opens through an explicit Intent that
 * puts the new activity on top of this one.
 */
package com.galravio.crapssimulator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

public class MainActivity extends Activity {

    private ImageButton playGameImageButton;
    private ImageButton simulateImageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content; Android
        // throws if it is requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        playGameImageButton = (ImageButton) findViewById(R.id.playGameImageButton);
        simulateImageButton = (ImageButton) findViewById(R.id.simulateImageButton);

        /* Set onClickListeners */
        playGameImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToGame();
            }
        });

        simulateImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSimulation();
            }
        });
    }

    /* open the GameActivity */
    private void goToGame() {
        Intent intent = new Intent(this, GameActivity.class);
        startActivity(intent);
    }

    /* open the NewSimulationActivity */
    private void goToSimulation() {
        Intent intent = new Intent(this, NewSimulationActivity.class);
        startActivity(intent);
    }

    /* open the NewSimulationActivity */
    public void goToNewSimulationActivity(View view) {
        Intent intent = new Intent(this, NewSimulationActivity.class);
        startActivity(intent);
    }
}
