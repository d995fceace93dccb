package com.obveria.oto;

public final class R {

    public static final class style {
        public static final int AppBaseTheme = 2131165193;
        public static final int AppTheme = 2131165213;
        public static final int CalendarCell = 2131165215;
        public static final int CalendarCell_CalendarDate = 2131165217;
        public static final int CalendarCell_DayHeader = 2131165216;
        public static final int CalendarTitle = 2131165214;
        public static final int DialogWindowTitle = 2131165226;
        public static final int FullscreenTheme = 2131165220;
        public static final int customBackground = 2131165219;
        public static final int default_big_line = 2131165231;
        public static final int dialog_btn = 2131165229;
        public static final int dialog_tran = 2131165227;
        public static final int dialog_untran = 2131165228;
        public static final int friend_Add_Image_View = 2131165221;
        public static final int friend_Add_View = 2131165222;
        public static final int live_send_edittext_style = 2131165237;
        public static final int live_send_fen_line = 2131165238;
        public static final int live_send_title_style = 2131165236;
        public static final int loading_dialog = 2131165230;
        public static final int login_edittext_style = 2131165235;
        public static final int login_left_img_style = 2131165234;
        public static final int myProgressBar = 2131165223;
        public static final int myProgressBarStyleLarge = 2131165224;
        public static final int myRatingBar = 2131165232;
        public static final int myRatingBar_big = 2131165233;
        public static final int setting_text_style = 2131165225;
        public static final int shop_detail_arrows = 2131165241;
        public static final int shop_detail_big_layout = 2131165239;
        public static final int shop_detail_left_img = 2131165243;
        public static final int shop_detail_num_textview = 2131165244;
        public static final int shop_detail_small_layout = 2131165240;
        public static final int shop_detail_title_style = 2131165242;
        public static final int shop_review_top_style = 2131165245;
        public static final int umeng_socialize_action_bar_item_im = 2131165201;
        public static final int umeng_socialize_action_bar_item_tv = 2131165202;
        public static final int umeng_socialize_action_bar_itemlayout = 2131165200;
        public static final int umeng_socialize_dialog_anim_fade = 2131165206;
        public static final int umeng_socialize_dialog_animations = 2131165205;
        public static final int umeng_socialize_divider = 2131165210;
        public static final int umeng_socialize_edit_padding = 2131165212;
        public static final int umeng_socialize_list_item = 2131165211;
        public static final int umeng_socialize_popup_dialog = 2131165204;
        public static final int umeng_socialize_popup_dialog_anim = 2131165203;
        public static final int Dialog_Fullscreen = 2131165198;
        public static final int Notitle_Fullscreen = 2131165199;
        public static final int snapshotDialogWindowAnim = 2131165196;
        public static final int lan_DialogWindowAnim = 2131165195;
        public static final int scrshot_dlg_style = 2131165194;
        public static final int PopupWindowAnimation = 2131165192;
        public static final int drop_down_list_footer_progress_bar_style = 2131165188;
        public static final int drop_down_list_header_progress_bar_style = 2131165187;
        public static final int bdp_update_dialog_style = 2131165184;
        public static final int mydialog = 2131165246;
        public static final int notitleDialog = 2131165197;
        public static final int bdp_update_dialog_style_fullscreen = 2131165185;
        public static final int bdp_update_progress_download = 2131165186;
        public static final int drop_down_list_footer_font_style = 2131165191;
        public static final int drop_down_list_header_second_font_style = 2131165190;
        public static final int drop_down_list_header_font_style = 2131165189;
        public static final int Theme_UMDialog = 2131165208;
        public static final int Theme_UMDefault = 2131165209;
        public static final int ButtonBar = 2131165218;
        public static final int umeng_socialize_shareboard_animation = 2131165207;
    }

    public static final class styleable {
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
        public static final int FlowLayout_LayoutParams_layout_newLine = 0;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
        public static final int FlowLayout_debugDraw = 3;
        public static final int FlowLayout_horizontalSpacing = 0;
        public static final int FlowLayout_orientation = 2;
        public static final int FlowLayout_verticalSpacing = 1;
        public static final int PagerIndicator_padding_bottom = 13;
        public static final int PagerIndicator_padding_left = 10;
        public static final int PagerIndicator_padding_right = 11;
        public static final int PagerIndicator_padding_top = 12;
        public static final int PagerIndicator_selected_color = 2;
        public static final int PagerIndicator_selected_drawable = 4;
        public static final int PagerIndicator_selected_height = 7;
        public static final int PagerIndicator_selected_padding_bottom = 17;
        public static final int PagerIndicator_selected_padding_left = 14;
        public static final int PagerIndicator_selected_padding_right = 15;
        public static final int PagerIndicator_selected_padding_top = 16;
        public static final int PagerIndicator_selected_width = 6;
        public static final int PagerIndicator_shape = 1;
        public static final int PagerIndicator_unselected_color = 3;
        public static final int PagerIndicator_unselected_drawable = 5;
        public static final int PagerIndicator_unselected_height = 9;
        public static final int PagerIndicator_unselected_padding_bottom = 21;
        public static final int PagerIndicator_unselected_padding_left = 18;
        public static final int PagerIndicator_unselected_padding_right = 19;
        public static final int PagerIndicator_unselected_padding_top = 20;
        public static final int PagerIndicator_unselected_width = 8;
        public static final int PagerIndicator_visibility = 0;
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int PagerSlidingTabStrip_selectedTabTextColor = 11;
        public static final int SliderLayout_auto_cycle = 1;
        public static final int SliderLayout_indicator_visibility = 0;
        public static final int SliderLayout_pager_animation = 2;
        public static final int SliderLayout_pager_animation_span = 3;
        public static final int Themes_PagerIndicatorStyle = 1;
        public static final int Themes_SliderStyle = 0;
        public static final int calendar_cell_state_current_month = 1;
        public static final int calendar_cell_state_range_first = 3;
        public static final int calendar_cell_state_range_last = 5;
        public static final int calendar_cell_state_range_middle = 4;
        public static final int calendar_cell_state_selectable = 0;
        public static final int calendar_cell_state_today = 2;
        public static final int drop_down_list_attr_isAutoLoadOnBottom = 2;
        public static final int drop_down_list_attr_isDropDownStyle = 0;
        public static final int drop_down_list_attr_isOnBottomStyle = 1;
        public static final int roundedimageview_border_inside_color = 1;
        public static final int roundedimageview_border_outside_color = 2;
        public static final int roundedimageview_border_thickness = 0;
        public static final int[] FlowLayout = {2130771974, 2130771975, 2130771976, 2130771977};
        public static final int[] FlowLayout_LayoutParams = {2130771978, 2130771979, 2130771980};
        public static final int[] PagerIndicator = {2130771985, 2130771986, 2130771987, 2130771988, 2130771989,
                2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997,
                2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005,
                2130772006};
        public static final int[] PagerSlidingTabStrip = {2130772015, 2130772016, 2130772017, 2130772018, 2130772019,
                2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026};
        public static final int[] SliderLayout = {2130771981, 2130771982, 2130771983, 2130771984};
        public static final int[] Themes = {2130772007, 2130772008};
        public static final int[] calendar_cell = {2130772009, 2130772010, 2130772011, 2130772012, 2130772013,
                2130772014};
        public static final int[] drop_down_list_attr = {2130771968, 2130771969, 2130771970};
        public static final int[] roundedimageview = {2130771971, 2130771972, 2130771973};
    }
}
