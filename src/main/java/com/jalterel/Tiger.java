/*
 * The game's entry activity. Before the framework starts, it writes the app's resource ids for
 * animations, colors, drawables, layouts, strings and styles into static holder fields. It also
 * chooses the modules to load and sets flags for signature checks, billing, logging and the Monkey
 * class. After the base onCreate it creates a PermissionHelper and hides the system bars. Setting
 * a listener requests the camera permission; when the helper reports result 0, that listener is
 * registered with SecurityChecker. Analytics go through AdEventLogger, and startGame sends the ad
 * module its loaded key.
 */
package com.jalterel;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.jalterel.R;
import com.talrenia.chimpanzees.SecurityChecker;
import com.talrenia.engine.event.EventCallback;
import com.talrenia.hedgehog.debug.DebugSettings;
import com.talrenia.hedgehog.permission.PermissionSettings;
import com.talrenia.horse.entry.CodeConstants;
import com.talrenia.horse.entry.DrawableIds;
import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.entry.EventSink;
import com.talrenia.horse.entry.ExtraIds;
import com.talrenia.horse.entry.IntConstants;
import com.talrenia.horse.entry.LayoutIds;
import com.talrenia.horse.entry.MiscIds;
import com.talrenia.horse.entry.RawIds;
import com.talrenia.horse.entry.StringIds;
import com.talrenia.horse.kangaroo.ads.AdManager;
import com.talrenia.horse.kangaroo.billing.BillingProvider;
import com.talrenia.horse.kangaroo.billing.googleplay.GooglePlayBilling;
import com.talrenia.horse.kangaroo.signin.GamesService;
import com.talrenia.horse.kangaroo.notification.Monkey;
import com.talrenia.horse.kangaroo.signature.SignatureChecker;
import com.talrenia.horse.permission.PermissionCallback;
import com.talrenia.horse.permission.PermissionHelper;

public class Tiger extends Entry implements PermissionCallback
{
  
  /**
   * These static ids hold 0 until onCreate assigns them from R, so anything that reads them
   * earlier gets 0.
   */
  public static int fullscreenAdLayout;
  public static int fullscreenAdViewId;
  public static int fullscreenAdCloseId;
  
  public static int appMisconfiguredString;
  public static int signInFailedString;
  public static int licenseFailedString;
  public static int signinOtherErrorString;
  
  /**
   * Holds the value from setListener and stays null until then; onPermissionResult passes it on to
   * SecurityChecker.
   */
  private EventCallback listener;
  private PermissionHelper permissionHelper;
  
  /**
   * The only permission this activity requests. It is requested from setListener, not at startup.
   */
  private static final String[] permissions =
  {
      "android.permission.CAMERA"
  };
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Hand the app's resource ids to the framework before it starts
    fullscreenAdLayout = R.layout.fullscreenad_view;
    fullscreenAdViewId = R.id.fullscreenAdView;
    fullscreenAdCloseId = R.id.fullscreenAd_Close;
    
    appMisconfiguredString = R.string.app_misconfigured;
    signInFailedString = R.string.sign_in_failed;
    licenseFailedString = R.string.license_failed;
    signinOtherErrorString = R.string.signin_other_error;
    
    // The animation holder is filled from R.anim, including the checkbox and browser-button
    // selector entries.
    IntConstants.browerBackSelector = R.anim.brower_back_selector;
    IntConstants.browerForwardSelector = R.anim.brower_forward_selector;
    IntConstants.browerQuitSelector = R.anim.brower_quit_selector;
    IntConstants.checkboxChecked = R.anim.checkbox_checked;
    IntConstants.checkboxSelector = R.anim.checkbox_selector;
    IntConstants.checkboxUnchecked = R.anim.checkbox_unchecked;
    IntConstants.slideInLeft = R.anim.slide_in_left;
    IntConstants.slideInRight = R.anim.slide_in_right;
    IntConstants.slideOutLeft = R.anim.slide_out_left;
    IntConstants.slideOutRight = R.anim.slide_out_right;
    IntConstants.switchFade = R.anim.switch_fade;
    IntConstants.switchHold = R.anim.switch_hold;
    IntConstants.switchHyperspaceIn = R.anim.switch_hyperspace_in;
    IntConstants.switchHyperspaceOut = R.anim.switch_hyperspace_out;
    IntConstants.switchMyAlphaAction = R.anim.switch_my_alpha_action;
    IntConstants.switchMyScaleAction = R.anim.switch_my_scale_action;
    IntConstants.switchPushLeftIn = R.anim.switch_push_left_in;
    IntConstants.switchPushLeftOut = R.anim.switch_push_left_out;
    IntConstants.switchPushUpIn = R.anim.switch_push_up_in;
    IntConstants.switchPushUpOut = R.anim.switch_push_up_out;
    IntConstants.switchScaleRotate = R.anim.switch_scale_rotate;
    IntConstants.switchScaleTranslate = R.anim.switch_scale_translate;
    IntConstants.switchScaleTranslateRotate = R.anim.switch_scale_translate_rotate;
    IntConstants.switchSlideDownOut = R.anim.switch_slide_down_out;
    IntConstants.switchSlideLeft = R.anim.switch_slide_left;
    IntConstants.switchSlideRight = R.anim.switch_slide_right;
    IntConstants.switchSlideUpIn = R.anim.switch_slide_up_in;
    IntConstants.switchWaveScale = R.anim.switch_wave_scale;
    IntConstants.switchZoomEnter = R.anim.switch_zoom_enter;
    IntConstants.switchZoomExit = R.anim.switch_zoom_exit;
    
