package com.obveria.oto;

public final class R {
    public static final class anim {
        public static final int activity_close_exit = 0x7f040000;
        public static final int activity_open_enter = 0x7f040001;
        public static final int expand_tab_pophidden_anim = 0x7f040002;
        public static final int expand_tab_popshow_anim = 0x7f040003;
        public static final int in_from_right = 0x7f040004;
        public static final int loading_animation = 0x7f040005;
        public static final int login_anim = 0x7f040006;
        public static final int out_to_left = 0x7f040007;
        public static final int pophidden_anim = 0x7f040008;
        public static final int popshow_anim = 0x7f040009;
        public static final int pull_arrow_down = 0x7f04000a;
        public static final int pull_arrow_up = 0x7f04000b;
        public static final int run_man_anim = 0x7f04000c;
        public static final int shake_umeng_socialize_cycle_5 = 0x7f04000d;
        public static final int shake_umeng_socialize_dlg_alpha = 0x7f04000e;
        public static final int shake_umeng_socialize_dlg_scale = 0x7f04000f;
        public static final int shake_umeng_socialize_edit_anim = 0x7f040010;
        public static final int shake_umeng_socialize_imageview_rotate = 0x7f040011;
        public static final int shake_umeng_socialize_scrshot_dlg = 0x7f040012;
        public static final int umeng_socialize_fade_in = 0x7f040013;
        public static final int umeng_socialize_fade_out = 0x7f040014;
        public static final int umeng_socialize_shareboard_animation_in = 0x7f040015;
        public static final int umeng_socialize_shareboard_animation_out = 0x7f040016;
        public static final int umeng_socialize_slide_in_from_bottom = 0x7f040017;
        public static final int umeng_socialize_slide_out_from_bottom = 0x7f040018;
        public static final int update_loading_progressbar_anim = 0x7f040019;
        public static final int zoomin = 0x7f04001a;
        public static final int zoomout = 0x7f04001b;
    }

    public static final class array {
        public static final int main_tab_array = 0x7f0a0000;
    }

    public static final class attr {
        /**
         * 显示模式
         */
        public static final int isDropDownStyle=0x7f010000;
        /**
         * 到底部自动加载方式
         */
        public static final int isOnBottomStyle=0x7f010001;
        /**
         * 是否到底部自动加载
         */
        public static final int isAutoLoadOnBottom=0x7f010002;
        /**
         *边框粗细
         */
        public static final int border_thickness=0x7f010003; 
		public static final int border_inside_color = 0x7f010004;
		public static final int border_outside_color = 0x7f010005;
        /** 子控件之间的水平距离
         */
		public static final int horizontalSpacing = 0x7f010006;
        /** 子控件之间的垂直距离
         */
		public static final int verticalSpacing = 0x7f010007;
        /**
		 * 排列方式
		 */
		public static final int orientation = 0x7f010008;
		public static final int debugDraw = 0x7f010009;
		public static final int layout_newLine = 0x7f01000a;
		public static final int layout_horizontalSpacing = 0x7f01000b;
		public static final int layout_verticalSpacing = 0x7f01000c;
		public static final int indicator_visibility = 0x7f01000d;
		public static final int auto_cycle = 0x7f01000e;
		public static final int pager_animation = 0x7f01000f;
		public static final int pager_animation_span = 0x7f010010;
		public static final int visibility = 0x7f010011;
		public static final int shape = 0x7f010012;
		public static final int selected_color = 0x7f010013;
		public static final int unselected_color = 0x7f010014;
		public static final int selected_drawable = 0x7f010015;
		public static final int unselected_drawable = 0x7f010016;
		public static final int selected_width = 0x7f010017;
		public static final int unselected_width = 0x7f010019;
		public static final int selected_height = 0x7f010018;
		public static final int unselected_height = 0x7f01001a;
		public static final int unselected_padding_left = 0x7f010023;
		public static final int unselected_padding_right = 0x7f010024;
		public static final int unselected_padding_top = 0x7f010025;
		public static final int unselected_padding_bottom = 0x7f010026;
		public static final int selected_padding_left = 0x7f01001f;
		public static final int selected_padding_right = 0x7f010020;
		public static final int selected_padding_top = 0x7f010021;
		public static final int selected_padding_bottom = 0x7f010022;
		public static final int SliderStyle = 0x7f010027;
		public static final int PagerIndicatorStyle = 0x7f010028;
		public static final int state_selectable = 0x7f010029;
		public static final int state_current_month = 0x7f01002a;
		public static final int state_today = 0x7f01002b;
		public static final int state_range_first = 0x7f01002c;
		public static final int state_range_middle = 0x7f01002d;
		public static final int state_range_last = 0x7f01002e;
		public static final int padding_left = 0x7f01001b;
		public static final int padding_right = 0x7f01001c;
		public static final int padding_top = 0x7f01001d;
		public static final int padding_bottom = 0x7f01001e;
		public static final int pstsIndicatorColor = 0x7f01002f;
		public static final int pstsUnderlineColor = 0x7f010030;
		public static final int pstsUnderlineHeight = 0x7f010033;
		public static final int pstsIndicatorHeight = 0x7f010032;
		public static final int pstsDividerPadding = 0x7f010034;
		public static final int pstsTabPaddingLeftRight = 0x7f010035;
		public static final int pstsTabBackground = 0x7f010037;
		public static final int pstsDividerColor = 0x7f010031;
		public static final int pstsScrollOffset = 0x7f010036;
		public static final int pstsShouldExpand = 0x7f010038;
		public static final int pstsTextAllCaps = 0x7f010039;
		public static final int selectedTabTextColor = 0x7f01003a;
    }

