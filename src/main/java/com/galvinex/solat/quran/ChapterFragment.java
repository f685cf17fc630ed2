/*
 * Shows the list of Quran chapter titles and keeps the stored Quran data current. loadData reads
 * the titles from the local database and asks the server only when none are stored; onTitlesLoaded
 * then replaces the stored table and refreshes the list. onViewCreated checks download status,
 * applies the verse patch, loads media status and may show the offline-download banner, so
 * bannerDownloadView must be found before any of this runs. The banner is hidden by the download's
 * own callback or by a download-complete event from another source. onResume shows the last-read
 * chapter, using the titles already in the adapter.
 */
package com.galvinex.solat.quran;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.activeandroid.query.Delete;
import com.galvinex.solat.R;
import com.galvinex.solat.quran.entity.QuranItem;
import com.galvinex.solat.quran.entity.QuranList;
import com.galvinex.solat.quran.entity.QuranTitleItem;
import com.galvinex.solat.quran.entity.QuranTitleList;

import galvinex.com.common.base.BaseTerminalActivity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.AppConfig;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import unnamed.QuranDao;
import unnamed.QuranOfflineDownloadEvent;
import unnamed.QuranOfflineManager;
import unnamed.QuranRepository;
import com.android.volley.Response;
import kotlin.text.StringsKt;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TitleItem;
import unnamed.TitleListFragment;
import kotlin.Unit;

