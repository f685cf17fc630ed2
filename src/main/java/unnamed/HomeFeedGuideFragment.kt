/*
 * Adds onboarding guide cards to a news feed when a forced refresh fills an empty adapter and no
 * saved state was restored. It chooses between a Quran-download card or dialog, a
 * storage-permission card and a user-generated postcard. The choice depends on the storage
 * permission, a remote list of language codes, the home mode and a stored postcard status. Card
 * buttons request READ_EXTERNAL_STORAGE under one of two request codes. onRequestPermissionsResult
 * then asks for a language through a dialog and EventBus event, or downloads at once, and may add
 * the postcard.
 */
package unnamed

import org.greenrobot.eventbus.Subscribe
import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.ftstkmb.solat.R
import com.galvinex.solat.storage.GeneralStorage
import common.ie.SolatConfigs
import galvinex.com.mplus.HomepageActivity
import galvinex.com.mplus.news.DialogItem
import galvinex.com.mplus.news.postcard.PostcardNewsItem
import galvinex.com.news.entity.v2.NewsItem

open class HomeFeedGuideFragment : BaseNewsFragment() {
  /**
   * Both codes ask for the same permission; they only tell onRequestPermissionsResult whether a
   * Quran card or dialog, or the permission card, started the request.
   */
  private val quranPermissionRequestCode = 100
  private val storagePermissionRequestCode = 101

  /**
   * Set after the language dialog is shown and cleared by the first language event, so other
   * language-change events are ignored.
   */
  private var awaitingLanguageSelect = false

  // position in the feed where the guide cards are inserted
  private var insertIndexForExtraCard = 0

