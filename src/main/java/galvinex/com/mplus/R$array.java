/*
 * Maps array resource names to integer handles, one constant per array, for code that loads the
 * array contents through the platform resource API. Only the handles live here, not the array
 * elements, and the class has a private constructor and no methods. The 59 values run without gaps
 * from 2130903040 for ad_ids to 2130903098 for zakat_parent, each one above the field declared
 * before it.
 */
package galvinex.com.mplus;

public final class R$array {
  /**
   * Empty private constructor so no instance can be created, and access is purely static.
   */
  private R$array() {
  }

  /**
   * A handle is just a key: the element type and length of the array it names are defined outside
   * this class, so the caller must use a lookup method that matches the stored type.
   */
  public static final int ad_ids = 2130903040;

  public static final int array_asar = 2130903041;

  public static final int array_doa_tabs = 2130903042;

  public static final int array_duha = 2130903043;

  public static final int array_imsak = 2130903044;

  public static final int array_isyak = 2130903045;

  public static final int array_maghrib = 2130903046;

  public static final int array_report_detail = 2130903047;

  public static final int array_report_title = 2130903048;

  public static final int array_subuh = 2130903049;

  public static final int array_syuruk = 2130903050;

  public static final int array_terbit = 2130903051;

  public static final int array_zohor = 2130903052;

  /**
   * Paired names such as branch_integer_array and branch_string_array are separate handles
   * (2130903053 and 2130903054) and cannot be swapped for each other.
   */
  public static final int branch_integer_array = 2130903053;

  public static final int branch_string_array = 2130903054;

  public static final int custom_months = 2130903055;

  public static final int genders = 2130903056;

  public static final int image_choose = 2130903057;

  public static final int lang = 2130903058;

  public static final int language_from = 2130903059;

  public static final int languages = 2130903060;

  public static final int languages_id = 2130903061;

  public static final int lunar_first_of_month = 2130903062;

  public static final int lunar_str = 2130903063;

  public static final int month_string_array = 2130903064;

  public static final int mp_main_titles = 2130903065;

  public static final int pool_unit_ids = 2130903066;

  public static final int popular_titles = 2130903067;

  public static final int position_ids = 2130903068;

  public static final int postcard_verse_titles = 2130903069;

  public static final int postcard_verses = 2130903070;

  public static final int prop_keys = 2130903071;

  public static final int quran_titles = 2130903072;

  public static final int remind_time = 2130903073;

  public static final int remind_time_before = 2130903074;

  public static final int solar_festival = 2130903075;

  public static final int solar_term = 2130903076;

  public static final int sources = 2130903077;

  public static final int special_festivals = 2130903078;

  public static final int sticker_type = 2130903079;

  public static final int themes = 2130903080;

  public static final int tradition_festival = 2130903081;

  public static final int trunk_integer_array = 2130903082;

  public static final int trunk_string_array = 2130903083;

  public static final int unit_ids = 2130903084;

  public static final int week_string_array = 2130903085;

  public static final int year_view_week_string_array = 2130903086;

  public static final int zakat_group_algri = 2130903087;

  public static final int zakat_group_business = 2130903088;

  public static final int zakat_group_cattle = 2130903089;

  public static final int zakat_group_gold = 2130903090;

  public static final int zakat_group_investments = 2130903091;

  public static final int zakat_group_money = 2130903092;

  public static final int zakat_group_other = 2130903093;

  public static final int zakat_group_payables = 2130903094;

  public static final int zakat_group_properties = 2130903095;

  public static final int zakat_group_silver = 2130903096;

  public static final int zakat_group_stones = 2130903097;

  /**
   * Highest handle in this block; it sits below 2131034112, where the bool block starts, so ids
   * from the two classes cannot collide.
   */
  public static final int zakat_parent = 2130903098;
}
