/*
 * Holds a flat table of named int values, declared as public static final fields on one final
 * class and read by other code through those names. Most fields are constant variables initialized
 * with int literals, which javac copies into any class that reads them. Four are blank finals set
 * in the static block at the end, so reads of those go through the field at run time. No method
 * computes or combines the values, and the class keeps no other state.
 */
package app.ui.dimens;

/**
 * Declared final, so no subclass can be made. It declares no constructor or methods, and every
 * member is static, so code uses it only through qualified names such as DimenIds.width_key.
 */
public final class DimenIds {
  /**
   * Blank final with no initializer: the static block below must assign it exactly once, and javac
   * rejects the class if that assignment is removed or repeated. Because it is not a constant
   * variable, it cannot serve as a case label in a switch, and a read from another class goes
   * through the field and first makes DimenIds initialize.
   */
  public static final int spacing_multiplier;
  /**
   * Set in the static block like spacing_multiplier. A caller compiled against this class picks up
   * a changed value here once only this class is recompiled, unlike the literal-initialized
   * fields.
   */
  public static final int spacing_extra;
  /**
   * Constant variable: javac inlines 2131166244 into every class that reads width_key. Changing
   * the literal here without recompiling those readers leaves them holding the old number, and
   * reading it does not trigger initialization of DimenIds.
   */
  public static final int width_key = 2131166244;
  public static final int height_key = 2131166010;
  public static final int margin_key = 2131166027;
  public static final int padding_key = 2131166200;
  public static final int text_key = 2131166225;
  /**
   * Values do not follow declaration order. height_header is 2131166009 while height_key above it
   * is 2131166010, so code must look fields up by name and not rely on position or on one value
   * being larger than another.
   */
  public static final int height_header = 2131166009;
  public static final int text_header = 2131166223;
  public static final int text_item = 2131166224;
  public static final int text_dialog = 2131166222;
  /**
   * Within this margin group the literals do not follow the size words in the names either:
   * margin_extra_small is 2131166026 and margin_extra_large is 2131166025, so comparing the
   * numbers says nothing about the names.
   */
  public static final int margin_small = 2131166032;
  public static final int radius_corner = 2131166212;
  public static final int margin_dialog = 2131166024;
  public static final int margin_large = 2131166028;
  public static final int margin_medium = 2131166029;
  public static final int quote_width = 2131166211;
  public static final int margin_extra_small = 2131166026;
  public static final int margin_extra_large = 2131166025;
  public static final int quote_margin = 2131166209;
  public static final int quote_padding = 2131166210;
  /**
   * The three bullet_ fields hold the consecutive values 2131165935 to 2131165937, but they are
   * declared as width, margin, padding, which is not their numeric order.
   */
  public static final int bullet_width = 2131165937;
  public static final int bullet_margin = 2131165935;
  public static final int bullet_padding = 2131165936;
  /**
   * The second pair of blank finals, also assigned in the static block. The same rules as for
   * spacing_multiplier apply, including that neither can appear as a switch case label.
   */
  public static final int heading_vertical_padding;
  public static final int block_vertical_padding;
  /**
   * The subtitle_ fields are ordinary literal constants, so they are usable as switch labels and
   * inlined into readers at compile time.
   */
  public static final int subtitle_outline_width = 2131166218;
  public static final int subtitle_corner_radius = 2131166217;
  public static final int subtitle_shadow_radius = 2131166220;
  public static final int subtitle_shadow_offset = 2131166219;
  /**
   * The aztec_ and format_bar_ fields are interleaved with the link_dialog_ fields. The start and
   * end margins are declared last and hold 2131165933 and 2131165931, below
   * aztec_format_bar_height's 2131165932 on one side and above it on the other.
   */
  public static final int aztec_format_bar_height = 2131165932;
  public static final int format_bar_vertical_divider_width = 2131166007;
  public static final int format_bar_vertical_divider_height = 2131166006;
  public static final int format_bar_horizontal_divider_height = 2131166005;
  public static final int link_dialog_margin_outer = 2131166023;
  public static final int link_dialog_margin_inner = 2131166022;
  public static final int aztec_format_bar_start_margin = 2131165933;
  public static final int aztec_format_bar_end_margin = 2131165931;

