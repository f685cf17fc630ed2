/*
 * Shows a qibla compass that turns a pointer image to the bearing from the device location and
 * shows that bearing in degrees along with the distance. Start-up runs from onViewCreated to
 * checkLocationPermission to fetchLocation. That either reuses the stored last-known location or
 * starts a LocationTracker, whose fixes arrive as LocationEvents on the EventBus and go to
 * updateDirection. The visible and compassStopped flags keep the Compass sensor in step with
 * pause, resume, hide and show. The bus registration in onCreateView is paired with the unregister
 * in onDestroyView.
 */
package com.galvinex.solat.qibla;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.galvinex.solat.R;

import galvinex.com.common.base.BaseTerminalActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ActivityLauncher;
import unnamed.BaseFragment;
import unnamed.BitmapUtils;
import unnamed.Compass;
import org.greenrobot.eventbus.EventBus;
import unnamed.FeedbackGuard;
import unnamed.GeoUtils;
import unnamed.ImageLoader;
import unnamed.LocationEvent;
import unnamed.LocationTracker;
import unnamed.QiblaFeedbackFragment;
import unnamed.QiblaStats;
import unnamed.QiblaUtils;
import unnamed.QiblatThemeActivity;
import unnamed.ServiceExtensionsKt;
import unnamed.Spotlights;
import kotlin.text.StringsKt;
import org.greenrobot.eventbus.Subscribe;

public class QiblaFragment extends BaseFragment {
   private ImageView compassBase;
   private FrameLayout compassGroupView;
   private ImageView compassPointer;
   private TextView locationText;
   private TextView directionText;
   private TextView distanceText;
   private ImageView feedbackButton;
   /**
    * Created only when no stored location exists; otherwise it stays null, hence the null check in
    * onDestroyView.
    */
   private LocationTracker locator;
   /**
    * Stays null until the first fix; updateDirection uses that to tell the first fix from later
    * ones.
    */
   private ObjectAnimator rotationAnimator;
   private Location location;
   public Compass compass;
   private final int permissionRequestCode = 1;
   /**
    * The last formatted bearing, such as "45°". It is empty until a fix arrives and feeds the
    * title, the direction label and the shareQibla payload.
    */
   private String degreeText = "";
   /**
    * Changed only by onHiddenChanged and starts as true. Location events, onResume and onPause act
    * only while it is true.
    */
   private boolean visible = true;
   /**
    * Set by pauseCompass and cleared by applyTheme; updateDirection restarts the sensor only while
    * it is false.
    */
   private boolean compassStopped;
   public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

   /**
    * Runs only once the permission is held. The request flag is only logged. Without a stored
    * location it shows the timed progress dialog, and the fix later comes back through
    * onLocationChanged.
    */
   private final void fetchLocation(boolean request) {
      this.log("permission granted: ");
      Location lastKnownLocation = this.mGeneralStorage.getLastKnownLocation();
      if (lastKnownLocation != null) {
         this.log("location not null: ");
         this.updateDirection(lastKnownLocation);
      } else {
         this.showCancellableProgressBar();
         this.log("from user: " + request);
         Context context = this.getContext();
         this.locator = new LocationTracker(context);
         ServiceExtensionsKt.start(this.locator, null);
         this.locator.requestLocation(true);
      }

   }

   /**
    * Clears compassStopped so the redraw at the end restarts the sensor. If the stored location is
    * null, that redraw does nothing.
    */
   private final void applyTheme() {
      this.compassStopped = false;
      QiblatTheme theme = QiblaUtils.getTheme();
      if (StringsKt.startsWith(theme.baseUrl, "drawable://", false)) {
         this.compassBase.setImageResource(R.drawable.qiblat_base_default);
      } else {
         ImageLoader.getInstance().displayImage(theme.baseUrl, this.compassBase);
      }

      if (StringsKt.startsWith(theme.pointerUrl, "drawable://", false)) {
         this.compassPointer.setImageResource(R.drawable.qiblat_pointer_default);
      } else {
         ImageLoader.getInstance().displayImage(theme.pointerUrl, this.compassPointer);
      }

      this.updateDirection(this.mGeneralStorage.getLastKnownLocation());
   }

