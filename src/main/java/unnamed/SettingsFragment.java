/*
 * Settings screen that shows stored preferences in switches and labels and writes user changes
 * back to GeneralStorage. Views are looked up through an id-keyed cache that fills lazily and is
 * emptied in onDestroyView. One shared switch listener and one shared click listener route events
 * by view id. onCreateView loads the string arrays, starts a LocationTracker and registers on the
 * EventBus, and onViewCreated fills the views before it attaches the switch listeners. Automatic
 * mode runs a chain of permission request, location fetch and prayer-time events, and unchecking
 * the automatic switch falls back to the manual method selector.
 */
package unnamed;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.content.ComponentName;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.activeandroid.query.Delete;
import com.ftstkmb.solat.R;
import com.galvinex.solat.calendar.CalEvent;
import com.galvinex.solat.common.entity.PrayTimeLoadingFailedEvent;
import com.galvinex.solat.common.fragment.ResumableFragment;
import com.galvinex.solat.storage.GeneralStorage;

import galvinex.com.mplus.MplusService;
import galvinex.com.mplus.R$id;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SettingsFragment extends ResumableFragment {
    /**
     * The arrays below are loaded from resources in onCreateView, so they are null until the view
     * is first created.
     */
    public String[] themes;
    public String[] languages;
    public String[] sources;
    public String[] langCodes;
    /**
     * Fixed at construction from the ad config language code, so a language change applies only to
     * fragments created later.
     */
    private final boolean isIdLanguage;
    /**
     * Maps a view id to the view found under the current root view; filled by
     * _$_findCachedViewById and emptied in onDestroyView.
     */
    public Map<java.lang.Integer, View> viewCache;
    /**
     * Five labels whose index is the stored Hijri adjustment; index 2 is the label "0".
     */
    private final String[] adjustmentOptions;
    /**
     * A single instance is shared by every switch, so onSwitchChecked tells them apart by view id.
     */
    private final CompoundButton.OnCheckedChangeListener switchListener;
    private final View.OnClickListener clickListener;
    /**
     * Created in onCreateView and disconnected in onDestroyView; null checks cover calls made
     * before creation.
     */
    private LocationTracker locationTracker;
    /**
     * Set once the user denies the location permission, so resuming does not ask again.
     */
    private boolean locationDenied;
    /**
     * Must match the code checked in onRequestPermissionsResult, or the grant result is ignored.
     */
    private final int requestCode;

    public SettingsFragment() {
        this.viewCache = new LinkedHashMap<>();
        this.requestCode = 1;
        this.isIdLanguage = "id".equals(AdConfig.getLanguageCode());
        this.adjustmentOptions = new String[]{"-2", "-1", "0", "+1", "+2"};
        this.switchListener = (buttonView, isChecked) -> {
            onSwitchChecked(SettingsFragment.this, buttonView, isChecked);
        };
        this.clickListener = (view) -> {
            onItemClicked(SettingsFragment.this, view);
        };
    }

    /**
     * Static accessor that lets the anonymous ServiceConnection reach the storage field.
     */
    public static final GeneralStorage getStorage(final SettingsFragment fragment) {
        return fragment.mGeneralStorage;
    }

    /**
     * The dialog position is stored as is, so choosing "+1" at position 3 stores 3 and sets the
     * label to adjustmentOptions[3].
     */
    private static final void onAdjustmentSelected(final SettingsFragment settingsFragment, final DialogInterface dialog, final int i) {
        settingsFragment.mGeneralStorage.setHijriAdjustment(i);
        ((TextView) settingsFragment._$_findCachedViewById(R$id.setting_adjustment)).setText((CharSequence) settingsFragment.adjustmentOptions[i]);
        dialog.dismiss();
    }

    /**
     * Called after updateViews, so the setChecked calls that restore stored state do not fire
     * these listeners and do not write the values back.
     */
    private final void registerSwitchListeners() {
        ((Switch) this._$_findCachedViewById(R$id.setting_auto_switch)).setOnCheckedChangeListener(this.switchListener);
        ((Switch) this._$_findCachedViewById(R$id.setting_news_hub_cb)).setOnCheckedChangeListener(this.switchListener);
        ((Switch) this._$_findCachedViewById(R$id.setting_news_push_cb)).setOnCheckedChangeListener(this.switchListener);
        ((Switch) this._$_findCachedViewById(R$id.setting_quran_push_cb)).setOnCheckedChangeListener(this.switchListener);
        ((Switch) this._$_findCachedViewById(R$id.setting_quran_last_read_cb)).setOnCheckedChangeListener(this.switchListener);
        ((Switch) this._$_findCachedViewById(R$id.setting_enter_ad_switch)).setOnCheckedChangeListener(this.switchListener);
        ((Switch) this._$_findCachedViewById(R$id.setting_notification_switch)).setOnCheckedChangeListener(this.switchListener);
    }

    /**
     * A new tracker is made for each view creation; requestUpdate runs right after connect.
     */
    private final void startLocationTracker() {
        this.locationTracker = new LocationTracker(this.getContext());
        this.locationTracker.connect();
        this.locationTracker.requestUpdate();
    }

    /**
     * Every toggle is reported before it is handled, even for ids that have no case below.
     */
    private static final void onSwitchChecked(final SettingsFragment fragment, final CompoundButton compoundButton, final boolean isChecked) {
        // Reports the entry name and the new state, for example "setting_auto_switch:true".
        fragment.report(fragment.getResources().getResourceEntryName(compoundButton.getId()) + ":" + isChecked);
        final int id = compoundButton.getId();
        switch (id) {
            case R.id.setting_auto_switch: {
                fragment.applyAutomatic(isChecked);
                break;
            }
            case R.id.setting_news_push_cb: {
                fragment.onPushToggled(1, isChecked);
                break;
            }
            case R.id.setting_notification_switch: {
                // The service is started before it is bound so that it stays alive after the
                // unbind at the end of the callback.
                final Intent intent = new Intent(fragment.getContext(), MplusService.class);
                fragment.getContext().startService(intent);
                final SettingsFragment settingsFragment = fragment;
                // Bind flags are 0, with no auto-create, so the connection depends on the service
                // started just above.
                fragment.getContext().bindService(intent, new ServiceConnection() {
                    @Override
                    public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
                        try {
                            // The flag is stored before the remote call, so it stays saved even if
                            // the call throws.
                            getStorage(settingsFragment).setNotificationEnabled(isChecked);
                            AzanServiceStub.Stub.asInterface(binder).setForegroundNotificationEnabled(isChecked);
                            // Unbinds right after the one remote call; the connection is used only
                            // once.
                            settingsFragment.getContext().unbindService(this);
                        } catch (Throwable thrown) {
                            // rethrow never returns; the throw keyword is there only to satisfy
                            // the compiler's flow checks.
                            throw rethrow(thrown);
                        }
                    }

                    @Override
                    public void onServiceDisconnected(final ComponentName componentName) {
                    }

                    // Passes checked exceptions from the remote call through unchanged.
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                }, 0);
                break;
            }
            case R.id.setting_quran_last_read_cb: {
                fragment.applyJumpToLastRead(isChecked);
                break;
            }
            case R.id.setting_quran_push_cb: {
                fragment.onPushToggled(2, isChecked);
                break;
            }
        }
    }

    /**
     * Deletes every CalEvent row through an ActiveAndroid Delete query with no where clause.
     */
    private final void clearCalendarData() {
        new Delete().from(CalEvent.class).execute();
    }

    /**
     * Runs first in onViewCreated, so these views are hidden before any listener or value is set.
     */
    private final void hideTestViews() {
        ((RelativeLayout) this._$_findCachedViewById(R$id.setting_test_group)).setVisibility(View.GONE);
        ((RelativeLayout) this._$_findCachedViewById(R$id.setting_premium_clear_btn)).setVisibility(View.GONE);
        ((LinearLayout) this._$_findCachedViewById(R$id.setting_test_disable_lock_ad)).setVisibility(View.GONE);
        ((RelativeLayout) this._$_findCachedViewById(R$id.setting_test_use_enter_ad)).setVisibility(View.GONE);
    }

    /**
     * When permission is missing, the flow stops here and continues in onRequestPermissionsResult
     * once the user answers.
     */
    private final void enableLocationService(final boolean enable) {
        if (enable) {
            final FragmentActivity activity = this.getActivity();
            // The permission is checked only when enabling; applyAutomatic calls this only with
            // true.
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                this.requestLocationPermission();
                return;
            }
        }
        // With no tracker, only a log line is written and no progress bar appears.
        if (this.locationTracker != null) {
            this.log("service is not null");
            this.showProgress();
            this.locationTracker.requestUpdate();
            this.locationTracker.setAutoUpdate(enable);
        }
        else {
            this.log("service is null");
        }
    }

    /**
     * The flag is saved before branching, so showMethodDialog already reads false when it checks
     * and opens the selector instead of the toast.
     */
    private final void applyAutomatic(final boolean automatic) {
        final GeneralStorage mGeneralStorage = this.mGeneralStorage;
        if (mGeneralStorage != null) {
            mGeneralStorage.setAutomatic(automatic);
        }
        if (automatic) {
            this.enableLocationService(automatic);
        }
        else {
            this.showMethodDialog();
        }
    }

    /**
     * Every click is reported by entry name before dispatch; ids without a case only get reported.
     */
    private static final void onItemClicked(final SettingsFragment settingsFragment, final View view) {
        settingsFragment.report(settingsFragment.getResources().getResourceEntryName(view.getId()));
        switch (view.getId()) {
            case R.id.setting_adjustment_btn: {
                settingsFragment.showAdjustmentDialog();
                break;
            }
            case R.id.setting_clear_data: {
                settingsFragment.clearCalendarData();
                break;
            }
            case R.id.setting_language_btn: {
                settingsFragment.showLanguageDialog();
                break;
            }
            case R.id.setting_method_view: {
                settingsFragment.showMethodDialog();
                break;
            }
            case R.id.setting_news_source_btn: {
                settingsFragment.onNewsSourceClick();
                break;
            }
            // Restarts the activity: its intent is read before finish, then the same intent is
            // started from the finishing activity; with no activity nothing happens.
            case R.id.setting_premium_clear_btn: {
                final Activity activity = settingsFragment.getActivity();
                Intent intent;
                if (activity != null) {
                    intent = activity.getIntent();
                }
                else {
                    intent = null;
                }
                final Activity activity2 = settingsFragment.getActivity();
                if (activity2 != null) {
                    activity2.finish();
                }
                final Context activity3 = settingsFragment.getActivity();
                if (activity3 != null) {
                    activity3.startActivity(intent);
                    break;
                }
                break;
            }
            case R.id.setting_zone_view: {
                settingsFragment.onZoneClick();
                break;
            }
        }
    }

    /**
     * Runs on a prayer-time event and replaces the progress bar with the refreshed method and zone
     * labels.
     */
    private final void onPrayTimeReady() {
        this.dismissProgressDialog();
        this.showLastKnownLocation();
    }

    /**
     * OK unchecks the automatic switch, which fires switchListener, so applyAutomatic(false) saves
     * manual mode and opens the method selector.
     */
    private static final void showLocationFailure(final SettingsFragment settingsFragment) {
        settingsFragment.dismissProgressDialog();
        final FragmentActivity activity = settingsFragment.getActivity();
        new androidx.appcompat.app.AlertDialog.Builder(activity).setTitle(R.string.location_failed_title).setMessage(R.string.location_failed_message)
                .setPositiveButton(R.string.ok, (dialogInterface, which) -> onLocationFailureAcknowledged(settingsFragment, dialogInterface, which)).show();
    }

    private static final void onLocationFailureAcknowledged(final SettingsFragment settingsFragment, final DialogInterface dialogInterface, final int n) {
        ((Switch) settingsFragment._$_findCachedViewById(R$id.setting_auto_switch)).setChecked(false);
    }

    /**
     * Returns false only when storage exists and both the state and the zone are empty; with null
     * storage it returns true without touching any view.
     */
    private final boolean showLastKnownLocation() {
        final GeneralStorage mGeneralStorage = this.mGeneralStorage;
        if (mGeneralStorage != null) {
            final CharSequence lastKnownState = mGeneralStorage.getLastKnownState();
            boolean stateEmpty = false;
            if (lastKnownState.length() == 0) {
                stateEmpty = true;
            }
            // A state of "" with a zone of "X" still goes on to fill the labels.
            if (stateEmpty) {
                final CharSequence lastKnownZone = this.mGeneralStorage.getLastKnownZone();
                if (lastKnownZone.length() == 0) {
                    return false;
                }
            }
            final String method = this.mGeneralStorage.getMethod();
            this.setMethodText(method);
            final String state = this.mGeneralStorage.getLastKnownState();
            final String zone = this.mGeneralStorage.getLastKnownZone();
            final String country = this.mGeneralStorage.getCountry();
            this.updateZoneText(state, zone, country);
        }
        return true;
    }

    /**
     * The answer comes back through onRequestPermissionsResult with requestCode 1.
     */
    private final void requestLocationPermission() {
        this.requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, this.requestCode);
    }

    /**
     * If the chosen language equals the stored one, nothing happens and the dialog stays open.
     */
    private static final void onLanguageSelected(final SettingsFragment settingsFragment, final DialogInterface dialogInterface, final int lang) {
        // The dialog position is converted to the stored value before it is compared and shown.
        if (settingsFragment.mapLangToStorage(lang) != settingsFragment.mGeneralStorage.getLang()) {
            Analytics.logEventWithParam(settingsFragment.getContext(), "ChangeLanguage", "by", "setting");
            final int storedLang = settingsFragment.mapLangToStorage(lang);
            settingsFragment.mGeneralStorage.setLang(storedLang);
            ((TextView) settingsFragment._$_findCachedViewById(R$id.setting_language)).setText(settingsFragment.getLanguages()[storedLang]);
            // The event is posted and the dialog dismissed before the activity restarts, so the
            // new language takes effect on the fresh screen.
            EventBus.getDefault().post(new LanguageChangedEvent(storedLang));
            dialogInterface.dismiss();
            final Activity activity = settingsFragment.getActivity();
            Intent intent;
            if (activity != null) {
                intent = activity.getIntent();
            }
            else {
                intent = null;
            }
            final Activity activity2 = settingsFragment.getActivity();
            if (activity2 != null) {
                activity2.finish();
            }
            final Context activity3 = settingsFragment.getActivity();
            if (activity3 != null) {
                activity3.startActivity(intent);
            }
        }
    }

    /**
     * Unlike a language change, a theme change stores the position and posts an event with no
     * activity restart.
     */
    private static final void onThemeSelected(final SettingsFragment settingsFragment, final DialogInterface dialogInterface, final int theme) {
        settingsFragment.mGeneralStorage.setTheme(theme);
        EventBus.getDefault().post(new ThemeChangedEvent(theme));
        dialogInterface.dismiss();
    }

    /**
     * Writes the preference through the storage method that takes a flag; the no-argument overload
     * reads it in updateViews.
     */
    private final void applyJumpToLastRead(final boolean jump) {
        this.mGeneralStorage.jumpToLastRead(jump);
    }

    private final void setMethodText(final String text) {
        ((TextView) this._$_findCachedViewById(R$id.setting_method_value)).setText(text);
    }

    private final void initView() {
        ((Button) this._$_findCachedViewById(R$id.setting_lock_ad_enable)).setOnClickListener(this.clickListener);
        ((Button) this._$_findCachedViewById(R$id.setting_lock_ad_disable)).setOnClickListener(this.clickListener);
        ((RelativeLayout) this._$_findCachedViewById(R$id.setting_method_view)).setOnClickListener(this.clickListener);
        ((RelativeLayout) this._$_findCachedViewById(R$id.setting_zone_view)).setOnClickListener(this.clickListener);
        ((RelativeLayout) this._$_findCachedViewById(R$id.setting_adjustment_btn)).setOnClickListener(this.clickListener);
        ((RelativeLayout) this._$_findCachedViewById(R$id.setting_language_btn)).setOnClickListener(this.clickListener);
        ((RelativeLayout) this._$_findCachedViewById(R$id.setting_clear_data)).setOnClickListener(this.clickListener);
        ((RelativeLayout) this._$_findCachedViewById(R$id.setting_news_source_btn)).setOnClickListener(this.clickListener);
        ((RelativeLayout) this._$_findCachedViewById(R$id.setting_premium_clear_btn)).setOnClickListener(this.clickListener);
    }

    /**
     * Examples: state "A" and zone "B" give "B, A"; zone "" gives "A"; zone equal to state gives
     * the state; both empty give the country.
     */
    private final void updateZoneText(final String state, final String zone, final String country) {
        // The Kuala Lumpur and Singapore checks below ignore case because the zone is lowercased
        // first.
        if (state.length() == 0 && zone.length() == 0) {
            ((TextView) this._$_findCachedViewById(R$id.setting_zone_value)).setText(country);
        }
        else {
            // Kuala Lumpur and Singapore zones are shown without their state
            if (!zone.toLowerCase().contains("kuala lumpur")) {
                if (!zone.toLowerCase().contains("singapore")) {
                    String zoneText;
                    if (zone.length() != 0 && !zone.equals(state)) {
                        // With an empty state, the ternary adds nothing, so zone "B" shows as "B".
                        zoneText = zone + (state.length() == 0 ? "" : ", " + state);
                    }
                    else {
                        zoneText = state;
                    }
                    ((TextView) this._$_findCachedViewById(R$id.setting_zone_value)).setText(zoneText);
                    return;
                }
            }
            ((TextView) this._$_findCachedViewById(R$id.setting_zone_value)).setText(zone);
        }
    }

    /**
     * The clicked view is ignored; any theme row click opens the dialog.
     */
    private static final void onThemeClick(final SettingsFragment settingsFragment, final View view) {
        settingsFragment.showThemeDialog();
    }

    /**
     * The progress bar can be cancelled by the user; it is dismissed when a prayer-time event or
     * failure arrives.
     */
    private final void showProgress() {
        this.log("show progress bar");
        this.showCancellableProgressBar();
    }

    /**
     * Preselects the stored adjustment, which must be 0 to 4 to index the five options; the dialog
     * closes only when an item is chosen.
     */
    public final void showAdjustmentDialog() {
        final FragmentActivity activity = this.getActivity();
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity).setSingleChoiceItems(this.adjustmentOptions, this.mGeneralStorage.getHijriAdjustment(), (dialogInterface, which) -> onAdjustmentSelected(this, dialogInterface, which));
        builder.show();
    }

    public final String[] getLanguages() {
        return this.languages;
    }

    // Maps a dialog position to the stored language value when the Indonesian list is shown
    public final int mapLangToStorage(int n) {
        // Example: on the Indonesian list, position 1 becomes stored value 2; every other position
        // passes through unchanged.
        if (this.isIdLanguage && n == 1) {
            n = 2;
        }
        return n;
    }

    /**
     * Reverse mapping for preselection: stored 2 shows as position 1 on the Indonesian list, so
     * the right row is highlighted.
     */
    public final int mapLangFromStorage(int n) {
        if (this.isIdLanguage && n == 2) {
            n = 1;
        }
        return n;
    }

    public final String[] getSources() {
        return this.sources;
    }

    public final String[] getThemes() {
        return this.themes;
    }

    /**
     * Reads the stored automatic flag, so it must run after any write to it, as in applyAutomatic.
     */
    public final void showMethodDialog() {
        if (this.mGeneralStorage.getAutomatic()) {
            Toast.makeText(this.getContext(), R.string.in_automatic, Toast.LENGTH_SHORT).show();
        }
        else {
            MethodSelector.Companion.show(this.getContext(), MethodSelector.Companion.getDefaultOption());
        }
    }

    /**
     * The Indonesian list comes from a separate resource array, which is why positions go through
     * the mapping methods.
     */
    public final void showLanguageDialog() {
        String[] items;
        if (this.isIdLanguage) {
            items = this.getResources().getStringArray(R.array.languages_id);
        }
        else {
            items = this.getLanguages();
        }
        final FragmentActivity activity = this.getActivity();
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity).setSingleChoiceItems(items, this.mapLangFromStorage(this.mGeneralStorage.getLang()), (dialogInterface, which) -> onLanguageSelected(this, dialogInterface, which));
        builder.show();
    }

    /**
     * The stored theme is used directly as the preselected position in the themes array.
     */
    public final void showThemeDialog() {
        final FragmentActivity activity = this.getActivity();
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity).setSingleChoiceItems(this.getThemes(), this.mGeneralStorage.getTheme(), (dialogInterface, which) -> onThemeSelected(this, dialogInterface, which));
        builder.show();
    }

    public final void setLangCodes(final String[] langCodes) {
        this.langCodes = langCodes;
    }

    public final void setLanguages(final String[] languages) {
        this.languages = languages;
    }

    public final void setSources(final String[] sources) {
        this.sources = sources;
    }

    public final void setThemes(final String[] themes) {
        this.themes = themes;
    }

    /**
     * Stored lang and Hijri adjustment are used as array indexes, so they must be within those
     * arrays; the news source label always shows the first source.
     */
    public final void updateViews() {
        final Switch autoSwitch = (Switch) this._$_findCachedViewById(R$id.setting_auto_switch);
        final GeneralStorage mGeneralStorage = this.mGeneralStorage;
        boolean automatic = false;
        if (mGeneralStorage != null) {
            automatic = mGeneralStorage.getAutomatic();
        }
        // Runs before registerSwitchListeners, so this setChecked does not start the automatic
        // flow.
        autoSwitch.setChecked(automatic);
        ((TextView) this._$_findCachedViewById(R$id.setting_language)).setText(this.getLanguages()[this.mGeneralStorage.getLang()]);
        ((TextView) this._$_findCachedViewById(R$id.setting_news_source)).setText(this.getSources()[0]);
        ((TextView) this._$_findCachedViewById(R$id.setting_adjustment)).setText(this.adjustmentOptions[this.mGeneralStorage.getHijriAdjustment()]);
        ((Switch) this._$_findCachedViewById(R$id.setting_news_hub_cb)).setChecked(this.mGeneralStorage.isNewsHubEnable());
        ((Switch) this._$_findCachedViewById(R$id.setting_news_push_cb)).setChecked(this.mGeneralStorage.isPushEnable(1));
        ((Switch) this._$_findCachedViewById(R$id.setting_quran_push_cb)).setChecked(this.mGeneralStorage.isPushEnable(2));
        ((Switch) this._$_findCachedViewById(R$id.setting_quran_last_read_cb)).setChecked(this.mGeneralStorage.jumpToLastRead());
        ((Switch) this._$_findCachedViewById(R$id.setting_notification_switch)).setChecked(this.mGeneralStorage.isNotificationEnabled());
        ((RelativeLayout) this._$_findCachedViewById(R$id.btn_setting_theme)).setOnClickListener(new View.OnClickListener() {
            // The theme row listener is attached here rather than in initView, so it is set again
            // on each updateViews call.
            public final void onClick(final View view) {
                onThemeClick(SettingsFragment.this, view);
            }
        });
    }

    public final void onZoneClick() {
        if (this.mGeneralStorage.getAutomatic()) {
            Toast.makeText(this.getContext(), R.string.in_automatic, Toast.LENGTH_SHORT).show();
        }
        else {
            this.showMethodDialog();
        }
    }

    /**
     * Arrays are loaded and the tracker started before inflation because onViewCreated and
     * updateViews read them right away.
     */
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.log("onCreateView");
        this.setThemes(this.getResources().getStringArray(R.array.themes));
        this.setLanguages(this.getResources().getStringArray(R.array.languages));
        this.setSources(this.getResources().getStringArray(R.array.sources));
        this.setLangCodes(this.getResources().getStringArray(R.array.lang));
        this.startLocationTracker();
        // Paired with the unregister in onDestroyView, so each view lifetime subscribes once.
        EventBus.getDefault().register(this);
        return layoutInflater.inflate(R.layout.fragment_settings, viewGroup, false);
    }

    /**
     * Unregistering here stops events that would touch views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        final LocationTracker locationTracker = this.locationTracker;
        if (locationTracker != null) {
            locationTracker.disconnect();
        }
        // Emptied so the next view hierarchy does not get views cached from the destroyed one.
        this._$_clearFindViewByIdCache();
    }

    @Subscribe
    public final void onPrayTimeEvent(final PrayTimeEvent prayTimeEvent) {
        this.onPrayTimeReady();
    }

    /**
     * Shows the failure dialog on the UI thread; with no activity attached the event is dropped.
     */
    @Subscribe
    public final void onPrayTimeFailedEvent(final PrayTimeLoadingFailedEvent prayTimeLoadingFailedEvent) {
        final Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showLocationFailure(this));
        }
    }

    /**
     * An empty grantResults array, as when the request is interrupted, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(final int n, final String[] permissions, final int[] grantResults) {
        if (n == this.requestCode) {
            final boolean empty = grantResults.length == 0;
            if (!empty && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (this.locationTracker != null) {
                    this.log("service is not null");
                    this.showProgress();
                    // After a fresh grant the location is fetched directly, not through
                    // enableLocationService, so the permission is not checked a second time.
                    this.locationTracker.fetchLocation(null);
                    this.locationTracker.setAutoUpdate(true);
                }
                else {
                    this.log("service is null");
                }
            }
            else {
                // Unchecking the switch fires switchListener, which saves manual mode and opens
                // the method selector.
                this.locationDenied = true;
                ((Switch) this._$_findCachedViewById(R$id.setting_auto_switch)).setChecked(false);
            }
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the automatic flow can start again each time until a location
        // is stored or permission is denied.
        super.onResume();
        // With no stored state or zone, checking the switch fires the listener. That turns on
        // automatic mode and starts the permission and location flow, unless the user denied it.
        if (!this.showLastKnownLocation() && !this.locationDenied) {
            ((Switch) this._$_findCachedViewById(R$id.setting_auto_switch)).setChecked(true);
        }
    }

    /**
     * Same label refresh as showLastKnownLocation, but it skips the empty check and turns a null
     * method into an empty string.
     */
    @Subscribe
    public final void onStateZoneSelect(final ZoneSelectEvent zoneSelectEvent) {
        final GeneralStorage mGeneralStorage = this.mGeneralStorage;
        String method;
        if (mGeneralStorage != null) {
            method = mGeneralStorage.getMethod();
        }
        else {
            method = null;
        }
        if (method == null) {
            method = "";
        }
        this.setMethodText(method);
        final String state = this.mGeneralStorage.getLastKnownState();
        final String zone = this.mGeneralStorage.getLastKnownZone();
        final String country = this.mGeneralStorage.getCountry();
        this.updateZoneText(state, zone, country);
    }

    /**
     * Order matters: hide test views, attach click listeners, fill values, then attach switch
     * listeners so filling does not fire them.
     */
    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        this.hideTestViews();
        this.initView();
        this.updateViews();
        this.registerSwitchListeners();
    }

    /**
     * Logs a "Settings" analytics event with the given label, such as an entry name or an entry
     * name with its state.
     */
    public final void report(final String s) {
        Analytics.logEvent(this.getContext(), "Settings", s);
    }

    private final void onPushToggled(final int topic, final boolean enabled) {
    }

    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    /**
     * Returns null when the fragment has no view or the id is not found; null is not cached, so a
     * later call looks again, but callers cast and dereference the result, so this must run only
     * while the view exists.
     */
    public View _$_findCachedViewById(final int i) {
        final Map<java.lang.Integer, View> viewCache = this.viewCache;
        View view;
        if ((view = viewCache.get(i)) == null) {
            final View view2 = this.getView();
            if (view2 != null) {
                final View viewById = view2.findViewById(i);
                if (viewById != null) {
                    viewCache.put(i, viewById);
                    view = viewById;
                }
                else {
                    view = null;
                }
            }
            else {
                view = null;
            }
        }
        return view;
    }

    public final void onNewsSourceClick() {
    }
}