  /**
   * The mtrl_btn_ group fills every value from 2131166056 to 2131166077 exactly once.
   * mtrl_btn_elevation (2131166060) and mtrl_btn_z (2131166077) are declared at the end even
   * though the first falls inside that range.
   */
  public static final int mtrl_btn_corner_radius = 2131166056;
  public static final int mtrl_btn_disabled_z = 2131166059;
  public static final int mtrl_btn_dialog_btn_min_width = 2131166057;
  public static final int mtrl_btn_disabled_elevation = 2131166058;
  public static final int mtrl_btn_focused_z = 2131166061;
  public static final int mtrl_btn_hovered_z = 2131166062;
  public static final int mtrl_btn_icon_btn_padding_left = 2131166063;
  public static final int mtrl_btn_icon_padding = 2131166064;
  public static final int mtrl_btn_inset = 2131166065;
  public static final int mtrl_btn_letter_spacing = 2131166066;
  public static final int mtrl_btn_padding_bottom = 2131166067;
  public static final int mtrl_btn_padding_left = 2131166068;
  public static final int mtrl_btn_padding_right = 2131166069;
  public static final int mtrl_btn_padding_top = 2131166070;
  public static final int mtrl_btn_pressed_z = 2131166071;
  public static final int mtrl_btn_stroke_size = 2131166072;
  public static final int mtrl_btn_text_btn_icon_padding = 2131166073;
  public static final int mtrl_btn_text_btn_padding_left = 2131166074;
  public static final int mtrl_btn_text_btn_padding_right = 2131166075;
  public static final int mtrl_btn_text_size = 2131166076;
  public static final int mtrl_btn_elevation = 2131166060;
  public static final int mtrl_btn_z = 2131166077;

  /**
   * The abc_ values rise by one per line from 2131165844 to 2131165891 at abc_floating_window_z.
   * They then jump to 2131165895 at abc_list_item_padding_horizontal_material, so 2131165892 to
   * 2131165894 are held by no field in this group.
   */
  public static final int abc_action_bar_content_inset_material = 2131165844;
  public static final int abc_action_bar_content_inset_with_nav = 2131165845;
  public static final int abc_action_bar_default_height_material = 2131165846;
  public static final int abc_action_bar_default_padding_end_material = 2131165847;
  public static final int abc_action_bar_default_padding_start_material = 2131165848;
  public static final int abc_action_bar_elevation_material = 2131165849;
  public static final int abc_action_bar_icon_vertical_padding_material = 2131165850;
  public static final int abc_action_bar_overflow_padding_end_material = 2131165851;
  public static final int abc_action_bar_overflow_padding_start_material = 2131165852;
  public static final int abc_action_bar_stacked_max_height = 2131165853;
  public static final int abc_action_bar_stacked_tab_max_width = 2131165854;
  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165855;
  public static final int abc_action_bar_subtitle_top_margin_material = 2131165856;
  public static final int abc_action_button_min_height_material = 2131165857;
  public static final int abc_action_button_min_width_material = 2131165858;
  public static final int abc_action_button_min_width_overflow_material = 2131165859;
  public static final int abc_alert_dialog_button_bar_height = 2131165860;
  public static final int abc_alert_dialog_button_dimen = 2131165861;
  public static final int abc_button_inset_horizontal_material = 2131165862;
  public static final int abc_button_inset_vertical_material = 2131165863;
  public static final int abc_button_padding_horizontal_material = 2131165864;
  public static final int abc_button_padding_vertical_material = 2131165865;
  public static final int abc_cascading_menus_min_smallest_width = 2131165866;
  public static final int abc_config_prefDialogWidth = 2131165867;
  public static final int abc_control_corner_material = 2131165868;
  public static final int abc_control_inset_material = 2131165869;
  public static final int abc_control_padding_material = 2131165870;
  public static final int abc_dialog_corner_radius_material = 2131165871;
  public static final int abc_dialog_fixed_height_major = 2131165872;
  public static final int abc_dialog_fixed_height_minor = 2131165873;
  public static final int abc_dialog_fixed_width_major = 2131165874;
  public static final int abc_dialog_fixed_width_minor = 2131165875;
  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165876;
  public static final int abc_dialog_list_padding_top_no_title = 2131165877;
  public static final int abc_dialog_min_width_major = 2131165878;
  public static final int abc_dialog_min_width_minor = 2131165879;
  public static final int abc_dialog_padding_material = 2131165880;
  public static final int abc_dialog_padding_top_material = 2131165881;
  public static final int abc_dialog_title_divider_material = 2131165882;
  public static final int abc_disabled_alpha_material_dark = 2131165883;
  public static final int abc_disabled_alpha_material_light = 2131165884;
  public static final int abc_dropdownitem_icon_width = 2131165885;
  public static final int abc_dropdownitem_text_padding_left = 2131165886;
  public static final int abc_dropdownitem_text_padding_right = 2131165887;
  public static final int abc_edit_text_inset_bottom_material = 2131165888;
  public static final int abc_edit_text_inset_horizontal_material = 2131165889;
  public static final int abc_edit_text_inset_top_material = 2131165890;
  public static final int abc_floating_window_z = 2131165891;
  public static final int abc_list_item_padding_horizontal_material = 2131165895;
  public static final int abc_panel_menu_list_width = 2131165896;
  public static final int abc_progress_bar_height_material = 2131165897;
  public static final int abc_search_view_preferred_height = 2131165898;
  public static final int abc_search_view_preferred_width = 2131165899;
  public static final int abc_seekbar_track_background_height_material = 2131165900;
  public static final int abc_seekbar_track_progress_height_material = 2131165901;
  public static final int abc_select_dialog_padding_start_material = 2131165902;
  public static final int abc_switch_padding = 2131165903;
  public static final int abc_text_size_body_1_material = 2131165904;
  public static final int abc_text_size_body_2_material = 2131165905;
  public static final int abc_text_size_button_material = 2131165906;
  public static final int abc_text_size_caption_material = 2131165907;
  public static final int abc_text_size_display_1_material = 2131165908;
  public static final int abc_text_size_display_2_material = 2131165909;
  public static final int abc_text_size_display_3_material = 2131165910;
  public static final int abc_text_size_display_4_material = 2131165911;
  public static final int abc_text_size_headline_material = 2131165912;
  public static final int abc_text_size_large_material = 2131165913;
  public static final int abc_text_size_medium_material = 2131165914;
  public static final int abc_text_size_menu_header_material = 2131165915;
  public static final int abc_text_size_menu_material = 2131165916;
  public static final int abc_text_size_small_material = 2131165917;
  public static final int abc_text_size_subhead_material = 2131165918;
  public static final int abc_text_size_subtitle_material_toolbar = 2131165919;
  public static final int abc_text_size_title_material = 2131165920;
  public static final int abc_text_size_title_material_toolbar = 2131165921;

