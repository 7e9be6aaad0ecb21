/*
 * Holds int resource identifiers for drawables as public static final fields; four are blank
 * finals set in the static block, and the rest are set in their declarations.
 */
package app.ids;

public final class DrawableIds {

    public static final int ayp_background_item_selected = 2131230818,
    ayp_drop_shadow_bottom = 2131230819,
    ayp_drop_shadow_top = 2131230820,
    ayp_ic_fullscreen_24dp,
    ayp_ic_fullscreen_exit_24dp,
    ayp_ic_menu_24dp = 2131230823,
    ayp_ic_pause_36dp,
    ayp_ic_play_36dp,
    ayp_ic_youtube_24dp = 2131230826,
    ayp_shape_rounded_corners = 2131230827,
    notification_action_background = 2131231127,
    notification_bg = 2131231128,
    notification_bg_low = 2131231129,
    notification_bg_low_normal = 2131231130,
    notification_bg_low_pressed = 2131231131,
    notification_bg_normal = 2131231132,
    notification_bg_normal_pressed = 2131231133,
    notification_icon_background = 2131231134,
    notification_template_icon_bg = 2131231135,
    notification_template_icon_low_bg = 2131231136,
    notification_tile_bg = 2131231137,
    notify_panel_notification_icon_bg = 2131231138;

    static {
        // Since these four are set here rather than at declaration, they are not compile-time
        // constants, so they are read from this class at run time and cannot be switch case
        // labels.
        ayp_ic_fullscreen_24dp = 2131230821;
        ayp_ic_fullscreen_exit_24dp = 2131230822;
        ayp_ic_pause_36dp = 2131230824;
        ayp_ic_play_36dp = 2131230825;
    }

}
