/*
 * Holds int resource identifiers for layouts: one group is set at declaration, and a second group
 * of blank finals is filled in by the static block.
 */
package app.ids;

public final class LayoutIds {

    public static final int custom_dialog = 2131492949,
    notification_action = 2131493036,
    notification_action_tombstone = 2131493037,
    notification_template_custom_big = 2131493044,
    notification_template_icon_group = 2131493045,
    notification_template_part_chronometer = 2131493049,
    notification_template_part_time = 2131493050;

    public static final int ayp_default_player_ui,
            ayp_empty_layout,
            ayp_menu_item,
            ayp_player_menu;

    static {
        // These four are not compile-time constants, so they cannot be used as switch case labels.
        ayp_default_player_ui = 2131492936;
        ayp_empty_layout = 2131492937;
        ayp_menu_item = 2131492938;
        ayp_player_menu = 2131492939;
    }

}