  /**
   * These names repeat the abc_disabled_alpha_ fields above without the prefix, but they hold
   * different values: 2131165998 here versus 2131165883 for abc_disabled_alpha_material_dark. The
   * two names are therefore not interchangeable.
   */
  public static final int disabled_alpha_material_dark = 2131165998;
  public static final int disabled_alpha_material_light = 2131165999;
  public static final int highlight_alpha_material_colored = 2131166011;
  public static final int highlight_alpha_material_dark = 2131166012;
  public static final int highlight_alpha_material_light = 2131166013;
  public static final int hint_alpha_material_dark = 2131166014;
  public static final int hint_alpha_material_light = 2131166015;
  public static final int hint_pressed_alpha_material_dark = 2131166016;
  public static final int hint_pressed_alpha_material_light = 2131166017;
  public static final int item_touch_helper_max_drag_scroll_per_frame = 2131166018;
  public static final int item_touch_helper_swipe_escape_max_velocity = 2131166019;
  public static final int item_touch_helper_swipe_escape_velocity = 2131166020;
  /**
   * The compat_ fields hold 2131165941 to 2131165947 in declaration order. They sit between the
   * item_touch_helper_ and notification_ fields even though their values are lower than both.
   */
  public static final int compat_button_inset_horizontal_material = 2131165941;
  public static final int compat_button_inset_vertical_material = 2131165942;
  public static final int compat_button_padding_horizontal_material = 2131165943;
  public static final int compat_button_padding_vertical_material = 2131165944;
  public static final int compat_control_corner_material = 2131165945;
  public static final int compat_notification_large_icon_max_height = 2131165946;
  public static final int compat_notification_large_icon_max_width = 2131165947;

