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
        public static final int icon_order_time=0x7f0200a9;
        public static final int icon_price=0x7f0200aa;
        public static final int icon_red_round_checked=0x7f0200ab;
        public static final int icon_red_round_checked_defult=0x7f0200ac;
        public static final int icon_reduce_n=0x7f0200ad;
        public static final int icon_reduce_u=0x7f0200ae;
        public static final int img_save_no=0x7f0200af;
        public static final int img_save_sel=0x7f0200b0;
        public static final int imgbg=0x7f0200b1;
        public static final int index_recommend_shop_title_bg=0x7f0200b2;
        public static final int index_type_bottom=0x7f0200b3;
        public static final int index_type_bottom_right=0x7f0200b4;
        public static final int index_type_right=0x7f0200b5;
        public static final int indphoto=0x7f0200b6;
        public static final int inf_modify=0x7f0200b7;
        public static final int inf_refresh=0x7f0200b8;
        public static final int infornation_delet=0x7f0200b9;
        public static final int issue_add_sel=0x7f0200ba;
        public static final int issue_back_no=0x7f0200bb;
        public static final int issue_back_sel=0x7f0200bc;
        public static final int issue_camera_no=0x7f0200bd;
        public static final int issue_camera_sel=0x7f0200be;
        public static final int issue_default=0x7f0200bf;
        public static final int issue_delete_no=0x7f0200c0;
        public static final int issue_delete_sel=0x7f0200c1;
        public static final int issue_expression_no=0x7f0200c2;
        public static final int issue_face_no=0x7f0200c3;
        public static final int issue_face_sel=0x7f0200c4;
        public static final int issue_increase_no=0x7f0200c5;
        public static final int issue_increase_sel=0x7f0200c6;
        public static final int issue_micro_no=0x7f0200c7;
        public static final int issue_micro_sel=0x7f0200c8;
        public static final int issue_microbtn_btn=0x7f0200c9;
        public static final int issue_microbtn_no=0x7f0200ca;
        public static final int issue_microbtn_sel=0x7f0200cb;
        public static final int issue_picture_no=0x7f0200cc;
        public static final int issue_picture_sel=0x7f0200cd;
        public static final int issue_plane_no=0x7f0200ce;
        public static final int issue_plane_sel=0x7f0200cf;
        public static final int issue_play_01=0x7f0200d0;
        public static final int issue_play_02=0x7f0200d1;
        public static final int issue_play_03=0x7f0200d2;
        public static final int issue_play_btn=0x7f0200d3;
        public static final int issue_play_no=0x7f0200d4;
        public static final int issue_play_sel=0x7f0200d5;
        public static final int issue_send_no=0x7f0200d6;
        public static final int issue_send_sel=0x7f0200d7;
        public static final int issue_speech_sel=0x7f0200d8;
        public static final int issue_suspend_btn=0x7f0200d9;
        public static final int issue_suspend_no=0x7f0200da;
        public static final int issue_suspend_sel=0x7f0200db;
        public static final int issue_text_no=0x7f0200dc;
        public static final int item_coupon_bg=0x7f0200dd;
        public static final int item_list_bg=0x7f0200de;
        public static final int item_widget_spinner_popup=0x7f0200df;
        public static final int jiazheng_chufang=0x7f0200e0;
        public static final int jiazheng_detail_cleangalss=0x7f0200e1;
        public static final int jiazheng_detail_dailyclean=0x7f0200e2;
        public static final int jiazheng_detail_depth_dailyclean=0x7f0200e3;
        public static final int jiazheng_detail_welling=0x7f0200e4;
        public static final int jiazheng_dian=0x7f0200e5;
        public static final int jiazheng_indec_logo1=0x7f0200e6;
        public static final int jiazheng_indec_logo2=0x7f0200e7;
        public static final int jiazheng_indec_logo3=0x7f0200e8;
        public static final int jiazheng_index_bg=0x7f0200e9;
        public static final int jiazheng_keting=0x7f0200ea;
        public static final int jiazheng_weiyu=0x7f0200eb;
        public static final int jiazheng_zhengti=0x7f0200ec;
        public static final int jingqingqidai=0x7f0200ed;
        public static final int jz_delete_selector=0x7f0200ee;
        public static final int layer_border=0x7f0200ef;
        public static final int layer_border_lack_top=0x7f0200f0;
        public static final int layer_border_lack_top_select=0x7f0200f1;
        public static final int layer_border_select=0x7f0200f2;
        public static final int layer_brow_view_pager_indicator=0x7f0200f3;
        public static final int layer_brow_view_pager_indicator_select=0x7f0200f4;
        public static final int layer_fillet_border=0x7f0200f5;
        public static final int layer_fillet_border_bg=0x7f0200f6;
        public static final int layer_fillet_border_lack_bottom=0x7f0200f7;
        public static final int layer_fillet_border_lack_bottom_select=0x7f0200f8;
        public static final int layer_fillet_border_lack_top=0x7f0200f9;
        public static final int layer_fillet_border_lack_top_select=0x7f0200fa;
        public static final int layer_fillet_border_partly_top=0x7f0200fb;
        public static final int layer_fillet_border_partly_top_select=0x7f0200fc;
        public static final int layer_fillet_border_select=0x7f0200fd;
        public static final int layer_fillet_zhijiao_border=0x7f0200fe;
        public static final int layer_gray_fillet_border=0x7f0200ff;
        public static final int layer_gray_fillet_border_partly_bottom=0x7f020100;
        public static final int layer_gray_fillet_border_select=0x7f020101;
        public static final int layer_lack_left_borde=0x7f020102;
        public static final int layer_lack_left_borde_select=0x7f020103;
        public static final int layer_lack_left_right_borde=0x7f020104;
        public static final int layer_lack_left_right_borde_select=0x7f020105;
        public static final int layer_lack_top_bottom_border=0x7f020106;
        public static final int layer_only_bottom_borde=0x7f020107;
        public static final int layer_only_bottom_borde_select=0x7f020108;
        public static final int layer_only_left_borde=0x7f020109;
        public static final int layer_only_top_borde=0x7f02010a;
        public static final int layer_recourder_loosen=0x7f02010b;
        public static final int layer_top_menu_bg=0x7f02010c;
        public static final int layer_yellow_fillet_border_partly_bottom=0x7f02010d;
        public static final int line=0x7f02010e;
        public static final int list_item_bg=0x7f02010f;
        public static final int list_view_header_arrow=0x7f020110;
        public static final int live_send_add_img_bg=0x7f020111;
        public static final int login_btn=0x7f020112;
        public static final int login_password=0x7f020113;
        public static final int login_qq=0x7f020114;
        public static final int login_sina=0x7f020115;
        public static final int login_ueer=0x7f020116;
        public static final int login_wx=0x7f020117;
        public static final int logo=0x7f020118;
        public static final int maintab_1_selector=0x7f020119;
        public static final int maintab_2_selector=0x7f02011a;
        public static final int maintab_3_selector=0x7f02011b;
        public static final int maintab_4_selector=0x7f02011c;
        public static final int maintab_5_selector=0x7f02011d;
        public static final int map_geo=0x7f02011e;
        public static final int map_overlay_round_line=0x7f02011f;
        public static final int me_login=0x7f020120;
        public static final int more_about=0x7f020121;
        public static final int more_clear=0x7f020122;
        public static final int more_deatil=0x7f020123;
        public static final int more_feedback=0x7f020124;
        public static final int more_help=0x7f020125;
        public static final int more_privacy=0x7f020126;
        public static final int more_share=0x7f020127;
        public static final int more_update=0x7f020128;
        public static final int msp_demo_title=0x7f020129;
        public static final int msp_demo_title_bg=0x7f02012a;
        public static final int msp_icon=0x7f02012b;
        public static final int music_icon=0x7f02012c;
        public static final int my_bill_img=0x7f02012d;
        public static final int myicon=0x7f02012e;
        public static final int navbar_return=0x7f02012f;
        public static final int navbar_return_sel=0x7f020130;
        public static final int navbusiness_no=0x7f020131;
        public static final int navbusiness_sel=0x7f020132;
        public static final int navicon_share_no=0x7f020133;
        public static final int navicon_share_sel=0x7f020134;
        public static final int navtakeout_send_no=0x7f020135;
        public static final int navtakeout_send_sel=0x7f020136;
        public static final int new_pic=0x7f020137;
        public static final int news_black_bg=0x7f020138;
        public static final int num_change_edittext=0x7f020139;
        public static final int order_deticon=0x7f02013a;
        public static final int order_duction=0x7f02013b;
        public static final int order_duction_no=0x7f02013c;
        public static final int order_duction_sel=0x7f02013d;
        public static final int order_plus_sel=0x7f02013e;
        public static final int order_sucess=0x7f02013f;
        public static final int p1=0x7f020140;
        public static final int p2=0x7f020141;
        public static final int p3=0x7f020142;
        public static final int pay_status=0x7f020143;
        public static final int person_center=0x7f020144;
        public static final int person_collection=0x7f020145;
        public static final int person_coupon=0x7f020146;
        public static final int person_group=0x7f020147;
        public static final int person_more=0x7f020148;
        public static final int person_order=0x7f020149;
        public static final int person_pwd=0x7f02014a;
        public static final int person_release=0x7f02014b;
        public static final int person_sf=0x7f02014c;
        public static final int person_wm=0x7f02014d;
        public static final int photo_back=0x7f02014e;
        public static final int photo_back_sel=0x7f02014f;
        public static final int pictures_select_icon=0x7f020150;
        public static final int play_voice_bg=0x7f020151;
        public static final int popupwindow_spinner_bg=0x7f020152;
        public static final int position_img=0x7f020153;
        public static final int post_email_button_no=0x7f020154;
        public static final int post_email_button_sel=0x7f020155;
        public static final int progress_loading_image_01=0x7f020156;
        public static final int progress_loading_image_02=0x7f020157;
        public static final int progressbarimagemore=0x7f020158;
        public static final int qiqiu_left_di=0x7f020159;
        public static final int qiqiu_shang_zuo=0x7f02015a;
        public static final int ratingbar_drawable=0x7f02015b;
        public static final int ratingbar_drawable_big=0x7f02015c;
        public static final int recommend_actives=0x7f02015d;
        public static final int recommend_order=0x7f02015e;
        public static final int recommend_sale=0x7f02015f;
        public static final int recommend_tuan=0x7f020160;
        public static final int recommend_wai=0x7f020161;
        public static final int recorder_status_cancel=0x7f020162;
        public static final int recorder_status_record=0x7f020163;
        public static final int recorder_volume_1=0x7f020164;
        public static final int recorder_volume_2=0x7f020165;
        public static final int recorder_volume_3=0x7f020166;
        public static final int recorder_volume_4=0x7f020167;
        public static final int recorder_volume_5=0x7f020168;
        public static final int recorder_volume_6=0x7f020169;
        public static final int recorder_volume_7=0x7f02016a;
        public static final int recorder_volume_8=0x7f02016b;
        public static final int red_button_default=0x7f02016c;
        public static final int red_button_fill_border=0x7f02016d;
        public static final int red_button_zhijiao=0x7f02016e;
        public static final int red_round=0x7f02016f;
        public static final int register_code=0x7f020170;
        public static final int release_no=0x7f020171;
        public static final int release_sel=0x7f020172;
        public static final int rounded_rectangle_shape=0x7f020173;
        public static final int school_left=0x7f020174;
        public static final int school_left_hover=0x7f020175;
        public static final int school_right=0x7f020176;
        public static final int school_right_hover=0x7f020177;
        public static final int search_cancel_icon=0x7f020178;
        public static final int search_edittext_bg=0x7f020179;
        public static final int search_icon_no=0x7f02017a;
        public static final int search_icon_sel=0x7f02017b;
        public static final int section_row_shape=0x7f02017c;
        public static final int selector_add_album=0x7f02017d;
        public static final int selector_add_camera=0x7f02017e;
        public static final int selector_add_expression=0x7f02017f;
        public static final int selector_add_voice=0x7f020180;
        public static final int selector_brow_view_pager_indicator=0x7f020181;
        public static final int selector_fillet_border=0x7f020182;
        public static final int selector_lack_left_borde=0x7f020183;
        public static final int send_add_btn=0x7f020184;
        public static final int send_return_msg_btn=0x7f020185;
        public static final int shake_umeng_socialize_close=0x7f020186;
        public static final int shake_umeng_socialize_close_button_style=0x7f020187;
        public static final int shake_umeng_socialize_close_pressed=0x7f020188;
        public static final int shake_umeng_socialize_edittext_corner=0x7f020189;
        public static final int shake_umeng_socialize_imgview_border=0x7f02018a;
        public static final int shake_umeng_socialize_preview_edit_corners_style=0x7f02018b;
        public static final int shake_umeng_socialize_shake_layout_corner=0x7f02018c;
        public static final int shake_umeng_socialize_share_btn_style=0x7f02018d;
        public static final int shape_border=0x7f02018e;
        public static final int shengqian=0x7f02018f;
        public static final int shengshijian=0x7f020190;
        public static final int shengxin=0x7f020191;
        public static final int shop_collect_no=0x7f020192;
        public static final int shop_collect_sel=0x7f020193;
        public static final int shop_icon=0x7f020194;
        public static final int shop_leftarrow=0x7f020195;
        public static final int shop_review_top_bg=0x7f020196;
        public static final int shop_review_top_bg1=0x7f020197;
        public static final int shop_review_top_bg2=0x7f020198;
        public static final int shop_rightarrow=0x7f020199;
        public static final int shop_scsuccess_no=0x7f02019a;
        public static final int shop_scsuccess_sel=0x7f02019b;
        public static final int shop_search=0x7f02019c;
        public static final int shop_searchclear=0x7f02019d;
        public static final int shopcar_icon=0x7f02019e;
        public static final int shopdetail_map=0x7f02019f;
        public static final int shopdetail_orderzw=0x7f0201a0;
        public static final int shopdetail_playicon=0x7f0201a1;
        public static final int shopdetail_seat=0x7f0201a2;
        public static final int shopdetail_takecar=0x7f0201a3;
        public static final int shopdetail_teicon=0x7f0201a4;
        public static final int shopdetail_wmicon=0x7f0201a5;
        public static final int shopdetail_yhqicon=0x7f0201a6;
        public static final int smiley_000=0x7f0201a7;
        public static final int smiley_001=0x7f0201a8;
        public static final int smiley_002=0x7f0201a9;
        public static final int smiley_003=0x7f0201aa;
        public static final int smiley_004=0x7f0201ab;
        public static final int smiley_005=0x7f0201ac;
        public static final int smiley_006=0x7f0201ad;
        public static final int smiley_007=0x7f0201ae;
        public static final int smiley_008=0x7f0201af;
        public static final int smiley_009=0x7f0201b0;
        public static final int smiley_010=0x7f0201b1;
        public static final int smiley_011=0x7f0201b2;
        public static final int smiley_012=0x7f0201b3;
        public static final int smiley_013=0x7f0201b4;
        public static final int smiley_014=0x7f0201b5;
        public static final int smiley_015=0x7f0201b6;
        public static final int smiley_016=0x7f0201b7;
        public static final int smiley_017=0x7f0201b8;
        public static final int smiley_018=0x7f0201b9;
        public static final int smiley_019=0x7f0201ba;
        public static final int smiley_020=0x7f0201bb;
        public static final int smiley_021=0x7f0201bc;
        public static final int smiley_022=0x7f0201bd;
        public static final int smiley_023=0x7f0201be;
        public static final int smiley_024=0x7f0201bf;
        public static final int smiley_025=0x7f0201c0;
        public static final int smiley_026=0x7f0201c1;
        public static final int smiley_027=0x7f0201c2;
        public static final int smiley_028=0x7f0201c3;
        public static final int smiley_029=0x7f0201c4;
        public static final int smiley_030=0x7f0201c5;
        public static final int smiley_031=0x7f0201c6;
        public static final int smiley_032=0x7f0201c7;
        public static final int smiley_033=0x7f0201c8;
        public static final int smiley_034=0x7f0201c9;
        public static final int smiley_035=0x7f0201ca;
        public static final int smiley_036=0x7f0201cb;
        public static final int smiley_037=0x7f0201cc;
        public static final int smiley_038=0x7f0201cd;
        public static final int smiley_039=0x7f0201ce;
        public static final int smiley_040=0x7f0201cf;
        public static final int smiley_041=0x7f0201d0;
        public static final int smiley_042=0x7f0201d1;
        public static final int smiley_043=0x7f0201d2;
        public static final int smiley_044=0x7f0201d3;
        public static final int smiley_045=0x7f0201d4;
        public static final int smiley_046=0x7f0201d5;
        public static final int smiley_047=0x7f0201d6;
        public static final int smiley_048=0x7f0201d7;
        public static final int smiley_049=0x7f0201d8;
        public static final int smiley_050=0x7f0201d9;
        public static final int smiley_051=0x7f0201da;
        public static final int smiley_052=0x7f0201db;
        public static final int smiley_053=0x7f0201dc;
        public static final int smiley_054=0x7f0201dd;
        public static final int smiley_055=0x7f0201de;
        public static final int smiley_056=0x7f0201df;
        public static final int smiley_057=0x7f0201e0;
        public static final int smiley_058=0x7f0201e1;
        public static final int smiley_059=0x7f0201e2;
        public static final int smiley_060=0x7f0201e3;
        public static final int smiley_061=0x7f0201e4;
        public static final int smiley_062=0x7f0201e5;
        public static final int smiley_063=0x7f0201e6;
        public static final int smiley_064=0x7f0201e7;
        public static final int smiley_065=0x7f0201e8;
        public static final int smiley_066=0x7f0201e9;
        public static final int smiley_067=0x7f0201ea;
        public static final int smiley_068=0x7f0201eb;
        public static final int smiley_069=0x7f0201ec;
        public static final int smiley_070=0x7f0201ed;
        public static final int smiley_071=0x7f0201ee;
        public static final int smiley_072=0x7f0201ef;
        public static final int smiley_073=0x7f0201f0;
        public static final int smiley_074=0x7f0201f1;
        public static final int smiley_075=0x7f0201f2;
        public static final int smiley_076=0x7f0201f3;
        public static final int smiley_077=0x7f0201f4;
        public static final int smiley_078=0x7f0201f5;
        public static final int smiley_079=0x7f0201f6;
        public static final int smiley_080=0x7f0201f7;
        public static final int smiley_081=0x7f0201f8;
        public static final int smiley_082=0x7f0201f9;
        public static final int smiley_083=0x7f0201fa;
        public static final int smiley_084=0x7f0201fb;
        public static final int smiley_085=0x7f0201fc;
        public static final int smiley_086=0x7f0201fd;
        public static final int smiley_087=0x7f0201fe;
        public static final int smiley_088=0x7f0201ff;
        public static final int smiley_089=0x7f020200;
        public static final int smiley_090=0x7f020201;
        public static final int smiley_091=0x7f020202;
        public static final int smiley_092=0x7f020203;
        public static final int smiley_093=0x7f020204;
        public static final int smiley_094=0x7f020205;
        public static final int smiley_095=0x7f020206;
        public static final int smiley_096=0x7f020207;
        public static final int smiley_097=0x7f020208;
        public static final int smiley_098=0x7f020209;
        public static final int smiley_099=0x7f02020a;
        public static final int smiley_10=0x7f02020b;
        public static final int smiley_100=0x7f02020c;
        public static final int smiley_101=0x7f02020d;
        public static final int smiley_102=0x7f02020e;
        public static final int smiley_103=0x7f02020f;
        public static final int smiley_104=0x7f020210;
        public static final int smiley_12=0x7f020211;
        public static final int smiley_22=0x7f020212;
        public static final int smiley_del=0x7f020213;
        public static final int spinner_dropdown_background_down=0x7f020214;
        public static final int store_map_loc=0x7f020215;
        public static final int store_map_more=0x7f020216;
        public static final int store_map_smalling_no=0x7f020217;
        public static final int store_map_smalling_sel=0x7f020218;
        public static final int tab_bg=0x7f020219;
        public static final int tab_cate_img=0x7f02021a;
        public static final int tabbar_business_no=0x7f02021b;
        public static final int tabbar_business_sel=0x7f02021c;
        public static final int tabbar_class_no=0x7f02021d;
        public static final int tabbar_class_sel=0x7f02021e;
        public static final int tabbar_friends_no=0x7f02021f;
        public static final int tabbar_friends_sel=0x7f020220;
        public static final int tabbar_home_no=0x7f020221;
        public static final int tabbar_home_sel1=0x7f020222;
        public static final int tabbar_our_no=0x7f020223;
        public static final int tabbar_our_sel=0x7f020224;
        public static final int takeout_dish_btn_bg=0x7f020225;
        public static final int takeout_map_no=0x7f020226;
        public static final int takeout_map_sel=0x7f020227;
        public static final int takeout_telphone=0x7f020228;
        public static final int text_color=0x7f020229;
        public static final int timer_list_selector=0x7f02022a;
        public static final int top_down_no=0x7f02022b;
        public static final int top_down_sel=0x7f02022c;
        public static final int top_expand_tab_text_color=0x7f02022d;
        public static final int top_line=0x7f02022e;
        public static final int top_menu_bg=0x7f02022f;
        public static final int umeng_socialize_action_back=0x7f020230;
        public static final int umeng_socialize_action_back_normal=0x7f020231;
        public static final int umeng_socialize_action_back_selected=0x7f020232;
        public static final int umeng_socialize_action_like=0x7f020233;
        public static final int umeng_socialize_action_personal_icon=0x7f020234;
        public static final int umeng_socialize_action_personal_normal=0x7f020235;
        public static final int umeng_socialize_action_personal_selected=0x7f020236;
        public static final int umeng_socialize_action_share_icon=0x7f020237;
        public static final int umeng_socialize_action_share_normal=0x7f020238;
        public static final int umeng_socialize_action_share_selected=0x7f020239;
        public static final int umeng_socialize_action_unlike=0x7f02023a;
        public static final int umeng_socialize_actionbar_bg=0x7f02023b;
        public static final int umeng_socialize_at_button=0x7f02023c;
        public static final int umeng_socialize_at_normal=0x7f02023d;
        public static final int umeng_socialize_at_selected=0x7f02023e;
        public static final int umeng_socialize_bind_bg=0x7f02023f;
        public static final int umeng_socialize_button_blue=0x7f020240;
        public static final int umeng_socialize_button_grey=0x7f020241;
        public static final int umeng_socialize_button_grey_blue=0x7f020242;
        public static final int umeng_socialize_button_login=0x7f020243;
        public static final int umeng_socialize_button_login_normal=0x7f020244;
        public static final int umeng_socialize_button_login_pressed=0x7f020245;
        public static final int umeng_socialize_button_red=0x7f020246;
        public static final int umeng_socialize_button_red_blue=0x7f020247;
        public static final int umeng_socialize_button_white=0x7f020248;
    }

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
