/*
 * Picks a card photo from a row of bundled backgrounds or from any app that answers an image
 * GET_CONTENT pick. Either way the photo is first written to one file in the app's files
 * directory, and picked() hands that file on. It either opens a new postcard in the editor with
 * it, or posts its path on the EventBus for an editor already open. The screen then finishes. The
 * newPostcard extra from the starting intent decides which of the two happens.
 */
package galvinex.com.gcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.DpUtil;
import unnamed.ImageChangeEvent;
import unnamed.PostcardFragment;

/**
 * Picks the photo of a greeting card: one of the app's backgrounds or a picture from the gallery.
 * The photo opens a new postcard in the editor, or replaces the photo of the open one
 * (ImageChangeEvent).
 */
public class ChooseImageActivity extends AppCompatActivity {
    /**
     * Matched in onActivityResult so that only the gallery pick is handled.
     */
    private static final int REQUEST_PICK = 1;
    private static final int[] BACKGROUNDS = {
            R.drawable.postcard_bg_1, R.drawable.postcard_bg_2, R.drawable.postcard_bg_3, R.drawable.postcard_bg_4
    };

    private boolean newPostcard;

    /**
     * Without an activity to start from, Android requires FLAG_ACTIVITY_NEW_TASK, which is why a
     * plain context gets it.
     */
    public static void start(Context context, boolean newPostcard) {
        Intent intent = new Intent(context, ChooseImageActivity.class).putExtra("newPostcard", newPostcard);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_image);
        setTitle(R.string.choose_image);
        // The home grid starts this screen without extras: a new postcard.
        newPostcard = getIntent().getBooleanExtra("newPostcard", true);
        LinearLayout backgrounds = findViewById(R.id.backgrounds);
        // Thumbnails are 72 dp square with a margin of one eighth of that on each side. At density
        // 2 the size is 144 px and the margin 18 px.
        int size = (int) DpUtil.dpToPx(this, 72f);
        for (int res : BACKGROUNDS) {
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageResource(res);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            backgrounds.addView(view, params);
            // Each listener captures the res of its own loop pass, so every thumbnail picks its
            // own background.
            view.setOnClickListener(v -> pickBackground(res));
        }
        findViewById(R.id.btn_gallery).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK));
    }

    private void pickBackground(int res) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res);
        // Every background becomes 800 by 800 px, whatever its own shape.
        Bitmap photo = Bitmap.createScaledBitmap(bitmap, 800, 800, true);
        File file = photoFile();
        // PNG ignores the quality value. If the write fails the method returns early, the screen
        // stays open and nothing is sent on.
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        picked(file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without a content URI leaves the screen open.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        File file = photoFile();
        // If the resolver returns a null stream, the failure lands in the NullPointerException
        // catch, so the screen stays open.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies the picked content byte for byte in 8 KB blocks until read reports the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            return;
        }
        picked(file);
    }

    /** The copy of the picked photo that the editor reads (one at a time). */
    private File photoFile() {
        // Always the same name, so each new pick overwrites the photo of the one before.
        return new File(getFilesDir(), "postcard_photo");
    }

    private void picked(File file) {
        if (newPostcard) {
            PostcardFragment.PostcardLauncher.launch(this, file.getPath(), 0, 0, false, false);
        } else {
            EventBus.getDefault().post(new ImageChangeEvent(file.getPath()));
        }
        // Runs on both branches, so the chooser closes once the photo has been handed on.
        finish();
    }
}
