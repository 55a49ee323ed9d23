package com.appsamurai.peltedor.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.appsamurai.peltedor.PeltedorInit;
import com.appsamurai.peltedor.PeltedorListener;
import com.appsamurai.peltedor.PeltedorView;
import com.appsamurai.peltedor.Story;

/** An example host (kept beside the tests, not shipped): a screen with the stories tray for one token. */
public class ExampleActivity extends Activity {
    public PeltedorView peltedorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        peltedorView = new PeltedorView(this, new PeltedorInit("demo-token", new PeltedorInit.Segmentation()));
        peltedorView.setPeltedorListener(new PeltedorListener() {
            @Override
            public boolean peltedorActionClicked(PeltedorView view, Story story) {
                return false; // false: the library opens the story's action URL
            }

            @Override
            public void peltedorStoryDismissed(PeltedorView view) {
                Log.i("Example", "stories closed");
            }
        });
        LinearLayout screen = new LinearLayout(this);
        screen.addView(peltedorView);
        setContentView(screen);
    }
}
