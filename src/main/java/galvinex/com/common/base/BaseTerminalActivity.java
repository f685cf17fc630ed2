/*
 * Hosts one fragment chosen by class name, plus a toolbar whose look is driven by an int of bit
 * flags. onCreate takes the flags and the fragment name from a subclass hook, a VIEW deep link's
 * query parameters, or intent extras. It then picks a dialog, plain or classic layout, builds the
 * fragment through setupFragment, and styles the bars through applyTheme and
 * setStatusBarColorForMode. The static helpers build intents carrying the name under "fragment"
 * and the flags under "theme". Menu items and the up button are routed to the top fragment, while
 * targetFragment remembers the hosted one.
 */
package galvinex.com.common.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.galvinex.terminal.TerminalActivity;

import csu.org.dependency.volley.DefaultApplication;

import galvinex.com.common.R;

import unnamed.DayNightHelper;
import unnamed.ExtraFragment;
import unnamed.FeedbackCallback;
import unnamed.StatusBarHelper;

public class BaseTerminalActivity extends BaseSupportActivity {

    /**
     * These four views are looked up only for the non-dialog layouts, so in dialog mode (flag 64)
     * they all stay null.
     */
    protected RelativeLayout titleBarContainer;
    protected View placeHolder;
    protected Toolbar toolbar;
    protected AppBarLayout appBarLayout;
    /**
     * Raw bit flags resolved in onCreate and tested with hasFlag, for example 64 for dialog style
     * and 16 for the activity_terminal layout.
     */
    protected int theme;
    /**
     * Menu resource that onPrepareOptionsMenu inflates; 0 means default menu handling. It is taken
     * from a FeedbackCallback fragment.
     */
    private int menuId = 0;

    /**
     * Paints the toolbar with R.color.theme and picks the back arrow, using the mirrored drawable
     * when the resources are right-to-left. Does nothing when there is no toolbar.
     */
    private void applyToolbarTheme() {
        int themeColor = ContextCompat.getColor(this, R.color.theme);

        if (toolbar != null)
            toolbar.setBackgroundColor(themeColor);

        if (toolbar != null) {
            if (getResources().getBoolean(R.bool.is_right_to_left))
                toolbar.setNavigationIcon(R.drawable.icon_back_white_rlt);
            else
                toolbar.setNavigationIcon(R.drawable.icon_back_white);
        }
    }

    private void applyTransparentStatus() {
        StatusBarHelper.applyTransparentStatus(this);
    }

    /**
     * Used for flag 34: sets an immersive status bar through StatusBarHelper, then shrinks the app
     * bar to zero height.
     */
    private void applyCollapsedAppBar() {
        StatusBarHelper.applyImmersive(this);
        collapseAppBar();
    }

    /**
     * Colors the placeholder, toolbar and app bar for night or day mode, then tests each flag in
     * turn. Each later matching flag overwrites the local theme code, so the last match decides
     * the status bar. Example: flags 12 (4 | 8) first color the toolbar through applyToolbarTheme,
     * then end on code 1, which gives a black status bar.
     */
    private void applyTheme(int uiFlag) {
        final int THEME_NONE = 0;
        final int THEME_TRANSPARENT_STATUS = 1;
        final int THEME_BLUE_STATUS = 2;
        final int THEME_TRANSPARENT_BAR = 3;

        // A local code, separate from the theme field, which keeps the raw flags unchanged.
        int theme = THEME_NONE;


        DayNightHelper tool = new DayNightHelper();
        final int themeColor;
        if (tool.isNightMode()) {
            themeColor = ContextCompat.getColor(this, R.color.theme_night);
        } else {
            themeColor = ContextCompat.getColor(this, R.color.theme_day);
        }
        // When a subclass returns false here, the placeholder keeps its own background.
        if (isTitleBarEnabled()) {
            placeHolder.setBackgroundColor(themeColor);
        }
        if (toolbar != null) {
            toolbar.setBackgroundColor(themeColor);
        }

        if (appBarLayout != null) {
            appBarLayout.setBackgroundColor(themeColor);
        }

        if (hasFlag(32, uiFlag)) { // no title bar
            hideTitleBar();
        }

        if (hasFlag(4, uiFlag)) { // blue status bar
            applyToolbarTheme();
            theme = THEME_BLUE_STATUS;
        }

        // 34 is 32 | 2, so this branch needs both bits and runs after hideTitleBar has already
        // hidden the bars. 32 alone does not qualify: hasFlag(34, 32) is false.
        if (hasFlag(34, uiFlag)) {
            applyCollapsedAppBar();
            theme = THEME_TRANSPARENT_BAR;
        }

        if (hasFlag(8, uiFlag)) { // transparent status bar
            applyTransparentStatus();
            theme = THEME_TRANSPARENT_STATUS;
        }

        // Bit 1 and bit 8 both map to code 1, so either of them overrides code 2 or 3 set above.
        if (hasFlag(1, uiFlag)) { // transparent bar
            setTransparentBar();
            theme = THEME_TRANSPARENT_STATUS;
        }

        setStatusBarColorForMode(theme);
    }