  /**
   * Zero puts the Quran offer in the feed as a card; any other value shows it as a full-screen
   * dialog instead.
   */
  private var homeMode = 0
  /**
   * Cached copy of the stored status. Dismiss handlers write this value minus one, and a granted
   * permission writes 2. Example: from 1, a dismiss stores 0, so cards still appear on the next
   * view creation. From 0, a dismiss stores -1, and without permission no cards appear.
   */
  private var postcardStatus = 1

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    homeMode = AppConfig().getInt(AppConfig.homeModeKey())
    // Both values are read once per view, so checkAndAddCards sees what storage held at view
    // creation.
    postcardStatus = mGeneralStorage.postcardEnabledStatus
  }

  @Subscribe
  fun onQuranLanguageSelectEvent(event: LanguageChangedEvent) {
    if (awaitingLanguageSelect) {
      awaitingLanguageSelect = false

      // event.index is used directly as an index into the language code array.
      val currLang = GeneralStorage.Languages.CODES[event.index]

      // The remote value is a semicolon-separated list, and the code must match an entry exactly.
      if (AppConfig.getInstance().getString(AppConfig.quranLanguagesKey()).split(";").contains(currLang)) {
        downloadQuranForLanguage(currLang)
      } else {
        QuranOfflineManager.logEvent(requireContext(), "languageNotSupport")

        val builder = AlertDialog.Builder(requireContext())
        builder
          .setTitle(R.string.title_quran_offline_download)
          .setMessage(R.string.language_not_supported)
          .setPositiveButton(R.string.ok) { dialog, which ->
            dialog.dismiss()
          }
          .show()
      }
    }
  }

  override fun onNewsLoaded(forceRefresh: Boolean, t: java.util.ArrayList<galvinex.com.news.entity.v2.NewsItem>) {
    // Emptiness is captured before super adds the loaded items, otherwise the check would never
    // pass.
    val isDataEmpty = mAdapter.data.isEmpty()
    super.onNewsLoaded(forceRefresh, t)
    if (forceRefresh && isDataEmpty && !statusRestored) {
      checkAndAddCards()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      // Any grant sets the status to 2, so later loads take the postcard branch with permission.
      mGeneralStorage.postcardEnabledStatus = 2

      if (requestCode == quranPermissionRequestCode) {
        // On the first-time path the user picks a language and the download waits for the event;
        // otherwise the stored app language is downloaded directly.
        if (mGeneralStorage.isFirstTime("guide_quran_language")) {
          try {
            QuranLanguageDialog().show(childFragmentManager, "language_dialog")
          } catch (e: Exception) {
            // A failure showing the dialog is only printed, and the flag below is still set.
            e.printStackTrace()
          }
          awaitingLanguageSelect = true
        } else {
          downloadQuranForLanguage(mGeneralStorage.langString)
        }

        // A remote switch decides whether a Quran-triggered grant also adds the postcard.
        if (AppConfig.getInstance().getBoolean(AppConfig.autoAddPostcardKey())) {
          addUgPostcard(true)
        }
      } else if (requestCode == storagePermissionRequestCode) {
        addUgPostcard(true)
      }
    }


  }

  @Subscribe
  fun onQuranOfflineDownloadComplete(event: QuranOfflineDownloadEvent) {
    if ("home" != event.source) {
      // Removes the Quran download card, wherever later cards moved it, when the event came from
      // a source other than "home".
      val index = mAdapter.data.indexOfFirst { "downloadQuranOffline" == (it as? NewsItem)?.id }
      if (index >= 0) {
        mAdapter.remove(index)
      }
    }
  }

  private fun checkAndAddCards() {
    // Remote switch, defaulting to true, that turns off all guide cards.
    if (!configs.doGet(SolatConfigs.Keys.showGuideCardsKey(), true)) {
      return
    }
    if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      // Without permission, cards appear only while the stored status is 0 or more.
      if (postcardStatus < 0) return

      val langString = GeneralStorage(requireContext()).getLangString()
      // If the app language can be downloaded, the Quran offer is shown; otherwise the plain
      // permission card is shown.
      if (AppConfig.getInstance().getString(AppConfig.quranLanguagesKey()).split(";").contains(langString)) {
        if (homeMode == 0) {
          addQuranDownloadCard()
        } else {
          showOfflineQuranDialog()
        }
      } else {
        addSystemPermissionCard()
      }
    } else {
      // With permission, cards are skipped only once the status drops below -2.
      if (postcardStatus < -2) return
      if (PostcardStorage.isAvailable(requireContext())) {
        // A status of 2 means permission was granted through a card, so the postcard is added
        // directly.
        if (postcardStatus > 1) {
          addUgPostcard(true)
        } else {
          if (configs.doGet(SolatConfigs.Keys.ugPostcardKey(), true)) {
            // The argument only changes the tracked event name.
            addUgPostcard(false)
          } else {
            GuideTracker.track(requireContext(), "addUserPermissionCard")
            addSystemPermissionCard()
          }
        }
      } else {
        GuideTracker.track(requireContext(), "failedOnGettingPath")
      }
    }
  }

  private fun addSystemPermissionCard() {
    GuideTracker.track(requireContext(), "addSysPermissionCard")
    var title = getString(R.string.guide_enable_postcard)
    var content = getString(R.string.guide_enable_postcard_desc)
    var icon = ""
    // For country code "id", non-empty remote texts replace the string resources; the icon stays
    // an empty string for every other country.
    if ("id" == AdConfig.getCountryCode()) {
      val titleId = AppConfig.getInstance().getString(AppConfig.postcardTitleKey())
      if (titleId.isNotEmpty()) {
        title = titleId
      }

      val contentId = AppConfig.getInstance().getString(AppConfig.postcardDescKey())
      if (contentId.isNotEmpty()) {
        content = contentId
      }

      icon = AppConfig.getInstance().getString(AppConfig.postcardIconKey())
    }

    val item: NewsItem = DialogItem(R.drawable.ic_postcard_new, title, content, R.string.ok, Runnable {
      GuideTracker.track(requireContext(), "requestPermission")
      requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), storagePermissionRequestCode)
    },
      R.string.dismiss, Runnable {
      GuideTracker.track(requireContext(), "dismiss")
      // Writes from the cached field, so repeated dismisses within one view store the same value.
      mGeneralStorage.postcardEnabledStatus = postcardStatus - 1
    }, null, false, icon)
    item.id = "permissionPostcard"
    // The card goes at the fixed insert position, ahead of the loaded news.
    mAdapter.addData(insertIndexForExtraCard, item)
  }

  private fun addQuranDownloadCard() {
    GuideTracker.track(requireContext(), "addDownloadQuranCard")
    val item: NewsItem = DialogItem(R.drawable.ic_download_feed, getString(R.string.guide_download_quran_title),
      getString(R.string.guide_download_quran_content),
      R.string.download, Runnable {
      GuideTracker.track(requireContext(), "requestPermissionByQuranFeed")
      requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), quranPermissionRequestCode)
    }, R.string.dismiss, Runnable {
      GuideTracker.track(requireContext(), "quranDismiss")
      mGeneralStorage.postcardEnabledStatus = postcardStatus - 1
    },
      null, false, "drawable://2131230833")
    item.id = "downloadQuranOffline"
    // Only this card sets a type here; the permission card keeps whatever type DialogItem gives
    // it.
    item.type = FeedItemType.dialogCardType()
    mAdapter.addData(insertIndexForExtraCard, item)
  }

  private fun showOfflineQuranDialog() {
    GuideTracker.track(requireContext(), "displayOfflineQuranDialog")
    OfflineGuideDialog(context, android.R.style.Theme_Translucent_NoTitleBar)
      .setTitleRes(R.string.guide_download_quran_title)
      .setContentRes(R.string.guide_download_quran_content)
      .setButtonTextRes(R.string.download)
      .setBackgroundRes(R.drawable.bcg_dialog_offline)
      .setOnCloseClick { dialog: DialogInterface, _: Int ->
        mGeneralStorage.postcardEnabledStatus = postcardStatus - 1
        GuideTracker.track(requireContext(), "quranDialogDismiss")
        dialog.dismiss()
      }
      .setOnConfirmClick { dialog: DialogInterface, _: Int ->
        GuideTracker.track(requireContext(), "requestPermissionByQuranDialog")
        // Same request code as the Quran feed card, so the result handling is identical.
        requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), quranPermissionRequestCode)
        dialog.dismiss()
      }
      .show()
  }

  private fun addUgPostcard(permission: Boolean) {
    GuideTracker.track(requireContext(), "addUGPostcard" + (if (permission) "With" else "Without") + "Permission")
    val postcard = PostcardNewsItem(requireContext().applicationContext)
    // Nothing is added when there is no postcard or the feed has no item at the insert position.
    if (postcard.getPostcard() != null && mAdapter.data.size > insertIndexForExtraCard) {
      // An existing postcard at that position is replaced instead of being stacked with a second
      // one.
      if ((mAdapter.data[insertIndexForExtraCard] as NewsItem).type == FeedItemType.postcardType()) {
        mAdapter.setData(insertIndexForExtraCard, postcard)
        return
      }
      GuideTracker.track(requireContext(), "doAddUGPostcard")
      mAdapter.addData(insertIndexForExtraCard, postcard)
    }
  }

  private fun downloadQuranForLanguage(currLang: String) {
    // The source label records whether the feed card or the dialog started the download; a count
    // above zero counts as success.
    QuranOfflineManager.download(requireContext(), currLang, if (homeMode == 0) "homeFeed" else "homeDialog") { number: Int ->
      if (number > 0) {
        val builder = AlertDialog.Builder(requireContext())
        builder
          .setTitle(R.string.title_quran_offline_download)
          .setMessage(R.string.content_quran_offline_download_succeed)
          .setPositiveButton(R.string.yes) { dialog, which ->
            (activity as HomepageActivity).selectTab(1)
            dialog.dismiss()
          }
          .show()
      } else {
        val builder = AlertDialog.Builder(requireContext())
        builder
          .setTitle(R.string.title_quran_offline_download)
          .setMessage(R.string.content_quran_offline_download_failed)
          .setPositiveButton(R.string.ok) { dialog, which ->
            dialog.dismiss()
          }
          .show()
      }
    }
  }
}