    public static final class color {
        public static final int activity_send_add_bg = 0x7f08004a;
        /**
         * app背景颜色
         */
        public static final int app_background_color=0x7f080008;
        public static final int black = 0x7f08000b;
        public static final int white = 0x7f08000a;
        public static final int red = 0x7f08000c;
        public static final int gray = 0x7f08000d;
        public static final int background_tab_pressed = 0x7f080013;
        public static final int popup_main_background = 0x7f08000e;
        public static final int list_item_click_color = 0x7f08000f;
        public static final int tab_menu_select_color = 0x7f080010;
        public static final int tab_menu_select_no_color = 0x7f080011;
        public static final int tab_menu_son_select_color = 0x7f080012;
        
        public static final int umeng_socialize_comments_bg = 0x7f080014;
        public static final int umeng_socialize_color_group = 0x7f080015;
        public static final int umeng_socialize_list_item_textcolor = 0x7f080016;
        public static final int umeng_socialize_list_item_bgcolor = 0x7f080017;
        public static final int umeng_socialize_divider = 0x7f080018;
        public static final int umeng_socialize_text_time = 0x7f080019;
        public static final int umeng_socialize_text_title = 0x7f08001a;
        public static final int umeng_socialize_text_friends_list = 0x7f08001b;
        public static final int umeng_socialize_text_share_content = 0x7f08001c;
        public static final int umeng_socialize_ucenter_bg = 0x7f08001d;
        public static final int umeng_socialize_text_ucenter = 0x7f08001e;
        public static final int umeng_socialize_edit_bg = 0x7f08001f;
        public static final int umeng_socialize_grid_divider_line = 0x7f080020;
        public static final int calendar_text_unselectable = 0x7f08002a;
        public static final int calendar_text_selected = 0x7f080029;
        public static final int calendar_text_active = 0x7f080028;
        public static final int calendar_text_inactive = 0x7f080027;
        public static final int calendar_selected_range_bg = 0x7f080026;
        public static final int calendar_selected_day_bg = 0x7f080025;
        public static final int calendar_inactive_month_bg = 0x7f080024;
        public static final int calendar_divider = 0x7f080023;
        public static final int calendar_bg = 0x7f080022;
        public static final int calendar_active_month_bg = 0x7f080021;
        public static final int index_type_line = 0x7f08002b;
        public static final int default_title_bg = 0x7f08002c;
        public static final int default_white_color = 0x7f08002d;
        public static final int default_sel_bg = 0x7f080049;
        public static final int default_gray_color = 0x7f08002e;
        public static final int default_text_select_color = 0x7f08002f;
        public static final int default_text_gray_color = 0x7f080030;
        public static final int default_text_gray_color_light = 0x7f080031;
        public static final int default_text_black_color2 = 0x7f080033;
        public static final int default_text_black_color = 0x7f080034;
        public static final int default_text_white_color = 0x7f080032;
        public static final int default_milk_white = 0x7f08003f;
        public static final int default_tab_bg_color = 0x7f080035;
        public static final int default_red_btn_sel_bg_color = 0x7f080037;
        public static final int default_red_btn_bg_color = 0x7f080036;
        public static final int default_blue_btn_sel_bg_color = 0x7f08003a;
        public static final int default_activity_bg_color = 0x7f08003b;
        public static final int default_blue_btn_bg_color = 0x7f080038;
        public static final int boder_blue_color = 0x7f080039;
        public static final int defaulet_red_color = 0x7f080042;
        public static final int border_default_color = 0x7f080041;
        public static final int listview_divider = 0x7f080043;
        public static final int user_name_color = 0x7f080044;
        public static final int user_content_text_color = 0x7f080045;
        public static final int list_add_time_color = 0x7f080046;
        public static final int detail_item_click_color = 0x7f080047;
        public static final int detail_return_msg_bg = 0x7f080048;
        public static final int default_red_color = 0x7f08003e;
        public static final int default_blue_color = 0x7f08003c;
        public static final int default_hint_color = 0x7f08003d;
        public static final int hint_default_color = 0x7f080040;
     	public static final int dialog_bg = 0x7f080059;
        
