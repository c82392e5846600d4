package com.zalnovo.Kindergarten;

public final class R {
	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;
		public static final int AnimBottom = 0x7f070002;
		/** 淡入淡出的动画 **/
		public static final int AnimFade = 0x7f070003;
		public static final int AnimFade2 = 0x7f070004;
		public static final int AnimHead  = 0x7f070005;
		public static final int AnimShare = 0x7f070006;
		public static final int AnimTool = 0x7f070007;
		public static final int AnimTop = 0x7f070008;
		public static final int AnimTop2 = 0x7f070009;
		public static final int AnimationActivity = 0x7f07000c;
		public static final int Anim_style = 0x7f07000a;
		public static final int Anim_style2 = 0x7f07000b;
		public static final int BaseTheme = 0x7f07000d;
		public static final int CircleStyle = 0x7f07000e;
		public static final int CommentDialogTheme = 0x7f07000f;
		public static final int CommonButton = 0x7f070010;
		public static final int CommonContentTextView = 0x7f070011;
		public static final int CommonGroupLayout = 0x7f070012;
		public static final int CommonLineView = 0x7f070013;
		public static final int CommonListView = 0x7f070014;
		public static final int CommonRightImage = 0x7f070015;
		public static final int CommonSmallGrayTextView = 0x7f070016;
		public static final int CommonSmallTextView = 0x7f070017;
		public static final int CommonTextView = 0x7f070018;
		public static final int CommonTextView_White = 0x7f070019;
		public static final int CommonTimeTextView = 0x7f07001a;
		public static final int CommonTitleTextView = 0x7f07001b;
		public static final int ContactImage = 0x7f07001c;
		public static final int ContactImageCover = 0x7f07001d;
		public static final int CustomCirclePageIndicator = 0x7f07001e;
		public static final int CustomDialog = 0x7f07001f;
		public static final int CustomLinePageIndicator = 0x7f070020;
		public static final int CustomTabIndicator = 0x7f070021;
		public static final int CustomTabPageIndicator = 0x7f070022;
		public static final int CustomTabPageIndicator_Text = 0x7f070023;
		public static final int CustomTitlePageIndicator = 0x7f070024;
		public static final int CustomUnderlinePageIndicator = 0x7f070025;
		public static final int DialogTheme = 0x7f070026;
		public static final int Dialog_loading = 0x7f070027;
		public static final int Dialog_loading_noDim =0x7f070028;
		public static final int HeadScale = 0x7f070029;
		public static final int IconImage = 0x7f07002a;	
		public static final int LoadingProgress = 0x7f07002b;
		public static final int LoadingTextView = 0x7f07002c;
		public static final int LoadingTextView_Percent = 0x7f07002d;	
		public static final int LoginEditText = 0x7f07002e;
		public static final int LoginLayout = 0x7f07002f;
		public static final int MyAlertDialog = 0x7f070030;
		public static final int MyDialogStyle = 0x7f070031;
		public static final int MyDialogStyleBottom = 0x7f070032;
		public static final int MyDialogStyleTop = 0x7f070033;
		public static final int MyTransparent =0x7f070034;
		public static final int NavPage = 0x7f070035;
		public static final int NumberProgressBar_Default = 0x7f070036;
		public static final int OrderButton = 0x7f070037;
		public static final int OrderButtonMargin = 0x7f070038;
		public static final int PopupStyle = 0x7f070039;
		public static final int ProfileImage = 0x7f07003a;
		public static final int School_Edit_Button = 0x7f07003b;
		public static final int StyledIndicators = 0x7f07003c;
		public static final int TextAppearance_TabPageIndicator = 0x7f07003d;
		public static final int Theme_Translucent = 0x7f07003e;
		public static final int Theme_UMDefault = 0x7f07003f;
		public static final int Theme_UMDialog = 0x7f070040;
		public static final int TitleBar_Dark = 0x7f070041;
		public static final int TitleBar_Light  = 0x7f070042;
		public static final int TitleBar_Light_Web = 0x7f070043;
		public static final int Widget = 0x7f070044;
		public static final int Widget_IconPageIndicator = 0x7f070045;
		public static final int Widget_TabPageIndicator = 0x7f070046;
		public static final int about_layout = 0x7f070047;
		public static final int auto_wifi_status_style_normal = 0x7f070048;
		public static final int blend_theme_dialog = 0x7f070049;
		public static final int bottom_line_edit_text_style = 0x7f07004a;
		public static final int chat_content_date_style = 0x7f07004b;
		public static final int chat_text_date_style = 0x7f07004c;
		public static final int chat_text_name_style = 0x7f07004d;
		public static final int circle_image = 0x7f07004e;
		public static final int circle_text = 0x7f07004f;
		public static final int common_listView = 0x7f070050;
		public static final int common_text_normal = 0x7f070051;
		public static final int devide_line_eee = 0x7f070052;
		public static final int dialogAnim = 0x7f070053;
		public static final int dialogWindowAnim = 0x7f070054;
		public static final int horizontal_slide = 0x7f070055;
		public static final int icon_image = 0x7f070056;
		public static final int line = 0x7f070057;
		public static final int line_layout = 0x7f070058;
		public static final int line_margin = 0x7f070059;
		public static final int line_vertical = 0x7f07005a;
		public static final int lucky_item_text = 0x7f07005b;
		public static final int main_image = 0x7f07005c;
		public static final int main_image_view = 0x7f07005d;
		public static final int main_text_view = 0x7f07005e;
		public static final int mine_relative = 0x7f07005f;
		public static final int nornal_style = 0x7f070060;
		public static final int order_pro_text = 0x7f070061;
		public static final int order_state_icon = 0x7f070062;
		public static final int order_state_text = 0x7f070063;
		public static final int popwindowUpAnim = 0x7f070064;
		public static final int register_text_style = 0x7f070065;
		public static final int roomRatingBar = 0x7f070066;
		public static final int roomRatingBar_big = 0x7f070067;
		public static final int school_content_text = 0x7f070068;
		public static final int school_info_layout = 0x7f070069;
		public static final int school_layout = 0x7f07006a;
		public static final int school_navigation = 0x7f07006b;
		public static final int set_info_relative = 0x7f07006c;
		public static final int text_mid = 0x7f07006d;
		public static final int tool_select_text = 0x7f07006e;
		public static final int translucent_half = 0x7f07006f;
		public static final int umeng_socialize_action_bar_item_im = 0x7f070070;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f070071;
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f070072;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f070073;
		public static final int umeng_socialize_dialog_animations = 0x7f070074;
		public static final int umeng_socialize_divider = 0x7f070075;
		public static final int umeng_socialize_edit_padding = 0x7f070076;
		public static final int umeng_socialize_list_item = 0x7f070077;
		public static final int umeng_socialize_popup_dialog = 0x7f070078;
		public static final int umeng_socialize_popup_dialog_anim = 0x7f070079;
		public static final int umeng_socialize_shareboard_animation = 0x7f07007a;
		public static final int user_info_relative = 0x7f07007b;
		public static final int user_item_layout = 0x7f07007c;
		public static final int user_layout = 0x7f07007d;
		public static final int user_text = 0x7f07007e;
		public static final int utility_attend_view = 0x7f07007f;
		public static final int vaccine = 0x7f070080;
		
	}
	
	public static final class string {
		public static final int Add_a_button_was_clicked = 0x7f0d0000;
		public static final int Add_a_friend = 0x7f0d0001;
		public static final int Add_group_members_fail = 0x7f0d0002;
		public static final int Agree_with_failure = 0x7f0d0003;
		public static final int Agreed_to_your_group_chat_application = 0x7f0d0004;
		public static final int Application_and_notify = 0x7f0d0005;
		public static final int Apply_to_the_group_of = 0x7f0d0006;
		public static final int Are_agree_with = 0x7f0d0007;
		public static final int Are_connected_to_each_other = 0x7f0d0008;
		public static final int Are_logged_out = 0x7f0d0009;
		public static final int Are_moving_to_blacklist = 0x7f0d000a;
		public static final int Are_removed = 0x7f0d000b;
		public static final int Cant_chat_with_yourself = 0x7f0d000c;
		public static final int Change_the_group_name = 0x7f0d000d;
		public static final int Confirm_password_cannot_be_empty = 0x7f0d000e;
		public static final int Connection_failure = 0x7f0d000f;
		public static final int Current_version = 0x7f0d0010;
		public static final int Delete_failed = 0x7f0d0011;
		public static final int Delete_the_contact = 0x7f0d0012;
		public static final int Did_not_download = 0x7f0d0013;
		public static final int Dissolve_group_chat_tofail = 0x7f0d0014;
		public static final int Download_the_pictures = 0x7f0d0015;
		public static final int Download_the_pictures_new = 0x7f0d0016;
		public static final int Empty_the_chat_record = 0x7f0d0017;
		public static final int Exit_the_group_chat = 0x7f0d0018;
		public static final int Exit_the_group_chat_failure = 0x7f0d0019;
		public static final int Failed_to_create_groups = 0x7f0d001a;
		public static final int Failed_to_download_file = 0x7f0d001b;
		public static final int Failed_to_get_group_chat_information = 0x7f0d001c;
		public static final int Failed_to_join_the_group_chat = 0x7f0d001d;
		public static final int File_does_not_exist = 0x7f0d001e;
		public static final int Group_chat = 0x7f0d001f;
		public static final int Group_chat_information = 0x7f0d0020;
		public static final int Group_chat_profile = 0x7f0d0021;
		public static final int Group_name_cannot_be_empty = 0x7f0d0022;
		public static final int Group_of_Lord = 0x7f0d0023;
		public static final int Hands_free = 0x7f0d0024;
		public static final int Has_agreed_to = 0x7f0d0025;
		public static final int Has_agreed_to_your_friend_request = 0x7f0d0026;
		public static final int Has_been_cancelled = 0x7f0d0027;
		public static final int Has_refused_to = 0x7f0d0028;
		public static final int Have_downloaded = 0x7f0d0029;
		public static final int In_the_call = 0x7f0d002a;
		public static final int Into_the_blacklist = 0x7f0d002b;
		public static final int Introduction = 0x7f0d002c;
		public static final int Invite_you_to_join_a_group_chat = 0x7f0d002d;
		public static final int Is_download_voice_click_later = 0x7f0d002e;
		public static final int Is_landing = 0x7f0d002f;
		public static final int Is_moved_into_blacklist = 0x7f0d0030;
		public static final int Is_not_yet_connected_to_the_server = 0x7f0d0031;
		public static final int Is_sending_a_request = 0x7f0d0032;
		public static final int Is_the_registered = 0x7f0d0033;
		public static final int Is_to_create_a_group_chat = 0x7f0d0034;
		public static final int Is_unblock = 0x7f0d0035;
		public static final int Join_the_group_chat = 0x7f0d0036;
		public static final int Log_Upload_failed = 0x7f0d0037;
		public static final int Log_uploaded_successfully = 0x7f0d0038;
		public static final int Login_failed = 0x7f0d0039;
		public static final int Logoff_notification = 0x7f0d003a;
		public static final int Making_sure_your_location = 0x7f0d003b;
		public static final int Modify_the_group_name_successful = 0x7f0d003c;
		public static final int Move_into_blacklist_failure = 0x7f0d003d;
		public static final int Move_into_blacklist_success = 0x7f0d003e;
		public static final int Move_into_the_blacklist_new = 0x7f0d003f;
		public static final int Network_error = 0x7f0d0040;
		public static final int Not_Set = 0x7f0d0041;
		public static final int Open_group_chat = 0x7f0d0042;
		public static final int Open_group_members_invited = 0x7f0d0043;
		public static final int Open_the_equipment_failure = 0x7f0d0044;
		public static final int Password_cannot_be_empty = 0x7f0d0045;
		public static final int Please_enter_a_username = 0x7f0d0046;
		public static final int Recording_without_permission = 0x7f0d0047;
		public static final int Refused = 0x7f0d0048;
		public static final int Registered_successfully = 0x7f0d0049;
		public static final int Registration_failed = 0x7f0d004a;
		public static final int Remove_the_notification = 0x7f0d004b;
		public static final int Removed_from_the_failure = 0x7f0d004c;
		public static final int Request_add_buddy_failure = 0x7f0d004d;
		public static final int Request_to_add_you_as_a_friend = 0x7f0d004e;
		public static final int Request_to_join = 0x7f0d004f;
		public static final int Select_the_contact = 0x7f0d0050;
		public static final int Send_the_following_pictures = 0x7f0d0051;
		public static final int Send_voice_need_sdcard_support = 0x7f0d0052;
		public static final int Shielding_of_the_message = 0x7f0d0053;
		public static final int Sync_Groups_From_Server = 0x7f0d0054;
		public static final int The_delete_button_is_clicked = 0x7f0d0055;
		public static final int The_file_is_not_greater_than_10_m = 0x7f0d0056;
		public static final int The_new_group_chat = 0x7f0d0057;
		public static final int The_other_is_hang_up = 0x7f0d0058;
		public static final int The_other_is_not_online = 0x7f0d0059;
		public static final int The_other_is_on_the_phone = 0x7f0d005a;
		public static final int The_other_is_on_the_phone_please = 0x7f0d005b;
		public static final int The_other_party_did_not_answer = 0x7f0d005c;
		public static final int The_other_party_did_not_answer_new = 0x7f0d005d;
		public static final int The_other_party_has_refused_to = 0x7f0d005e;
		public static final int The_other_party_is_not_online = 0x7f0d005f;
		public static final int The_other_party_refused_to_accept = 0x7f0d0060;
		public static final int The_recording_time_is_too_short = 0x7f0d0061;
		public static final int The_video_to_start = 0x7f0d0062;
		public static final int This_user_is_already_your_friend = 0x7f0d0063;
		public static final int To_join_the_chat = 0x7f0d0064;
		public static final int Two_input_password = 0x7f0d0065;
		public static final int Upload_the_log = 0x7f0d0066;
		public static final int User_already_exists = 0x7f0d0067;
		public static final int User_name_cannot_be_empty = 0x7f0d0068;
		public static final int Version_number_is_wrong = 0x7f0d0069;
		public static final int Video_footage = 0x7f0d006a;
		public static final int Whether_the_public = 0x7f0d006b;
		public static final int Whether_to_empty_all_chats = 0x7f0d006c;
	
	}
	
	public static final class styleable {
		
		public static final int[] ArcProgress = { 0x7f010004, 0x7f010005,
				0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
				0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
				0x7f010010 };
		public static final int ArcProgress_arc_angle = 1;
		public static final int ArcProgress_arc_bottom_text = 11;
		public static final int ArcProgress_arc_bottom_text_size = 12;
		public static final int ArcProgress_arc_finished_color = 5;
		public static final int ArcProgress_arc_max = 3;
		public static final int ArcProgress_arc_progress = 0;
		public static final int ArcProgress_arc_stroke_width = 2;
		public static final int ArcProgress_arc_suffix_text = 8;
		public static final int ArcProgress_arc_suffix_text_padding = 10;
		public static final int ArcProgress_arc_suffix_text_size = 9;
		public static final int ArcProgress_arc_text_color = 7;
		public static final int ArcProgress_arc_text_size = 6;
		public static final int ArcProgress_arc_unfinished_color = 4;

		public static final int[] CircleLayout = { 0x7f010011, 0x7f010012 };
		public static final int CircleLayout_circle_radius = 0;
		public static final int CircleLayout_offset = 1;
		
	
		public static final int[] CirclePageIndicator = {
				android.R.attr.orientation, android.R.attr.background,
				0x7f010000, 0x7f010002, 0x7f010013, 0x7f010014, 0x7f010015,
				0x7f010016, 0x7f010017 };
		public static final int CirclePageIndicator_android_background = 1;
		public static final int CirclePageIndicator_android_orientation = 0;
		public static final int CirclePageIndicator_centered = 2;
		public static final int CirclePageIndicator_fillColor = 4;
		public static final int CirclePageIndicator_pageColor = 5;
		public static final int CirclePageIndicator_radius = 6;
		public static final int CirclePageIndicator_snap = 7;
		public static final int CirclePageIndicator_strokeColor = 8;
		public static final int CirclePageIndicator_strokeWidth = 3;

		public static final int[] Emojicon = { 0x7f010018, 0x7f010019,
				0x7f01001a, 0x7f01001b, 0x7f01001c };
		public static final int Emojicon_emojiconAlignment = 1;
		public static final int Emojicon_emojiconSize = 0;
		public static final int Emojicon_emojiconTextLength = 3;
		public static final int Emojicon_emojiconTextStart = 2;
		public static final int Emojicon_emojiconUseSystemDefault = 4;

		public static final int[] GroupLayout = { 0x7f01001d, 0x7f01001e,
				0x7f01001f, 0x7f010020 };
		public static final int GroupLayout_dividerColor = 2;
		public static final int GroupLayout_dividerHeight = 1;
		public static final int GroupLayout_dividerPadding = 0;
		public static final int GroupLayout_itemSelector = 3;


		public static final int[] LinePageIndicator = { android.R.attr.background,
				0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010021,
				0x7f010022 };
		public static final int LinePageIndicator_android_background = 0;
		public static final int LinePageIndicator_centered = 1;
		public static final int LinePageIndicator_gapWidth = 6;
		public static final int LinePageIndicator_lineWidth = 5;
		public static final int LinePageIndicator_selectedColor = 2;
		public static final int LinePageIndicator_strokeWidth = 3;
		public static final int LinePageIndicator_unselectedColor = 4;

		public static final int[] LoadingTextView = {
				android.R.attr.text, 0x7f010023, 0x7f010024, 0x7f010025,
				0x7f010026, 0x7f010027 };
		public static final int LoadingTextView_android_text = 0;
		public static final int LoadingTextView_gravity = 2;
		public static final int LoadingTextView_textColor = 4;
		public static final int LoadingTextView_textPadding = 5;
		public static final int LoadingTextView_textSize = 3;
		public static final int LoadingTextView_textStyle = 1;

		public static final int[] NumberProgressBar = { 0x7f010028, 0x7f010029,
				0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
				0x7f01002f, 0x7f010030, 0x7f010031 };
		public static final int NumberProgressBar_max = 1;
		public static final int NumberProgressBar_progress = 0;
		public static final int NumberProgressBar_progress_reached_bar_height = 4;
		public static final int NumberProgressBar_progress_reached_color = 3;
		public static final int NumberProgressBar_progress_text_color = 7;
		public static final int NumberProgressBar_progress_text_offset = 8;
		public static final int NumberProgressBar_progress_text_size = 6;
		public static final int NumberProgressBar_progress_text_visibility = 9;
		public static final int NumberProgressBar_progress_unreached_bar_height = 5;
		public static final int NumberProgressBar_progress_unreached_color = 2;

	
		public static final int[] PullToRefresh = { 0x7f010032,
				0x7f010033,0x7f010034,0x7f010035 };
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 3;
		public static final int PullToRefresh_ptrOverScroll = 1;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 2;

		public static final int[] TagCloudLayout = { 0x7f010036,
				0x7f010037, 0x7f010038, 0x7f010039 };
		public static final int TagCloudLayout_columnSize = 3;
		public static final int TagCloudLayout_isFixed = 2;
		public static final int TagCloudLayout_lineSpacing = 0;
		public static final int TagCloudLayout_tagSpacing = 1;

		

		public static final int[] Themes = { 0x7f01003a };
		public static final int Themes_numberProgressBarStyle = 0;
		
		
		public static final int[] TitleBar = { 0x7f010026, 0x7f01003b, 0x7f01003c };
		public static final int TitleBar_backButton = 2;
		public static final int TitleBar_background = 1;
		public static final int TitleBar_textColor = 0;
		
		public static final int[] TitlePageIndicator = {
				android.R.attr.textSize, android.R.attr.textColor,
				android.R.attr.background, 0x7f010001, 0x7f01003d, 0x7f01003e,
				0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043,
				0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047 };
		public static final int TitlePageIndicator_android_background = 2;
		public static final int TitlePageIndicator_android_textColor = 1;
		public static final int TitlePageIndicator_android_textSize = 0;
		public static final int TitlePageIndicator_clipPadding = 4;
		public static final int TitlePageIndicator_footerColor = 5;
		public static final int TitlePageIndicator_footerIndicatorHeight = 8;
		public static final int TitlePageIndicator_footerIndicatorStyle = 7;
		public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
		public static final int TitlePageIndicator_footerLineHeight = 6;
		public static final int TitlePageIndicator_footerPadding = 10;
		public static final int TitlePageIndicator_linePosition = 11;
		public static final int TitlePageIndicator_selectedBold = 12;
		public static final int TitlePageIndicator_selectedColor = 3;
		public static final int TitlePageIndicator_titlePadding = 13;
		public static final int TitlePageIndicator_topPadding = 14;

		public static final int[] UnderlinePageIndicator = { android.R.attr.background,
															 0x7f010001, 
															 0x7f010048,
															 0x7f010049, 
															 0x7f01004a };
		
		
		public static final int UnderlinePageIndicator_android_background = 0;
		public static final int UnderlinePageIndicator_fadeDelay = 3;
		public static final int UnderlinePageIndicator_fadeLength = 4;
		public static final int UnderlinePageIndicator_fades = 2;
		public static final int UnderlinePageIndicator_selectedColor = 1;

	
		public static final int[] ViewPagerIndicator = { 0x7f01004b,
				0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050,
				0x7f010051 };
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static final int ViewPagerIndicator_vpiTabIndicatorStyle = 5;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 6;

	}
}
