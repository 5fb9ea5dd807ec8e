package com.galnetro.frame;

public final class R {
   public static final class attr {
        /**
         * <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
         */
        public static final int centered=0x7f010000;
        /**
         * <p>Must be a color value, in form of "<code>#rgb</code>", "<code>#argb</code>",
         * "<code>#rrggbb</code>" or "<code>#aarrggbb</code>".
         */
        public static final int selectedColor=0x7f010001;
        /**
         * <p>May be a float value, such as "<code>1.2</code>".
         *
         * <p>May be a fractional value, which is a floating point number appended with
         * either % or %p, such as "<code>14.5%</code>".
         * The % suffix always means a percentage of the base size;
         * the optional %p suffix provides a size relative to some parent container.
         */
        public static final int strokeWidth=0x7f010002;
        /**
         * <p>Must be a color value, in form of "<code>#rgb</code>", "<code>#argb</code>",
         * "<code>#rrggbb</code>" or "<code>#aarrggbb</code>".
         */
        public static final int unselectedColor=0x7f010003;
        public static final int barColor=0x7f010020;
        public static final int barLength=0x7f010027;
        public static final int barWidth=0x7f010026;
        public static final int circleColor=0x7f010025;
        public static final int contourColor=0x7f010028;
        public static final int contourSize=0x7f010029;
        public static final int delayMillis=0x7f010024;
        public static final int rimColor=0x7f010021;
        public static final int rimWidth=0x7f010022;
        public static final int spinSpeed=0x7f010023;
        public static final int text=0x7f01001d;
        public static final int textColor=0x7f01001e;
        public static final int textSize=0x7f01001f;
        public static final int ptrAdapterViewBackground=0x7f01003b;
        public static final int ptrRefreshableViewBackground=0x7f01002b;
        public static final int ptrHeaderBackground=0x7f01002c;
        /**
         * Default Text Appearance Color to use for the Header Text. This can be overriden
         * in the {@link R.attr#ptrHeaderTextAppearance} attribute.
         */
        public static final int ptrHeaderTextColor=0x7f01002d;
        /**
         * Default Color to use for the Sub-Header Text. This can be overriden in the
         * {@link R.attr#ptrSubHeaderTextAppearance} attribute.
         */
        public static final int ptrHeaderSubTextColor=0x7f01002e;
        /**
 		 * An enumeration of the different Modes of Pull-to-Refresh that is
 		 * available.
 		 * 
 		 */
        public static final int ptrMode=0x7f01002f;
        /**
         * Whether the Indicator overlay(s) should be used
         */
        public static final int ptrShowIndicator=0x7f010030;
        /**
         * Drawable to use as Loading Indicator. Changes depending on the current
         * Mode.
         */
        public static final int ptrDrawable=0x7f010031;
        /**
         * Drawable to use as Loading Indicator in the Start/Left position. If both this
         * and ptrDrawableEnd are set, this one is used in the Start/Left position. Usually
         * inverse of End/Right Drawable.
         */
        public static final int ptrDrawableStart=0x7f010032;
        /**
         * Drawable to use as Loading Indicator in the End/Right position. If both this
         * and ptrDrawableStart are set, this one is used in the End/Right position. Usually
         * inverse of Start/Left Drawable.
         */
        public static final int ptrDrawableEnd=0x7f010033;
        public static final int ptrDrawableTop=0x7f01003c;
        public static final int ptrDrawableBottom=0x7f01003d;
        /**
         * By default, the Pull-to-Refresh view will overscroll and display the Drawable
         * in a Refreshing state. You can use this attribute to change this behavior
         * so it doesn't overscroll.
         * <ul>
         * <li>disabled - Over scrolling is disabled</li>
         * <li>pullDownFromTop - Prevent the overscroll from being visible from scrolling from
         * the top of the view</li>
         * <li>pullUpFromBottom - Prevent the overscroll from being visible from scrolling from
         * the bottom of the view</li>
         * <li>both - Prevent the overscroll from being visible from scrolling from
         * both the top and bottom of the view.</li>
         * </ul>
         */
        public static final int ptrOverScroll=0x7f010034;
        /**
         * Style of Animation should be used displayed when pulling. By default the Flip animation is
         * used.
         */
        public static final int ptrAnimationStyle=0x7f010037;
        /**
         * Whether the user can scroll while the View is Refreshing. true by default.
         */
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f010038;
        /**
         * Whether PullToRefreshListView has it's extras enabled. This allows the user to be
         * able to scroll while refreshing, and behaves better. It acheives this by adding
         * Header and/or Footer Views to the ListView.
         */
        public static final int ptrListViewExtrasEnabled=0x7f010039;
        /**
         * Whether the Drawable should be continually rotated as you pull. This only
         * takes effect when using the 'Rotate' Animation Style.
         */
        public static final int ptrRotateDrawableWhilePulling=0x7f01003a;
        public static final int ptrHeaderTextAppearance=0x7f010035;
        public static final int ptrSubHeaderTextAppearance=0x7f010036;
        public static final int vpiTabPageIndicatorStyle=0x7f01004c;
    }
	public static final class bool {
		public static final int is_debug=0x7f090000;
	}
    public static final class dimen {
        public static final int indicator_corner_radius=0x7f0b0058;
        public static final int indicator_internal_padding=0x7f0b0059;
        public static final int indicator_right_padding=0x7f0b005a;
        public static final int list_divider=0x7f0b005d;
        public static final int header_footer_left_right_padding=0x7f0b003c;
        public static final int header_footer_top_bottom_padding=0x7f0b003d;
    }
    public static final class color {
        public static final int list_divider=0x7f0a0087;
        public static final int list_content_bg_divider=0x7f0a0086;
        /** 灰色 */
        public static final int grey=0x7f0a0070;
        /** 选中text颜色 */
        public static final int app_tag_selected=0x7f0a0003;
        /** 未选中text颜色 */
        public static final int app_tag_unselected=0x7f0a0004;
        /** Tab选项中文字的选中颜色 */
        public static final int color_tab_contact=0x7f0a00d6;
        /** 整个应用的底色 */
        public static final int content_bg=0x7f0a0059;
        /** popWindow的底色 */
        public static final int pop_bg=0x7f0a0095;
        /** 绿色（main） */
        public static final int main_green_color=0x7f0a008f;
    }
    public static final class anim {
        public static final int slide_in_from_bottom=0x7f05002e;
        public static final int slide_in_from_top=0x7f05002f;
        public static final int slide_out_to_bottom=0x7f050030;
        public static final int slide_out_to_top=0x7f050031;
    }
    public static final class drawable {
        public static final int di_contact_tab_indicator=0x7f020106;
        public static final int default_ptr_flip=0x7f020103;
        public static final int default_ptr_rotate=0x7f020104;
        public static final int progressbar_circle=0x7f0202b0;
        public static final int ic_launcher=0x7f02017a;
        /** 跟界面tag的tab属性相关 */
        public static final int bg_contact_tab=0x7f02003f;
        public static final int ic_image_pager_loading=0x7f020174;
        /**
 * 通用界面选择指示条（dot）
 */
        public static final int custom_tab_indicator_selected=0x7f0200fc;
        public static final int custom_tab_indicator_unselected=0x7f0200fd;
        public static final int indicator_autocrop=0x7f020250;
        public static final int bg_loading=0x7f02004b;
        public static final int indicator_bg_top=0x7f020252;
        public static final int indicator_arrow=0x7f02024f;
        public static final int indicator_bg_bottom=0x7f020251;
        public static final int camera_crop_height=0x7f0200b4;
        public static final int camera_crop_width=0x7f0200b5;
        public static final int bg_contact_tab_indicator=0x7f020040;
    }
    public static final class style {
        public static final int AppTheme=0x7f070004;
        public static final int AppBaseTheme=0x7f070000;
        public static final int Dialog=0x7f070008;
        public static final int StyledIndicators=0x7f070014;
        public static final int CustomTabPageIndicator_Text=0x7f070007;
        public static final int CustomTabPageIndicator=0x7f070006;
    }

