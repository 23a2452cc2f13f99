/*
 * Runs the main screen: a web view showing one saved site at a time, with a side drawer listing
 * the sites by group and an action bar holding a search field and the site menu. `categories` is
 * the shared model; `reloadSites` refetches it and rebuilds the drawer adapter, so any saved
 * change is followed by a reload and a re-highlight. Opening a site goes from a drawer position to
 * `currentSite`, then to a cleared web view history, and finally to `previousUrl`, which the back
 * button checks. `onCreate` must set up the action bar, then the web view, then the drawer,
 * because opening the start page inside `setupDrawer` uses all three. Settings changes come back
 * through a one-shot action flag that `onResume` reads and clears.
 */
package all.newspapers.core.main;

import app.R;
import app.model.ReloadListener;
import app.model.Bookmark;
import app.model.Category;
import app.model.Newspaper;
import app.model.storage.BookmarkDatabase;

import app.settings.PrefsHelper;
import app.settings.StartupTasks;
import app.settings.SyncHelper;
import app.settings.UpgradePrompt;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BrowserActivity extends AdActivity implements ReloadListener {

    WebView webView;
    ProgressBar loadingIndicator;
    FrameLayout customViewContainer;
    DrawerLayout drawerLayout;
    ExpandableListView drawerList;
    /**
     * True when the drawer's second group should be expanded whenever the drawer list is rebuilt;
     * it survives rotation through the saved state.
     */
    boolean expandNewspapersGroup;
    private boolean expandBookmarksGroup;
    /**
     * Stays false until a first site is opened, so the first site always loads in the web view
     * even when the external browser preference is on.
     */
    private boolean firstLoadDone;
    private List<Newspaper> categories;
    private EditText searchField;
    /**
     * Time of the back press that showed the exit hint; it starts at 0, so the first press is
     * always treated as a first press.
     */
    private long lastBackPressTime;
    /**
     * Flat list position of the checked drawer row; `setupDrawerList` checks it again after every
     * rebuild.
     */
    private int selectedItemIndex;
    ActionBar actionBar;
    View customView;
    WebChromeClient.CustomViewCallback customViewCallback;
    private ActionBarDrawerToggle drawerToggle;
    private Bookmark currentSite;
    /**
     * Original URL of the history entry that was current just after a site was loaded, or empty;
     * back navigation will not step onto an entry with this URL.
     */
    private String previousUrl = "";
    private WebChromeClient chromeClient;

    /**
     * Allows back navigation only when an earlier entry exists and its original URL differs from
     * `previousUrl`; otherwise `onBackPressed` falls through to the exit and drawer handling.
     */
    private boolean canGoBackInHistory() {
        if (webView != null && webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            if (history.getCurrentIndex() > 0) {
                String originalUrl = history.getItemAtIndex(history.getCurrentIndex() - 1).getOriginalUrl();
                if (!previousUrl.equals(originalUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null site, such as when no site is open, shows nothing.
     */
    void confirmDelete(final Bookmark site) {
        if (site != null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(site.getTitle());
            alert.setIcon(R.drawable.delete);
            alert.setMessage(R.string.delete_conf);
            alert.setPositiveButton(getString(R.string.delete), new DeleteLinkClickListener(this, site));
            alert.setNegativeButton(getString(R.string.cancel), new CancelClickListener(this));
            alert.show();
        }
    }

    private String currentUrl() {
        // Falls back to the bookmark's URL when the web view has no URL or shows a local file
        // page; `currentSite` must then be non-null.
        return (webView.getUrl() == null || webView.getUrl().startsWith("file://")) ? currentSite.getUrl() : this.webView.getUrl();
    }

    @SuppressLint("InflateParams")
    final void showAddSiteDialog() {
        View promptsView = getLayoutInflater().inflate(R.layout.add_newspaper, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.add_site));
        alertDialogBuilder.setIcon(R.drawable.add);
        alertDialogBuilder.setView(promptsView);
        // A blank bookmark carries the app's country string, and the listener fills it from the
        // dialog fields.
        alertDialogBuilder.setPositiveButton(getString(R.string.add), new SaveLinkClickListener(this, promptsView, new Bookmark("", getString(R.string.app_country), "")));
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new CancelClickListener(this));
        alertDialogBuilder.show();
    }

    @SuppressLint("InflateParams")
    void showEditDialog(final Bookmark site) {
        View promptsView = getLayoutInflater().inflate(R.layout.add_newspaper, null);
        ((EditText) promptsView.findViewById(R.id.name)).setText(site.getTitle());
        EditText editTextUrl = promptsView.findViewById(R.id.url);
        editTextUrl.setText(site.getUrl());
        // The URL is shown read-only but stays selectable, so only the title can be changed here.
        editTextUrl.setInputType(InputType.TYPE_NULL);
        editTextUrl.setTextIsSelectable(true);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.edit_site));
        alertDialogBuilder.setIcon(R.drawable.edit);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setPositiveButton(getString(R.string.edit), new SaveLinkClickListener(this, promptsView, site));
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new CancelClickListener(this));
        alertDialogBuilder.show();
    }

    final void enterFullScreen() {
        // Hides the status bar together with the action bar; `showActionBar` undoes both.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        this.actionBar.hide();
    }

    private void exitApp() {
        // Clears the cache before the default back handling closes the activity.
        webView.clearCache(true);
        webView.invalidate();
        super.onBackPressed();
    }

    /**
     * Returns {group, child} for a URL. It defaults to {0,0}, or to {1,0} when the first group is
     * missing or empty, so an unknown URL still lands on a valid row. Example: groups [empty, (A,
     * B)] with B's URL give {1,1}. Any other URL gives {1,0}. The break leaves only the inner
     * loop, so when several groups hold the URL, the last such group wins.
     */
    private int[] findSitePosition(String url) {
        int groupIndex = 0;
        int childIndex = 0;

        if (categories.isEmpty() || categories.get(0) == null || categories.get(0).getBookmarks().isEmpty()) {
            groupIndex = 1;
        }

        int groupCounter = 0;
        for (Newspaper group : categories) {
            int childCounter = 0;
            for (Bookmark site : group.getBookmarks()) {
                if (site.getUrl().equals(url)) {
                    groupIndex = groupCounter;
                    childIndex = childCounter;
                    break;
                }
                childCounter++;
            }
            groupCounter++;
        }
        return new int[]{groupIndex, childIndex};
    }

    final int getAccentColor() {
        int colorPrimary = R.color.black;
        try {
            TypedValue typedValue = new TypedValue();
            this.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);

            // Keeps the black colour resource constant when the theme attribute cannot be
            // resolved.
            colorPrimary = typedValue.data;
        } catch (Exception ignored) {
        }
        return colorPrimary;
    }

    private void highlightChild(int groupPosition, int childPosition) {
        drawerList.setSelectedChild(groupPosition, childPosition, true);
        // Converts the group and child pair to the flat index that `setItemChecked` and the saved
        // state use; the options menu is rebuilt to match the new site.
        this.selectedItemIndex = drawerList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
        drawerList.setItemChecked(selectedItemIndex, true);
        invalidateOptionsMenu();
    }

    private void highlightSiteByUrl(String url) {
        int[] position = findSitePosition(url);
        highlightChild(position[0], position[1]);
    }

    public boolean hasCustomView() {
        return customView != null;
    }

    public void hideCustomView() {
        chromeClient.onHideCustomView();
    }

    private void loadStartPage() {
        String url = PrefsHelper.getHomeNewspaper(getApplicationContext());
        // A home preference of "BLANK_PAGE" means no page is opened at start.
        if (!url.equals("BLANK_PAGE")) {
            openSiteByUrl(url);
        }
    }

    final void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        searchField.clearFocus();
    }

    private void openDrawerIfNeeded() {
        if (PrefsHelper.isDrawerState(getApplicationContext())) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    private void openSiteByUrl(String url) {
        int[] position = findSitePosition(url);
        openSite(position[0], position[1]);
    }

    final void openSite(int parentIndex, int childIndex) {
        // `currentSite` is cleared first, so an empty group leaves no site open and the menu drops
        // the site actions.
        showAdIfReady();
        currentSite = null;
        Newspaper group = categories.get(parentIndex);
        if (group.getBookmarks().size() > 0) {
            if (loadingIndicator != null) {
                loadingIndicator.setVisibility(View.VISIBLE);
            }

            currentSite = group.getBookmarks().get(childIndex);

            drawerLayout.closeDrawer(drawerList);
            // After the first load, an external browser preference hands the URL to another app
            // instead of the web view.
            if (PrefsHelper.isExternalBrowser(getApplicationContext()) && firstLoadDone) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(currentSite.getUrl())));
            } else {
                resetAndLoad(currentSite.getUrl());
                searchField.setText(currentSite.getTitle());
                hideKeyboard();
            }

            firstLoadDone = true;
            highlightChild(parentIndex, childIndex);
        } else {
            invalidateOptionsMenu();
        }
    }

    final void reloadSites() {
        this.categories = SyncHelper.getCategories(getApplicationContext());
        setupDrawerList();
    }

    private void resetAndLoad(String url) {
        // Stops any load and clears history before loading, so back navigation cannot return to
        // the previously opened site.
        webView.stopLoading();
        webView.clearHistory();
        webView.invalidate();

        loadUrlInWebView(url);
        updatePreviousUrl();
    }

    private void restoreState(Bundle savedInstanceState) {
        expandNewspapersGroup = savedInstanceState.getBoolean("expandNewspapersGroup");
        expandBookmarksGroup = savedInstanceState.getBoolean("expandBookmarksGroup");
        selectedItemIndex = savedInstanceState.getInt("selItemIndex");
        // Keys match those written in `onSaveInstanceState`.
        previousUrl = savedInstanceState.getString("prevUrl");
        currentSite = (Bookmark) savedInstanceState.getSerializable("site");

        if (currentSite != null) {
            searchField.setText(currentSite.getTitle());
        }

        if (webView != null) {
            // Loads the saved URL directly rather than through `resetAndLoad`, so `previousUrl`
            // keeps its saved value.
            loadUrlInWebView(savedInstanceState.getString("loadedUrl"));
        }
        drawerLayout.closeDrawer(drawerList);
    }

    void setAsHomePage(Bookmark site) {
        PrefsHelper.setHomeNewspaper(getApplicationContext(), site.getUrl());
    }

    private void updatePreviousUrl() {
        previousUrl = "";
        // Called right after a load with `currentSite` set. A captured URL equal to the site's own
        // URL is dropped, so returning to the site stays allowed.
        if (webView.copyBackForwardList() != null && webView.copyBackForwardList().getCurrentItem() != null) {
            previousUrl = webView.copyBackForwardList().getCurrentItem().getOriginalUrl();

            if (previousUrl.equals(currentSite.getUrl())) {
                previousUrl = "";
            }
        }
    }

    private void loadUrlInWebView(String url) {
        // Multiple windows are enabled only for the news.google pages and are switched off again
        // for every other URL.
        if (url != null && (url.startsWith("http://news.google.") || url.startsWith("https://news.google."))) {
            webView.getSettings().setSupportMultipleWindows(true);
        } else {
            webView.getSettings().setSupportMultipleWindows(false);
        }
        webView.loadUrl(url);
    }

    final void showActionBar() {
        if (!actionBar.isShowing()) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            actionBar.show();
        }
    }

    void toggleFavorite(Bookmark site) {
        if (site != null) {
            // Flips the flag, saves, reloads the drawer, and highlights the site again, because
            // the reload replaced the adapter and its checked row.
            site.setFavorite(!site.isFavorite());
            new BookmarkDatabase(getApplicationContext()).save(site);
            reloadSites();
            highlightSiteByUrl(site.getUrl());
            Toast.makeText(getApplicationContext(), site.getTitle() + getString(site.isFavorite() ? R.string.added_fav_txt : R.string.removed_fav_txt), Toast.LENGTH_SHORT).show();
        }
    }

    void updateSite(Bookmark site) {
        // Saves the bookmark, rebuilds the drawer from storage, and refreshes the menu.
        new BookmarkDatabase(getApplicationContext()).save(site);
        this.reloadSites();
        invalidateOptionsMenu();
        Toast.makeText(getApplicationContext(), getString(R.string.successful_update), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // A full-screen video takes the first back press.
        if (hasCustomView()) {
            hideCustomView();
        } else {
            if (drawerLayout.isDrawerOpen(drawerList)) {
                // With the drawer open, a press more than 2000 ms after the hint closes the
                // drawer. A press within 2000 ms falls through to `exitApp`.
                if (lastBackPressTime + 2000 <= System.currentTimeMillis()) {
                    drawerLayout.closeDrawer(drawerList);
                    return;
                }
            } else {
                // With the drawer closed, pages go back first. Then the first press at the history
                // start shows the hint and opens the drawer, and a second press within 2000 ms
                // exits. Example: a hint at t=5000 followed by a press at t=6500 exits.
                if (canGoBackInHistory()) {
                    webView.goBack();
                    return;
                } else if (lastBackPressTime + 2000 <= System.currentTimeMillis()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.press_again), Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                    showActionBar();
                    drawerLayout.openDrawer(GravityCompat.START);
                    return;
                }
            }

            exitApp();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(PrefsHelper.getAppTheme(getApplicationContext()));
        setContentView(R.layout.activity_browser);
        setupActionBar();
        setupWebView();
        setupDrawer(savedInstanceState);
        loadAds();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        // Long presses on the drawer are the only registered context menu source, so the menu info
        // is an expandable list info.
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);
        int parentPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        int childPosition = ExpandableListView.getPackedPositionChild(info.packedPosition);

        // A group header offers only adding a site. A site row offers favourite, edit, delete and
        // start page, in that order, and the same list goes to ContextMenuClickListener.
        if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            List<Category> addCategoryList = new ArrayList<>();
            addCategoryList.add(new Category(getString(R.string.add_site), R.drawable.add));

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setAdapter(new MenuAdapter(this, addCategoryList), new ActionClickListener(this));
            alertDialogBuilder.show();
        } else if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            final Bookmark site = categories.get(parentPosition).getBookmarks().get(childPosition);
            List<Category> categoryList = new LinkedList<>();
            categoryList.add(site.isFavorite() ? new Category(getString(R.string.remove_from_favorites), R.drawable.favorite_remove) : new Category(getString(R.string.add_to_favorites), R.drawable.favorite_add));
            categoryList.add(new Category(getString(R.string.edit), R.drawable.edit));
            categoryList.add(new Category(getString(R.string.delete), R.drawable.delete));
            categoryList.add(new Category(getString(R.string.def_category_select), R.drawable.home));

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(site.getTitle());
            alertDialogBuilder.setAdapter(new MenuAdapter(this, categoryList), new ContextMenuClickListener(this, categoryList, site));
            alertDialogBuilder.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.browser_menu, menu);
        SubMenu overflowMenu = menu.findItem(R.id.menu_overflow).getSubMenu();

        if (currentSite != null) {
            // With a site open, only whichever of add-favourite and remove-favourite fits its
            // current state is removed. Without a site, every site-specific action is removed.
            overflowMenu.removeItem(currentSite.isFavorite() ? R.id.action_favorites : R.id.action_remove_favorites);
        } else {
            overflowMenu.removeItem(R.id.action_refresh);
            overflowMenu.removeItem(R.id.action_share);
            overflowMenu.removeItem(R.id.action_favorites);
            overflowMenu.removeItem(R.id.action_remove_favorites);
            overflowMenu.removeItem(R.id.action_delete_site);
            overflowMenu.removeItem(R.id.action_edit_site);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle consume the home button before the menu ids are checked.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        int itemId = item.getItemId();
        if (itemId == R.id.action_refresh) {
            webView.reload();
        } else if (itemId == R.id.action_settings) {
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        } else if (itemId == R.id.action_share) {
            PrefsHelper.shareText(currentUrl(), webView.getTitle(), this);
        } else if (itemId == R.id.action_favorites || itemId == R.id.action_remove_favorites) {
            toggleFavorite(currentSite);
        } else if (itemId == R.id.action_add_site) {
            showAddSiteDialog();
        } else if (itemId == R.id.action_delete_site) {
            confirmDelete(currentSite);
        } else if (itemId == R.id.action_full_screen) {
            enterFullScreen();
        } else if (itemId == R.id.action_edit_site) {
            showEditDialog(currentSite);
        } else if (itemId == R.id.action_exit) {
            exitApp();
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        // Rebuilds the drawer every time the screen returns, picking up changes made in settings.
        reloadSites();

        String action = PrefsHelper.getSettingsAction(getApplicationContext());
        // The action is cleared as soon as it is read, so it is handled only once.
        PrefsHelper.setSettingsAction(getApplicationContext(), "");
        if (!action.isEmpty()) {
            String url = currentSite != null ? currentSite.getUrl() : "";
            if (action.equals("THEME_CHANGE")) {
                // A theme change schedules a restart of this intent one second later and then
                // kills the process, so the new theme applies from a fresh start.
                AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, PendingIntent.getActivity(getBaseContext(), 0, new Intent(getIntent()), PendingIntent.FLAG_UPDATE_CURRENT));
                Process.killProcess(Process.myPid());
                return;
            }
            // Any other action bypasses the cache. After a country change, the open site is found
            // again in the reloaded groups; with no site open, an empty URL falls to the default
            // row.
            setCacheMode(WebSettings.LOAD_NO_CACHE);
            if (action.equals("COUNTRY_CHANGE")) {
                openSiteByUrl(url);
            }
        }

        invalidateOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putSerializable("site", currentSite);
        bundle.putInt("selItemIndex", selectedItemIndex);
        bundle.putBoolean("expandNewspapersGroup", expandNewspapersGroup);
        bundle.putBoolean("expandBookmarksGroup", expandBookmarksGroup);
        bundle.putString("prevUrl", previousUrl);
        // Writes an empty URL when there is no web view.
        bundle.putString("loadedUrl", webView != null ? webView.getUrl() : "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaves full-screen video and clears the web view cache whenever the screen stops.
        if (hasCustomView()) {
            hideCustomView();
        }
        if (webView != null) {
            webView.clearCache(true);
        }
    }

    private void setupActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setCustomView(R.layout.custom_actionbar);
        actionBar.setDisplayShowCustomEnabled(true);

        // `searchField` is set here; `openSite` and `restoreState` write to it, so this must run
        // before `setupDrawer`.
        searchField = actionBar.getCustomView().findViewById(R.id.search_field);
        searchField.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        customViewContainer = findViewById(R.id.customViewContainer);
        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new BrowserWebViewClient(this));
        chromeClient = new BrowserChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        // Together with wide viewport and overview mode, this starts pages zoomed out to fit the
        // screen.
        webView.setInitialScale(1);

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        int fontSize = PrefsHelper.getFontSize(this);
        // Each font size step adds 20%: a size of 2 gives 140% text zoom, and a size of 0 gives
        // 100%.
        settings.setTextZoom(100 + fontSize * 20);

        if (PrefsHelper.isHardwareAcceleration(getApplicationContext())) {
            if (webView != null) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }

        if (PrefsHelper.isRequestDesktopSite(getApplicationContext())) {
            settings.setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies can only be set per web view from API 21 onward.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    private void setupDrawer(Bundle savedInstanceState) {
        this.categories = SyncHelper.getCategories(getApplicationContext());

        // The drawer list is built before `drawerLayout` is looked up; `setupDrawerList` does not
        // use `drawerLayout`.
        setupDrawerList();
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // ActionBarDrawerToggle ties together the the proper interactions between the sliding drawer and the action bar app icon
        drawerToggle = new DrawerToggle(this, this, drawerLayout, R.string.drawer_open, R.string.drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);

        loadingIndicator = findViewById(R.id.loading);
        // Reading index 1 needs at least two groups. An empty second group starts an immediate
        // sync.
        if (!categories.isEmpty() && categories.get(1) != null && categories.get(1).getBookmarks().isEmpty()) {
            // news categories and sites were not retrieved, force quick sync
            new SyncTask(this).execute("APP_START");
            Toast.makeText(this, R.string.syncing, Toast.LENGTH_LONG).show();
        }

        // A fresh start opens the home page and runs the startup checks. A recreation only
        // restores state and the saved URL.
        if (savedInstanceState == null) {
            loadStartPage();
            actionBar.show();
            openDrawerIfNeeded();
            StartupTasks.runStartup(this);
            new UpdateTask(this).execute("");
            UpgradePrompt.showUpgradePromptIfNeeded(this);
        } else {
            restoreState(savedInstanceState);
        }
    }

    private void setupDrawerList() {
        drawerList = findViewById(R.id.left_drawer);
        // A new adapter is built from the current categories on each call, so `drawerList` is
        // looked up again every time.
        drawerList.setAdapter(new SiteListAdapter(getApplicationContext(), categories));

        drawerList.setItemChecked(selectedItemIndex, true);
        drawerList.setOnChildClickListener(new ChildClickListener(this));

        drawerList.setOnGroupExpandListener(new GroupExpandListener(this));

        drawerList.setOnGroupCollapseListener(new GroupCollapseListener(this));

        // The first group is always expanded. The second is expanded only if it was open before.
        drawerList.expandGroup(0);
        if (expandNewspapersGroup) {
            drawerList.expandGroup(1);
        }

        registerForContextMenu(drawerList);
    }

    /**
     * Sets the web view's cache mode, e.g. WebSettings.LOAD_NO_CACHE so that pages load fresh
     * after the sites were reloaded.
     */
    final void setCacheMode(int cacheMode) {
        webView.getSettings().setCacheMode(cacheMode);
    }

    /**
     * After a delete: the deleted site, when open, gives way to the drawer's default site, since
     * its URL is no longer found. Any other open site stays, highlighted again.
     */
    final void postDeleteNavSetAction(String action) {
        if (currentSite != null) {
            if (currentSite.getAction().equals(action)) {
                openSiteByUrl(action);
            } else {
                highlightSiteByUrl(currentSite.getUrl());
            }
        }
    }

    @Override
    public void reload() {
        // Bypasses the cache, rebuilds the drawer from storage, and opens the home page again.
        setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.reloadSites();
        loadStartPage();
    }

}