public final class ChapterFragment extends TitleListFragment {
    /**
     * Titles bound to the list, filled by loadData from the database or by onTitlesLoaded from the
     * server; reading them through getTitles before either has run throws.
     */
    public List<QuranTitleItem> titles;
    /**
     * Found in onViewCreated; every path that shows or hides the banner checks it is non-null, so
     * none may run before that.
     */
    private View bannerDownloadView;
    /**
     * Created in the constructor and emptied in onDestroyView.
     */
    public Map<Integer, View> viewCache;
    /**
     * Sent with the storage permission request and matched again in onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 100;
    /**
     * Below API 33 the download does not start here; it starts only after
     * onRequestPermissionsResult sees the permission granted.
     */
    private static final void onDownloadClick(final ChapterFragment fragment, final View view) {
        // From Android 13 no app is granted storage reads, and the pack goes to DB2 anyway
        if (Build.VERSION.SDK_INT >= 33) {
            fragment.startQuranDownload();
            return;
        }
        fragment.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, fragment.permissionRequestCode);
    }

    /**
     * Needs bannerDownloadView from onViewCreated. With the preference "ms;en" and language "en",
     * the banner shows until quranDownloadSucceed-en is true.
     */
    private final void showDownloadBanner(final View view) {
        final String language = this.mGeneralStorage.getLangString();
        // Offer the offline download only for configured languages that were not downloaded yet
        if (StringsKt.split(AppConfig.Companion.getPreferences().getString(AppConfig.Companion.getLangKey()), new String[]{";"}, false, 0).contains(language)
                && !this.mGeneralStorage.getBoolean("quranDownloadSucceed-" + language, false)) {
            final View banner = this.bannerDownloadView;
            Intrinsics.checkNotNull(banner);
            banner.setVisibility(View.VISIBLE);
            // The click listener is attached only when the banner is shown, so a hidden banner's
            // button does nothing.
            view.findViewById(R.id.btn_download).setOnClickListener(clicked -> ChapterFragment.onDownloadClick(this, clicked));
        }
    }

    /**
     * The context check fails at once if the fragment is not attached, rather than passing null to
     * the repository.
     */
    private final void checkQuranMedia() {
        QuranRepository repository = new QuranRepository();
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        repository.loadMediaStatus(context);
    }

    /**
     * A null or empty response leaves the stored titles untouched and dismisses the progress
     * dialog from loadData. A non-empty one replaces the whole QuranTitle table even after the
     * fragment is destroyed; only the screen update checks isDestroyed.
     */
    private static final void onTitlesLoaded(final ChapterFragment fragment, final QuranTitleList quranTitleList) {
        if (quranTitleList != null) {
            if (quranTitleList.contents != null && quranTitleList.contents.size() > 0) {
                // Delete all data and save newly update data
                new Delete().from(QuranTitleItem.class).execute2();
                for (QuranTitleItem item: quranTitleList.contents) {
                    item.save();
                }
                if (!fragment.isDestroyed) {
                    List<QuranTitleItem> contents = quranTitleList.contents;
                    Intrinsics.checkNotNullExpressionValue(contents, "quranTitleList.contents");
                    fragment.setTitles(contents);
                    fragment.setData(fragment.getTitles());
                    fragment.dismissProgressDialog(fragment.getTitles());
                }
                return;
            }

        }
        fragment.dismissProgressDialog();
    }

    /**
     * The reply is handled by onTitlesLoaded, which also dismisses the progress dialog that
     * loadData left open.
     */
    private final void fetchTitlesFromServer() {
        Response.Listener<QuranTitleList> callback = list -> ChapterFragment.onTitlesLoaded(this, list);
        new QuranRepository().fetchTitles("", callback, this.getDownloadKey().getValue());
    }

    /**
     * Applies verse corrections from the server for the current language, storing the new
     * last-modified date for the next request.
     */
    private final void syncPatch() {
        final String lang = this.mGeneralStorage.getLangString();
        QuranRepository.PatchCallback callback = new QuranRepository.PatchCallback() {
            @Override
            public void onPatchLoaded(QuranList quranPatchList) {
                if (quranPatchList != null) {
                    // The date is stored before the contents are applied, even when the patch
                    // holds no verses.
                    ChapterFragment.this.mGeneralStorage.setLastModifiedDateQuranPatch(quranPatchList.lastModifiedDate);
                    if (quranPatchList.contents != null) {
                        for (QuranItem item : quranPatchList.contents) {
                            // Only verses already stored are replaced; a patch entry with no
                            // matching chapter and verse is skipped.
                            QuranItem savedItem = new QuranDao().findItem(item.chapter, item.verse);
                            if (savedItem != null) {
                                savedItem.delete();
                                // After the delete, save(lang) finds no row for this chapter and
                                // verse, so it inserts the item as new and writes its translation
                                // in lang.
                                item.save(lang);
                            }
                        }
                    }
                }

            }
        };
        new QuranRepository().fetchPatch(lang, this.mGeneralStorage.getLastModifiedDateQuranPatch(), callback, null);
    }

    /**
     * Starts the offline download for the current language, tagged "QuranTab" so that
     * onQuranOfflineDownloadComplete can tell this screen's own download from others.
     */
    private final void startQuranDownload() {
        String language = this.mGeneralStorage.getLangString();
        QuranOfflineManager downloader = QuranOfflineManager.INSTANCE;
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        Intrinsics.checkNotNullExpressionValue(language, "lang");

        // Hides the download banner once the download reports status 1
        final class HideBannerAction extends Lambda implements Function1 {
            public final void onDownloadStatus(int complete) {
                if (complete == 1) {
                    View v = bannerDownloadView;
                    Intrinsics.checkNotNull(v);
                    v.setVisibility(View.GONE);
                }

            }

            @Override
            public Object invoke(Object status) {
                // Status arrives as a boxed Number; only 1 hides the banner.
                onDownloadStatus(((Number) status).intValue());
                return Unit.INSTANCE;
            }

            HideBannerAction() {
                // Arity 1 matches Function1: the downloader calls invoke with one status value.
                super(1);
            }
        }
        // The callback holds a reference to this fragment and uses bannerDownloadView when status
        // 1 arrives.
        downloader.download(context, language, "QuranTab", new HideBannerAction());
    }

    public final List<QuranTitleItem> getTitles() {
        List<QuranTitleItem> titles = this.titles;
        if (titles != null) {
            return titles;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mData");
        return null;
    }

    public final void setTitles(final List<QuranTitleItem> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        titles = list;
    }

    /**
     * When stored titles exist, the dialog is dismissed at once; when none do, the empty list is
     * shown first and the dialog stays open until onTitlesLoaded closes it.
     */
    @Override
    protected void loadData() {
        this.showProgressDialog();
        List<QuranTitleItem> titles = new QuranDao().getAllTitles();
        this.log("load quran title from db:" + titles.size());
        // Copies the rows into a mutable list, so later edits to titles do not touch the DAO's
        // result.
        this.setTitles(CollectionsKt.toMutableList(titles));
        this.setData(this.getTitles());
        if (titles.isEmpty()) {
            this.fetchTitlesFromServer();
        } else {
            this.dismissProgressDialog();
        }
    }

    /**
     * Delivered through EventBus when an offline download finishes.
     */
    @Subscribe
    public final void onQuranOfflineDownloadComplete(QuranOfflineDownloadEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Events tagged "QuranTab", from this screen's own download, are ignored; any other tag
        // hides the banner, as the pack is now downloaded.
        if (!"QuranTab".equals(event.source)) {
            View v = this.bannerDownloadView;
            Intrinsics.checkNotNull(v);
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        // The superclass is called first, and the download check follows.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 with the first result granted starts the download; a denial or an
        // empty result does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == this.permissionRequestCode) {
            this.startQuranDownload();
        }

    }

    /**
     * An empty last-read name hides the container. Otherwise the text reads as name plus the verse
     * in brackets, such as "Al-Fatihah (3)".
     */
    @Override
    public void onResume() {
        super.onResume();
        String lastRead = this.mGeneralStorage.getLastReadQuran();
        TitleItem lastReadTitle = null;
        if ("".equals(lastRead)) {
            this.getLastReadContainer().setVisibility(View.GONE);
        } else {
            this.getLastReadContainer().setVisibility(View.VISIBLE);
            this.getLastReadTextView().setText(lastRead + " (" + this.mGeneralStorage.getLastReadVerse() + ")");
            List<TitleItem> data = this.getAdapter().getData();
            if (data != null && !data.isEmpty()) {
                Iterator<TitleItem> iterator = data.iterator();

                // Find the first title matching the last read chapter
                while(iterator.hasNext()) {
                    TitleItem item = iterator.next();
                    // Matching uses getTitle, which for QuranTitleItem is the romaji title, so the
                    // stored last-read name must equal that text exactly.
                    if (Objects.equals(lastRead, item.getTitle())) {
                        lastReadTitle = item;
                        break;
                    }
                }
                // With no match, or a match of another TitleItem type, the Arabic text view keeps
                // whatever it showed before.
                if (lastReadTitle instanceof QuranTitleItem) {
                    getArabicTextView().setText(((QuranTitleItem)lastReadTitle).arabicTitleText);
                }
            }
        }

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The screen title is set only when the host is a BaseTerminalActivity.
        if (this.getActivity() instanceof BaseTerminalActivity) {
            Activity activity = this.getActivity();
            if (activity != null) {
                activity.setTitle(R.string.home_quran);
            }
        }
        // This must come before showDownloadBanner and before any download callback or event,
        // which all read this view.
        this.bannerDownloadView = view.findViewById(R.id.banner_download_quran);
        QuranRepository repository = new QuranRepository();
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        repository.checkDownloadStatus(context);
        this.syncPatch();
        this.checkQuranMedia();
        this.showDownloadBanner(view);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the cached views along with the view hierarchy.
        this._$_clearFindViewByIdCache();
    }

    public ChapterFragment() {
        super();
        // The cache map exists from construction, so clearing it in onDestroyView never meets
        // null.
        this.viewCache = new LinkedHashMap<>();
    }
}