    public static final class layout {
        public static final int layout_base_grid_fragment=0x7f040135;
        public static final int layout_base_list_fragment=0x7f040136;
        public static final int layout_base_pull_refresh_list_fragment=0x7f040137;
        public static final int layout_base_pull_refresh_section_list_fragment=0x7f040138;
        public static final int layout_base_viewpager_fragment=0x7f040139;
        public static final int pull_to_refresh_header_horizontal=0x7f0402a7;
        public static final int pull_to_refresh_header_vertical=0x7f0402a8;
        public static final int view_loadingdialog=0x7f0402f5;
        public static final int cropimage=0x7f0400fb;
        public static final int layout_frag_indicator_view_pager=0x7f04013a;
    }
    public static final class string {
        public static final int server_error_try_later=0x7f0d01ee;
        public static final int network_error_try_later=0x7f0d0159;
        public static final int tips=0x7f0d0214;
        public static final int no_handler_for_this_type_of_file=0x7f0d015e;
        public static final int file_server_address=0x7f0d00d3;
        public static final int web_server_ip=0x7f0d0277;
        public static final int app_name=0x7f0d0020;
        public static final int dummy=0x7f0d00ce;
        public static final int ws_server_scheme=0x7f0d027e;
        public static final int ws_server_ip=0x7f0d027c;
        public static final int ws_server_port=0x7f0d027d;
        public static final int web_server_scheme=0x7f0d0279;
        public static final int web_server_port=0x7f0d0278;
        public static final int web_server_suffix=0x7f0d027a;
        public static final int wallpaper=0x7f0d0274;
        public static final int crop_save_text=0x7f0d00ae;
        public static final int crop_discard_text=0x7f0d00ad;
        public static final int size_unknown=0x7f0d01fa;
        public static final int savingImage=0x7f0d01e1;
        public static final int action_ws_keep_alive=0x7f0d0009;
        public static final int auth_error=0x7f0d002b;
        public static final int multiface_crop_help=0x7f0d0150;
        public static final int runningFaceDetection=0x7f0d01de;
        public static final int positive=0x7f0d01a8;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f0d01b1;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0d01b2;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f0d01b3;
        public static final int pull_to_refresh_pull_label=0x7f0d01b5;
        public static final int pull_to_refresh_refreshing_label=0x7f0d01b6;
        public static final int pull_to_refresh_release_label=0x7f0d01b7;
    }



