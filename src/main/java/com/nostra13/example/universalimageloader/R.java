package com.nostra13.example.universalimageloader;

public final class R {

    public static final class drawable {
        public static final int ic_empty = 2130837658;
        public static final int ic_error = 2130837659;
        public static final int ic_stub = 2130837664;
        public static final int album_back_btn = 2130837517;
        public static final int album_down_btn = 2130837519;
        public static final int photo_back = 2130837838;
        public static final int album_delete_btn = 2130837518;
        public static final int img_save_sel = 2130837680;
        public static final int delete_no = 2130837566;
        public static final int img_save_no = 2130837679;
        public static final int photo_back_sel = 2130837839;
        public static final int delete_sel = 2130837567;
    }

    public static final class id {
        public static final int loading = 2131493694;
        public static final int image = 2131493693;
        public static final int back_btn = 2131492887;
        public static final int pager = 2131492886;
        public static final int indicator = 2131492889;
        public static final int delete_btn = 2131492890;
        public static final int down_btn = 2131492888;
        public static final int item_clear_memory_cache = 2131494038;
        public static final int item_clear_disc_cache = 2131494039;
        public static final int item_pause_on_scroll = 2131494040;
        public static final int item_pause_on_fling = 2131494041;
    }

    public static final class layout {
        public static final int item_pager_image = 2130903189;
        public static final int ac_image_pager = 2130903040;
    }

    public static final class menu {
        public static final int main_menu = 2131427328;
    }

    public static final class string {
        public static final int button_image_gallery = 2131099838;
        public static final int ac_name_image_list = 2131099826;
        public static final int label_activity_examples = 2131099830;
        public static final int ac_name_image_grid = 2131099827;
        public static final int menu_item_pause_on_fling = 2131099834;
        public static final int ac_name_image_pager = 2131099828;
        public static final int menu_item_clear_disc_cache = 2131099832;
        public static final int button_image_list = 2131099835;
        public static final int descr_image = 2131099839;
        public static final int menu_item_clear_memory_cache = 2131099831;
        public static final int app_name = 2131099693;
        public static final int viewpager_indicator = 2131099840;
        public static final int button_image_grid = 2131099836;
        public static final int button_image_pager = 2131099837;
        public static final int ac_name_image_gallery = 2131099829;
        public static final int menu_item_pause_on_scroll = 2131099833;
    }
}
