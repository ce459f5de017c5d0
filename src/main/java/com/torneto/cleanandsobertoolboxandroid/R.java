package com.torneto.cleanandsobertoolboxandroid;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int colorPrimary = 2131034166;

    public static int colorPrimaryDark = 2131034167;

    public static int iconBackground = 2131034252;

    public static int notification_icon_color = 2131034728;

    public static int popup_background = 2131034730;

    public static int popup_text = 2131034731;

    public static int splashscreen_background = 2131034747;
  }

  public static final class drawable {
    private drawable() {}

    public static int node_modules_exporouter_assets_error = 2131165447;

    public static int node_modules_exporouter_assets_file = 2131165448;

    public static int node_modules_exporouter_assets_forward = 2131165449;

    public static int node_modules_exporouter_assets_pkg = 2131165450;

    public static int node_modules_reactnavigation_elements_src_assets_backicon = 2131165451;

    public static int node_modules_reactnavigation_elements_src_assets_backiconmask = 2131165452;

    public static int notification_icon = 2131165460;

    public static int public_images_background_dark_header = 2131165468;

    public static int public_images_background_dark_largeheader = 2131165469;

    public static int public_images_background_dark_notifications_milestones = 2131165470;

    public static int public_images_background_dark_welcome = 2131165471;

    public static int public_images_background_light_header = 2131165472;

    public static int public_images_background_light_largeheader = 2131165473;

    public static int public_images_background_light_notifications_milestones = 2131165474;

    public static int public_images_background_light_welcome = 2131165475;

    public static int public_images_icon = 2131165476;

    public static int public_images_milestones_days = 2131165477;

    public static int public_images_milestones_months = 2131165478;

    public static int public_images_milestones_start = 2131165479;

    public static int public_images_milestones_thousands = 2131165480;

    public static int public_images_milestones_weeks = 2131165481;

    public static int public_images_milestones_years = 2131165482;

    public static int rn_edit_text_material = 2131165484;

    public static int splashscreen = 2131165485;

    public static int splashscreen_image = 2131165486;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 2131296308;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131558400;

    public static int ic_launcher_foreground = 2131558401;
  }

  public static final class raw {
    private raw() {}

    public static int public_fonts_bowlbyonesc_bowlbyonescregular = 2131689474;

    public static int public_fonts_helvetica_helvetica = 2131689475;

    public static int public_fonts_helvetica_helveticabold = 2131689476;

    public static int public_fonts_helveticaneue_helveticaneue = 2131689477;

    public static int public_fonts_helveticaneue_helveticaneuebold = 2131689478;

    public static int public_fonts_helveticaneue_helveticaneuebolditalic = 2131689479;

    public static int public_fonts_helveticaneue_helveticaneuelight = 2131689480;

    public static int public_fonts_helveticaneue_helveticaneuemedium = 2131689481;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131755040;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131755082;

    public static int default_web_client_id = 2131755131;

    public static int expo_splash_screen_resize_mode = 2131755143;

    public static int expo_splash_screen_status_bar_translucent = 2131755144;

    public static int expo_system_ui_user_interface_style = 2131755145;

    public static int facebook_app_id = 2131755149;

    public static int facebook_client_token = 2131755150;

    public static int fb_login_protocol_scheme = 2131755154;

    public static int gcm_defaultSenderId = 2131755156;

    public static int google_api_key = 2131755157;

    public static int google_app_id = 2131755158;

    public static int google_crash_reporting_api_key = 2131755159;

    public static int google_storage_bucket = 2131755160;

    public static int project_id = 2131755264;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2131820554;

    public static int PopupTheme = 2131820873;

    public static int ResetEditText = 2131820874;

    public static int Theme_App_SplashScreen = 2131821081;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config = 2131951622;
  }
}
