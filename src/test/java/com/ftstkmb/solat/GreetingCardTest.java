/*
 * Walks the greeting-card flow end to end under Robolectric with native graphics, so bitmaps hold
 * real pixels, and a fixed 360x640 dp xhdpi screen gives views real sizes. A background tap in
 * ChooseImageActivity starts the postcard editor, whose PostcardFragment is pulled out for
 * inspection. Selecting a verse tab and a filter thumbnail changes the card. The share menu's
 * dialog then saves a PNG and hands it to the system chooser. hasText searches a view tree for a
 * verse's text.
 */
package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ftstkmb.solat.AppTest.hosted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

import galvinex.com.gcard.ChooseImageActivity;

import unnamed.PostcardFragment;

/** A picked picture opens the postcard editor; a verse and a filter, then Save and Share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GreetingCardTest {
    @Test
    public void pickEditSaveAndShare() throws Exception {
        // AppTest.fromGrid supplies the intent used to open the chooser. The first child of the
        // backgrounds strip is then tapped to pick a picture.
        Activity chooser = Robolectric.buildActivity(ChooseImageActivity.class, AppTest.fromGrid(ChooseImageActivity.class)).setup().get();
        ((LinearLayout) chooser.findViewById(galvinex.com.gcard.R.id.backgrounds)).getChildAt(0).performClick();
        // hosted launches the intent the chooser started and returns the PostcardFragment inside
        // it. The host activity and root view below both come from that fragment.
        PostcardFragment fragment = hosted(shadowOf(chooser).getNextStartedActivity(), PostcardFragment.class);
        FragmentActivity host = fragment.requireActivity();
        View root = fragment.requireView();

        // A verse from the verse tabs, then a filter from the thumbnail strip.
        TabLayout tabs = root.findViewById(R.id.tabLayout);
        // Tab 2 is checked against entry 2 of postcard_verse_texts, so the tab order must follow
        // the array order.
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        String verse = host.getResources().getStringArray(R.array.postcard_verse_texts)[2];
        assertTrue(hasText(root.findViewById(R.id.verse_display), verse));
        ImageView photo = root.findViewById(R.id.postcard_image);
        // Pixel (10,10) is sampled before filtering so that a changed value proves the filter
        // reached the shown bitmap. Native graphics mode is what gives this pixel a real colour.
        int before = ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(10, 10);
        RecyclerView thumbs = root.findViewById(R.id.thumbListView);
        assertEquals(6, thumbs.getAdapter().getItemCount());
        // The thumbnail count is checked first so that position 1 is known to exist before its
        // filter is clicked.
        thumbs.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNotEquals(before, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(10, 10));

        // Share -> Save: a PNG of the card on the device.
        shadowOf(host).clickMenuItem(R.id.menu_share);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 of the share dialog is Save. Exactly one file must land in the app's external
        // Pictures directory.
        File[] saved = host.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        // The decoded PNG's width must equal the laid-out width of postcard_group, showing the
        // saved image is a render of that group.
        assertEquals(root.findViewById(R.id.postcard_group).getWidth(), png.getWidth());

        // Share -> Share: Android's share sheet gets the picture.
        shadowOf(host).clickMenuItem(R.id.menu_share);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 is Share. The started activity must be a chooser wrapping an ACTION_SEND of
        // image/png that carries a stream URI.
        Intent sheet = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertNotNull((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));

    }

    /**
     * Depth-first search. A TextView matches only when its text equals the string exactly, and a
     * ViewGroup matches if any descendant does. Any other view, or a group with no children,
     * yields false.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
