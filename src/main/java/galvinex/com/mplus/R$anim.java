/*
 * Holds integer handles for animation resources, one public static final int per animation name,
 * so other code can pass a handle such as fade_in to the platform's resource lookups instead of a
 * file path. The class has no behaviour: its private constructor blocks instantiation and every
 * member is a compile-time constant. Values rise by exactly one per field in declaration order,
 * from 2130771968 for abc_fade_in to 2130772032 for window_pop_up, giving 65 distinct handles.
 */
package galvinex.com.mplus;

public final class R$anim {
  /**
   * Private and empty so the class can only be used through its static fields.
   */
  private R$anim() {
  }

  /**
   * Because each field is a constant variable initialised with a literal, javac copies the number
   * into every class that reads it, so changing a value here has no effect on already compiled
   * callers until they are rebuilt too.
   */
  public static final int abc_fade_in = 2130771968;

  public static final int abc_fade_out = 2130771969;

  public static final int abc_grow_fade_in_from_bottom = 2130771970;

  public static final int abc_popup_enter = 2130771971;

  public static final int abc_popup_exit = 2130771972;

  public static final int abc_shrink_fade_out_from_bottom = 2130771973;

  public static final int abc_slide_in_bottom = 2130771974;

  public static final int abc_slide_in_top = 2130771975;

  public static final int abc_slide_out_bottom = 2130771976;

  public static final int abc_slide_out_top = 2130771977;

  public static final int abc_tooltip_enter = 2130771978;

  public static final int abc_tooltip_exit = 2130771979;

  public static final int blink = 2130771980;

  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771981;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771982;

  public static final int btn_checkbox_to_checked_icon_null_animation = 2130771983;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771984;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771985;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771986;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771987;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771988;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771989;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771990;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771991;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771992;

  public static final int design_bottom_sheet_slide_in = 2130771993;

  public static final int design_bottom_sheet_slide_out = 2130771994;

  public static final int design_snackbar_in = 2130771995;

  public static final int design_snackbar_out = 2130771996;

  public static final int doa_selected = 2130771997;

  public static final int doa_unselected = 2130771998;

  /**
   * fade_in and fade_out here are separate from the same-named fields in R$animator, which hold
   * different numbers (2130771999 here versus 2130837507 there), so picking the wrong class
   * silently yields a handle to the other resource kind.
   */
  public static final int fade_in = 2130771999;

  public static final int fade_out = 2130772000;

  public static final int flip_down = 2130772001;

  public static final int fragment_fast_out_extra_slow_in = 2130772002;

  public static final int h_fragment_enter = 2130772003;

  public static final int h_fragment_enter_reverse = 2130772004;

  public static final int h_fragment_exit = 2130772005;

  public static final int h_fragment_exit_reverse = 2130772006;

  public static final int h_fragment_pop_enter = 2130772007;

  public static final int h_fragment_pop_exit = 2130772008;

  public static final int hide_up = 2130772009;

  public static final int home_show_up = 2130772010;

  public static final int no_anim = 2130772011;

  public static final int pop_exit_no_anim = 2130772012;

  public static final int posting = 2130772013;

  public static final int quit_fullscreen = 2130772014;

  public static final int scale_down = 2130772015;

  public static final int scale_up = 2130772016;

  public static final int share_left_in = 2130772017;

  public static final int share_left_out = 2130772018;

  public static final int share_mid_in = 2130772019;

  public static final int share_mid_out = 2130772020;

  public static final int share_right_in = 2130772021;

  public static final int share_right_out = 2130772022;

  public static final int show_down = 2130772023;

  public static final int start_fullscreen = 2130772024;

  public static final int v_fragment_enter = 2130772025;

  public static final int v_fragment_enter_reverse = 2130772026;

  public static final int v_fragment_exit = 2130772027;

  public static final int v_fragment_exit_reverse = 2130772028;

  public static final int v_fragment_pop_enter = 2130772029;

  public static final int v_fragment_pop_exit = 2130772030;

  public static final int window_hide_down = 2130772031;

  /**
   * Last handle in this block, 2130771968 plus 64, so no value here overlaps the animator block
   * that starts at 2130837504.
   */
  public static final int window_pop_up = 2130772032;
}
