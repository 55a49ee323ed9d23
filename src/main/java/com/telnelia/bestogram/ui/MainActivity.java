/*
 * Drives one profile at a time through two asynchronous stages. load() starts a ProfileLoader,
 * which reports back through the ProfileView callbacks; showResult then starts a CollageTask, and
 * its onCollageReady shows the bitmap and stores it as an internal file named by the username. The
 * name read at load time is the key shared by that stored file and the later gallery copy, so the
 * save button stays disabled until the file is written. The progress view is shown when each stage
 * starts and hidden by whichever callback ends it.
 */
package com.telnelia.bestogram.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.telnelia.bestogram.CollageTask;
import com.telnelia.bestogram.ProfileLoader;
import com.telnelia.bestogram.ProfileView;
import com.telnelia.bestogram.R;
import com.telnelia.bestogram.Utils;
import com.telnelia.bestogram.media.ProfilePreview;
import com.telnelia.bestogram.media.ProfileStats;

/**
 * The start: loads the profile typed into the username field, shows its likes and builds the
 * collage of its top photos, which the save button copies to the gallery.
 */
public class MainActivity extends AppCompatActivity implements ProfileView, CollageTask.CollageListener {

    /**
     * Most recent loader and collage task; each load or result replaces them, and the cancel
     * button reaches only these two.
     */
    private ProfileLoader loader;
    private CollageTask collageTask;
    /**
     * Name from the last accepted load; it keys both the internal bitmap file and the gallery
     * copy.
     */
    private String username;

    private EditText usernameField;
    private View progress;
    private ImageView profilePicture;
    private TextView profileName;
    private TextView postCount;
    private TextView likes;
    private TextView photoCount;
    private TextView message;
    private ImageView collage;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        usernameField = findViewById(R.id.username);
        progress = findViewById(R.id.progress);
        profilePicture = findViewById(R.id.profile_picture);
        profileName = findViewById(R.id.profile_name);
        postCount = findViewById(R.id.post_count);
        likes = findViewById(R.id.likes);
        photoCount = findViewById(R.id.photo_count);
        message = findViewById(R.id.message);
        collage = findViewById(R.id.collage);
        saveButton = findViewById(R.id.save_button);

        findViewById(R.id.load_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either may still be null if nothing has been loaded yet or no collage has been
                // started.
                if (loader != null) loader.cancel();
                if (collageTask != null) collageTask.cancel(true);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToGallery();
            }
        });
    }

    private void load() {
        // Trimmed so surrounding spaces neither change the name nor let a blank entry pass the
        // empty check.
        String name = usernameField.getText().toString().trim();
        if (name.isEmpty()) {
            message.setText(R.string.error_empty_username);
            return;
        }
        username = name;
        // Clears the previous profile's results and disables saving, so saving has to wait for the
        // new collage.
        message.setText(null);
        likes.setText(null);
        photoCount.setText(null);
        collage.setImageDrawable(null);
        saveButton.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        // A fresh loader per request, so cancel targets only this load.
        loader = new ProfileLoader(this);
        loader.loadProfile(name);
    }

    private void saveToGallery() {
        // Writing to the gallery needs the storage permission; without it the permission is
        // requested and saving resumes in onRequestPermissionsResult once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            return;
        }
        // Copies the file that onCollageReady saved under the same username.
        Utils.saveToGallery(username, Utils.getInternalFile(this, username), this, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because only one permission is requested; a denial does
        // nothing and shows no message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveToGallery();
        }
    }

    @Override
    public void showResult(ProfileStats profileStats) {
        photoCount.setText(getString(R.string.photo_count, profileStats.getPhotoCount()));
        // Progress is shown again because the collage is built in a second asynchronous step after
        // the stats arrive.
        progress.setVisibility(View.VISIBLE);
        // The 2 dp argument is converted to pixels for the current screen density before the task
        // gets it.
        collageTask = new CollageTask(profileStats.getTopItems(), (int) Utils.dpToPx(2, getResources()),
                username, profileStats.getTotalLikes(), this);
        collageTask.execute();
    }

    @Override
    public void onCollageReady(Bitmap bitmap) {
        progress.setVisibility(View.GONE);
        // A null bitmap is reported as an unknown error, and the save button stays disabled.
        if (bitmap == null) {
            showError(R.string.error_unknown);
            return;
        }
        collage.setImageBitmap(bitmap);
        // Stored before saving is enabled, since saveToGallery reads this file back by username.
        Utils.saveBitmap(username, bitmap, this);
        saveButton.setEnabled(true);
    }

    @Override
    public void showProfile(ProfilePreview preview) {
        // Glide loads the picture asynchronously into the view.
        Glide.with(this).load(preview.getPicUrl()).into(profilePicture);
        profileName.setText(preview.getUsername());
        postCount.setText(getString(R.string.post_count, preview.getPostCount()));
    }

    @Override
    public void showLikes(Integer totalLikes) {
        likes.setText(getString(R.string.likes, totalLikes));
    }

    @Override
    public void showError(int id) {
        message.setText(id);
        // The same string resource goes to the message view and to a long toast.
        Toast.makeText(this, id, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancelled() {
        progress.setVisibility(View.GONE);
        message.setText(R.string.cancelled);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onEmpty() {
        progress.setVisibility(View.GONE);
        message.setText(R.string.no_photos);
    }
}