  /**
   * The notification_ group runs from 2131166185 to 2131166199 with one value per line, in
   * declaration order and with no gaps.
   */
  public static final int notification_action_icon_size = 2131166185;
  public static final int notification_action_text_size = 2131166186;
  public static final int notification_big_circle_margin = 2131166187;
  public static final int notification_content_margin_start = 2131166188;
  public static final int notification_large_icon_height = 2131166189;
  public static final int notification_large_icon_width = 2131166190;
  public static final int notification_main_column_padding_top = 2131166191;
  public static final int notification_media_narrow_margin = 2131166192;
  public static final int notification_right_icon_size = 2131166193;
  public static final int notification_right_side_padding_top = 2131166194;
  public static final int notification_small_icon_background_padding = 2131166195;
  public static final int notification_small_icon_size_as_large = 2131166196;
  public static final int notification_subtext_size = 2131166197;
  public static final int notification_top_pad = 2131166198;
  public static final int notification_top_pad_large_text = 2131166199;

  /**
   * The tooltip_ fields run from 2131166236 to 2131166243 in order. The design_ fields that follow
   * restart far lower, at 2131165952.
   */
  public static final int tooltip_corner_radius = 2131166236;
  public static final int tooltip_horizontal_padding = 2131166237;
  public static final int tooltip_margin = 2131166238;
  public static final int tooltip_precise_anchor_extra_offset = 2131166239;
  public static final int tooltip_precise_anchor_threshold = 2131166240;
  public static final int tooltip_vertical_padding = 2131166241;
  public static final int tooltip_y_offset_non_touch = 2131166242;
  public static final int tooltip_y_offset_touch = 2131166243;
  /**
   * The design_ values increase down the list but skip 2131165964 (after
   * design_bottom_navigation_text_size) and 2131165983 (after
   * design_snackbar_action_inline_max_width), so no field in this run holds either number.
   */
  public static final int design_appbar_elevation = 2131165952;
  public static final int design_bottom_navigation_active_item_max_width = 2131165953;
  public static final int design_bottom_navigation_active_item_min_width = 2131165954;
  public static final int design_bottom_navigation_active_text_size = 2131165955;
  public static final int design_bottom_navigation_elevation = 2131165956;
  public static final int design_bottom_navigation_height = 2131165957;
  public static final int design_bottom_navigation_icon_size = 2131165958;
  public static final int design_bottom_navigation_item_max_width = 2131165959;
  public static final int design_bottom_navigation_item_min_width = 2131165960;
  public static final int design_bottom_navigation_margin = 2131165961;
  public static final int design_bottom_navigation_shadow_height = 2131165962;
  public static final int design_bottom_navigation_text_size = 2131165963;
  public static final int design_bottom_sheet_modal_elevation = 2131165965;
  public static final int design_bottom_sheet_peek_height_min = 2131165966;
  public static final int design_fab_border_width = 2131165967;
  public static final int design_fab_elevation = 2131165968;
  public static final int design_fab_image_size = 2131165969;
  public static final int design_fab_size_mini = 2131165970;
  public static final int design_fab_size_normal = 2131165971;
  public static final int design_fab_translation_z_hovered_focused = 2131165972;
  public static final int design_fab_translation_z_pressed = 2131165973;
  public static final int design_navigation_elevation = 2131165974;
  public static final int design_navigation_icon_padding = 2131165975;
  public static final int design_navigation_icon_size = 2131165976;
  public static final int design_navigation_item_horizontal_padding = 2131165977;
  public static final int design_navigation_item_icon_padding = 2131165978;
  public static final int design_navigation_max_width = 2131165979;
  public static final int design_navigation_padding_bottom = 2131165980;
  public static final int design_navigation_separator_vertical_padding = 2131165981;
  public static final int design_snackbar_action_inline_max_width = 2131165982;