    // Despite the class name, every DrawableIds field gets an R.color id.
    DrawableIds.background = R.color.background;
    DrawableIds.black = R.color.black;
    DrawableIds.blackEnd = R.color.black_end;
    DrawableIds.blackStart = R.color.black_start;
    DrawableIds.blueBadgesMayor = R.color.blue_badges_mayor;
    DrawableIds.blueEnd = R.color.blue_end;
    DrawableIds.blueStart = R.color.blue_start;
    DrawableIds.browerButtonBg = R.color.brower_button_bg;
    DrawableIds.colorBrightGreen = R.color.color_bright_green;
    DrawableIds.colorScoreListAdapterHighlight = R.color.color_score_list_adapter_highlight;
    DrawableIds.colorScoreMayorSectionBackground = R.color.color_score_mayor_section_background;
    DrawableIds.dgreyEnd = R.color.dgrey_end;
    DrawableIds.dgreyStart = R.color.dgrey_start;
    DrawableIds.greyEnd = R.color.grey_end;
    DrawableIds.greyStart = R.color.grey_start;
    DrawableIds.itemGreyEnd = R.color.item_grey_end;
    DrawableIds.itemGreyStart = R.color.item_grey_start;
    DrawableIds.lgreyEnd = R.color.lgrey_end;
    DrawableIds.lgreyStart = R.color.lgrey_start;
    DrawableIds.purpleEnd = R.color.purple_end;
    DrawableIds.purpleStart = R.color.purple_start;
    DrawableIds.tipDetailActionsBackground = R.color.tip_detail_actions_background;
    DrawableIds.titletextcolor = R.color.titletextcolor;
    DrawableIds.transparent = R.color.transparent;
    DrawableIds.userDetailsActivityGeneral = R.color.user_details_activity_general;
    DrawableIds.vlgrey = R.color.vlgrey;
    DrawableIds.white = R.color.white;
    DrawableIds.windowBg = R.color.window_bg;
    
    // RawIds gets R.drawable ids, not R.raw ones; the only raw resource goes to MiscIds.alert
    // below.
    RawIds.browerBackPressed = R.drawable.brower_back_pressed;
    RawIds.browerBackUnpressed = R.drawable.brower_back_unpressed;
    RawIds.browerForwardPressed = R.drawable.brower_forward_pressed;
    RawIds.browerForwardUnpressed = R.drawable.brower_forward_unpressed;
    RawIds.browerQuitPressed = R.drawable.brower_quit_pressed;
    RawIds.browerQuitUnpressed = R.drawable.brower_quit_unpressed;
    RawIds.icLauncher = R.drawable.ic_launcher;
    
    // The framework's game layout maps to the ad linear layout, and its container view maps to the
    // game view.
    LayoutIds.gameLayout = R.id.adLinearLayout;
    LayoutIds.adRelativeLayout = R.id.adRelativeLayout;
    LayoutIds.controlBar = R.id.browserButtonGroup;
    LayoutIds.browserView = R.id.browserView;
    LayoutIds.containerView = R.id.gameView;
    LayoutIds.closeButton = R.id.webViewClose;
    LayoutIds.containerId = R.id.webViewContainer;
    LayoutIds.backButton = R.id.webViewGoBack;
    LayoutIds.forwardButton = R.id.webViewGoForward;
    LayoutIds.progressBarId = R.id.webViewProgressBar;
    
    CodeConstants.admobView = R.layout.admob_view;
    CodeConstants.browserView = R.layout.browser_view;
    CodeConstants.gameView = R.layout.game_view;
    
    MiscIds.alert = R.raw.alert;
    
