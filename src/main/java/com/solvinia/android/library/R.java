package com.solvinia.android.library;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom = 0x7f05002e;
        public static final int slide_in_from_top = 0x7f05002f;
        public static final int slide_out_to_bottom = 0x7f050030;
        public static final int slide_out_to_top = 0x7f050031;
    }
    public static final class attr {
        public static final int centered = 0x7f010000;
        public static final int selectedColor = 0x7f010001;
        public static final int strokeWidth = 0x7f010002;
        public static final int unselectedColor = 0x7f010003;
        public static final int barColor = 0x7f010020;
        public static final int barLength = 0x7f010027;
        public static final int barWidth = 0x7f010026;
        public static final int circleColor = 0x7f010025;
        public static final int delayMillis = 0x7f010024;
        public static final int rimColor = 0x7f010021;
        public static final int rimWidth = 0x7f010022;
        public static final int spinSpeed = 0x7f010023;
        public static final int text = 0x7f01001d;
        public static final int textColor = 0x7f01001e;
        public static final int textSize = 0x7f01001f;
        public static final int contourColor = 0x7f010028;
        public static final int contourSize = 0x7f010029;
        public static final int ptrRefreshableViewBackground = 0x7f01002b;
        public static final int ptrHeaderBackground = 0x7f01002c;
        public static final int ptrHeaderTextColor = 0x7f01002d;
        public static final int ptrHeaderSubTextColor = 0x7f01002e;
        public static final int ptrMode = 0x7f01002f;
        public static final int ptrShowIndicator = 0x7f010030;
        public static final int ptrDrawable = 0x7f010031;
        public static final int ptrDrawableStart = 0x7f010032;
        public static final int ptrDrawableEnd = 0x7f010033;
        public static final int ptrOverScroll = 0x7f010034;
        public static final int ptrHeaderTextAppearance = 0x7f010035;
        public static final int ptrSubHeaderTextAppearance = 0x7f010036;
        public static final int ptrAnimationStyle = 0x7f010037;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010038;
        public static final int ptrListViewExtrasEnabled = 0x7f010039;
        public static final int ptrRotateDrawableWhilePulling = 0x7f01003a;
        public static final int ptrAdapterViewBackground = 0x7f01003b;
        public static final int ptrDrawableTop = 0x7f01003c;
        public static final int ptrDrawableBottom = 0x7f01003d;
        public static final int vpiTabPageIndicatorStyle = 0x7f01004c;
    }
    public static final class bool {
        public static final int is_debug = 0x7f090000;
    }
    public static final class color {
        public static final int app_tag_selected = 0x7f0a0003;
        public static final int app_tag_unselected = 0x7f0a0004;
        public static final int color_tab_contact = 0x7f0a00d6;
        public static final int content_bg = 0x7f0a0059;
        public static final int grey = 0x7f0a0070;
        public static final int list_content_bg_divider = 0x7f0a0086;
        public static final int list_divider = 0x7f0a0087;
        public static final int main_green_color = 0x7f0a008f;
        public static final int pop_bg = 0x7f0a0095;
    }
    public static final class dimen {
        public static final int header_footer_left_right_padding = 0x7f0b003c;
        public static final int header_footer_top_bottom_padding = 0x7f0b003d;
        public static final int indicator_corner_radius = 0x7f0b0058;
        public static final int indicator_internal_padding = 0x7f0b0059;
        public static final int indicator_right_padding = 0x7f0b005a;
        public static final int list_divider = 0x7f0b005d;
    }
    public static final class drawable {
        public static final int bg_contact_tab = 0x7f02003f;
        public static final int bg_contact_tab_indicator = 0x7f020040;
        public static final int bg_loading = 0x7f02004b;
        public static final int camera_crop_height = 0x7f0200b4;
        public static final int camera_crop_width = 0x7f0200b5;
        public static final int custom_tab_indicator_selected = 0x7f0200fc;
        public static final int custom_tab_indicator_unselected = 0x7f0200fd;
        public static final int default_ptr_flip = 0x7f020103;
        public static final int default_ptr_rotate = 0x7f020104;
        public static final int di_contact_tab_indicator = 0x7f020106;
        public static final int ic_image_pager_loading = 0x7f020174;
        public static final int ic_launcher = 0x7f02017a;
        public static final int indicator_arrow = 0x7f02024f;
        public static final int indicator_autocrop = 0x7f020250;
        public static final int indicator_bg_bottom = 0x7f020251;
        public static final int indicator_bg_top = 0x7f020252;
        public static final int progressbar_circle = 0x7f0202b0;
    }
    public static final class id {
        public static final int both = 0x7f0c00a4;
        public static final int disabled = 0x7f0c00a5;
        public static final int discard = 0x7f0c0346;
        public static final int fl_inner = 0x7f0c0aa2;
        public static final int flip = 0x7f0c00ac;
        public static final int gridview = 0x7f0c0003;
        public static final int id_base_grid = 0x7f0c0011;
        public static final int id_base_list = 0x7f0c0012;
        public static final int id_viewpager = 0x7f0c0097;
        public static final int id_viewpager_indicator = 0x7f0c0098;
        public static final int image = 0x7f0c0148;
        public static final int loading_text = 0x7f0c0311;
        public static final int manualOnly = 0x7f0c00a6;
        public static final int progressBarFour = 0x7f0c032a;
        public static final int pull_to_refresh_image = 0x7f0c0aa3;
        public static final int pull_to_refresh_progress = 0x7f0c0aa4;
        public static final int pull_to_refresh_sub_text = 0x7f0c0aa6;
        public static final int pull_to_refresh_text = 0x7f0c0aa5;
        public static final int pullDownFromTop = 0x7f0c00a7;
        public static final int pullFromEnd = 0x7f0c00a8;
        public static final int pullFromStart = 0x7f0c00a9;
        public static final int pullUpFromBottom = 0x7f0c00aa;
        public static final int rotate = 0x7f0c00ad;
        public static final int save = 0x7f0c0345;
        public static final int scrollview = 0x7f0c00a0;
        public static final int webview = 0x7f0c00a3;
    }
    public static final class layout {
        public static final int cropimage = 0x7f0400fb;
        public static final int layout_base_grid_fragment = 0x7f040135;
        public static final int layout_base_list_fragment = 0x7f040136;
        public static final int layout_base_pull_refresh_list_fragment = 0x7f040137;
        public static final int layout_base_pull_refresh_section_list_fragment = 0x7f040138;
        public static final int layout_base_viewpager_fragment = 0x7f040139;
        public static final int layout_frag_indicator_view_pager = 0x7f04013a;
        public static final int pull_to_refresh_header_horizontal = 0x7f0402a3;
        public static final int pull_to_refresh_header_vertical = 0x7f0402a4;
        public static final int view_loadingdialog = 0x7f0402f1;
    }
    public static final class string {
        public static final int action_ws_keep_alive = 0x7f0d0009;
        public static final int app_name = 0x7f0d0020;
        public static final int auth_error = 0x7f0d002b;
        public static final int crop_discard_text = 0x7f0d00ad;
        public static final int crop_save_text = 0x7f0d00ae;
        public static final int dummy = 0x7f0d00ce;
        public static final int file_server_address = 0x7f0d00d3;
        public static final int multiface_crop_help = 0x7f0d0150;
        public static final int network_error_try_later = 0x7f0d0159;
        public static final int no_handler_for_this_type_of_file = 0x7f0d015e;
        public static final int positive = 0x7f0d01a8;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0d01b1;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0d01b2;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f0d01b3;
        public static final int pull_to_refresh_pull_label = 0x7f0d01b5;
        public static final int pull_to_refresh_refreshing_label = 0x7f0d01b6;
        public static final int pull_to_refresh_release_label = 0x7f0d01b7;
        public static final int runningFaceDetection = 0x7f0d01de;
        public static final int savingImage = 0x7f0d01e1;
        public static final int server_error_try_later = 0x7f0d01ee;
        public static final int size_unknown = 0x7f0d01fa;
        public static final int tips = 0x7f0d0214;
        public static final int wallpaper = 0x7f0d0274;
        public static final int web_server_ip = 0x7f0d0277;
        public static final int web_server_port = 0x7f0d0278;
        public static final int web_server_scheme = 0x7f0d0279;
        public static final int web_server_suffix = 0x7f0d027a;
        public static final int ws_server_ip = 0x7f0d027c;
        public static final int ws_server_port = 0x7f0d027d;
        public static final int ws_server_scheme = 0x7f0d027e;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070004;
        public static final int CustomTabPageIndicator = 0x7f070006;
        public static final int CustomTabPageIndicator_Text = 0x7f070007;
        public static final int Dialog = 0x7f070008;
        public static final int StyledIndicators = 0x7f070014;
    }
    public static final class styleable {
        /** Attributes that can be used with a ProgressWheel.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ProgressWheel_barColor com.solvinia.android.library:barColor}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_barLength com.solvinia.android.library:barLength}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_barWidth com.solvinia.android.library:barWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_circleColor com.solvinia.android.library:circleColor}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_contourColor com.solvinia.android.library:contourColor}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_contourSize com.solvinia.android.library:contourSize}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_delayMillis com.solvinia.android.library:delayMillis}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_rimColor com.solvinia.android.library:rimColor}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_rimWidth com.solvinia.android.library:rimWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_spinSpeed com.solvinia.android.library:spinSpeed}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_text com.solvinia.android.library:text}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_textColor com.solvinia.android.library:textColor}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_textSize com.solvinia.android.library:textSize}</code></td><td></td></tr>
           </table>
           @see #ProgressWheel_barColor
           @see #ProgressWheel_barLength
           @see #ProgressWheel_barWidth
           @see #ProgressWheel_circleColor
           @see #ProgressWheel_contourColor
           @see #ProgressWheel_contourSize
           @see #ProgressWheel_delayMillis
           @see #ProgressWheel_rimColor
           @see #ProgressWheel_rimWidth
           @see #ProgressWheel_spinSpeed
           @see #ProgressWheel_text
           @see #ProgressWheel_textColor
           @see #ProgressWheel_textSize
         */
        public static final int[] ProgressWheel = {
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
            0x7f010029
        };
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#barColor}
          attribute's value can be found.
          @see #ProgressWheel
          @attr name com.solvinia.android.library:barColor
        */
        public static final int ProgressWheel_barColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#barLength}
          attribute's value can be found.
          @see #ProgressWheel
          @attr name com.solvinia.android.library:barLength
        */
        public static final int ProgressWheel_barLength = 10;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#barWidth}
          attribute's value can be found.
          @see #ProgressWheel
          @attr name com.solvinia.android.library:barWidth
        */
        public static final int ProgressWheel_barWidth = 9;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#circleColor}
          attribute's value can be found.
          @see #ProgressWheel
          @attr name com.solvinia.android.library:circleColor
        */
        public static final int ProgressWheel_circleColor = 8;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#contourColor}
          attribute's value can be found.
          @see #ProgressWheel
          @attr name com.solvinia.android.library:contourColor
        */
        public static final int ProgressWheel_contourColor = 11;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#contourSize}
          attribute's value can be found.
          @see #ProgressWheel
          @attr name com.solvinia.android.library:contourSize
        */
        public static final int ProgressWheel_contourSize = 12;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#delayMillis}
          attribute's value can be found.
          @see #ProgressWheel
          @attr name com.solvinia.android.library:delayMillis
        */
        public static final int ProgressWheel_delayMillis = 7;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#rimColor}
          attribute's value can be found.
          @see #ProgressWheel
          @attr name com.solvinia.android.library:rimColor
        */
        public static final int ProgressWheel_rimColor = 4;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#rimWidth}
          attribute's value can be found.
          @see #ProgressWheel
          @attr name com.solvinia.android.library:rimWidth
        */
        public static final int ProgressWheel_rimWidth = 5;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#spinSpeed}
          attribute's value can be found.
          @see #ProgressWheel
          @attr name com.solvinia.android.library:spinSpeed
        */
        public static final int ProgressWheel_spinSpeed = 6;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#text}
          attribute's value can be found.
          @see #ProgressWheel
          @attr name com.solvinia.android.library:text
        */
        public static final int ProgressWheel_text = 0;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#textColor}
          attribute's value can be found.
          @see #ProgressWheel
          @attr name com.solvinia.android.library:textColor
        */
        public static final int ProgressWheel_textColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#textSize}
          attribute's value can be found.
          @see #ProgressWheel
          @attr name com.solvinia.android.library:textSize
        */
        public static final int ProgressWheel_textSize = 2;
        /** Attributes that can be used with a PullToRefresh.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.solvinia.android.library:ptrAdapterViewBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrAnimationStyle com.solvinia.android.library:ptrAnimationStyle}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawable com.solvinia.android.library:ptrDrawable}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawableBottom com.solvinia.android.library:ptrDrawableBottom}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawableEnd com.solvinia.android.library:ptrDrawableEnd}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawableStart com.solvinia.android.library:ptrDrawableStart}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawableTop com.solvinia.android.library:ptrDrawableTop}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.solvinia.android.library:ptrHeaderBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.solvinia.android.library:ptrHeaderSubTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.solvinia.android.library:ptrHeaderTextAppearance}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.solvinia.android.library:ptrHeaderTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled com.solvinia.android.library:ptrListViewExtrasEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrMode com.solvinia.android.library:ptrMode}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrOverScroll com.solvinia.android.library:ptrOverScroll}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground com.solvinia.android.library:ptrRefreshableViewBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling com.solvinia.android.library:ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.solvinia.android.library:ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.solvinia.android.library:ptrShowIndicator}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.solvinia.android.library:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
           </table>
           @see #PullToRefresh_ptrAdapterViewBackground
           @see #PullToRefresh_ptrAnimationStyle
           @see #PullToRefresh_ptrDrawable
           @see #PullToRefresh_ptrDrawableBottom
           @see #PullToRefresh_ptrDrawableEnd
           @see #PullToRefresh_ptrDrawableStart
           @see #PullToRefresh_ptrDrawableTop
           @see #PullToRefresh_ptrHeaderBackground
           @see #PullToRefresh_ptrHeaderSubTextColor
           @see #PullToRefresh_ptrHeaderTextAppearance
           @see #PullToRefresh_ptrHeaderTextColor
           @see #PullToRefresh_ptrListViewExtrasEnabled
           @see #PullToRefresh_ptrMode
           @see #PullToRefresh_ptrOverScroll
           @see #PullToRefresh_ptrRefreshableViewBackground
           @see #PullToRefresh_ptrRotateDrawableWhilePulling
           @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
           @see #PullToRefresh_ptrShowIndicator
           @see #PullToRefresh_ptrSubHeaderTextAppearance
         */
        public static final int[] PullToRefresh = {
            0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
            0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
            0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036,
            0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
            0x7f01003b, 0x7f01003c, 0x7f01003d
        };
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#ptrAdapterViewBackground}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.solvinia.android.library:ptrAdapterViewBackground
        */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#ptrAnimationStyle}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.solvinia.android.library:ptrAnimationStyle
        */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#ptrDrawable}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.solvinia.android.library:ptrDrawable
        */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#ptrDrawableBottom}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.solvinia.android.library:ptrDrawableBottom
        */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#ptrDrawableEnd}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.solvinia.android.library:ptrDrawableEnd
        */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#ptrDrawableStart}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.solvinia.android.library:ptrDrawableStart
        */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#ptrDrawableTop}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.solvinia.android.library:ptrDrawableTop
        */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#ptrHeaderBackground}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.solvinia.android.library:ptrHeaderBackground
        */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#ptrHeaderSubTextColor}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.solvinia.android.library:ptrHeaderSubTextColor
        */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#ptrHeaderTextAppearance}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.solvinia.android.library:ptrHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#ptrHeaderTextColor}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.solvinia.android.library:ptrHeaderTextColor
        */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#ptrListViewExtrasEnabled}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.solvinia.android.library:ptrListViewExtrasEnabled
        */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#ptrMode}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.solvinia.android.library:ptrMode
        */
        public static final int PullToRefresh_ptrMode = 4;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#ptrOverScroll}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.solvinia.android.library:ptrOverScroll
        */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#ptrRefreshableViewBackground}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.solvinia.android.library:ptrRefreshableViewBackground
        */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#ptrRotateDrawableWhilePulling}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.solvinia.android.library:ptrRotateDrawableWhilePulling
        */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#ptrScrollingWhileRefreshingEnabled}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.solvinia.android.library:ptrScrollingWhileRefreshingEnabled
        */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#ptrShowIndicator}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.solvinia.android.library:ptrShowIndicator
        */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#ptrSubHeaderTextAppearance}
          attribute's value can be found.
          @see #PullToRefresh
          @attr name com.solvinia.android.library:ptrSubHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /** Attributes that can be used with a ViewPagerIndicator.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ViewPagerIndicator_vpiTabPageIndicatorStyle com.solvinia.android.library:vpiTabPageIndicatorStyle}</code></td><td></td></tr>
           </table>
           @see #ViewPagerIndicator_vpiTabPageIndicatorStyle
         */
        public static final int[] ViewPagerIndicator = {
            0x7f01004c
        };
        /**
          <p>This symbol is the offset where the {@link com.solvinia.android.library.R.attr#vpiTabPageIndicatorStyle}
          attribute's value can be found.
          @see #ViewPagerIndicator
          @attr name com.solvinia.android.library:vpiTabPageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0;
    };
}
