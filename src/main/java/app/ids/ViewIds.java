/*
 * Holds int identifiers for views and view tags as public static final fields. The first group
 * gets its values in the declaration, so those ids are compile-time constants. The second group is
 * blank finals filled in by the static block, so those ids are plain static fields read at run
 * time and cannot be case labels in a switch.
 */
package app.ids;

/**
 * The class is final, so it cannot be subclassed, and it declares no constructor, so the implicit
 * public one remains.
 */
public final class ViewIds {

    /**
     * Values do not follow declaration order: the accessibility entries, listed after title, hold
     * the lowest numbers. Among them, the numbers rise in text order of the names, so
     * accessibility_custom_action_10 is 2131296285 while accessibility_custom_action_2 is
     * 2131296295, and a numeric suffix is not an offset from accessibility_custom_action_0.
     */
    public static final int action_container = 2131296323,
    action_divider = 2131296325,
    action_image = 2131296327,
    action_text = 2131296333,
    actions = 2131296334,
    async = 2131296342,
    blocking = 2131296348,
    chronometer = 2131296392,
    dialog_button = 2131296438,
    drop_shadow_bottom = 2131296442,
    drop_shadow_top = 2131296443,
    forever = 2131296508,
    icon = 2131296556,
    icon_group = 2131296557,
    info = 2131296564,
    italic = 2131296566,
    item_touch_helper_previous_elevation = 2131296567,
    line1 = 2131296606,
    line3 = 2131296607,
    menu_root = 2131296665,
    normal = 2131296706,
    notification_background = 2131296707,
    notification_main_column = 2131296708,
    notification_main_column_container = 2131296709,
    right_icon = 2131296748,
    right_side = 2131296749,
    text2 = 2131297000,
    time = 2131297016,
    title = 2131297017,
    accessibility_action_clickable_span = 2131296282,
    accessibility_custom_action_0 = 2131296283,
    accessibility_custom_action_1 = 2131296284,
    accessibility_custom_action_10 = 2131296285,
    accessibility_custom_action_11 = 2131296286,
    accessibility_custom_action_12 = 2131296287,
    accessibility_custom_action_13 = 2131296288,
    accessibility_custom_action_14 = 2131296289,
    accessibility_custom_action_15 = 2131296290,
    accessibility_custom_action_16 = 2131296291,
    accessibility_custom_action_17 = 2131296292,
    accessibility_custom_action_18 = 2131296293,
    accessibility_custom_action_19 = 2131296294,
    accessibility_custom_action_2 = 2131296295,
    accessibility_custom_action_20 = 2131296296,
    accessibility_custom_action_21 = 2131296297,
    accessibility_custom_action_22 = 2131296298,
    accessibility_custom_action_23 = 2131296299,
    accessibility_custom_action_24 = 2131296300,
    accessibility_custom_action_25 = 2131296301,
    accessibility_custom_action_26 = 2131296302,
    accessibility_custom_action_27 = 2131296303,
    accessibility_custom_action_28 = 2131296304,
    accessibility_custom_action_29 = 2131296305,
    accessibility_custom_action_3 = 2131296306,
    accessibility_custom_action_30 = 2131296307,
    accessibility_custom_action_31 = 2131296308,
    accessibility_custom_action_4 = 2131296309,
    accessibility_custom_action_5 = 2131296310,
    accessibility_custom_action_6 = 2131296311,
    accessibility_custom_action_7 = 2131296312,
    accessibility_custom_action_8 = 2131296313,
    accessibility_custom_action_9 = 2131296314,
    tag_accessibility_actions = 2131296983,
    tag_accessibility_clickable_spans = 2131296984,
    tag_accessibility_heading = 2131296985,
    tag_accessibility_pane_title = 2131296986,
    tag_screen_reader_focusable = 2131296987,
    tag_transition_group = 2131296988,
    tag_unhandled_key_event_manager = 2131296989,
    tag_unhandled_key_listeners = 2131296990;

    /**
     * These fifteen are declared without values, and each must be assigned exactly once in the
     * static block below or the class does not compile.
     */
    public static final int controls_container,
            custom_action_left_button,
            custom_action_right_button,
            extra_views_container,
            fullscreen_button,
            live_video_indicator,
            menu_button,
            panel,
            play_pause_button,
            progress,
            recycler_view,
            text,
            video_title,
            youtube_button,
            youtube_player_seekbar;

    static {
        // The assignments follow the names in alphabetical order, and the values rise with them,
        // from 2131296403 up to 2131297217.
        controls_container = 2131296403;
        custom_action_left_button = 2131296410;
        custom_action_right_button = 2131296411;
        extra_views_container = 2131296492;
        fullscreen_button = 2131296534;
        live_video_indicator = 2131296616;
        menu_button = 2131296664;
        panel = 2131296718;
        play_pause_button = 2131296728;
        progress = 2131296733;
        recycler_view = 2131296745;
        text = 2131296999;
        video_title = 2131297200;
        youtube_button = 2131297216;
        youtube_player_seekbar = 2131297217;
    }

}
