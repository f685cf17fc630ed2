/*
 * Holds integer handles, not boolean values, for boolean resources, numbered 2131034112 through
 * 2131034123 in declaration order.
 */
package galvinex.com.mplus;

public final class R$bool {
  private R$bool() {
  }

  /**
   * The int here only identifies the flag; its true or false value is read at run time through the
   * resource API, so code must never test this number itself as a flag.
   */
  public static final int abc_action_bar_embed_tabs = 2131034112;

  public static final int abc_allow_stacked_button_bar = 2131034113;

  public static final int abc_config_actionMenuItemAllCaps = 2131034114;

  public static final int enable_system_alarm_service_default = 2131034115;

  public static final int enable_system_foreground_service_default = 2131034116;

  public static final int enable_system_job_service_default = 2131034117;

  public static final int is_right_to_left = 2131034118;

  public static final int mtrl_btn_textappearance_all_caps = 2131034119;

  public static final int spb_default_mirror_mode = 2131034120;

  public static final int spb_default_progressiveStart_activated = 2131034121;

  public static final int spb_default_reversed = 2131034122;

  public static final int workmanager_test_configuration = 2131034123;
}
