/*
 * Binds news-feed cards for a list adapter, adding special cards on top of the base news adapter:
 * in-feed dialogs, a premium upsell, a user postcard, doa posts and a daily verse. The constructor
 * registers a layout for each of these item types. convert then dispatches on the item: types 50
 * to 60 are bound by their concrete class, and every other item goes through the base binding
 * first, then gets doa or daily-verse extras. Click handlers are static methods wired as lambdas
 * during binding, and many of them end by removing the card. Sub-type 3 doa clicks are throttled
 * through a DoaClickTracker. Postcard sharing depends on remote config modes and on stored
 * photo-community data.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ftstkmb.solat.R;
import com.galvinex.solat.storage.GeneralStorage;

import galvinex.com.mplus.billing.BillingDialog;
import galvinex.com.mplus.news.DialogItem;
import galvinex.com.mplus.news.GoPremiumItem;
import galvinex.com.mplus.news.postcard.PostcardNewsItem;
import galvinex.com.news.detail.comments.AbstractUser;
import galvinex.com.news.entity.IAuthor;
import galvinex.com.news.entity.INewsItem;
import galvinex.com.news.entity.v2.NewsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class NewsFeedAdapter extends BaseNewsAdapter {
  /**
   * Static-style accessors for the dialog and postcard type ids, exposed as a single shared
   * instance.
   */
  public static final Companion Companion = new Companion(null);
  
  private static final int TYPE_DIALOG = 51;
  
  private static final int TYPE_DIALOG_IMAGE = 52;
  
  private static final int TYPE_GO_PREMIUM = 53;
  
  private static final int TYPE_MY_POSTCARD = 54;
  
  private final Typeface arabicTypeface;
  
  /**
   * Remembers per-item and global doa click times, which onMakeDoaClick uses for throttling.
   */
  private final DoaClickTracker doaClickTracker;
  
  private final Typeface latinTypeface;
  
  /**
   * Controls the right-hand group on doa cards only, and defaults to visible.
   */
  private boolean rightGroupVisible;
  
  private final GeneralStorage storage;
  
  public NewsFeedAdapter(NewsListFragment<?> fragment, NewsService provider) {
    super(fragment, provider, new ArrayList<>());
    this.rightGroupVisible = true;
    // Cached storage read by isPostcardShareAllowed; some click handlers create their own
    // GeneralStorage instead.
    this.storage = new GeneralStorage(getContext());
    Context context = fragment.getContext();
    this.doaClickTracker = new DoaClickTracker(context);
    // Both typefaces are loaded from assets once per adapter and reused on every daily-verse bind.
    this.arabicTypeface = Typeface.createFromAsset(fragment.getContext().getAssets(), "arabic.ttf");
    this.latinTypeface = Typeface.createFromAsset(fragment.getContext().getAssets(), "fonts/BebasNeue-Regular.otf");
    // Each item type gets its own layout. The four dialog-range ids 51 to 54 all fall within the
    // 50 to 60 range that isDialogType checks. Ids 107 and 106 are the doa and daily-verse types
    // handled in convert.
    addItemType(TYPE_DIALOG, R.layout.layout_feed_dialog);
    addItemType(TYPE_DIALOG_IMAGE, R.layout.layout_feed_dialog_wording_on_image);
    addItemType(TYPE_GO_PREMIUM, R.layout.layout_feed_go_premium);
    addItemType(TYPE_MY_POSTCARD, R.layout.layout_feed_my_postcard);
    addItemType(107, R.layout.item_news_feed_doa);
    addItemType(106, R.layout.item_news_feed_daily_verse);
  }
  
  public static final int getDialogTypeId() {
    return TYPE_DIALOG;
  }
  
  public static final int getDialogImageTypeId() {
    return TYPE_DIALOG_IMAGE;
  }
  
  public static final int getMyPostcardTypeId() {
    return TYPE_MY_POSTCARD;
  }
  
  /**
   * Runs the optional positive action, then removes the card. The position is read when the click
   * happens, not when the card was bound.
   */
  private static final void onDialogPositiveClick(NewsItem item, NewsFeedAdapter adapter, ItemHelper helper, View view) {
    Runnable runnable = ((DialogItem)item).getPositiveAction();
    if (runnable != null)
      runnable.run(); 
    adapter.remove(helper.getItemPosition());
  }
  
  /**
   * Mirrors the positive handler, using the negative action.
   */
  private static final void onDialogNegativeClick(NewsItem item, NewsFeedAdapter adapter, ItemHelper helper, View view) {
    Runnable runnable = ((DialogItem)item).getNegativeAction();
    if (runnable != null)
      runnable.run(); 
    adapter.remove(helper.getItemPosition());
  }
  
  /**
   * A postcard with no image path is opened in the editor with an empty path instead of null.
   */
  private static final void onPostcardEditClick(NewsFeedAdapter adapter, NewsItem item, View view) {
    PostcardAnalytics.Companion.logEvent(adapter.mContext, "editUGPostcard");
    PostcardNewsItem postcardNewsItem = (PostcardNewsItem)item;
    String imagePath = postcardNewsItem.getImagePath();
    if (imagePath == null)
      imagePath = ""; 
    PostcardEditor.Companion.open$default(PostcardEditor.Companion, adapter.mContext, imagePath, postcardNewsItem.getVerse(), postcardNewsItem.getStyle(), adapter.isPostcardShareAllowed(), false, 32, null);
  }
  
  private static final void onOpenDetailClick(NewsFeedAdapter adapter, NewsItem item, View view) {
    ReportPage.Companion.start(adapter.mContext, item.id);
  }
  
  /**
   * Unlike the positive and negative handlers, this one removes the card before running the
   * optional neutral action.
   */
  private static final void onDialogCloseClick(NewsFeedAdapter adapter, ItemHelper helper, NewsItem item, View view) {
    adapter.remove(helper.getItemPosition());
    Runnable runnable = ((DialogItem)item).getNeutralAction();
    if (runnable != null)
      runnable.run(); 
  }
  
  private static final void onPremiumDismissClick(NewsFeedAdapter adapter, ItemHelper helper, View view) {
    Analytics.logEvent(adapter.mContext, "GoPremiumPost", "close");
    adapter.remove(helper.getItemPosition());
  }
  
  /**
   * Opens the billing dialog without removing the card and ignores the purchase result.
   * requireNonNull throws if the adapter currently has no activity.
   */
  private static final void onPremiumFollowClick(NewsFeedAdapter adapter, ItemHelper helper, View view) {
    Analytics.logEvent(adapter.mContext, "GoPremiumPost", "click");
    BillingDialog dialog = new BillingDialog();
    FragmentActivity activity = adapter.getActivity();
    Objects.requireNonNull(activity);
    dialog.show(activity, new BillingCallback() {
      @Override
      public void onResult(boolean premium) {}
    });
  }
  
  /**
   * Asks for confirmation instead of removing at once. Both answers remove the card.
   */
  private static final void onPostcardDismissClick(NewsFeedAdapter adapter, ItemHelper helper, View view) {
    PostcardAnalytics.Companion.logEvent(adapter.mContext, "closeUGPostcard");
    AlertDialog.Builder builder = new AlertDialog.Builder(adapter.mContext);
    builder = builder.setTitle(R.string.disable_postcard_title);
    builder = builder.setMessage(R.string.disable_postcard_content);
    builder = builder.setPositiveButton(R.string.yes, (dialog, which) -> onPostcardDialogYes(adapter, helper, dialog, which));
    builder.setNegativeButton(R.string.no, (dialog, which) -> onPostcardDialogNo(adapter, helper, dialog, which)).show();
  }
  
  private static final void onPostcardDialogYes(NewsFeedAdapter adapter, ItemHelper helper, DialogInterface dialog, int which) {
    adapter.remove(helper.getItemPosition());
  }
  
  /**
   * The "No" answer also stores postcard status -2 through a fresh GeneralStorage before removing
   * the card.
   */
  private static final void onPostcardDialogNo(NewsFeedAdapter adapter, ItemHelper helper, DialogInterface dialog, int which) {
    (new GeneralStorage(adapter.mContext)).setPostcardEnabledStatus(-2);
    adapter.remove(helper.getItemPosition());
  }
  
  /**
   * Logs the style and verse, then renders the on-screen postcard group to a bitmap. With the
   * save-only config flag set, the bitmap is saved and the hosting activity, if any, is finished.
   * Otherwise a share sheet is anchored on the card's item view.
   */
  private static final void onPostcardShareClick(NewsFeedAdapter adapter, NewsItem item, ItemHelper helper, View view) {
    PostcardAnalytics.Companion analytics = PostcardAnalytics.Companion;
    analytics.logEvent(adapter.mContext, "justShareUGPostcard");
    PostcardNewsItem postcardNewsItem = (PostcardNewsItem)item;
    analytics.logValue(adapter.mContext, "shareStyle", "" + postcardNewsItem.getStyle());
    analytics.logValue(adapter.mContext, "shareVerse", "" + postcardNewsItem.getVerse());
    PostcardRenderer.Companion renderer = PostcardRenderer.Companion;
    View postcardView = helper.getView(R.id.feed_item_postcard_group);
    final Bitmap bm = renderer.captureView(postcardView);
    AppConfig.Companion config = AppConfig.Companion;
    if (config.getConfig().getBoolean(config.getPostcardSaveOnlyKey())) {
      ImageSaver.Companion imageSaver = ImageSaver.Companion;
      Context context = adapter.getContext();
      imageSaver.save(context, bm);
      Activity activity = adapter.getActivity();
      if (activity != null)
        activity.finish(); 
    } else {
      ShareHelper shareHelper = new ShareHelper(adapter.getContext(), "", "postcard", "")
          .setBitmap(bm)
          .setShareToCommunity(adapter.isPostcardShareAllowed())
          .setOnShareResult((s, flag) -> onShareImageResult(bm, s, flag));
      View itemView = helper.itemView;
      shareHelper.show((ViewGroup)itemView, itemView);
    } 
  }
  
  /**
   * Only a share result that asks for local saving posts a feed-sourced ShareImageEvent with the
   * captured bitmap.
   */
  private static final void onShareImageResult(Bitmap bm, String token, boolean saveToLocal) {
    if (saveToLocal)
      EventBus.getDefault().post(new ShareImageEvent(bm, ShareImageEvent.Source.FEED)); 
  }
  
  // Dialog-style feed cards use item types 50 to 60.
  private final boolean isDialogType(NewsItem item) {
    // A null item is treated as type 0, so it is never a dialog card.
    boolean bool = false;
    int i = 0;
    if (item != null)
      i = item.type; 
    if (50 <= i && i < 61)
      bool = true; 
    return bool;
  }
  
  // Share mode 0 never shares to the photo community, 2 always does, 1 only for a logged-in user.
  private final boolean isPostcardShareAllowed() {
    AppConfig.Companion config = AppConfig.Companion;
    // Any mode other than 0, 1 or 2 also yields false, because bool stays false.
    int i = config.getConfig().getInt(config.getPostcardShareModeKey());
    if (i == 0)
      return false; 
    GeneralStorage generalStorage = this.storage;
    boolean bool = false;
    // Without stored photo-community JSON, sharing is off whatever the mode. Example: mode 1 with
    // JSON present but no logged-in user gives false.
    if (generalStorage.getPhotoCommunityJson() != null) {
      if (i == 2) {
        bool = true;
      } else if (i == 1) {
        AbstractUser.UserFactory userCompanion = AbstractUser.Companion;
        Context context = getContext();
        if (userCompanion.loadLoggedInUser(context) != null)
          bool = true; 
      } 
    } 
    return bool;
  }
  
  @Override
  public boolean isDoaItem(INewsItem item) {
    // Bridges the interface type to the NewsItem overload. This throws ClassCastException for
    // other implementations.
    return isDoaItem((NewsItem)item);
  }
  
  @Override
  public void onAuthorUpdated(int position, AbstractUser author) {
    super.onAuthorUpdated(position, author);
    // Only on the following feed source does it also query isFirstTime with the guide_unfollow
    // key, on a new GeneralStorage.
    if (getFeedSource() == FeedSources.Companion.getFollowing())
      new GeneralStorage(this.mContext).isFirstTime("guide_unfollow"); 
  }
  
  protected void convert(ItemHelper helper, NewsItem item, List<Object> payloads) {
    // Dialog-range items bypass the base binding entirely. An item in that range that is none of
    // the three card classes gets nothing bound.
    if (isDialogType(item)) {
      if (item instanceof DialogItem) {
        if (helper != null)
          helper.setVisible(R.id.btn_dialog_close, ((DialogItem)item).isCancelable()); 
        if (helper != null)
          helper.setImageResource(R.id.ic_dialog, ((DialogItem)item).getIconRes()); 
        if (helper != null)
          helper.setText(R.id.text_dialog, ((DialogItem)item).getTitle()); 
        if (helper != null)
          helper.setText(R.id.content_dialog, ((DialogItem)item).getMessage()); 
        DialogItem dialogItem = (DialogItem)item;
        if (dialogItem.getDisplayImageUrl().length() > 0)
          if (kotlin.text.StringsKt.startsWith(dialogItem.getDisplayImageUrl(), "drawable://", false)) {
            if (helper != null)
              try {
                // Strips the prefix and parses the rest as an int resource id. Any failure, such
                // as a non-numeric suffix, falls back to loading the original string as a URL.
                helper.setImageResource(R.id.dialog_item_image, Integer.parseInt(kotlin.text.StringsKt.replace(((DialogItem)item).getDisplayImageUrl(), "drawable://", "", false)));
              } catch (Exception exception) {
                helper.setImageUrl(R.id.dialog_item_image, dialogItem.getDisplayImageUrl());
              }  
          } else if (helper != null) {
            helper.setImageUrl(R.id.dialog_item_image, dialogItem.getDisplayImageUrl());
          }  
        // Each button is shown only when its label resource is present, and it is hidden
        // otherwise, so recycled cards do not keep old buttons.
        if (dialogItem.getPositiveTextRes() != null) {
          if (helper != null)
            helper.setVisible(R.id.btn_dialog_positive, true); 
          if (helper != null)
            helper.setTextRes(R.id.btn_dialog_positive, dialogItem.getPositiveTextRes()); 
          if (helper != null)
            helper.setOnClickListener(R.id.btn_dialog_positive, v -> onDialogPositiveClick(item, this, helper, v)); 
        } else if (helper != null) {
          helper.setVisible(R.id.btn_dialog_positive, false);
        } 
        if (dialogItem.getNegativeTextRes() != null) {
          if (helper != null)
            helper.setVisible(R.id.btn_dialog_negative, true); 
          if (helper != null)
            helper.setTextRes(R.id.btn_dialog_negative, dialogItem.getNegativeTextRes()); 
          if (helper != null)
            helper.setOnClickListener(R.id.btn_dialog_negative, v -> onDialogNegativeClick(item, this, helper, v)); 
        } else if (helper != null) {
          helper.setVisible(R.id.btn_dialog_negative, false);
        } 
        if (helper != null)
          helper.setOnClickListener(R.id.btn_dialog_close, v -> onDialogCloseClick(this, helper, item, v)); 
      } else if (item instanceof GoPremiumItem) {
        if (helper != null)
          helper.setTextRes(R.id.feed_item_content, R.string.go_premium_banner_title); 
        if (helper != null)
          helper.setTextRes(R.id.feed_account_name, R.string.app_name); 
        if (helper != null)
          helper.setTextRes(R.id.feed_account_detail, R.string.just_now); 
        if (helper != null)
          helper.setTextRes(R.id.feed_account_follow_label, R.string.go_premium); 
        if (helper != null)
          helper.setImageResource(R.id.feed_account_icon, R.drawable.ic_launch); 
        if (helper != null)
          helper.setImageUrl(R.id.feed_item_image, ((GoPremiumItem)item).getHeadImg()); 
        if (helper != null)
          helper.setOnClickListener(R.id.feed_account_dismiss_btn, v -> onPremiumDismissClick(this, helper, v)); 
        // The same listener serves the follow button and the image, so both open billing.
        View.OnClickListener listener = v -> onPremiumFollowClick(this, helper, v);
        if (helper != null)
          helper.setOnClickListener(R.id.feed_account_follow_btn, listener); 
        if (helper != null)
          helper.setOnClickListener(R.id.feed_item_image, listener); 
      } else if (item instanceof PostcardNewsItem) {
        if (helper != null)
          helper.setTextRes(R.id.feed_item_content, R.string.my_postcard_banner_title); 
        if (helper != null)
          helper.setTextRes(R.id.feed_account_name, R.string.my_postcard); 
        if (helper != null)
          helper.setTextRes(R.id.feed_account_detail, R.string.just_now); 
        if (helper != null)
          helper.setTextRes(R.id.feed_account_follow_label, R.string.share); 
        if (helper != null)
          helper.setImageResource(R.id.feed_account_icon, R.drawable.ic_postcard_new); 
        // The local image path is turned into a file URI for the image loader.
        if (helper != null)
          helper.setImageUrl(R.id.feed_item_image, "file://" + ((PostcardNewsItem)item).getImagePath()); 
        PostcardRenderer.Companion renderer = PostcardRenderer.Companion;
        Context context = this.mContext;
        PostcardData postcardData = ((PostcardNewsItem)item).getPostcardData();
        // Unlike the other lines here, this block uses helper without a null check.
        ViewGroup verseLayer = helper.getView(R.id.feed_item_verse_layer);
        View verseView = renderer.createVerseView(context, postcardData, verseLayer, false);
        // Clears the layer first, because a recycled holder still holds the previous verse view
        // and addView would otherwise stack a second one.
        verseLayer.removeAllViews();
        verseLayer.addView(verseView);
        helper.setOnClickListener(R.id.feed_account_dismiss_btn, v -> onPostcardDismissClick(this, helper, v));
        helper.setOnClickListener(R.id.feed_account_follow_btn, v -> onPostcardShareClick(this, item, helper, v));
        helper.setOnClickListener(R.id.feed_item_image, v -> onPostcardEditClick(this, item, v));
      } 
    } else {
      // Non-dialog items always get the base binding first. Only types 107 and 106 receive extra
      // work below.
      super.convert(helper, item, payloads);
      Integer integer = null;
      if (item != null)
        integer = item.getItemType(); 
      // Type 107 goes to the doa branch. Anything else returns unless it is type 106 with a
      // non-null daily verse.
      if (integer == null || integer.intValue() != 107) {
        if (integer == null || 
          integer.intValue() != 106 || (item != null && item.dailyVerse == null))
          return; 
        TextView verseText = null, verseTitle = null;
        if (helper != null)
          verseText = helper.getView(R.id.feed_item_quran_text); 
        if (helper != null)
          verseTitle = helper.getView(R.id.feed_item_quran_title); 
        // With no translation, the Arabic text is shown in the Arabic typeface. Otherwise the
        // translation is upper-cased and shown in the Latin display font.
        if (item.dailyVerse.trans == null) {
          if (verseText != null)
            verseText.setTypeface(this.arabicTypeface); 
          if (verseTitle != null)
            verseTitle.setTypeface(this.arabicTypeface); 
          if (helper != null)
            helper.setText(R.id.feed_item_quran_text, item.dailyVerse.arabic); 
        } else {
          if (verseText != null)
            verseText.setTypeface(this.latinTypeface); 
          if (verseTitle != null)
            verseTitle.setTypeface(this.latinTypeface); 
          if (helper != null)
            helper.setText(R.id.feed_item_quran_text, item.dailyVerse.trans.toUpperCase()); 
        } 
        if (helper != null)
          helper.setText(R.id.feed_item_quran_title, item.title); 
        // The image is bound through the base adapter's upload-aware helper.
        bindUploadingImage(helper, R.id.feed_item_image, item);
      } else {
        if (helper != null) {
          // The icon reflects whether comment storage has this news id marked as liked.
          helper.setImageResource(R.id.feed_like_icon, getCommentStorage().isLiked(item.getNewsId()) ? R.drawable.ic_doa_made : R.drawable.ic_make_doa);
        } 
        if (helper != null)
          helper.setText(R.id.feed_item_content, item.brief); 
        CharSequence charSequence = item.ugcId;
        // The user-content block is shown unless ugcId is an empty string. A null ugcId also shows
        // it.
        if (charSequence == null || charSequence.length() > 0) {
          if (helper != null)
            helper.setVisible(R.id.ugcLayout, true); 
          if (helper != null)
            helper.setText(R.id.ugcName, item.ugc); 
          if (helper != null)
            helper.setImageUrlWithPlaceholder(R.id.ugcProfile, item.ugcPicture, R.drawable.user_avatar_holder); 
        } else {
          if (helper != null)
            helper.setVisible(R.id.ugcLayout, false); 
          // Cards without user content turn the follow button into a report button that opens the
          // report page for this item id.
          if (helper != null)
            helper.setBackgroundRes(R.id.feed_account_follow_label, R.drawable.button_theme_outline_gray); 
          if (helper != null)
            helper.setTextRes(R.id.feed_account_follow_label, R.string.report); 
          if (helper != null)
            helper.setVisible(R.id.feed_account_dismiss_btn, false); 
          if (helper != null)
            helper.setVisible(R.id.feed_account_follow_group, true); 
          if (helper != null)
            helper.setOnClickListener(R.id.feed_account_follow_btn, v -> onOpenDetailClick(this, item, v)); 
        } 
        // Applied on every doa bind, so setRightGroupVisible takes effect the next time cards are
        // bound.
        if (helper != null)
          helper.setVisible(R.id.right_group, this.rightGroupVisible); 
      } 
    } 
  }
  
  @Override
  public void convert(ItemHelper helper, Object item, List list) {
    // The untyped and interface overloads cast to NewsItem and share the same binding.
    convert(helper, (NewsItem)item, list);
  }
  
  @Override
  public void convert(ItemHelper helper, INewsItem item, List list) {
    convert(helper, (NewsItem)item, list);
  }
  
  @Override
  public void convertAuthor(ItemHelper helper, IAuthor item, List<Object> list) {
    // Author items are bound through the same NewsItem path, so they must also be NewsItem
    // instances.
    convert(helper, (NewsItem)item, list);
  }
  
  // Each doa item may be made once per 5 minutes, and any doa only once per 5 seconds.
  public void onMakeDoaClick(int position, View button, NewsItem item) {
    // Only sub-type 3 is throttled; other doa items go straight to the base handler.
    if (item.subType == 3) {
      long currentTime = System.currentTimeMillis();
      // Example: a click 240000 ms after this item's last one fails the 300000 ms check and shows
      // the five-minute toast. A click 6 minutes later passes this check, but still fails if any
      // doa was made 3000 ms ago.
      if ((currentTime - this.doaClickTracker.getLastClickTimeFor(item.id)) > 300000L) {
        if ((currentTime - this.doaClickTracker.getLastClickTime()) > 5000L) {
          // The time is recorded only for clicks that pass both checks, so rejected taps do not
          // extend the wait.
          this.doaClickTracker.saveClickTime(item.id, currentTime);
          super.onMakeDoaClick(position, button, item);
        } else {
          Toast.makeText(this.mContext, R.string.make_doa_in_5_seconds, Toast.LENGTH_LONG).show();
        } 
      } else {
        Toast.makeText(this.mContext, R.string.make_doa_in_5_minutes, Toast.LENGTH_LONG).show();
      } 
    } else {
      super.onMakeDoaClick(position, button, item);
    } 
  }
  
  /**
   * Only stores the flag; it does not refresh rows that are already bound.
   */
  public final void setRightGroupVisible(boolean value) {
    this.rightGroupVisible = value;
  }
  
  public boolean isDoaItem(NewsItem item) {
    // Sub-type 3 always counts as doa, and other sub-types defer to the base rule.
    return (item.subType == 3) ? true : super.isDoaItem(item);
  }
  
  @Override
  public void onMakeDoaClick(int position, View button, INewsItem item) {
    onMakeDoaClick(position, button, (NewsItem)item);
  }
  
  public static final class Companion {
    public final int getDialogType() {
      return NewsFeedAdapter.getDialogTypeId();
    }
    
    public final int getDialogImageType() {
      return NewsFeedAdapter.getDialogImageTypeId();
    }
    
    public final int getMyPostcardType() {
      return NewsFeedAdapter.getMyPostcardTypeId();
    }
    
    private Companion() {}
    
    /**
     * Delegates to the private constructor; the marker argument is ignored.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

}
