package com.galnetro.ui;

public final class R {
	public static final class anim {
		public static final int pull_to_refresh_footer_refresh=0x7f05000f;
		public static final int pull_to_refresh_header_loading=0x7f050010;
		public static final int pull_to_refresh_slide_in_from_bottom=0x7f050011;
		public static final int pull_to_refresh_slide_in_from_top=0x7f050012;
		public static final int pull_to_refresh_slide_out_to_bottom=0x7f050013;
		public static final int pull_to_refresh_slide_out_to_top=0x7f050014;
		public static final int refreshing_progress_bar_rotate=0x7f050020;
	}
	public static final class attr {
		public static final int spinSpeed=0x7f010023;
		public static final int delayMillis=0x7f010024;
		public static final int circleColor=0x7f010025;
		public static final int barWidth=0x7f010026;
		public static final int barLength=0x7f010027;
		public static final int text=0x7f01001d;
		public static final int textColor=0x7f01001e;
		public static final int textSize=0x7f01001f;
		public static final int barColor=0x7f010020;
		public static final int rimColor=0x7f010021;
		public static final int rimWidth=0x7f010022;
		public static final int contourColor=0x7f010028;
		public static final int contourSize=0x7f010029;
		public static final int pstsTabBackground=0x7f010017;
		public static final int pstsUnderlineColor=0x7f010010;
		public static final int pstsIndicatorColor=0x7f01000f;
		public static final int pstsIndicatorHeight=0x7f010012;
		public static final int pstsUnderlineHeight=0x7f010013;
		public static final int pstsDividerColor=0x7f010011;
		public static final int pstsDividerPadding=0x7f010014;
		public static final int pstsTabPaddingLeftRight=0x7f010015;
		public static final int pstsScrollOffset=0x7f010016;
		public static final int pstsTextAllCaps=0x7f010019;
		public static final int pstsShouldExpand=0x7f010018;
		public static final int pstsSelectedTextColor=0x7f01001a;
		public static final int pstsIndicatorRetract=0x7f01001b;
		public static final int fill=0x7f01000a;
		public static final int circle_progress_max=0x7f010009;
		public static final int ptrRefreshableViewBackground=0x7f01002b;
		public static final int Inside_Interval=0x7f01000d;
		public static final int Paint_Color=0x7f01000c;
		public static final int Paint_Width=0x7f01000b;
		public static final int enableLoading=0x7f01000e;
		public static final int ptrAdapterViewBackground=0x7f01003b;
		public static final int ptrAnimationStyle=0x7f010037;
		public static final int ptrDrawable=0x7f010031;
		public static final int ptrDrawableBottom=0x7f01003d;
		public static final int ptrDrawableEnd=0x7f010033;
		public static final int ptrDrawableStart=0x7f010032;
		public static final int ptrDrawableTop=0x7f01003c;
		public static final int ptrHeaderBackground=0x7f01002c;
		public static final int ptrHeaderSubTextColor=0x7f01002e;
		public static final int ptrHeaderTextAppearance=0x7f010035;
		public static final int ptrHeaderTextColor=0x7f01002d;
		public static final int ptrListViewExtrasEnabled=0x7f010039;
		public static final int ptrMode=0x7f01002f;
		public static final int ptrOverScroll=0x7f010034;
		public static final int ptrRotateDrawableWhilePulling=0x7f01003a;
		public static final int ptrScrollingWhileRefreshingEnabled=0x7f010038;
		public static final int ptrShowIndicator=0x7f010030;
		public static final int ptrSubHeaderTextAppearance=0x7f010036;
	}
	public static final class dimen {
		public static final int indicator_right_padding=0x7f0b005a;
		public static final int indicator_internal_padding=0x7f0b0059;
		public static final int indicator_corner_radius=0x7f0b0058;
		public static final int common_text_size_1=0x7f0b000d;
		public static final int common_text_size_2=0x7f0b000e;
		public static final int common_text_size_3=0x7f0b000f;
		public static final int common_text_size_4=0x7f0b0010;
		public static final int common_text_size_5=0x7f0b0011;
		public static final int common_padding_left_right=0x7f0b000c;
		public static final int common_padding=0x7f0b0006;
		public static final int common_topbar_height=0x7f0b0013;
		public static final int header_footer_top_bottom_padding=0x7f0b003d;
		public static final int header_footer_left_right_padding=0x7f0b003c;
	}
	public static final class color {
		public static final int common_main_color_dark_green=0x7f0a003f;
		public static final int common_main_color_green=0x7f0a0043;
        public static final int common_main_yellow=0x7f0a0048;
		public static final int common_main_dark_yellow=0x7f0a0047;
		public static final int common_main_color_orange=0x7f0a0044;
		public static final int common_topbar_background=0x7f0a0057;
		public static final int common_content_background=0x7f0a0038;
		public static final int common_divider=0x7f0a003b;
		public static final int common_text_black_1=0x7f0a004b;
		public static final int common_text_black_2=0x7f0a004c;
		public static final int common_text_black_3=0x7f0a004d;
		public static final int common_text_black_4=0x7f0a004e;
		public static final int common_text_black_5=0x7f0a004f;
	}
	public static final class drawable {
		public static final int pull_to_refresh_default_ptr_rotate=0x7f0202b3;
		public static final int pull_to_refresh_default_ptr_flip=0x7f0202b2;
		public static final int pull_to_refresh_header_loading01=0x7f0202b4;
		public static final int pull_to_refresh_header_loading02=0x7f0202b5;
		public static final int pull_to_refresh_header_loading03=0x7f0202b6;
		public static final int pull_to_refresh_indicator_arrow=0x7f0202b7;
		public static final int pull_to_refresh_indicator_bg_bottom=0x7f0202b8;
		public static final int pull_to_refresh_indicator_bg_top=0x7f0202b9;
		public static final int pulltorefresh_footer_refresh1=0x7f0202ba;
		public static final int pulltorefresh_footer_refresh2=0x7f0202bb;
		public static final int pulltorefresh_footer_refresh3=0x7f0202bc;
		public static final int common_shape_toast_black=0x7f0200ef;
		public static final int common_drawable_topbar_background=0x7f02040f;
		public static final int ic_loading_green=0x7f02017f;
		public static final int common_main_drawable_dark_green=0x7f020413;
		public static final int common_main_drawable_dark_yellow=0x7f020415;
		public static final int common_main_drawable_yellow=0x7f020418;
		public static final int ic_green_arrow_down=0x7f02016c;
		public static final int common_main_drawable_green=0x7f020416;
		
	}
	public static final class id {
		public static final int webview=0x7f0c00a3;
        public static final int scrollview=0x7f0c00a0;
        public static final int count=0x7f0c032b;
		public static final int icon=0x7f0c020a;
		public static final int message=0x7f0c0312;
		public static final int both=0x7f0c00a4;
		public static final int content=0x7f0c02bd;
		public static final int diy=0x7f0c00ab;
		public static final int disabled=0x7f0c00a5;
		public static final int flip=0x7f0c00ac;
		public static final int gridview=0x7f0c0003;
		public static final int manualOnly=0x7f0c00a6;
		public static final int pull_to_refresh_image=0x7f0c0aa3;
		public static final int pull_to_refresh_progress=0x7f0c0aa4;
		public static final int pull_to_refresh_sub_text=0x7f0c0aa6;
		public static final int pull_to_refresh_text=0x7f0c0aa5;
		public static final int pullDownFromTop=0x7f0c00a7;
		public static final int pullFromEnd=0x7f0c00a8;
		public static final int pullFromStart=0x7f0c00a9;
		public static final int pullUpFromBottom=0x7f0c00aa;
		public static final int rotate=0x7f0c00ad;
        public static final int arrow=0x7f0c0103;
        public static final int circle_pregress_bar=0x7f0c02ae;
        public static final int indivating_text=0x7f0c0323;
        public static final int no_data_indicator=0x7f0c0285;
        public static final int xlistview_footer_hint_textview=0x7f0c0335;
        public static final int xlistview_footer_progressbar=0x7f0c0336;
        public static final int xlistview_footer_content=0x7f0c0334;
        public static final int endlessListview_feater_content = 0x7f0c0a9f;
        public static final int endlessListview_progressBar = 0x7f0c0aa1;
        public static final int endlessListview_text = 0x7f0c0aa0;
        public static final int fl_inner = 0x7f0c0aa2;
	}
	public static final class layout {
        public static final int pull_to_refresh_header_horizontal=0x7f0402a7;
        public static final int pull_to_refresh_header_vertical=0x7f0402a8;
        public static final int common_view_no_data_indicator=0x7f0400eb;
		public static final int common_view_circle_refreshing_header=0x7f0400e0;
		public static final int pull_to_refresh_endless_footer=0x7f0402a6;
        public static final int common_view_pulllistview_footer=0x7f0400f2;
        public static final int toast_view=0x7f0402cc;
        public static final int common_view_pager_sliding=0x7f0400ed;
	}
	public static final class string {
		public static final int pull_to_refresh_from_bottom_pull_label=0x7f0d01b1;
		public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0d01b2;
		public static final int pull_to_refresh_from_bottom_release_label=0x7f0d01b3;
		public static final int pull_to_refresh_pull_label=0x7f0d01b5;
		public static final int pull_to_refresh_refreshing_label=0x7f0d01b6;
		public static final int pull_to_refresh_release_label=0x7f0d01b7;
        public static final int xlistview_footer_hint_normal=0x7f0d0280;
        public static final int xlistview_footer_hint_ready=0x7f0d0281;
        public static final int xlistview_footer_hint_loading = 0x7f0d027f;
        public static final int xlistview_header_last_time=0x7f0d0285;
        public static final int xlistview_header_hint_loading = 0x7f0d0282;
        public static final int xlistview_header_hint_normal = 0x7f0d0283;
        public static final int xlistview_header_hint_ready = 0x7f0d0284;
	}
	public static final class styleable {
		public static final int[] CircleProgressBar={
			0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
			0x7f01000d
		};
		public static final int CircleProgressBar_circle_progress_max=0;
		public static final int CircleProgressBar_fill=1;
		public static final int CircleProgressBar_Paint_Width=2;
		public static final int CircleProgressBar_Paint_Color=3;
		public static final int CircleProgressBar_Inside_Interval=4;