     	public static final int divider_color = 0x7f08005a;
        public static final int msg_color = 0x7f08005b;
        public static final int btn_unpress_color = 0x7f08005d;
        public static final int btn_press_color = 0x7f08005c;
        public static final int find_tab_text_elector = 0x7f080060;
        public static final int tab_main_selector = 0x7f080061;
     	
        public static final int listview_divider_color = 0x7f08004b;
        public static final int gift_center_blue = 0x7f08004c;
        public static final int gift_detail_button = 0x7f08004d;
        public static final int convert_green = 0x7f08004e;
        public static final int no_color = 0x7f080006;
        public static final int mycoupons_item_name = 0x7f080005;
        public static final int transparent = 0x7f080009;
        public static final int mycoupons_item_line = 0x7f080007;
        public static final int drop_down_list_header_font_color = 0x7f080000;
        public static final int drop_down_list_header_second_font_color = 0x7f080001;
        public static final int drop_down_list_footer_font_color = 0x7f080002;
        public static final int expandtab_menu_background = 0x7f080003;
        public static final int choose_eara_item_press_color = 0x7f080004;
        /** 优惠卷使用情况字体颜色
         */
        public static final int coupon_no_use = 0x7f08004f;
        public static final int coupon_is_use = 0x7f080050;
        public static final int touming_color = 0x7f080051;
        public static final int default_textview_selector = 0x7f08005f;
        
        public static final int dish_cate_sel = 0x7f080052;
        public static final int dish_catd_no = 0x7f080053;
        
        public static final int color_black_light=0x7f080057;
        public static final int color_gray_light=0x7f080056;
        public static final int color_white=0x7f080055;
        public static final int color_black = 0x7f080054;
        
        public static final int yuwendaojia_time = 0x7f080058;
        public static final int calendar_text_selector = 0x7f08005e;
    }

    public static final class dimen {
        public static final int alphabet_size = 0x7f09001a;

        public static final int calendar_day_headers_paddingbottom = 0x7f09001d;
        public static final int calendar_month_title_bottommargin = 0x7f09001f;
        public static final int calendar_month_topmargin = 0x7f09001e;
        public static final int calendar_text_medium = 0x7f090020;

        public static final int calendar_text_small = 0x7f090021;
        
        /**
         * 登陆输入框的高度
         */
        public static final int login_edittext_height = 0x7f090022;
        /** 发出公告选择 条目的高度
         */
        public static final int live_send_item_height = 0x7f090023;
        /**
         * list详情内容距离左边框的宽度
         */
        public static final int detail_line_left_margin = 0x7f090025;
        
      //详情头部图片布局
        /**
         * 详情头部图片距离左边距的宽度
         */
        public static final int shop_detail_left_img_margin = 0x7f090024;
        /**
         * 详情头部图片的高度
         */
        public static final int shop_img_height = 0x7f090026;
    
        /**
         * 详情头部图片的宽度
         */
        public static final int shop_img_width = 0x7f090027;
        
        public static final int shop_img_lift_margin = 0x7f090028;
        
        public static final int live_send_img_width = 0x7f09002a;
        
        public static final int img_border = 0x7f09002b;
        
      //菜品按钮大小
        public static final int dish_btn_size = 0x7f090029;
        