    // The share title reuses the app name, and the simple message is the out-of-memory exit text.
    StringIds.shareTitle = R.string.app_name;
    StringIds.getItOnGoogleplay = R.string.get_it_on_googleplay;
    StringIds.cancelLabel = R.string.cancel;
    StringIds.detectCheatingApp = R.string.detectCheatingApp;
    StringIds.exitMessage = R.string.exit_message;
    StringIds.okLabel = R.string.ok;
    StringIds.dialogTitle = R.string.prompt;
    StringIds.exitGame = R.string.exit_game;
    StringIds.liteVersion = R.string.lite_version;
    StringIds.moreGame = R.string.more_game;
    StringIds.simpleMessage = R.string.exit_game_outofmemory;
    
    ExtraIds.customCheckBox = R.style.CustomCheckBox;
    ExtraIds.customWindowTitleBackground = R.style.CustomWindowTitleBackground;
    ExtraIds.customWindowTitleText = R.style.CustomWindowTitleText;
    ExtraIds.defaultStyle = R.style.Default;
    ExtraIds.defaultNoTitleBar = R.style.Default_NoTitleBar;
    
    // The module classes are passed as Class objects, so the framework decides when and how to
    // create them.
    setModuleClasses(new Class[]{AdManager.class, 
        GooglePlayBilling.class, GamesService.class, SignatureChecker.class});
    
    // These static flags are set on every launch. SignatureChecker.checked is reset to false so a
    // check from an earlier run in the same process does not carry over.
    SignatureChecker.finishOnMismatch = true;
    DebugSettings.loggingEnabled = false;
    BillingProvider.enabled = true;
    
    SignatureChecker.checked = false;
    
    // debugMode is turned on here while DebugSettings.loggingEnabled above is turned off; the two
    // are separate settings.
    debugMode =  true;
    
    // Below Android 6.0 (API 23) permissions are granted at install time, so the legacy mode is
    // switched on.
    if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
    {
      PermissionSettings.legacyPermissions = true;
    }
    
    Monkey.enabled = true;
    Monkey.variantCount = 1;
    Monkey.mode = 0;
    
    // Everything above is written before the base onCreate runs. Moving those lines after this
    // call would mean they still held their old values during that startup.
    super.onCreate(savedInstanceState);
    
    // setListener uses this helper, so it must not be called before this line has run.
    permissionHelper = new PermissionHelper(this, this);
    
    try
    {
      View decorView = getWindow().getDecorView();
      
      // HONEYCOMB is API 11, so this branch covers API 12 to 18 and only hides the status and
      // navigation bars. API 19 and up also gets the sticky immersive flag, and API 11 or lower
      // gets no flags.
      if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
      {
        decorView.setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
      }
      else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
      {
        decorView.setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);        
      }
    }
    catch(Exception e)
    {
      // A failure here only leaves the system bars visible; startup continues.
      e.printStackTrace();
    }
    
  }
  
  /**
   * No version check is made here, unlike in onCreate; the lint suppression covers the newer flag
   * constants.
   */
  @SuppressLint("NewApi")
  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    
    // The flags are applied again each time the window regains focus, so full-screen layout
    // returns after another window has taken focus.
    if(hasFocus)
    {
      try
      {
        // The LAYOUT flags lay the content out as if the bars were hidden, so it does not jump
        // when the bars show or hide.
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            |View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }        
  }
  
  /**
   * Every call creates a new AdEventLogger for the given entry.
   */
  @Override
  protected final EventSink createAnalytics(Entry entry)
  {
    return new AdEventLogger(entry);
  }
  
  /**
   * The signature decision is left entirely to SecurityChecker, given this activity and the
   * supplied hashes.
   */
  @Override
  public final boolean checkSignature(byte[] hashs)
  {
    return SecurityChecker.verify(this, hashs);
  }
  
  /**
   * The listener is stored first because the permission result may arrive later, on a separate
   * callback.
   */
  @Override
  public final void setListener(EventCallback listener)
  {
    this.listener = listener;
    permissionHelper.requestPermissions(permissions);
  }
  
  @Override
  public final void onPermissionResult(int result)
  {
    // Only result 0 registers the stored listener; any other value is ignored and no registration
    // happens.
    switch(result)
    {
      case 0:
        SecurityChecker.register(this, listener);
        break;
    }
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode,
      String permissions[], int[] grantResults)
  {
    // The base class handles the result only when the helper reports that it did not consume it.
    if(!permissionHelper.onRequestPermissionsResult(requestCode,
        permissions, grantResults))
    {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }
  
  /**
   * Starting the game only sends AdManager.keyLoaded to the loaded modules.
   */
  @Override
  public final void startGame()
  {
    sendToModule(AdManager.keyLoaded);
  }
  
}