    public static final class id {
		public static final int id_viewpager = 0x7f0c0097;
		public static final int id_viewpager_indicator = 0x7f0c0098;
		public static final int progressBarFour = 0x7f0c032a;
		public static final int id_base_grid = 0x7f0c0011;
		public static final int id_base_list = 0x7f0c0012;
		public static final int fl_inner = 0x7f0c0aa2;
		public static final int pull_to_refresh_image = 0x7f0c0aa3;
		public static final int pull_to_refresh_progress = 0x7f0c0aa4;
		public static final int pull_to_refresh_text = 0x7f0c0aa5;
		public static final int pull_to_refresh_sub_text = 0x7f0c0aa6;
		/**<pre><code>ptrMode</code> option: Disable all Pull-to-Refresh gesture and Refreshing handling</pre>*/
		public static final int disabled=0x7f0c00a5;
        /**<pre><code>ptrMode</code> option: Only allow the user to Manually Refresh. This disables Pull-to-Refresh gesture handling</pre>*/
        public static final int manualOnly=0x7f0c00a6;
        /**<pre><code>ptrMode</code> option: Allow the user to both Pull-to-Refresh down from top and Pull-to-Refresh up from bottom</pre>*/
        public static final int both=0x7f0c00a4;
        /**<pre><code>ptrMode</code> option: Allow the user to Pull-to-Refresh down from the top</pre>*/
        public static final int pullDownFromTop=0x7f0c00a7;
        /**<pre><code>ptrMode</code> option: Allow the user to Pull-to-Refresh from the End/Right</pre>*/
        public static final int pullFromEnd=0x7f0c00a8;
        /**<pre><code>ptrMode</code> option: Allow the user to Pull-to-Refresh again from the Start/Left</pre>*/
        public static final int pullFromStart=0x7f0c00a9;
        /**<pre><code>ptrMode</code> option: Allows the user Pull-to-Refresh up from the Bottom</pre>*/
        public static final int pullUpFromBottom=0x7f0c00aa;
        /**<pre><code>ptrAnimationStyle</code> option: Show Arrow on Pull and Rotate on Refresh</pre>*/
        public static final int rotate=0x7f0c00ad;
        /**<pre><code>ptrAnimationStyle</code> option: Show Arrow on Pull and Flip on Release</pre>*/
        public static final int flip=0x7f0c00ac;

        public static final int discard=0x7f0c0346;
        public static final int save=0x7f0c0345;
        public static final int loading_text=0x7f0c0311;
        public static final int image=0x7f0c0148;


        public static final int scrollview = 0x7f0c00a0;
		/** 通用grid view.default */
		public static final int gridview = 0x7f0c0003;
		public static final int webview = 0x7f0c00a3;
	}
    public static final class styleable {
        public static final int[] ProgressWheel = {
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
            0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
            0x7f010027, 0x7f010028, 0x7f010029
        };
        public static final int ProgressWheel_text = 0;
        public static final int ProgressWheel_textColor = 1;
        public static final int ProgressWheel_textSize = 2;
        public static final int ProgressWheel_barColor = 3;
        public static final int ProgressWheel_rimColor = 4;
        public static final int ProgressWheel_rimWidth = 5;
        public static final int ProgressWheel_spinSpeed = 6;
        public static final int ProgressWheel_delayMillis = 7;
        public static final int ProgressWheel_circleColor = 8;
        public static final int ProgressWheel_barWidth = 9;
        public static final int ProgressWheel_barLength = 10;
        public static final int ProgressWheel_contourColor = 11;
        public static final int ProgressWheel_contourSize = 12;
        public static final int[] PullToRefresh = {
            0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f,
            0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034,
            0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039,
            0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d
        };
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int[] ViewPagerIndicator = {
            0x7f01004c
        };
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0;
    }
}