        public static final int default_line_hight = 0x7f09002c;

        
        public static final int drop_down_list_header_padding_top = 0x7f090000;
        public static final int drop_down_list_header_padding_bottom = 0x7f090001;
        public static final int drop_down_list_header_release_min_distance = 0x7f090002;
        public static final int drop_down_list_header_progress_bar_height = 0x7f090003;
        public static final int drop_down_list_footer_progress_bar_height = 0x7f090004;
        public static final int drop_down_list_footer_button_margin_left = 0x7f090005;
        public static final int drop_down_list_footer_button_height = 0x7f090006;
        public static final int pciture_view_pager_margin = 0x7f090007;
        public static final int picture_action_bar_button_margin = 0x7f090008;
        public static final int picture_action_bar_height = 0x7f090009;
        public static final int picture_reload_text_size = 0x7f09000a;
        public static final int picture_action_bar_page_index_text_size = 0x7f090013;
        public static final int picture_album_title_text_size = 0x7f09000b;
        public static final int picture_count_text_size = 0x7f09000c;
        public static final int picture_album_view_margin = 0x7f09000d;
        public static final int picture_album_view_margin_bottom = 0x7f09000e;
        public static final int picture_album_text_margin = 0x7f09000f;
        public static final int picture_album_column_margin = 0x7f090010;
        public static final int picture_album_top_margin = 0x7f090011;
        public static final int picture_album_item_title_height = 0x7f090012;
        public static final int picture_loading_text_top_margin = 0x7f090015;
        public static final int picture_user_guide_margin = 0x7f090014;
        public static final int picture_pull_to_refresh_loading_text_size = 0x7f090016;
        public static final int picture_pull_to_refresh_last_update_time_text_size = 0x7f090017;
        public static final int picture_pull_to_refresh_last_update_time_top_margin= 0x7f090018;
        public static final int picture_pull_to_refresh_footer_height = 0x7f090019;
        
        public static final int umeng_socialize_pad_window_height= 0x7f09001b;
        public static final int umeng_socialize_pad_window_width= 0x7f09001c;
        
        public static final int yuwendaojia_time= 0x7f090030;
        
        public static final int yuwendaojia_price = 0x7f090031;
        
        public static final int index_bar_view_text_size=0x7f09002d;
        /**
         * indexbar包含就是所有字母的宽度
         */
        public static final int index_bar_view_width=0x7f09002e;
        
        /**
         * indexbar 距离右边距
         */
        public static final int index_bar_view_margin=0x7f09002f;
        
        public static final int dialog_padding=0x7f090032;
        
    }

