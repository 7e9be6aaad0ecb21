/*
 * Holds int resource identifiers for dimension values as public static final fields. Most get
 * their values in the declarations, while two are blank finals set in the static block; callers
 * read both kinds the same way through the class.
 */
package app.ids;

public final class DimenIds {

    /**
     * ayp_8dp and ayp_12sp have no initializer here, and a static final field without one must be
     * assigned exactly once in a static initializer, which the block below does.
     */
    public static final int ayp_8dp,
    ayp_12sp,
    ayp_menu_dialog_container_margin = 2131165928,
    ayp_menu_item_padding = 2131165929,
    ayp_menu_item_text_size = 2131165930,
    compat_button_inset_horizontal_material = 2131165941,
    compat_button_inset_vertical_material = 2131165942,
    compat_button_padding_horizontal_material = 2131165943,
    compat_button_padding_vertical_material = 2131165944,
    compat_control_corner_material = 2131165945,
    compat_notification_large_icon_max_height = 2131165946,
    compat_notification_large_icon_max_width = 2131165947,
    fastscroll_default_thickness = 2131166002,
    fastscroll_margin = 2131166003,
    fastscroll_minimum_range = 2131166004,
    item_touch_helper_max_drag_scroll_per_frame = 2131166018,
    item_touch_helper_swipe_escape_max_velocity = 2131166019,
    item_touch_helper_swipe_escape_velocity = 2131166020,
    notification_action_icon_size = 2131166185,
    notification_action_text_size = 2131166186,
    notification_big_circle_margin = 2131166187,
    notification_content_margin_start = 2131166188,
    notification_large_icon_height = 2131166189,
    notification_large_icon_width = 2131166190,
    notification_main_column_padding_top = 2131166191,
    notification_media_narrow_margin = 2131166192,
    notification_right_icon_size = 2131166193,
    notification_right_side_padding_top = 2131166194,
    notification_small_icon_background_padding = 2131166195,
    notification_small_icon_size_as_large = 2131166196,
    notification_subtext_size = 2131166197,
    notification_top_pad = 2131166198,
    notification_top_pad_large_text = 2131166199;

    static {
        // Because they are set in a static block, these two are not compile-time constants:
        // callers read them at run time instead of copying the value in, and they cannot be switch
        // case labels.
        ayp_12sp = 2131165926;
        ayp_8dp = 2131165927;
    }

}