  /**
   * The run continues without gaps from 2131165984 to 2131165997 at
   * design_textinput_caption_translate_y.
   */
  public static final int design_snackbar_background_corner_radius = 2131165984;
  public static final int design_snackbar_elevation = 2131165985;
  public static final int design_snackbar_extra_spacing_horizontal = 2131165986;
  public static final int design_snackbar_max_width = 2131165987;
  public static final int design_snackbar_min_width = 2131165988;
  public static final int design_snackbar_padding_horizontal = 2131165989;
  public static final int design_snackbar_padding_vertical = 2131165990;
  public static final int design_snackbar_padding_vertical_2lines = 2131165991;
  public static final int design_snackbar_text_size = 2131165992;
  public static final int design_tab_max_width = 2131165993;
  public static final int design_tab_scrollable_min_width = 2131165994;
  public static final int design_tab_text_size = 2131165995;
  public static final int design_tab_text_size_2line = 2131165996;
  public static final int design_textinput_caption_translate_y = 2131165997;
  /**
   * mtrl_bottomappbar_fabOffsetEndMode is 2131166050 and the next field is 2131166052, so
   * 2131166051 is unused here. Likewise the mtrl_fab_ fields skip 2131166148 between elevation and
   * the hovered/focused value.
   */
  public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131166050;
  public static final int mtrl_bottomappbar_fab_cradle_margin = 2131166052;
  public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131166053;
  public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131166054;
  public static final int mtrl_bottomappbar_height = 2131166055;
  public static final int mtrl_fab_elevation = 2131166147;
  public static final int mtrl_fab_translation_z_hovered_focused = 2131166149;
  public static final int mtrl_fab_translation_z_pressed = 2131166150;

  /**
   * The three mtrl_navigation_ fields hold consecutive values 2131166161 to 2131166163 in
   * declaration order.
   */
  public static final int mtrl_navigation_elevation = 2131166161;
  public static final int mtrl_navigation_item_horizontal_padding = 2131166162;
  public static final int mtrl_navigation_item_icon_padding = 2131166163;

  /**
   * The mtrl_snackbar_ and mtrl_textinput_ values are not contiguous: 2131166172, 2131166174,
   * 2131166180 and 2131166182 are skipped between the fields shown.
   */
  public static final int mtrl_snackbar_background_corner_radius = 2131166171;
  public static final int mtrl_snackbar_margin = 2131166173;
  public static final int mtrl_textinput_box_corner_radius_medium = 2131166175;
  public static final int mtrl_textinput_box_corner_radius_small = 2131166176;
  public static final int mtrl_textinput_box_label_cutout_padding = 2131166177;
  public static final int mtrl_textinput_box_stroke_width_default = 2131166178;
  public static final int mtrl_textinput_box_stroke_width_focused = 2131166179;
  public static final int mtrl_textinput_outline_box_expanded_padding = 2131166181;
  public static final int mtrl_toolbar_default_height = 2131166183;
  /**
   * The textinputlayout_ values 2131166227 to 2131166229 follow just above text_key's 2131166225,
   * though they are declared far from it.
   */
  public static final int textinputlayout_baseline_correction = 2131166227;
  public static final int textinputlayout_correction_margin_right = 2131166228;
  public static final int textinputlayout_correction_padding = 2131166229;
  /**
   * The cardview_ values 2131165938 to 2131165940 lie directly between bullet_width (2131165937)
   * and compat_button_inset_horizontal_material (2131165941), although they are declared far from
   * both.
   */
  public static final int cardview_compat_inset_shadow = 2131165938;
  public static final int cardview_default_elevation = 2131165939;
  public static final int cardview_default_radius = 2131165940;
  public static final int mtrl_card_elevation = 2131166123;
  public static final int mtrl_card_spacing = 2131166124;
  public static final int mtrl_chip_pressed_translation_z = 2131166125;
  public static final int mtrl_chip_text_size = 2131166126;
  /**
   * These are the last literal constants. The fastscroll_ values 2131166002 to 2131166004 sit just
   * below format_bar_horizontal_divider_height's 2131166005.
   */
  public static final int fastscroll_default_thickness = 2131166002;
  public static final int fastscroll_margin = 2131166003;
  public static final int fastscroll_minimum_range = 2131166004;

  // Assigned at class initialization, so these are not compile-time constants.
  static {
    // The block runs once, when DimenIds is initialized, and executes these assignments in textual
    // order. Their order differs from the declaration order above, which has no effect because no
    // initializer reads these four fields.
    block_vertical_padding = 2131165934;
    heading_vertical_padding = 2131166008;
    spacing_extra = 2131166215;
    // A read of any of these four from another class first causes this block to run to completion,
    // so outside code sees the assigned values rather than the default 0.
    spacing_multiplier = 2131166216;
  }
}