    public static final class drawable {
        public static final int default_image_roud_border=0x7f02003a;
        public static final int accept = 0x7f020000;
        /**
         * 激活
         */
        public static final int active1 = 0x7f020001;
        public static final int add_btn = 0x7f020002;
        public static final int add_btn2 = 0x7f020003;
        public static final int address_bg_block = 0x7f020004;
        public static final int address_bg_block1 = 0x7f020005;
        /**
         * 地址右箭头
         */
        public static final int address_right = 0x7f020006;
        /**
         * 未选中
         */
        public static final int adreess_no = 0x7f020007;
        /**
         * 选中
         */
        public static final int adreess_sel = 0x7f020008;
        /**
         * 广告轮播栏小圆点未选中
         */
        public static final int advert_indicator_circle_no = 0x7f020009;
        /**
         *  广告轮播栏小圆点选中
         */
        public static final int advert_indicator_circle_sel = 0x7f02000a;
        /**
         * 广告轮播栏小灯泡灭
         */
        public static final int advert_indicator_light_off = 0x7f02000b;
        /**
         * 广告轮播栏小灯泡亮
         */
        public static final int advert_indicator_light_on = 0x7f02000c;
        /**
         * 相册返回按钮
         */
        public static final int album_back_btn = 0x7f02000d;
        /**
         * 相册删除照片按钮
         */
        public static final int album_delete_btn = 0x7f02000e;
        /**
         * 相册下拉列表按钮
         */
        public static final int album_down_btn = 0x7f02000f;
        /**
         * 相册背景
         */
        public static final int albums_bg = 0x7f020010;
        /**
         * 相册图标背景
         */
        public static final int albums_icon_bg = 0x7f020011;
        /**
         * 支付宝图标
         */
        public static final int alipay_icon = 0x7f020012;
        /**
         * 语音播放帧动画
         */
        public static final int animation_voice = 0x7f020013;
        /**
         * 返回键默认
         */
        public static final int back_arrow = 0x7f020014;
        /**
         * 返回键选中
         */
        public static final int back_arrow_selected = 0x7f020015;
        public static final int background_tab = 0x7f020016;
        public static final int baike_btn_pink_left_f_96 = 0x7f020017;
        public static final int baike_btn_pink_right_f_96 = 0x7f020018;
        /**
         * 百科最左边按钮 -- > 未选中
         */
        public static final int baike_btn_trans_left_f_96 = 0x7f020019;
        /**
         * 百科最右边按钮 -- > 未选中
         */
        public static final int baike_btn_trans_right_f_96 = 0x7f02001a;
        /**
         * 百度更新button背景
         */
        public static final int bdp_update_bg_dialog_btn = 0x7f02001b;
        public static final int bdp_update_bg_dialog_content = 0x7f02001c;
        public static final int bdp_update_bg_dialog_title = 0x7f02001d;
        public static final int bdp_update_logo = 0x7f02001e;
        public static final int bdp_update_progress_download = 0x7f02001f;
        public static final int blue_button_default = 0x7f020020;
        public static final int btn_press = 0x7f020021;
        public static final int btn_selector = 0x7f020022;
        public static final int btn_unpress = 0x7f020023;
        public static final int calendar_bg_selector = 0x7f020024;
        public static final int checkbox = 0x7f020025;
        public static final int choose_city_backbtn = 0x7f020026;
        public static final int city_addimg = 0x7f020027;
        public static final int city_close = 0x7f020028;
        public static final int city_deticon = 0x7f020029;
        public static final int city_mapicon = 0x7f02002a;
        public static final int city_megicon = 0x7f02002b;
        public static final int city_notice = 0x7f02002c;
        public static final int city_options_no = 0x7f02002d;
        public static final int city_options_sel = 0x7f02002e;
        public static final int city_release_no = 0x7f02002f;
        public static final int city_release_sel = 0x7f020030;
        public static final int city_telicon = 0x7f020031;
        public static final int common_bg = 0x7f020032;
        public static final int corners_bg = 0x7f020033;
        public static final int corners_bg_normal = 0x7f020034;
        public static final int corners_bg_pressed = 0x7f020035;
        public static final int corners_fuwuleixing_bg = 0x7f020036;
        public static final int coupon_deticon = 0x7f020037;
        public static final int custom_progressbar = 0x7f020038;
        public static final int default_icon = 0x7f020039;
        public static final int default_line = 0x7f02003b;
        public static final int default_ptr_rotate = 0x7f02003c;
        public static final int del_btn = 0x7f02003d;
        public static final int delete_no = 0x7f02003e;
        public static final int delete_sel = 0x7f02003f;
        public static final int delete_selector = 0x7f020040;
        public static final int dialog_bg = 0x7f020041;
        public static final int dish_buy_bg_shape = 0x7f020042;
        public static final int dish_close = 0x7f020043;
        public static final int dividual_bg = 0x7f020044;
        public static final int dot_focused = 0x7f020045;
        public static final int dot_normal = 0x7f020046;
        public static final int drop_down_list_arrow = 0x7f020047;
        public static final int edit_detail_return_msg = 0x7f020048;
        public static final int enjoy_list_item_time = 0x7f020049;
        public static final int evalu_complete_no = 0x7f02004a;
        public static final int evalu_complete_sel = 0x7f02004b;
        public static final int exp = 0x7f02004c;
        public static final int expand_tab_choose_item = 0x7f02004d;
        public static final int expand_tab_group_classify_no = 0x7f02004e;
        public static final int expand_tab_group_classify_sel = 0x7f02004f;
        public static final int expand_tab_group_img = 0x7f020050;
        public static final int expand_tab_group_unfold = 0x7f020051;
        public static final int expand_tab_store_classify_no = 0x7f020052;
        public static final int expand_tab_store_classify_sel = 0x7f020053;
        public static final int find_head_btn = 0x7f020054;
        public static final int find_head_tab1 = 0x7f020055;
        public static final int find_head_tab2 = 0x7f020056;
        public static final int find_list_top_new_msg_bg = 0x7f020057;
        public static final int found_discuss = 0x7f020058;
        public static final int found_news_no = 0x7f020059;
        public static final int found_news_sel = 0x7f02005a;
        public static final int found_release_no = 0x7f02005b;
        public static final int found_release_sel = 0x7f02005c;
        public static final int friends_sends_pictures_no = 0x7f02005d;
        public static final int friends_sends_pictures_select_icon_selected = 0x7f02005e;
        public static final int friends_sends_pictures_select_icon_unselected = 0x7f02005f;
        public static final int fruit_add = 0x7f020060;
        public static final int fruit_add_on = 0x7f020061;
        public static final int fruit_address = 0x7f020062;
        public static final int fruit_back = 0x7f020063;
        public static final int fruit_back_on = 0x7f020064;
        public static final int fruit_back_selected = 0x7f020065;
        public static final int fruit_bg = 0x7f020066;
        public static final int fruit_big_yuan = 0x7f020067;
        public static final int fruit_bottom = 0x7f020068;
        public static final int fruit_bottom_left1 = 0x7f020069;
        public static final int fruit_count = 0x7f02006a;
        public static final int fruit_count_text = 0x7f02006b;
        public static final int fruit_image = 0x7f02006c;
        public static final int fruit_item_today_button = 0x7f02006d;
        public static final int fruit_item_today_image = 0x7f02006e;
        public static final int fruit_mybill_btn_off = 0x7f02006f;
        public static final int fruit_mybill_btn_on = 0x7f020070;
        public static final int fruit_sale = 0x7f020071;
        public static final int fruit_samll_yuan = 0x7f020072;
        public static final int fruit_shang_you = 0x7f020073;
        public static final int fruit_sub = 0x7f020074;
        public static final int fruit_sub_on = 0x7f020075;
        public static final int fruit_suishitui = 0x7f020076;
        public static final int fruit_today_button = 0x7f020077;
        public static final int fruit_total_price = 0x7f020078;
        public static final int fruit_zhong_you = 0x7f020079;
        public static final int gray_round = 0x7f02007a;
        