   private final void checkLocationPermission() {
      FragmentActivity activity = this.getActivity();
      // If the permission is missing, the answer comes back in onRequestPermissionsResult under
      // permissionRequestCode.
      if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
         this.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, this.permissionRequestCode);
      } else {
         this.fetchLocation(false);
      }

   }

   /**
    * A null location is still stored, so shareQibla then sends "null", but nothing on screen
    * changes.
    */
   private final void updateDirection(Location location) {
      this.location = location;
      if (location != null) {
         this.dismissProgressDialog();
         double angle = QiblaUtils.getBearing(location);
         // Each fix turns the pointer from 0 to the bearing, the first one in a one-second sweep.
         boolean firstTime = this.rotationAnimator == null;
         if (!firstTime) {
            // groupView is assigned only further down, so it is only touched once an earlier call
            // has set it.
            this.getCompass().groupView.clearAnimation();
         }

         this.rotationAnimator = ObjectAnimator.ofFloat(this.compassPointer, "rotation", new float[]{0.0F, (float)angle});
         this.getCompass().groupView = this.compassGroupView;
         if (firstTime) {
            // Later fixes keep ObjectAnimator's default duration.
            this.rotationAnimator.setDuration(1000L);
         }
         this.rotationAnimator.start();

         // Restarts the sensor on each fix unless pauseCompass ran since the last applyTheme.
         if (!this.compassStopped) {
            this.getCompass().stop();
            this.getCompass().start();
         }

         // Bearing is shown as 0..359 degrees
         int degree;
         // Example: an angle of -30.5 gives (int)329.5 = 329, and 45.9 gives 45.
         if (angle < 0.0) {
            degree = (int)(360.0 + angle);
         } else {
            degree = (int)angle;
         }

         this.degreeText = new StringBuilder().append(degree).append('°').toString();
         // The title is only updated when the host is a BaseTerminalActivity.
         if (this.getActivity() instanceof BaseTerminalActivity) {
            Activity activity = this.getActivity();
            if (activity != null) {
               ((BaseTerminalActivity) activity).setTitleText(this.getString(R.string.main_qiblat) + ": " + this.degreeText);
            }
         }

         this.directionText.setText(this.degreeText);
         double meters = GeoUtils.distance(location.getLatitude(), location.getLongitude(), QiblaUtils.MECCA_LATITUDE, QiblaUtils.MECCA_LONGITUDE);
         String distance;
         // The value is truncated, not rounded: 850.7 shows "850m" and 7512345.0 shows "7512km".
         if (meters < 1000.0) {
            distance = (int)meters + "m";
         } else {
            distance = (int)(meters / 1000.0) + "km";
         }

         this.distanceText.setText(this.getString(R.string.distance_from_mekka, distance));
      }

   }

   @Override
   protected void showCancellableProgressBar() {
      super.showCancellableProgressBar();
      // Give up waiting for a location fix after 5 seconds
      (new Handler()).postDelayed(new Runnable() {
         @Override
         public final void run() {
            Dialog dialog = QiblaFragment.this.dialog;
            if (dialog != null && dialog.isShowing()) {
               QiblaFragment.this.dialog.dismiss();
               Toast.makeText(QiblaFragment.this.getContext(), R.string.loading_location_failed, Toast.LENGTH_SHORT).show();
            }

         }
      }, 5000L);
   }

   private final void maybeShowFeedbackGuide() {
      // The spotlight around the feedback button shows 300 ms later, and only while storage
      // reports the "feedback" key as first time.
      if (this.mGeneralStorage.isFirstTime("feedback")) {
         this.postDelayed(new Runnable() {
            @Override
            public final void run() {
               View view = LayoutInflater.from(QiblaFragment.this.getContext()).inflate(R.layout.layout_guide_report_qibla, null);
               FragmentActivity activity = QiblaFragment.this.getActivity();
               Spotlights.Companion.showSpotlight(activity, view, QiblaFragment.this.feedbackButton);
            }
         }, 300);
      }

   }

   /**
    * Snapshots the compass group through its drawing cache and scales it to 300 px wide, keeping
    * the aspect ratio: a 600x900 cache gives 300x450. It sends the bearing text and "lat,lng" (or
    * "null") as JSON to the feedback screen.
    */
   private final void shareQibla() {
      try {
         this.compassGroupView.setDrawingCacheEnabled(true);
         float maxWidth = 300f;
         Bitmap cache = this.compassGroupView.getDrawingCache();
         float maxHeight = cache.getHeight() * maxWidth / cache.getWidth();
         Bitmap bm = BitmapUtils.resize(Bitmap.createBitmap(cache), maxWidth, maxHeight);
         JSONObject json = new JSONObject();
         json.put("rotation", this.degreeText);
         String coordinates;
         if (this.location == null) {
            coordinates = "null";
         } else {
            coordinates = this.location.getLatitude() + "," + this.location.getLongitude();
         }

         json.put("location", coordinates);
         QiblaFeedbackFragment.Companion.launch(this.getContext(), bm, json.toString());
      } catch (Throwable e) {
         // Checked exceptions such as JSONException are rethrown unchanged, without wrapping.
         throw sneakyThrow(e);
      }
   }

   private final void pauseCompass() {
      this.compassStopped = true;
      this.getCompass().stop();
   }

   public final Compass getCompass() {
      return this.compass;
   }

   public final void setCompass(Compass compass) {
      this.compass = compass;
   }

   @Override
   public int getMenuId() {
      return R.menu.cal_qiblat;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if (this.getActivity() instanceof BaseTerminalActivity) {
         Activity activity = this.getActivity();
         if (activity != null) {
            activity.setTitle(R.string.main_qiblat);
         }
      }

      View view = inflater.inflate(R.layout.fragment_qiblat, container, false);
      // The compass must exist before any updateDirection or pauseCompass call, since both use
      // getCompass without a null check.
      this.setCompass(new Compass(this.getActivity()));
      EventBus.getDefault().register(this);
      return view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      if (this.locator != null) {
         this.locator.stop();
      }

      this.getCompass().stop();
      // Pairs with the register in onCreateView so the bus stops delivering events to a destroyed
      // view.
      EventBus.getDefault().unregister(this);
      this._$_clearFindViewByIdCache();
   }

   @Override
   public void onHiddenChanged(boolean hide) {
      super.onHiddenChanged(hide);
      // Stores the new visibility inside the condition: hiding pauses the sensor and showing
      // reapplies the theme and redraws.
      if (!(this.visible = !hide)) {
         this.pauseCompass();
      } else {
         this.applyTheme();
      }

   }

   @Subscribe
   public final void onLocationChanged(LocationEvent event) {
      // A paused but not hidden fragment still handles events, but compassStopped keeps
      // updateDirection from restarting the sensor.
      if (this.visible) {
         this.updateDirection(event.location);
      }

   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == R.id.qiblat_theme) {
         ActivityLauncher.Companion.launch(this.getContext(), QiblatThemeActivity.class, new Bundle());
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      if (this.visible) {
         this.pauseCompass();
      }

   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      if (requestCode == this.permissionRequestCode) {
         // An empty result array, as from a cancelled request, is treated as a denial.
         if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this.getContext(), R.string.loading_location_failed, Toast.LENGTH_LONG).show();
         } else {
            this.fetchLocation(true);
         }
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      // A hidden fragment stays paused on resume; onHiddenChanged restarts it when it is shown.
      if (this.visible) {
         this.applyTheme();
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.compassBase = view.findViewById(R.id.compass_base);
      this.compassGroupView = view.findViewById(R.id.compass_groupview);
      this.compassPointer = view.findViewById(R.id.compass_pointer);
      this.feedbackButton = view.findViewById(R.id.btn_feedback);
      this.locationText = view.findViewById(R.id.qiblat_location);
      this.directionText = view.findViewById(R.id.qiblat_direction);
      this.distanceText = view.findViewById(R.id.qiblat_distance);
      FeedbackGuard feedbackGuard = FeedbackGuard.INSTANCE;
      Context context = this.getContext();
      // The same guard controls both the button and the guide, so the guide never points at a
      // hidden button.
      if (feedbackGuard.isEnabled(context)) {
         this.feedbackButton.setVisibility(View.VISIBLE);
         this.feedbackButton.setOnClickListener(it -> this.shareQibla());
      } else {
         this.feedbackButton.setVisibility(View.GONE);
      }

      // The label comes from stored zone and country values, not from the live fix.
      this.locationText.setText(this.mGeneralStorage.getLastKnownZone() + ", " + this.mGeneralStorage.getCountry());
      (new QiblaStats()).report();
      Context guideContext = this.getContext();
      if (feedbackGuard.isEnabled(guideContext)) {
         this.maybeShowFeedbackGuide();
      }

      // This runs last because it may call updateDirection right away, which needs the text views
      // bound above.
      this.checkLocationPermission();
   }

   public void _$_clearFindViewByIdCache() {
      this._$_findViewCache.clear();
   }

   // Rethrows a checked exception (such as JSONException) without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is unchecked and erased at run time, so the original exception object is what
      // gets thrown.
      throw (T) thrown;
   }
}
