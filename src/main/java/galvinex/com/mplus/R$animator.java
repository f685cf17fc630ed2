/*
 * Gives integer handles to animator resources as constants in a non-instantiable class, numbered
 * consecutively from 2130837504 for design_appbar_state_list_animator up to 2130837522 for
 * mtrl_fab_transformation_sheet_expand_spec, 19 in all.
 */
package galvinex.com.mplus;

public final class R$animator {
  /**
   * Blocks instantiation, since only the static constants are meant to be read.
   */
  private R$animator() {
  }

  public static final int design_appbar_state_list_animator = 2130837504;

  public static final int design_fab_hide_motion_spec = 2130837505;

  public static final int design_fab_show_motion_spec = 2130837506;

  public static final int fade_in = 2130837507;

  public static final int fade_out = 2130837508;

  public static final int flip = 2130837509;

  public static final int fragment_close_enter = 2130837510;

  public static final int fragment_close_exit = 2130837511;

  public static final int fragment_fade_enter = 2130837512;

  public static final int fragment_fade_exit = 2130837513;

  public static final int fragment_open_enter = 2130837514;

  public static final int fragment_open_exit = 2130837515;

  public static final int mtrl_btn_state_list_anim = 2130837516;

  public static final int mtrl_btn_unelevated_state_list_anim = 2130837517;

  public static final int mtrl_chip_state_list_anim = 2130837518;

  public static final int mtrl_fab_hide_motion_spec = 2130837519;

  public static final int mtrl_fab_show_motion_spec = 2130837520;

  public static final int mtrl_fab_transformation_sheet_collapse_spec = 2130837521;

  /**
   * Like every field here, this value is inlined into callers at compile time, so renumbering
   * requires recompiling them.
   */
  public static final int mtrl_fab_transformation_sheet_expand_spec = 2130837522;
}