        public static final int group_people = 0x7f02007b;
        public static final int group_time = 0x7f02007c;
        public static final int group_unfold = 0x7f02007d;
        public static final int guide_tab_selector = 0x7f02007e;
        /**
         * 顶部加号按钮
         */
        public static final int head_add_btn = 0x7f02007f;
        public static final int head_camera_btn = 0x7f020080;
        
        public static final int head_dian_btn = 0x7f020081;
        public static final int head_edit_btn = 0x7f020082;
        public static final int head_map_btn = 0x7f020083;
        public static final int head_ok_btn = 0x7f020084;
        public static final int head_return_btn = 0x7f020085;
        public static final int head_seach_btn = 0x7f020086;
        public static final int head_send_btn = 0x7f020087;
        public static final int head_share_btn = 0x7f020088;
        public static final int head_shop_btn = 0x7f020089;
        public static final int head_star_btn = 0x7f02008a;
        public static final int head_star_solid_btn = 0x7f02008b;
        public static final int heart = 0x7f02008c;
        public static final int home_allstar = 0x7f02008d;
        public static final int home_allstar1 = 0x7f02008e;
        public static final int home_menu_bg = 0x7f02008f;
        public static final int home_menu_bg_selected = 0x7f020090;
        public static final int home_news_no = 0x7f020091;
        public static final int home_search = 0x7f020092;
        public static final int home_search_sel = 0x7f020093;
        public static final int home_searchbar = 0x7f020094;
        public static final int home_star = 0x7f020095;
        public static final int home_star1 = 0x7f020096;
        public static final int home_star_half = 0x7f020097;
        public static final int home_star_half1 = 0x7f020098;
        public static final int ic_arrow = 0x7f020099;
        public static final int ic_empty = 0x7f02009a;
        public static final int ic_error = 0x7f02009b;
        public static final int ic_launcher = 0x7f02009c;
        public static final int ic_pulltorefresh_arrow = 0x7f02009d;
        public static final int ic_pulltorefresh_arrow_up = 0x7f02009e;
        public static final int ic_search = 0x7f02009f;
        public static final int ic_stub = 0x7f0200a0;
        public static final int icon_add_address = 0x7f0200a1;
        public static final int icon_address_gate = 0x7f0200a2;
        public static final int icon_home = 0x7f0200a3;
        public static final int icon_increase_n = 0x7f0200a4;
        public static final int icon_increase_u = 0x7f0200a5;
        public static final int icon_order_address = 0x7f0200a6;
        public static final int icon_order_cleaner_agent = 0x7f0200a7;
        public static final int icon_order_phone = 0x7f0200a8;

    }
}