		public static final int[] PullToRefresh={
			0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
			0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
			0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036,
			0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
			0x7f01003b, 0x7f01003c, 0x7f01003d
		};
		public static final int PullToRefresh_ptrAdapterViewBackground=16;
		public static final int PullToRefresh_ptrAnimationStyle=12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd=8; 
		public static final int PullToRefresh_ptrDrawableStart=7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground=1;
		public static final int PullToRefresh_ptrHeaderSubTextColor=3;
		public static final int PullToRefresh_ptrHeaderTextAppearance=10;
		public static final int PullToRefresh_ptrHeaderTextColor=2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
		public static final int PullToRefresh_ptrMode=4;
		public static final int PullToRefresh_ptrOverScroll=9;
		public static final int PullToRefresh_ptrRefreshableViewBackground=0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
		public static final int PullToRefresh_ptrShowIndicator=5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
		
		  
		public static final int[] ListViewAttrs={
			0x7f01000e
		};
		
		public static final int ListViewAttrs_enableLoading=0;
		public static final int PagerSlidingTabStrip_pstsUnderlineColor=1;
		public static final int PagerSlidingTabStrip_pstsIndicatorColor=0;
		
        public static final int[] PagerSlidingTabStrip={
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 
            0x7f01001b, 0x7f01001c
        };
		public static final int PagerSlidingTabStrip_pstsDividerColor=2;
		public static final int PagerSlidingTabStrip_pstsDividerPadding=5;
		public static final int PagerSlidingTabStrip_pstsIndicatorHeight=3;
		public static final int PagerSlidingTabStrip_pstsScrollOffset=7;
		public static final int PagerSlidingTabStrip_pstsSelectedTextColor=11;
		public static final int PagerSlidingTabStrip_pstsShouldExpand=9;
		public static final int PagerSlidingTabStrip_pstsTabBackground=8;
		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight=6;
		public static final int PagerSlidingTabStrip_pstsTextAllCaps=10;
		public static final int PagerSlidingTabStrip_pstsUnderlineHeight=4;
		public static final int PagerSlidingTabStrip_pstsIndicatorRetract=12;

		public static final int[] ProgressWheel={
			0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
			0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
			0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
			0x7f010029
		};
		public static final int ProgressWheel_text=0;
		public static final int ProgressWheel_textColor=1;
		public static final int ProgressWheel_textSize=2;
		public static final int ProgressWheel_barColor=3;
		public static final int ProgressWheel_rimColor=4;
		public static final int ProgressWheel_rimWidth=5;
		public static final int ProgressWheel_spinSpeed=6;
		public static final int ProgressWheel_delayMillis=7;
		public static final int ProgressWheel_circleColor=8;
		public static final int ProgressWheel_barWidth=9;
		public static final int ProgressWheel_barLength=10;
		public static final int ProgressWheel_contourColor=11;
		public static final int ProgressWheel_contourSize=12;
	}
}
