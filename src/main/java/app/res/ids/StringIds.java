/*
 * Uses the same layout for a second set of int identifiers. The values rise strictly in name order
 * from 2131558400 to 2131558804, all above the highest value in DrawableIds (2131165681), so no
 * number here equals one there. Four fields are blank finals set in the static block at the end.
 * They are run-time values, and reading one triggers this class's initialization.
 */
package app.res.ids;

public final class StringIds {
	/**
	 * The abc_ fields fill 2131558400 to 2131558430 without a gap. The next field skips 248 unused
	 * values and lands on 2131558679.
	 */
	public static final int abc_action_bar_home_description = 2131558400;
	public static final int abc_action_bar_home_description_format = 2131558401;
	public static final int abc_action_bar_home_subtitle_description_format = 2131558402;
	public static final int abc_action_bar_up_description = 2131558403;
	public static final int abc_action_menu_overflow_description = 2131558404;
	public static final int abc_action_mode_done = 2131558405;
	public static final int abc_activity_chooser_view_see_all = 2131558406;
	public static final int abc_activitychooserview_choose_application = 2131558407;
	public static final int abc_capital_off = 2131558408;
	public static final int abc_capital_on = 2131558409;
	public static final int abc_font_family_body_1_material = 2131558410;
	public static final int abc_font_family_body_2_material = 2131558411;
	public static final int abc_font_family_button_material = 2131558412;
	public static final int abc_font_family_caption_material = 2131558413;
	public static final int abc_font_family_display_1_material = 2131558414;
	public static final int abc_font_family_display_2_material = 2131558415;
	public static final int abc_font_family_display_3_material = 2131558416;
	public static final int abc_font_family_display_4_material = 2131558417;
	public static final int abc_font_family_headline_material = 2131558418;
	public static final int abc_font_family_menu_material = 2131558419;
	public static final int abc_font_family_subhead_material = 2131558420;
	public static final int abc_font_family_title_material = 2131558421;
	public static final int abc_search_hint = 2131558422;
	public static final int abc_searchview_description_clear = 2131558423;
	public static final int abc_searchview_description_query = 2131558424;
	public static final int abc_searchview_description_search = 2131558425;
	public static final int abc_searchview_description_submit = 2131558426;
	public static final int abc_searchview_description_voice = 2131558427;
	public static final int abc_shareactionprovider_share_with = 2131558428;
	public static final int abc_shareactionprovider_share_with_application = 2131558429;
	public static final int abc_toolbar_collapse_description = 2131558430;
	public static final int mr_button_content_description = 2131558679;
	public static final int mr_cast_button_connected = 2131558680;
	public static final int mr_cast_button_connecting = 2131558681;
	public static final int mr_cast_button_disconnected = 2131558682;
	public static final int mr_chooser_searching = 2131558683;
	public static final int mr_chooser_title = 2131558684;
	public static final int mr_controller_album_art = 2131558685;
	public static final int mr_controller_casting_screen = 2131558686;
	public static final int mr_controller_close_description = 2131558687;
	/**
	 * Like mr_controller_expand_group and the two route fields, this is a blank final. Its value,
	 * 2131558688, comes from the static block, so it is not a compile-time constant and cannot be
	 * a switch case label.
	 */
	public static final int mr_controller_collapse_group;
	public static final int mr_controller_disconnect = 2131558689;
	public static final int mr_controller_expand_group;
	public static final int mr_controller_no_info_available = 2131558691;
	public static final int mr_controller_no_media_selected = 2131558692;
	public static final int mr_controller_pause = 2131558693;
	public static final int mr_controller_play = 2131558694;
	public static final int mr_controller_stop = 2131558695;
	public static final int mr_controller_stop_casting = 2131558696;
	public static final int mr_controller_volume_slider = 2131558697;
	/**
	 * This field and the next close the mr_ run at 2131558698 and 2131558699; search_menu_title
	 * then skips 79 values to 2131558779.
	 */
	public static final int mr_system_route_name;
	public static final int mr_user_route_category_name;
	public static final int search_menu_title = 2131558779;
	public static final int status_bar_notification_info_overflow = 2131558804;

	static {
		// Assigns the four blank finals once, at class initialization. Each value fills the hole
		// its field leaves in the ascending sequence; for example, 2131558690 lies between
		// mr_controller_disconnect (2131558689) and mr_controller_no_info_available (2131558691).
		mr_controller_collapse_group = 2131558688;
		mr_controller_expand_group = 2131558690;
		mr_system_route_name = 2131558698;
		mr_user_route_category_name = 2131558699;
	}
}