    /**
     * Code 3 returns at once and keeps whatever StatusBarHelper.applyImmersive set. Code 0 follows
     * day or night mode on API 23 and up, and falls back to R.color.theme on API 21 and 22. Below
     * API 21 nothing changes.
     */
    private void setStatusBarColorForMode(int theme) {
        if (theme == 3) return;
        final int THEME_NONE = 0;
        final int THEME_TRANSPARENT_STATUS = 1;
        final int THEME_BLUE_STATUS = 2;
        final Resources resources = getResources();
        switch (theme) {
            case THEME_NONE: {
                int sdkVersion = Build.VERSION.SDK_INT;

                if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    if (sdkVersion >= Build.VERSION_CODES.M) {
                        DayNightHelper tool = new DayNightHelper();
                        if (tool.isNightMode()) {
                            window.setStatusBarColor(ContextCompat.getColor(this, R.color.theme_night));
                        } else {
                            View decorView = window.getDecorView();
                            window.setStatusBarColor(ContextCompat.getColor(this, R.color.theme_day));
                            // The light status bar flag turns the status icons dark so they stay
                            // visible on the day color.
                            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    } else {
                        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                            window.setStatusBarColor(ContextCompat.getColor(this, R.color.theme));
                        }
                    }
                }
                break;
            }
            case THEME_TRANSPARENT_STATUS: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(resources.getColor(R.color.black));
                }
                break;
            }
            case THEME_BLUE_STATUS: {
                Window window = getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(resources.getColor(R.color.theme));
                }
                break;
            }
            default:
        }
    }

    /**
     * The extra bundle is merged last, so a "fragment" or "theme" key inside it replaces the
     * values set here. FLAG_ACTIVITY_NEW_TASK is needed when the starting context is not an
     * Activity.
     */
    public static Intent createFragmentIntent(
            Class<? extends Fragment> fragment,
            Bundle extra,
            int theme) {

        Intent intent = createBaseIntent();
        intent.putExtra("fragment", fragment.getName());
        intent.putExtra("theme", theme);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (extra != null) {
            intent.putExtras(extra);
        }

        return intent;
    }

    /**
     * Same as createFragmentIntent but takes the name as a string, so the class is not checked
     * until setupFragment runs.
     */
    public static Intent createFragmentIntentByName(
            String fragment,
            Bundle extra,
            int theme) {

        Intent intent = createBaseIntent();
        intent.putExtra("fragment", fragment);
        intent.putExtra("theme", theme);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extra != null) {
            intent.putExtras(extra);
        }
        return intent;
    }

    /**
     * Builds an explicit intent to TerminalActivity, using the application instance as the
     * context. If the class lookup fails, it returns an implicit intent with a fixed action string
     * instead.
     */
    private static Intent createBaseIntent() {
        try {
            return new Intent(DefaultApplication.getInstance(), Class.forName(TerminalActivity.class.getName()));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return new Intent("com.ss.aris.terminal");
    }

    /**
     * Loads the class without running its static initializers, checks it, builds it with its
     * no-arg constructor and passes the intent extras as its arguments. Every failure is printed
     * and swallowed, which leaves the container empty. A null name ends in the
     * NullPointerException catch. On success it sets targetFragment, and also menuId when the
     * fragment is a FeedbackCallback.
     */
    private void setupFragment(String fragmentName, Bundle extras) {
        log("setup: " + fragmentName);
        try {
            // Only the app's own fragments are built: the name may come from a link or a push.
            Class<?> named = Class.forName(fragmentName, false, getClassLoader());
            if (!Fragment.class.isAssignableFrom(named) || !isAppFragment(fragmentName)) return;
            Fragment fromIntent = (Fragment) named.newInstance();
            fromIntent.setArguments(extras);
            addFragment(fromIntent);
            targetFragment = fromIntent;
            if (fromIntent instanceof FeedbackCallback) {
                menuId = ((FeedbackCallback) fromIntent).getMenuId();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A plain prefix match. For example, "galvinex.com.common.X" passes, while "android.app.X" or
     * a name with no package fails.
     */
    private static boolean isAppFragment(String name) {
        for (String app : new String[] {"com.galvinex.", "galvinex.com.", "com.ftstkmb.", "unnamed."}) {
            if (name.startsWith(app)) return true;
        }
        return false;
    }

    /**
     * A null context returns without starting anything.
     */
    public static void startFragmentActivity(
            Context context,
            Class<? extends Fragment> fragment,
            Bundle extra, int theme) {

        if (context == null) return;

        Intent intent = createFragmentIntent(fragment, extra, theme);

        context.startActivity(intent);
    }

    /**
     * Targets the given subclass instead of TerminalActivity. A null theme leaves the extra out,
     * so onCreate reads getDefaultTheme instead.
     */
    public static void startActivityWithFragment(
            Context context,
            Class<? extends BaseTerminalActivity> activity,
            Class<? extends Fragment> fragment,
            Bundle extra,
            Integer theme) {

        Intent intent = new Intent(context, activity);
        intent.putExtra("fragment", fragment.getName());

        if (theme != null)
            intent.putExtra("theme", theme);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (extra != null) {
            intent.putExtras(extra);
        }

        context.startActivity(intent);
    }

    /**
     * String form of startActivityWithFragment, with the same rule for a null theme.
     */
    public static void startActivityWithFragmentName(
            Context context,
            Class<? extends BaseTerminalActivity> activity,
            String fragment,
            Bundle extra,
            Integer theme) {

        Intent intent = new Intent(context, activity);
        intent.putExtra("fragment", fragment);

        if (theme != null)
            intent.putExtra("theme", theme);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (extra != null) {
            intent.putExtras(extra);
        }

        context.startActivity(intent);
    }

    /**
     * A fragmentation SupportFragment goes through loadRootFragment, so the library tracks it as
     * the stack root. Any other fragment is placed with a plain replace transaction on the same
     * container.
     */
    private void addFragment(Fragment fragment) {
        if (fragment instanceof me.yokeyword.fragmentation.SupportFragment) {
            loadRootFragment(setContainerId(), (me.yokeyword.fragmentation.SupportFragment) fragment);
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(setContainerId(), fragment)
                    .commit();
        }
    }

    /**
     * Container id the fragmentation library uses. All fragment placement in this class targets
     * this placeholder.
     */
    @Override
    protected int setContainerId() {
        return R.id.terminal_place_holder;
    }

    /**
     * Hides the app bar and toolbar and clears the placeholder's padding on all sides. applyTheme
     * calls it only after those views have been looked up.
     */
    protected void hideTitleBar() {
        if (appBarLayout != null)
            appBarLayout.setVisibility(View.GONE);
        if (toolbar != null)
            toolbar.setVisibility(View.GONE);
        findViewById(R.id.terminal_place_holder).setPadding(0, 0, 0, 0);
    }

    /**
     * When the hosted fragment is an ExtraFragment, the bottom of the stack is reported as the
     * top. That makes isTargetBottomFragment true and sends up and menu handling to the bottom
     * fragment.
     */
    protected me.yokeyword.fragmentation.SupportFragment getTopFragment() {
        return targetFragment instanceof ExtraFragment ?
                getBottomFragment() : super.getTopFragment();
    }

    public ViewGroup getTitleBarContainer() {
        return titleBarContainer;
    }

    /**
     * With both views present, the app bar gets height 0 and the toolbar loses its scroll flags,
     * so it no longer scrolls with the content. With only a toolbar, the toolbar is simply hidden.
     */
    public void collapseAppBar() {
        if (appBarLayout != null && toolbar != null) {
            ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
            layoutParams.height = 0;
            appBarLayout.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams toolbarParams = toolbar.getLayoutParams();
            if (toolbarParams instanceof AppBarLayout.LayoutParams) {
                ((AppBarLayout.LayoutParams) toolbarParams).setScrollFlags(0);
            }
        } else if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Compares by reference, so two null lookups also give true, and then the up button closes the
     * activity.
     */
    public boolean isTargetBottomFragment() {
        me.yokeyword.fragmentation.SupportFragment target = getTopFragment();
        log("target: " + (target == null ? "null" : target.getClass().getSimpleName()));
        me.yokeyword.fragmentation.SupportFragment bottomFragment = getBottomFragment();
        log("bottom: " + (bottomFragment != null ? bottomFragment.getClass().getSimpleName() : "null"));
        return target == bottomFragment; //返回栈首
    }

    /**
     * Replaces any title bar content with one inflated TextView. The container is passed to
     * inflate only for layout params; the view is attached by addView.
     */
    public void setTitleText(String title) {
        titleBarContainer.removeAllViews();
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_title_bar_title, titleBarContainer, false);
        textView.setText(title);
        titleBarContainer.addView(textView);
    }

    /**
     * Styling for flag 1: a dim toolbar, a see-through app bar, a back icon that respects
     * right-to-left, and no placeholder padding.
     */
    protected void setTransparentBar() {
        if (toolbar != null)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.dim_transparent));
        if (appBarLayout != null)
            appBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        if (toolbar != null) {
            if (getResources().getBoolean(R.bool.is_right_to_left))
                toolbar.setNavigationIcon(R.drawable.icon_back_white_rlt);
            else
                toolbar.setNavigationIcon(R.drawable.icon_back_white);
        }
        View placeholder = findViewById(R.id.terminal_place_holder);
        if (placeholder != null) {
            placeholder.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Order matters here. The dialog style must be set before super.onCreate so that the window
     * uses it. The layout must exist before setupFragment and the view lookups run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();

        // If getFragmentFromIntent returns a name, the intent is not read and the default flags
        // stay in place.
        theme = getDefaultTheme();

        String fragmentName = getFragmentFromIntent(intent);
        Bundle extras = intent.getExtras();

        if (fragmentName == null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) { // DEEP LINK
                Uri data = intent.getData();
                if (data == null) {
                    finish();
                    return;
                }
                String themeParameter = data.getQueryParameter("theme");
                // The parameter is parsed as a decimal int. For example, ?theme=36 gives flags 32
                // | 4: a hidden title bar and a blue status bar.
                theme = themeParameter == null ? getDefaultTheme() : Integer.parseInt(themeParameter);
                fragmentName = data.getQueryParameter("fragment");
            } else {
                // A plain launch reads the extras that the static helpers wrote.
                theme = intent.getIntExtra("theme", getDefaultTheme());
                fragmentName = intent.getStringExtra("fragment");
            }
        }

        if (hasFlag(64, theme)) {
            setTheme(R.style.CommonDialog);
        }
        super.onCreate(savedInstanceState);

        log("theme: " + theme);

        if (hasFlag(64, theme)) {
            setContentView(R.layout.activity_terminal_dialog);
            setupFragment(fragmentName, extras);
            StatusBarHelper.applyImmersive(this);
        } else {
            // Bit 16 selects activity_terminal. Otherwise the classic layout is used, which is
            // also the case for the default flags 0.
            if (hasFlag(16, theme)) {
                setContentView(R.layout.activity_terminal);
            } else {
                setContentView(R.layout.activity_terminal_classic);
            }

            placeHolder = findViewById(R.id.terminal_place_holder);

            setupFragment(fragmentName, extras);
            titleBarContainer = (RelativeLayout) findViewById(R.id.terminal_toolbar_content);
            appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
            toolbar = (Toolbar) findViewById(R.id.terminal_toolbar);
            // Makes this activity receive the toolbar's menu and up callbacks, which are handled
            // below.
            setSupportActionBar(toolbar);

            applyTheme(theme);
        }

    }

    /**
     * For up, the top fragment first gets a chance to consume it. Then the activity closes if it
     * is at the bottom of the stack, and otherwise pops one level. Other items go to the top
     * fragment. Every path returns true, so an item counts as handled even when the fragment
     * ignored it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        log("item selected");
        if (item.getItemId() == android.R.id.home) {
            // pop fragment
            log("home selected");
            me.yokeyword.fragmentation.SupportFragment target = getTopFragment();
            if (target != null) {
                log("target fragment not null");
                if (target.onBackPressedSupport()) {
                    log("fragment returns true");
                    return true;
                }
            }
            if (isTargetBottomFragment()) { // 返回栈首
                log("last fragment");
                // Tears down the hosted fragment, not the top one, before finishing.
                Fragment fragment = getFragment();
                if (fragment instanceof me.yokeyword.fragmentation.SupportFragment) {
                    log("last fragment not null");
                    ((me.yokeyword.fragmentation.SupportFragment) fragment).doDestroy();
                }
                finish();
            } else {
                if (target != null) {
                    log("pop for swipe back");
                    target.popForSwipeBack();
                } else {
                    log("just pop");
                    pop();
                }
            }

        } else {
            Fragment topFragment = getTopFragment();
            if (topFragment != null) {
                topFragment.onOptionsItemSelected(item);
            }
        }
        return true;
    }

    /**
     * The menu is rebuilt on every call. It is cleared, and menuId is refreshed from a
     * FeedbackCallback top fragment; otherwise the last known id is kept. An id of 0 falls back to
     * the default handling. Otherwise the resource is inflated and the fragment may then adjust
     * the menu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        me.yokeyword.fragmentation.SupportFragment fragment = null;
        try {
            fragment = getTopFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment != null && fragment instanceof FeedbackCallback) {
            menuId = ((FeedbackCallback) fragment).getMenuId();
        }
        if (menuId == 0) {
            return super.onPrepareOptionsMenu(menu);
        } else {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(menuId, menu);
            if (fragment != null)
                fragment.onPrepareOptionsMenu(menu);
            return true;
        }

    }

    /**
     * Every bit of flag must be set, and flags of 0 never match. For example, hasFlag(34, 38) is
     * true and hasFlag(34, 32) is false.
     */
    protected boolean hasFlag(int flag, int flags) {
        return flags != 0 && (flags & flag) == flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Titles go into the custom title bar container rather than the action bar title.
     */
    @Override
    public void setTitle(int stringResId) {
        setTitleText(getString(stringResId));
    }

    /**
     * Replaces the title bar content with a view the caller built. titleBarContainer is set only
     * for the non-dialog layouts.
     */
    public void setTitleBarView(View view) {
        titleBarContainer.removeAllViews();
        titleBarContainer.addView(view);
    }

    /**
     * Subclass hook. The default 0 means the classic layout, a visible title bar and the
     * THEME_NONE status bar color.
     */
    protected int getDefaultTheme() {
        return 0;
    }

    /**
     * Subclass hook. A non-null name fixes the hosted fragment and skips reading the intent.
     */
    protected String getFragmentFromIntent(Intent i) {
        return null;
    }

    /**
     * Returning false leaves the placeholder background uncolored in applyTheme.
     */
    protected boolean isTitleBarEnabled() {
        return true;
    }

    /**
     * The int theme is boxed, so the theme extra is always written.
     */
    public static void launch(Context context, Class<? extends BaseTerminalActivity> activity,
            Class<? extends Fragment> fragment, Bundle extra, int theme) {
        startActivityWithFragment(context, activity, fragment, extra, theme);
    }

    /** Opens a screen over the hosted one; Back or up returns to it. */
    public void openScreen(Fragment fragment) {
        // The new fragment goes into the same container while targetFragment stays unchanged, so
        // getFragment still returns the originally hosted fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.terminal_place_holder, fragment).addToBackStack(null).commit();
    }

    /** The hosted fragment named by the intent. */
    public Fragment getFragment() {
        // Returns null when setupFragment did not build a fragment.
        return targetFragment;
    }
}
